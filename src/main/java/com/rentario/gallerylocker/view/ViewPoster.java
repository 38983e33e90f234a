/*
 * Schedules a Runnable for a view. From API 16 (JELLY_BEAN) it delegates to JellyBeanViewPoster;
 * on older versions it posts the Runnable after a 16 ms delay.
 */
package com.rentario.gallerylocker.view;

import android.os.Build;
import android.view.View;

public class ViewPoster {

    public static void postOnAnimationCompat(View view, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewPoster.postOnAnimation(view, r);
        }
        else {
            view.postDelayed(r, 16); // ~1 frame delay
        }
    }
}
