/*
 * Tells the user that a hidden image or video file is missing. The message puts "Image/" or
 * "Video/" plus the file's name, stripped of some punctuation and spaces, between two localized
 * strings. Its only button dismisses the dialog.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;

import java.io.File;

public class MissingFileDialog extends Dialog implements android.view.View.OnClickListener
{


	public TextView okView;
	public Activity activity;
	public TextView messageView;
	
	/*Following variables are used by current class*/
	boolean isImage;
	String path="";
	
	/**
	 * `path` may be a full path, but only its last name segment is shown; `isImage` picks the
	 * "Image/" or "Video/" prefix.
	 */
	public MissingFileDialog(Activity activity,String path,boolean isImage) 
	{
        super(activity);
        this.path=path;
        this.activity=activity;
        this.isImage=isImage;
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemissingdilog);
        messageView				=  (TextView) findViewById(R.id.missingtext);
        okView						=  (TextView) findViewById(R.id.utext);
        okView.setOnClickListener(this);
        // Each character in the class is stripped wherever it appears. E.g. "clip.mp4" becomes
        // "clipmp4".
        String name=new File(path).getName().replaceAll("[-+.^:, ]","");
        // The two branches differ only in the type prefix inside the parentheses.
        if(isImage)
        {
        	messageView.setText(activity.getResources().getString(R.string.The_hidden_file_V)+"(Image/"+name+")"+activity.getResources().getString(R.string.is_missing_V));
        }
        else
        {
        	messageView.setText(activity.getResources().getString(R.string.The_hidden_file_V)+"(Video/"+name+")"+activity.getResources().getString(R.string.is_missing_V));
        }
        
    }
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// The OK button only closes the dialog.
		case R.id.utext:
			dismiss();
			break;
		default:
			break;
		}
	}
}
