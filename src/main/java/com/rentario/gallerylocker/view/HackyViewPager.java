/*
 * A ViewPager that calls SlideshowDialog.stopSlideshow on every intercepted touch, and that
 * catches an IllegalArgumentException thrown by the standard intercept logic.
 */
package com.rentario.gallerylocker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentario.gallerylocker.dialog.SlideshowDialog;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {

        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try
        {
            SlideshowDialog.stopSlideshow();
            return super.onInterceptTouchEvent(ev);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
            return false;
        }
    }

}
