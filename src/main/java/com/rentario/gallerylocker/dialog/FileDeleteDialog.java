/*
 * Asks the user to confirm permanent deletion of the media items selected in a gallery grid. The
 * constructor stores the adapter and the selected rows, and onCreate inflates the layout and wires
 * both buttons to onClick. On confirm, both are handed to the shared GalleryGridFragment instance
 * as a "DELETE" file operation, and then the dialog closes.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.MediaAdapter;
import com.rentario.gallerylocker.controller.GalleryGridFragment;

import java.util.ArrayList;

public class FileDeleteDialog extends Dialog implements View.OnClickListener {
    public TextView messageText;
    public TextView pathText;
    public TextView cancelText;
    public TextView confirmText;

    public Activity activity;


    /**
     * Rows picked in the grid. They are passed unchanged to runFileOperation and are never read
     * here.
     */
    ArrayList<String[]> selectedItems;
    MediaAdapter adapter  ;

    public FileDeleteDialog(Activity act, MediaAdapter adapter,ArrayList<String[]> selected) {
        super(act);
        this.activity = act;
        this.adapter=adapter;
        selectedItems=selected;
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm both end in the dismiss below. Any other view id returns early, so
        // the dialog stays open.
        switch ((v.getId()))
        {
            case R.id.ctext:
                break;
            case R.id.utext:


                    // The fragment is reached through a static reference. If that reference is
                    // null, confirming does nothing except close the dialog.
                    if(GalleryGridFragment.instance!=null) {
                        // The empty string and "DELETE" are passed as given. The fragment performs
                        // the actual removal with the adapter and the selected rows.
                        GalleryGridFragment.instance.runFileOperation(activity,"","DELETE", adapter,selectedItems);
                    }


                break;
            default:
                return;
        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderdeletelayout);
        messageText=(TextView)findViewById(R.id.deletetext1);
        pathText=(TextView)findViewById(R.id.pathnamenull);
        cancelText=(TextView)findViewById(R.id.ctext);
        confirmText=(TextView)findViewById(R.id.utext);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        messageText.setText(activity.getResources().getString(R.string.filedelete_permanatilly));
        RelativeLayout topLeftArea=(RelativeLayout)findViewById(R.id.top_left_area);
        GradientDrawable drawable = (GradientDrawable) topLeftArea.getBackground();

    }


}
