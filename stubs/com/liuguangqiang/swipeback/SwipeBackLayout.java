// Stand-in for SwipeBack's SwipeBackLayout (com.liuguangqiang.swipeback): holds the activity's content; a drag that starts in the third of the layout next to the drag edge moves the content with the finger, and letting go past a third of the width finishes the activity (otherwise the content springs back).
package com.liuguangqiang.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        /**
         * Only LEFT exists here, whereas the library's DragEdge also has TOP, RIGHT and BOTTOM.
         */
        LEFT
    }

    private final Activity activity;
    private final int touchSlop;
    private DragEdge dragEdge = DragEdge.LEFT;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    void setDragEdge(DragEdge dragEdge) {
        // Stored but never read, so drags always run left to right from the left third, whereas
        // the library follows the chosen edge.
        this.dragEdge = dragEdge;
    }

    /**
     * How far the finger has moved away from the drag edge.
     */
    private float dragDistance(MotionEvent ev) {
        return ev.getX() - downX;
    }

    private void moveContent(float distance) {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(distance);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= getWidth() / 3f;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = dragDistance(ev);
                if (fromEdge && distance > touchSlop && distance > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= getWidth() / 3f;
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge) {
                    moveContent(Math.max(0, dragDistance(ev)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (fromEdge && dragDistance(ev) > getWidth() / 3f) {
                    activity.finish();
                } else {
                    moveContent(0);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
