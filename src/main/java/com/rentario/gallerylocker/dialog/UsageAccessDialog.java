/*
 * Prompts the user to grant usage-access permission before the app's settings screen continues.
 * Tapping allow opens the system usage-access settings if access is not yet granted. Whether or
 * not it was granted, the click then starts `SettingsLollipop` after 500 ms and finishes the host
 * activity. The static `hasUsageAccess` checks the app-op and stores the result in a static flag,
 * and the back key also closes the host activity.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.SettingsLollipop;
import com.rentario.gallerylocker.R;

public class UsageAccessDialog extends Dialog implements android.preference.PreferenceManager.OnActivityResultListener, android.view.View.OnClickListener
{
	public TextView allowText;
	public Activity activity;
	
	/*Following variables are used by current class*/
	RelativeLayout mainLayout;
	/**
	 * Width in pixels read once at construction, through the deprecated `Display.getWidth`.
	 */
	int screenWidth=0;
	
	public UsageAccessDialog(Activity activity) 
	{
        super(activity);
        this.activity = activity;
        screenWidth=activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assibilitydilog);
        allowText			=  (TextView) findViewById(R.id.textView3);
        allowText.setOnClickListener(this);
        mainLayout			=  (RelativeLayout)findViewById(R.id.relativeLayout1);
       
    	
        if(screenWidth<=480)
        {
        	 android.widget.RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
             // Plain pixel margins, not dp, applied only on screens 480 px wide or narrower.
             params.leftMargin=10;
             params.rightMargin=10;
             mainLayout.setLayoutParams(params);
        }
    }
	

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		System.out.println("1234=="+resultCode);
		dismiss();
		// Returning false reports that the result was not consumed, after the dialog has dismissed
		// itself.
		return false;
		
	}
	


	@Override
	public void onBackPressed() 
	{
		// Back dismisses the dialog through the superclass and then also finishes the host
		// activity.
		super.onBackPressed();
		activity.finish();
	}


	/**
	 * Static cache of the last check. It starts true, and below Lollipop it is never updated, so
	 * `hasUsageAccess` then always returns true.
	 */
	static boolean usageAccessGranted=true;

    @SuppressLint("WrongConstant") 
    public static  boolean hasUsageAccess(Context context) 
    {
        if (android.os.Build.VERSION.SDK_INT >= 
           android.os.Build.VERSION_CODES.LOLLIPOP) 
        {
        // The strings "appops" and "android:get_usage_stats" are the platform's values for the
        // app-ops service and the usage-stats operation. Only `MODE_ALLOWED` counts as granted, so
        // `MODE_DEFAULT` yields false.
        AppOpsManager appOps=(AppOpsManager)context
                .getSystemService("appops");
        int mode=appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(),context.getPackageName());
        usageAccessGranted=mode==AppOpsManager.MODE_ALLOWED;
        }
        return usageAccessGranted;
    }
    
    
    
    void requestUsageAccess() {
        if (android.os.Build.VERSION.SDK_INT >= 
          android.os.Build.VERSION_CODES.LOLLIPOP) 
        {
        	if (!hasUsageAccess(activity)) 
        	 {
        	        	Intent i=new Intent(android.provider.Settings
        	                     .ACTION_USAGE_ACCESS_SETTINGS);
        	        	// The result for request code 121 is delivered to the host activity's
        	        	// `onActivityResult`.
        	        	activity.startActivityForResult(i,121);
        	}
        		
        	}
        
    }


	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.textView3:
			requestUsageAccess();
			// `onClick` runs on the main thread, so this Handler posts to the main looper. The
			// delayed start of `SettingsLollipop` and the finish of the host run even when access
			// was already granted and no settings screen was opened.
			new Handler().postDelayed(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					activity.startActivity(new Intent(activity, SettingsLollipop.class));
					activity.finish();
					
				}
			}, 500);
			break;
		}
		
	}
}
