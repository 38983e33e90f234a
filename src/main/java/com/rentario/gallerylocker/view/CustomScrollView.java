/*
 * A horizontal scroll view whose scrolling can be switched off at run time through
 * setEnableScrolling. It starts enabled.
 */
package com.rentario.gallerylocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean getEnableScrolling()
    {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling)
    {
        this.enableScrolling = enableScrolling;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When scrolling is disabled it never intercepts, so touches go on to the child views
        // instead of starting a horizontal drag.
        if(getEnableScrolling())
        {
            return super.onInterceptTouchEvent(ev);
        }
        else
        {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false when disabled means this view does not consume the gesture, so no scroll
        // happens and the event is left to the parent.
        if(getEnableScrolling())
        {
            return super.onTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    private boolean enableScrolling = true;
}
