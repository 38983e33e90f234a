/*
 * Confirms removal of the image currently shown in a full-screen ViewPager. On confirm, the
 * image's hidden-file record is dropped and its paths are written to AppDatabaseHelper. A
 * cover-picture entry using the same path is cleared. The pager then moves to the next page, or
 * the hosting activity finishes if the deleted image was the last page. Cancel only closes the
 * dialog.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.model.TextPair;

import java.util.ArrayList;

public class ImageDeleteDialog extends Dialog implements View.OnClickListener {
    public TextView messageText;
    public TextView cancelText;
    public TextView confirmText;
    public Activity activity;
    /**
     * Each TextPair holds the hidden path as primary and the original path as secondary.
     */
    ArrayList<TextPair> imageList;
    ViewPager viewPager;
    /**
     * The pager page at the moment the dialog was built. It chooses which image is deleted, even
     * if the pager moves while the dialog is open.
     */
    int currentPosition=0;
    public ImageDeleteDialog(Activity act, ArrayList<TextPair> list, ViewPager pager) {
        super(act);
        this.activity = act;

        this.imageList=list;
        currentPosition=pager.getCurrentItem();
        viewPager=pager;


    }


    /**
     * The list itself is never changed here. Only the databases change, and the pager moves on.
     */
    private void deleteCurrentImage()
    {
           String path=imageList.get(currentPosition).getPrimary();
           String originalPath=imageList.get(currentPosition).getSecondary();
           HiddenFileDatabase database=new HiddenFileDatabase(activity);
           database.deleteByHiddenPath(path);
           AppDatabaseHelper dbHelper=new AppDatabaseHelper(activity);
           // Saves the hidden path with the type "image" and the original path.
           dbHelper.insertImage(path,"image",originalPath);
           CoverPicDatabase coverDb=new CoverPicDatabase(activity);

        if (coverDb.containsNoChange(path)) {
            coverDb.deleteByNoChange(path);
          }

          // Uses the pager's live position here, not currentPosition. For example, with 3 images
          // on page 2, 2+1 equals 3, so the activity finishes. On page 0 the pager moves to page 1
          // instead.
          if((viewPager.getCurrentItem()+1)==imageList.size())
          {activity.finish();}
          else {viewPager.setCurrentItem(viewPager.getCurrentItem()+1);}
    }
    @Override
    public void onClick(View v) {
        switch ((v.getId()))
        {
            case R.id.ctext:
                break;
            case R.id.utext:
                deleteCurrentImage();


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

        cancelText=(TextView)findViewById(R.id.ctext);
        confirmText=(TextView)findViewById(R.id.utext);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        messageText.setText(activity.getResources().getString(R.string.ImageDeleteLtext));

    }
}
