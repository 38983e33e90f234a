/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. An intercepted event
 * reaches the GestureDetector only when it lands on a child and a listener is set; a finished tap
 * then fires onItemClick, while a long press fires onItemLongClick from inside the detector.
 * Interception always returns false, so scrolling and child views keep their touches.
 */
package com.rentario.gallerylocker.util2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private TouchListener.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View child, int position);
        void onItemLongClick(View child, int position);
    }

    public TouchListener(Context context, final RecyclerView recyclerView, TouchListener.OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the ACTION_UP of a completed tap as
                // handled, which is what triggers the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && TouchListener.this.listener != null) {
                    // The adapter position can be RecyclerView.NO_POSITION when the child is
                    // leaving the list.
                    TouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // A single tap on a child counts as an item click
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
}
