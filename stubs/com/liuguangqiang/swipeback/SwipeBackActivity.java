// Stand-in for SwipeBack's SwipeBackActivity (com.liuguangqiang.swipeback): an AppCompatActivity whose layout is put in a SwipeBackLayout, so a swipe from the drag edge finishes it.
package com.liuguangqiang.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    /**
     * Private here, whereas the library makes getSwipeBackLayout public so that callers can adjust
     * the layout.
     */
    private SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout container = getSwipeBackLayout();
        View content = LayoutInflater.from(this).inflate(layoutResID, container, false);
        container.addView(content);
        super.setContentView(container);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        getSwipeBackLayout().setDragEdge(dragEdge);
    }
}
