/*
 * Runs a Runnable on the view's next animation frame through View.postOnAnimation, an API 16 call.
 */
package com.rentario.gallerylocker.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JellyBeanViewPoster {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
