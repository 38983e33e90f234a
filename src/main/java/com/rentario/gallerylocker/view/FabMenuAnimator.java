/*
 * Animates a two-row menu above a FloatingActionButton, driven by a single open flag. toggle flips
 * the flag, rotates the button to 45 degrees or back, and animates both rows, the second delayed
 * by half a duration. Opening scales each row up from its bottom-right corner and then fades its
 * label in. Closing fades the label, shrinks the row and hides it at the end.
 */
package com.rentario.gallerylocker.view;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Opens and closes the two option rows above a floating action button: the rows grow out of the
 * button's corner and their labels fade in, and the button turns to show it closes them again.
 */
public class FabMenuAnimator {

    /**
     * Milliseconds. The second row lags the first by 100, and each label starts 100 after its row.
     */
    private static final long DURATION = 200;

    private FloatingActionButton fab;
    private ImageView icon1;
    private ImageView icon2;
    private TextView text1;
    private TextView text2;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private boolean open = false;

    /**
     * icon2 comes before icon1 in the parameters, unlike the texts and the rows.
     */
    public FabMenuAnimator(Activity activity, FloatingActionButton fab, ImageView icon2, ImageView icon1,
                           TextView text1, TextView text2, RelativeLayout row1, RelativeLayout row2) {
        this.fab = fab;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.text1 = text1;
        this.text2 = text2;
        this.row1 = row1;
        this.row2 = row2;
    }

    // opens the rows when they are closed, closes them when they are open
    public void toggle() {
        open = !open;
        fab.animate().rotation(open ? 45f : 0f).setDuration(DURATION).start();
        animateRow(row1, icon1, text1, 0);
        animateRow(row2, icon2, text2, DURATION / 2);
    }

    private void animateRow(final View row, ImageView icon, TextView text, long delay) {
        // Running animations are cancelled first so a quick second toggle does not overlap the
        // previous one.
        row.animate().cancel();
        text.animate().cancel();
        // The pivot at width and height is the bottom-right corner, so rows grow toward the
        // top-left. It is set on every call because the size is only known after layout.
        row.setPivotX(row.getWidth());
        row.setPivotY(row.getHeight());
        if (open) {
            row.setScaleX(0f);
            row.setScaleY(0f);
            text.setAlpha(0f);
            icon.setVisibility(View.VISIBLE);
            row.setVisibility(View.VISIBLE);
            row.animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(DURATION).start();
            // For example, when row2 opens, the row scales from 100 to 300 ms and its label fades
            // in from 200 to 400 ms.
            text.animate().alpha(1f).setStartDelay(delay + DURATION / 2).setDuration(DURATION).start();
        } else {
            // Closing resets the start delays to 0, so both rows shrink together over 200 ms while
            // their labels fade out in 100.
            text.animate().alpha(0f).setStartDelay(0).setDuration(DURATION / 2).start();
            row.animate().scaleX(0f).scaleY(0f).setStartDelay(0).setDuration(DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // open is read again so the row is hidden only if the menu is still
                            // closed when the shrink ends.
                            if (!open) {
                                row.setVisibility(View.INVISIBLE);
                            }
                        }
                    }).start();
        }
    }
}
