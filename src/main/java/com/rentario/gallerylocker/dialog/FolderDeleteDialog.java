/*
 * Asks the user to confirm deleting a folder, then hands the deletion to the album fragment. On
 * confirm, the stored position is passed to `deleteFolder` on the video fragment's static instance
 * when `mediaType` equals "VIDEO" in any letter case, and on the image fragment's static instance
 * otherwise. The matching static instance must already be set when the delete button is tapped.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.controller.VideoFolderFragment;

public class FolderDeleteDialog extends Dialog implements android.view.View.OnClickListener
{
	public TextView cancelView;
	public TextView deleteView;
	public TextView messageView;
	public Activity activity;
	int position;
	String mediaType;
	
	/**
	 * `position` is not checked here; it is passed unchanged to the fragment's `deleteFolder`.
	 */
	public FolderDeleteDialog(Activity activity,String mediaType,int position) 
	{
        super(activity);
        this.mediaType=mediaType;
        this.activity=activity;
        this.position=position;
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderdeletelayout);
        
        messageView			=  (TextView) findViewById(R.id.deletetext1);
        cancelView			=  (TextView) findViewById(R.id.ctext);
        deleteView			   =  (TextView) findViewById(R.id.utext);
        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        messageView.setText(activity.getResources().getString(R.string.delete_folder_alert_V));
    }

	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		
		case R.id.ctext:
			dismiss();
			break;
		case R.id.utext:
			// Any value other than "VIDEO", compared case-insensitively, is treated as an image
			// folder.
			if(mediaType.equalsIgnoreCase("VIDEO"))
			{
				VideoFolderFragment.videoAlbumInstance.deleteFolder(position);
			}
			else
			{
				ImageFolderFragment.imageAlbumInstance.deleteFolder(position);
			}
			// The dialog closes after `deleteFolder` returns, so the deletion itself runs on the
			// UI thread.
			dismiss();
			break;
		default:
			break;
		}	
	}
}
