/*
 * Fires a still capture on the shared CameraHelper.camera from a background thread, and the
 * caller's picture callback receives the image data. A shutter callback is passed only when the
 * "CLICKSOUND" setting is on. The result is the string "ok" on every path, including when no
 * camera is open or takePicture throws, and onPostExecute hands it to onResult.
 */
package com.rentario.gallerylocker.task;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.CameraHelper;

public class TakePictureTask extends AsyncTask<String, String, String> {
    Camera.PictureCallback pictureCallback=null;
    /**
     * Does nothing when called; takePicture only chooses whether to pass this object or null,
     * based on the setting.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback(){
    	@Override
    	public void onShutter() {
    	}
    };
    Activity activity;
    public TakePictureTask(Camera.PictureCallback pictureCallback,
			Activity activity) {
		this.pictureCallback = pictureCallback;
		this.activity = activity;
	}

    protected String takePicture(String... strings) {
        String resp = "ok";
        try {
            // With no open camera, nothing is captured and the task still reports "ok".
            if (CameraHelper.camera != null) {
            	if(AppPreferences.isSettingEnabled(activity, "CLICKSOUND"))
            			CameraHelper.camera.takePicture(shutterCallback, null, pictureCallback);
            	else 
            		CameraHelper.camera.takePicture(null, null, pictureCallback);
            }
        }catch (RuntimeException e){
            try{
                System.out.println();
            }catch (Exception e2){}

        }

        return resp;
    }

    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... strings) {
        String resp = takePicture(strings);

        return resp;
    }

    /**
     * Hook that runs on the UI thread once the capture request has been made; it is empty here, so
     * subclasses override it.
     */
    protected void onResult(String result) {

    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }
}
