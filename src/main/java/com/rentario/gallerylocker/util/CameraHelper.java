/*
 * Holds one process-wide Camera and the orientation values derived for it in static fields.
 * openFrontCamera opens the front camera only while none is held, starts its preview, sets its
 * display orientation through configureOrientation and attaches it to a CameraPreview.
 * SavePhotoTask later reads previewOrientation to rotate captured images back.
 */
package com.rentario.gallerylocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import com.rentario.gallerylocker.view.CameraPreview;

public class CameraHelper {
    public static Camera camera;
    public static int previewOrientation = 0;
    public static int displayRotation;

    /**
     * Returns a new bitmap rotated about the origin, with filtering on; a 90 or 270 degree turn
     * swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    public static void configureOrientation(Activity activity, int camId, Camera camera) {
        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(camId, info);

            // Converts the Surface rotation constant into degrees for the formulas below.
            switch (activity.getWindowManager().getDefaultDisplay()
                    .getRotation()) {
                case Surface.ROTATION_0:
                    displayRotation = 0;
                    break;
                case Surface.ROTATION_90:
                    displayRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = 180;
                    break;

                case Surface.ROTATION_270:
                    displayRotation = 270;
                    break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For a sensor orientation of 270 with the display at 0, this gives 270, and the
                // next line turns it into (360-270)%360 = 90.
                CameraHelper.previewOrientation = (info.orientation + displayRotation ) % 360;
                CameraHelper.previewOrientation = (360 - CameraHelper.previewOrientation) % 360;  // compensate the mirror
            } else {  // back-facing
                // For a sensor orientation of 90 with the display at 270, this gives
                // (90-270+360)%360 = 180; adding 360 keeps the value from going negative.
                CameraHelper.previewOrientation = (info.orientation - displayRotation  + 360) % 360;
            }
            camera.setDisplayOrientation(CameraHelper.previewOrientation);
        } catch (RuntimeException e) {
        }
    }


    public static void openFrontCamera(Activity activity, CameraPreview preview) {
        if(hasFrontCamera(activity))
        try {
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                camera.startPreview();
                // On platforms that lack this method, the NoSuchMethodError is caught below, so
                // the preview is not attached.
                camera.enableShutterSound(true);
                configureOrientation(activity, Camera.CameraInfo.CAMERA_FACING_FRONT, camera);
            }
            if (camera != null) {
                preview.setCamera(camera);
            }
        } catch (RuntimeException e) {
            System.out.println();
        }catch (NoSuchMethodError e){}
    }




    public static boolean hasFrontCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }

}
