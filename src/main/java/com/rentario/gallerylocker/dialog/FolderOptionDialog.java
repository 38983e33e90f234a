/*
 * Long-press menu for one folder in a folder list. It offers delete, rename, move and set-cover
 * actions. The constructor reads the folder's name and key from the chosen row. onCreate loads
 * that folder's hidden items to decide which actions to show. Each tap closes this menu and opens
 * the matching follow-up: a delete, rename or move dialog, or the cover-picture activity. The
 * "VIDEO" type sends rename and move to their video variants.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Cover_pic_Activity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.model.TextPair;

import java.util.ArrayList;

public class FolderOptionDialog extends Dialog implements View.OnClickListener {
    public TextView folderNameText;
    public TextView deleteText;
    public TextView renameText;
    public TextView moveText;
    public TextView setCoverText;

    public RelativeLayout deleteLayout;
    public RelativeLayout renameLayout;
    public RelativeLayout moveLayout;
    public RelativeLayout setCoverLayout;
    public Activity activity;
    String folderType;
    /**
     * Each row holds the folder name at index 0 and the folder key at index 1. The position must
     * be a valid index into this list, or the constructor throws.
     */
    ArrayList<String[]> folderList;
    String folderName;
    String folderKey;
    int position;
    FolderDatabase database;
    /**
     * Set in onCreate to "video" or "image" and later sent to the cover-picture activity. It is
     * empty until onCreate has run.
     */
    String mediaType="";
    /**
     * Hidden files in this folder. The only thing read from it is its size, which decides whether
     * move and set-cover are shown.
     */
    ArrayList<TextPair> hiddenItems;
    public FolderOptionDialog(Activity act, String type, ArrayList<String[]> list, int position) {
        super(act);
        this.activity = act;
        folderType=type;
        folderList=list;
        database=new FolderDatabase(activity);
        this.position=position;
        folderName=list.get(position)[0];
        folderKey=list.get(position)[1];
    }


    /**
     * The four helpers below share one pattern. They request a window with no title before show(),
     * because a window feature must be requested before show() builds the content view. After
     * show() they make the dialog ignore outside touches and give it a transparent background, so
     * only the layout's own shape is visible.
     */
    private void showFolderRenameDialog()
    {
        FolderNameDialog dialog=new FolderNameDialog(activity,folderName,folderKey);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    private void showFolderMoveDialog(String type)
    {
        FolderMoveDialog dialog=new FolderMoveDialog(activity,folderKey,position,type);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    private void showVideoRenameDialog()
    {
        FolderNameDialog2 dialog=new FolderNameDialog2(activity,folderName,folderKey);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    private void showFolderDeleteDialog()
    {
        FolderDeleteDialog dialog=new FolderDeleteDialog(activity,folderType,position);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // No default case is needed, because ids not listed here simply fall through and nothing
        // happens.
        switch ((v.getId()))
        {
            // Delete closes this menu before opening the next dialog. The other actions open the
            // next dialog first and then close.
            case R.id.deletelayout:
                  dismiss();
                  showFolderDeleteDialog();
                  break;
            case R.id.renamelayout:
                 if(folderType.equalsIgnoreCase("VIDEO"))
                 {
                     showVideoRenameDialog();
                     dismiss();
                 }
                 else {
                     showFolderRenameDialog();
                     dismiss();
                 }
                  break;
            case R.id.movelayout:
                 if(folderType.equalsIgnoreCase("VIDEO"))
                 {
                     showFolderMoveDialog("VIDEO");
                     dismiss();
                 }
                 else
                 {
                     showFolderMoveDialog("image");
                     dismiss();
                 }
                  break;
            case R.id.setascover:
                  Intent  i=new Intent(activity,Cover_pic_Activity.class);
                  // FOLDERNAME carries the folder key, and FOLDERENAME carries the display name.
                  i.putExtra("FOLDERNAME",folderKey);
                  i.putExtra("FOLDERENAME",folderName);
                  i.putExtra("FOLDERTYPE",mediaType);
                  activity.startActivity(i);
                  dismiss();
                  break;


        }

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderoption);
        HiddenFileDatabase database=new HiddenFileDatabase(activity);
        // A type compared case-insensitively as "VIDEO" selects video items. Any other type is
        // treated as image.
        if(folderType.equalsIgnoreCase("VIDEO"))
        {   mediaType="video";
            hiddenItems=database.getHiddenItems("video",folderKey);
        }
        else {
                 mediaType="image";
            hiddenItems=database.getHiddenItems("image",folderKey);}

        folderNameText=(TextView)findViewById(R.id.foldername);
        deleteText=(TextView)findViewById(R.id.Deletefolder);
        renameText=(TextView)findViewById(R.id.renamefolder);
        moveText=(TextView)findViewById(R.id.movefolder);
        setCoverText=(TextView)findViewById(R.id.setascoverpictext);

        deleteLayout=(RelativeLayout) findViewById(R.id.deletelayout);
        renameLayout=(RelativeLayout) findViewById(R.id.renamelayout);
        moveLayout=(RelativeLayout) findViewById(R.id.movelayout);
        setCoverLayout=(RelativeLayout) findViewById(R.id.setascover);

        deleteLayout.setOnClickListener(this);
        renameLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        setCoverLayout.setOnClickListener(this);

        folderNameText.setText(""+folderName);


       // A folder with no hidden items gets no move or set-cover option.
       if(hiddenItems.size()==0)
       {
             moveLayout.setVisibility(View.GONE);
           setCoverLayout.setVisibility(View.GONE);
       }
        // When only one folder is listed, delete and move are hidden. This overrides the
        // item-count rule, so a lone non-empty folder shows only rename and set cover.
        if(folderList.size()==1)
        {
            deleteLayout.setVisibility(View.GONE);

            moveLayout.setVisibility(View.GONE);
        }
    }
}
