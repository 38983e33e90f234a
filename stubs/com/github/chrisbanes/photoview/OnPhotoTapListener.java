// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview): told of a tap on the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * x and y are the tap's place on the photo, as fractions of its shown width and height (0..1).
     */
    void onPhotoTap(ImageView view, float x, float y);
}
