/*
 * Shows a progress dialog while images or videos are being added, and lets the user cancel or
 * close it. The constructor copies the host activity, the starting counts and the source type into
 * static fields, and `onCreate` then binds the views into static fields too. Other code can
 * therefore call the static `update` from any thread without holding a reference to the dialog.
 * `update` does nothing visible until `onCreate` has bound the views. When the current count
 * reaches the total, the dialog switches to its finished state. A click on the cancel area or the
 * cancel text stops `Copy_in_vid_Service` if copying is still running, then reopens the matching
 * grid activity and closes the host activity.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;

public class CopyProgressDialog extends Dialog implements android.view.View.OnClickListener
{
	
	/**
	 * Every argument lands in a static field, so creating a second dialog overwrites the state
	 * read by `update` and by any earlier instance. `isRunning` is reset to true here so that a
	 * cancel click stops the service again.
	 */
	public CopyProgressDialog(Activity activity,int count,int totalCount,String source) 
	{
        super(activity);
        this.activity = activity;
        this.count=count;
        this.totalCount=totalCount;
        sourcetype=source;
        isRunning=true;
	}
	/**
	 * Static host, set only by the constructor. `update` silently does nothing while it is null,
	 * and it is used both to post to the UI thread and to start or finish activities.
	 */
	public static Activity activity;
	public static TextView countView;
	public static TextView percentText;
	public  static TextView cancelView;
	static ProgressBar progressBar;
	/**
	 * The values of `count` and `totalCount` are only used for the initial "count/total" text in
	 * `onCreate`; later progress comes from the arguments of `update`.
	 */
	static int count=0;
	static int totalCount=0;
	/**
	 * `update` clears this flag once the current count equals the total. `onClick` reads it to
	 * decide whether cancelling must also stop the copy service.
	 */
	public static boolean isRunning=true;
	/**
	 * This class only ever sets `keepCopying` to false, on a cancel click while copying is
	 * running.
	 */
	public static boolean keepCopying=false;
	public static TextView statusText;
	RelativeLayout cancelLayout;
	/**
	 * This class only ever sets `backAllowed` to true, on either cancel click.
	 */
	public static boolean backAllowed=true;
	/**
	 * Compared case-insensitively with "imageactivity" to pick the image texts and the image grid.
	 * Any other value, including the default empty string, takes the video path.
	 */
	static String sourcetype="";
	
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copydilog);
        countView	=   (TextView)findViewById(R.id.totalnoofcount);
        percentText	=   (TextView)findViewById(R.id.percenatageText);
        progressBar	=   (ProgressBar)findViewById(R.id.progressBar);
        cancelLayout	=   (RelativeLayout)findViewById(R.id.cancellayoyt);
        cancelView		=   (TextView)findViewById(R.id.canceltext);
        statusText  =(TextView)findViewById(R.id.textView4);
        cancelLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if(sourcetype.equalsIgnoreCase("imageactivity"))
        {
        	statusText.setText(activity.getString(R.string.Please_wait_adding_images_V));
        }
        else
        {
        	statusText.setText(activity.getResources().getString(R.string.Please_wait_adding_videos_V));
        }
        progressBar.setProgress(0);
        // For example, count 0 and total 5 give "0/5", together with a 0% bar.
        countView.setText(count+"/"+totalCount);
        percentText.setText("00%");
    }
    
	 /**
	  * Posts the refresh to the UI thread, so it may be called from a worker. The percentage uses
	  * integer division and truncates: total 8, current 2 gives 2*100/8 = 25, and total 3, current
	  * 1 gives 33. A total of 0 makes the division throw.
	  */
	 public static void update(final int total,final int current)
	 {
	        if(activity!=null)
	        {
	            activity.runOnUiThread(new Runnable()
	            {
		             @Override
		             @SuppressLint("WrongConstant")
		             public void run() 
		             {
	            		
		            	 // The views are static and only assigned in `onCreate`, so an update that
		            	 // arrives before the dialog is created is dropped here instead of
		            	 // failing.
		            	 if(countView==null|| percentText==null || progressBar==null){return;}   
		            	 countView.setText(current+"/"+total);
		   				Integer percent = current*100/total; 
		   				percentText.setText(percent+"%");
		   				progressBar.setProgress(percent);
	            		
	            		// Finished state: clearing `isRunning` means a later tap on the cancel
	            		// text, now reading "Done", only navigates and no longer stops the
	            		// service. The count is hidden and the success message is shown.
	            		if(total==current)
	            		{
	            			isRunning=false;
	            			cancelView.setText(activity.getString(R.string.Done));
	            			countView.setVisibility(View.GONE);
	            			statusText.setText(activity.getResources().getString(R.string.Your_files_was_added_successfully_V));
	            		}
	                    
		             }
	            });
	        }
	    }
	


	
	@Override
	public void onClick(View v) 
	{
		// Both ids run the same steps while copying is running. When copying has finished, only
		// the `cancellayoyt` branch also finishes an already open grid instance before starting a
		// new one.
		switch(v.getId())
		{
		case R.id.cancellayoyt:
			backAllowed=true;
			if(isRunning)
			{
				keepCopying=false;
				// The same service is stopped for both image and video sources.
				activity.stopService(new Intent(activity, Copy_in_vid_Service.class));
				if(sourcetype.equalsIgnoreCase("imageactivity"))
				{
					// A grid instance that is still open is finished first, so only the newly
					// started one remains. The host activity is then finished as well.
					if(Show_Hide_image_Gridview.instance!=null)
					{Show_Hide_image_Gridview.instance.finish();}
					activity.startActivity(new Intent(activity,Show_Hide_image_Gridview.class));
					activity.finish();
				}
				else
				{
				if(Show_Hide_Video_Gridview.activity!=null)
            	{Show_Hide_Video_Gridview.activity.finish();}
				activity.startActivity(new Intent(activity,Show_Hide_Video_Gridview.class));
				activity.finish();
				}
				dismiss();
			}
			else
			{
				if(sourcetype.equalsIgnoreCase("imageactivity"))
				{
					if(Show_Hide_image_Gridview.instance!=null)
					{Show_Hide_image_Gridview.instance.finish();}
					activity.startActivity(new Intent(activity,Show_Hide_image_Gridview.class));
					activity.finish();
				}
				else
				{
					if(Show_Hide_Video_Gridview.activity!=null) 
            		{
						Show_Hide_Video_Gridview.activity.finish();
            		}
					activity.startActivity(new Intent(activity,Show_Hide_Video_Gridview.class));
					activity.finish();
				}
				dismiss();
			}
			break;
		case R.id.canceltext:
			backAllowed=true;
			if(isRunning)
			{
				keepCopying=false;
				activity.stopService(new Intent(activity, Copy_in_vid_Service.class));
				if(sourcetype.equalsIgnoreCase("imageactivity"))
				{
					if(Show_Hide_image_Gridview.instance!=null)
					{Show_Hide_image_Gridview.instance.finish();}
					activity.startActivity(new Intent(activity,Show_Hide_image_Gridview.class));
					activity.finish();
				}
				else
				{
				if(Show_Hide_Video_Gridview.activity!=null)
            	{Show_Hide_Video_Gridview.activity.finish();}
				activity.startActivity(new Intent(activity,Show_Hide_Video_Gridview.class));
				activity.finish();
				}
				dismiss();
			}
			else
			{
				// Unlike the other branches, any grid instance that is already open is left
				// running here before the new one is started.
				if(sourcetype.equalsIgnoreCase("imageactivity"))
				{
					activity.startActivity(new Intent(activity,Show_Hide_image_Gridview.class));
				}
				else
				{
				activity.startActivity(new Intent(activity,Show_Hide_Video_Gridview.class));
				}
				activity.finish();
				dismiss();
			}
			break;
		}
		
	}


	/**
	 * Empty on purpose, so the back key cannot close the dialog; only the cancel or done controls
	 * dismiss it.
	 */
	@Override
	public void onBackPressed() 
	{
	}

}
