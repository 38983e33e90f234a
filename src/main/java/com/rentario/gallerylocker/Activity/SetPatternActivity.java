/*
 * Builds a new pattern in two passes on BasePatternActivity's view, using the listener callbacks
 * and the firstPattern field as state. firstPattern is null before a valid first drawing and holds
 * the saved cells after it. A too-short first drawing or a mismatched second one shows the Wrong
 * display; a match calls onPatternSet, sets RESULT_OK and finishes. Subclasses override
 * onPatternSet to keep the pattern.
 */
package com.rentario.gallerylocker.Activity;

import android.os.Bundle;
import android.view.View;

import com.rentario.gallerylocker.R;
import me.zhanghai.android.patternlock.PatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw-and-confirm flow for a new pattern, on the pattern screen of BasePatternActivity. The first
 * drawing needs at least MIN_PATTERN_SIZE cells; the second must repeat it, and only then is
 * onPatternSet called with the confirmed cells and the screen closed. button1 starts over.
 */
public class SetPatternActivity extends BasePatternActivity implements PatternView.OnPatternListener {

    /**
     * True while this screen is open. PatternPromptActivity sets it back to false.
     */
    public static boolean isSettingPattern = false;

    /**
     * For example, a 3-cell first drawing is refused, and the too-short message gets 4 as its
     * format argument.
     */
    static final int MIN_PATTERN_SIZE = 4;

    /**
     * The first drawing, kept until the second one confirms it. null means nothing drawn yet.
     */
    List<PatternView.Cell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSettingPattern = true;
        messageText.setText(R.string.pl_draw_pattern);
        patternView.setOnPatternListener(this);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.pl_redraw);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping firstPattern returns the flow to the first pass. The pending hide
                // callback is removed first, so it does not act on the fresh drawing.
                firstPattern = null;
                removeHideCallback();
                patternView.clearPattern();
                messageText.setText(R.string.pl_draw_pattern);
            }
        });
    }

    @Override
    public void onPatternStart() {
        removeHideCallback();
        // Each new stroke clears a Wrong display left by the previous attempt.
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
        messageText.setText(R.string.pl_recording_pattern);
    }

    @Override
    public void onPatternCleared() {
        removeHideCallback();
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        if (firstPattern == null) {
            if (pattern.size() < MIN_PATTERN_SIZE) {
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                messageText.setText(getString(R.string.pl_pattern_too_short, MIN_PATTERN_SIZE));
            } else {
                // The listener's list is the view's own, so a copy is kept.
                firstPattern = new ArrayList<PatternView.Cell>(pattern);
                messageText.setText(R.string.pl_confirm_pattern);
            }
            // The hide callback is posted in both branches; onPatternStart and onPatternCleared
            // remove it again if the user draws before it runs.
            postHideCallback();
        } else if (pattern.equals(firstPattern)) {
            onPatternSet(firstPattern);
            // RESULT_OK lets the caller tell a completed set from leaving with Back, which keeps
            // the default canceled result.
            setResult(RESULT_OK);
            finish();
        } else {
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            messageText.setText(R.string.pl_wrong_pattern);
            postHideCallback();
        }
    }

    /**
     * Called once with the confirmed pattern, before the screen finishes.
     */
    protected void onPatternSet(List<PatternView.Cell> pattern) {
    }

}
