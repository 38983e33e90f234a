/*
 * Asks the user to confirm deleting or unhiding the selected videos and, on confirm, hands the
 * work to UNhide_servics. The constructor fixes the mode and the folder, and onCreate picks the
 * message texts for that mode. A tap on the confirm view calls performAction, which first saves
 * the adapter's selected positions to preferences and then starts the service with an action
 * string and the folder name. The cancel view only dismisses.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.HideVideoAdapter;
import com.rentario.gallerylocker.service.UNhide_servics;

import java.util.List;

public class ConfirmUnhideDialog extends Dialog implements View.OnClickListener {

    public TextView messageText, pathText, confirmText, cancelText;
    String folderName = "";
    /**
     * True selects delete mode and false unhide mode; it drives both the texts in onCreate and the
     * action sent by performAction.
     */
    boolean deleteMode = true;
    private HideVideoAdapter adapter;
    public Activity activity;

    public ConfirmUnhideDialog(Activity activity, HideVideoAdapter adapter, boolean deleteMode, String folderName) {
        super(activity);
        this.activity = activity;
        this.adapter = adapter;
        this.deleteMode = deleteMode;
        this.folderName = folderName;
    }


    /**
     * Both branches save the same selection under the same key before starting the service; they
     * differ only in the ACTIVITY extra, "deletevideo" or "unhide_Image".
     */
    private void performAction(boolean deleteFiles) {

        Intent myIntent;
        if (deleteFiles) {

            saveItemList("positionsave_videounhide", adapter.getSelectedItems());
            myIntent = new Intent(activity, UNhide_servics.class);
            myIntent.putExtra("ACTIVITY", "deletevideo");
            myIntent.putExtra("FOLDERNAME", folderName);
            activity.startService(myIntent);
        } else {
            saveItemList("positionsave_videounhide", adapter.getSelectedItems());
            myIntent = new Intent(activity, UNhide_servics.class);
            myIntent.putExtra("ACTIVITY", "unhide_Image");
            myIntent.putExtra("FOLDERNAME", folderName);
            activity.startService(myIntent);
        }
    }

    /**
     * Joins the list as comma-terminated text, e.g. [2, 5] becomes "2,5,", and an empty list
     * stores an empty string. The text goes to the activity's private preferences, and commit()
     * writes it synchronously, so it is stored before performAction starts the service.
     */
    public void saveItemList(String key, List<Integer> itemList) {
        String data = "";
        for (Integer item : itemList) {
            data = data + item + ",";
        }

        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no effect.
        switch (v.getId()) {
            case R.id.utext:
                performAction(deleteMode);
                dismiss();
                break;
            case R.id.ctext:
                dismiss();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagedeletedilog);
        messageText = (TextView) findViewById(R.id.deletetext1);
        pathText = (TextView) findViewById(R.id.pathnamenull);
        cancelText = (TextView) findViewById(R.id.ctext);
        confirmText = (TextView) findViewById(R.id.utext);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        // Delete mode keeps the layout's own button and path texts; unhide mode swaps the message
        // and sets both the confirm text and the path text to the Unhide string.
        if (deleteMode) {
            messageText.setText(activity.getResources().getString(R.string.ImageDeleteLtext));
        } else {
            messageText.setText(activity.getResources().getString(R.string.Do_you_want_to_unhide_video_on_original_path_V));
            confirmText.setText(activity.getResources().getString(R.string.Unhide_V));
            pathText.setText(activity.getResources().getString(R.string.Unhide_V));
        }

    }
}
