/*
 * Asks whether the adapter's selected hidden images should be deleted or restored to their
 * original paths, depending on a constructor flag. On confirm, the selected positions are written
 * to the activity's private preferences under "positionsave". The UNhide_servics service is then
 * started with an action string and the folder name, and the dialog closes. Cancel only closes it.
 * The same layout serves both modes, and onCreate changes the text to match the mode.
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
import com.rentario.gallerylocker.adapter.HideImageAdapter;
import com.rentario.gallerylocker.service.UNhide_servics;

import java.util.List;

public class UnhideConfirmDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView messageText;
    public TextView pathNameText;
    public TextView cancelText;
    public TextView confirmText;
    private   HideImageAdapter adapter;
    String folderName="";
    Intent serviceIntent;
    /**
     * True sends the "deleteimage" action and shows the delete message. False sends "unhideimage"
     * and relabels the message, heading and button for unhiding.
     */
    boolean deleteMode=true;

    public UnhideConfirmDialog(Activity act, HideImageAdapter adapter, boolean deleteMode, String folderName) {
        super(act);
        this.activity = act;
        this.adapter = adapter;
        this.deleteMode=deleteMode;
        this.folderName=folderName;

    }

   /**
    * Both branches save the selection first, because the service is started right after it. They
    * differ only in the ACTIVITY extra.
    */
   private void startUnhideService(boolean mode)
   {
       if(mode) {

           saveIntegerList("positionsave", adapter.getSelectedItems());
           serviceIntent = new Intent(activity, UNhide_servics.class);
           serviceIntent.putExtra("ACTIVITY", "deleteimage");
           serviceIntent.putExtra("FOLDERNAME", folderName);
           activity.startService(serviceIntent);
       }else
       {
           saveIntegerList("positionsave", adapter.getSelectedItems());
           serviceIntent = new Intent(activity, UNhide_servics.class);
           serviceIntent.putExtra("ACTIVITY", "unhideimage");
           serviceIntent.putExtra("FOLDERNAME", folderName);
           activity.startService(serviceIntent);

       }

   }
    /**
     * Writes each value followed by a comma, so [0, 3, 7] becomes "0,3,7," and an empty list
     * becomes "". commit writes synchronously, so the value is stored before the caller goes on to
     * start the service.
     */
    public void saveIntegerList(String key, List<Integer> values) {
        String savedString = "";

        for (Integer value : values) {
            savedString += value+",";
        }

        // getPreferences uses the preferences file of this activity, not the app's default
        // preferences.
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key, savedString);
        editor.commit();
    }


    @Override
    public void onClick(View v) {
        // Cancel and confirm both reach the dismiss below. Other ids return and leave the dialog
        // open.
        switch ((v.getId()))
        {
            case R.id.ctext:
                break;
            case R.id.utext:
                startUnhideService(deleteMode);
                break;
            default:
                return;
        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagedeletedilog);
        messageText=(TextView)findViewById(R.id.deletetext1);
        pathNameText=(TextView)findViewById(R.id.pathnamenull);
        cancelText=(TextView)findViewById(R.id.ctext);
        confirmText=(TextView)findViewById(R.id.utext);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        if(deleteMode)
        {
            messageText.setText(activity.getResources().getString(R.string.ImageDeleteLtext));
        }
        else {
            messageText.setText(activity.getResources().getString(R.string.Do_you_want_to_unhide_image_on_original_path_V));
            confirmText.setText(activity.getResources().getString(R.string.Unhide_V));
            pathNameText.setText(activity.getResources().getString(R.string.Unhide_V));
        }

    }
}
