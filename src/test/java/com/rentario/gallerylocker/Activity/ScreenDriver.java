/*
 * Gathers steps that several screen tests repeat: waiting for a started activity, bringing a
 * RecyclerView row into layout, and tapping a row with real touch events. Each step idles the main
 * looper, so posted work such as binding and click handling has run before the caller looks at the
 * result.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** What these screens' tests do over and over. */
final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Screens start the next one from a java.util.Timer thread through runOnUiThread: wait for it. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Polls for up to 10 s of real time, because the Timer thread runs on the wall clock and
        // not on the looper's clock. Each round idles the main looper so the posted runOnUiThread
        // work can run, then sleeps 10 ms if nothing has started yet.
        long end = System.currentTimeMillis() + 10000;
        Intent started;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        } while (started == null && System.currentTimeMillis() < end);
        // After the deadline the test fails with a clear message instead of passing null on to the
        // caller.
        assertNotNull("no screen started", started);
        return started;
    }

    /** The row at this position, laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling and then idling makes the list lay out and bind the row.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // that would throw on the next step.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row (the lists take taps through TouchListener). */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The touch lands on the row's centre in the list's coordinates. For example, a row with
        // top 120 and height 80 is hit at y 160.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point read as a tap, not a long press or a
        // scroll, to the list's touch listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

}
