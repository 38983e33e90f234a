/*
 * Ties a camera to a SurfaceView's holder. setCamera starts the preview at once if the surface is
 * valid; otherwise surfaceCreated starts it later. surfaceDestroyed stops and releases the camera
 * and clears both this view's reference and CameraHelper.camera, so the shared camera is opened
 * again next time. refresh restarts the preview on the shared camera after a picture.
 */
package com.rentario.gallerylocker.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.rentario.gallerylocker.util.CameraHelper;

import java.io.IOException;

/**
 * Hidden preview of the intruder selfie. The camera shows its preview on the lock screen's
 * SurfaceView (a camera takes no picture without one); this view only follows that surface and
 * releases the camera when the surface goes.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    SurfaceHolder holder;
    Camera camera;

    public CameraPreview(Context context, SurfaceView surfaceView) {
        super(context);
        holder = surfaceView.getHolder();
        // Registering as the holder's callback is what routes surfaceCreated and surfaceDestroyed
        // to this object.
        holder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // The surface may already be there; otherwise surfaceCreated starts the preview.
        if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The preview display must be set before startPreview. A failure is only logged, and
            // the preview stays off.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * takePicture stops the preview; this starts it again on the shared camera. It touches no view,
     * so SavePhotoTask may call it from its background thread.
     */
    public static void refresh() {
        // Errors are ignored, so a camera that has already been released just leaves the preview
        // off.
        try {
            if (CameraHelper.camera != null) {
                CameraHelper.camera.startPreview();
            }
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera is shared through CameraHelper, which opens a new one only when it is null.
        if (camera != null) {
            // Errors from stop or release are ignored, so the references below are still cleared.
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
            }
            CameraHelper.camera = null;
            camera = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No children: the preview is drawn on the SurfaceView of the layout.
    }

}
