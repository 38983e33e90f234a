/*
 * Shows and hides a search bar with a circular reveal that grows from the layout's top-right
 * corner and is later played in reverse, keeping the running animator in a field so repeated taps
 * can tell whether to reveal, cancel or hide. Each toggleSearchBar call also sets the listeners on
 * the search field, the back image and the clear button. Typed text goes to one of three screens,
 * chosen by the mode string and reached through a static field on that screen's class.
 */
package com.rentario.gallerylocker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import io.codetail.animation.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.Activity.LockedApplication;
import com.rentario.gallerylocker.Activity.UnlockedApplication;

/**
 * Animation controller for search bar.
 */
public class SearchBarController {

    Activity activity;

    String mode = "";
    public SearchBarController(Activity activity) {
        this.activity = activity;
    }

    private io.codetail.animation.SupportAnimator revealAnimator;

    /**
     * Diagonal length of a width-by-height box, used as the final reveal radius so a circle
     * centred on one corner covers the whole layout; width 3 and height 4 give 5.
     */
    static float hypot(int x, int y) {
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    @SuppressLint("WrongConstant")
    public void toggleSearchBar(final LinearLayout layout, ImageView imageView, final EditText edittext, final ImageView closeButton, final String mode) {
        if (revealAnimator != null && !revealAnimator.isRunning()) { // reveal finished: play it in reverse to hide the bar
            revealAnimator = revealAnimator.reverse();

            revealAnimator.addListener(new io.codetail.animation.SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {

                }

                @SuppressLint("WrongConstant")
                @Override
                public void onAnimationEnd() {

                    // Cleared so the next toggle takes the first branch and builds a fresh reveal
                    // from the layout's current size.
                    revealAnimator = null;
                    layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });

        } else if (revealAnimator != null) { // in case user tap the button while animating
            // The field stays non-null after cancelling, so the next call finds it stopped and
            // plays it in reverse.
            revealAnimator.cancel();

            // Returns before the start and listener setup below, so a cancelled animator is not
            // started again.
            return;
        } else { // first try
            layout.setVisibility(View.VISIBLE);
            // The circle grows from the top-right corner, from radius 0 out to the diagonal. The
            // library's reveal also runs before Lollipop.
            revealAnimator = ViewAnimationUtils.createCircularReveal(layout, layout.getRight(), layout.getTop(), 0, hypot(layout.getWidth(), layout.getHeight()));
        }
        // Runs for both the reveal and the reverse: 300 ms with easing at both ends.
        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(300);
        revealAnimator.start();


        // setOnClickListener replaces any earlier listener, so only the one from the latest toggle
        // responds to a tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Handler posts to the looper of the thread running the click; the keyboard is
                // hidden 400 ms later, after the 300 ms hide animation would have ended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    }
                }, 400);

                // The field is cleared and the current screen's results are reset to the empty
                // query, unless the text equals this literal, compared without case.
                if (!edittext.getText().toString().equalsIgnoreCase("khali")) {
                    edittext.getText().clear();
                    if (mode.equalsIgnoreCase("UNLOCKAPP")) {
                        UnlockedApplication.instance.searchApps("");
                    } else if (mode.equalsIgnoreCase("ALLAPP")) {
                        Installapplication.activity.updateSearchResults("");
                    } else if (mode.equalsIgnoreCase("LOCKEDAPP")) {
                        LockedApplication.instance.showSearchResults("");
                    }
                }
                // Calling toggle again plays the finished reveal in reverse, or cancels it if it
                // is still running.
                toggleSearchBar(layout, imageView, edittext, closeButton, mode);
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                System.out.println("after" + after);

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String query = edittext.getText().toString();
                // Mode is matched without case; any other value sends the query nowhere.
                if (mode.equalsIgnoreCase("UNLOCKAPP")) {
                    UnlockedApplication.instance.searchApps(query);
                } else if (mode.equalsIgnoreCase("ALLAPP")) {

                    Installapplication.activity.updateSearchResults(query);
                } else if (mode.equalsIgnoreCase("LOCKEDAPP")) {
                    LockedApplication.instance.showSearchResults(query);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                System.out.println("after" + editable);
            }
        });

        // Clearing the field fires the text watcher, so the active screen is searched again with
        // an empty query.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edittext.getText().clear();
            }
        });
    }
}
