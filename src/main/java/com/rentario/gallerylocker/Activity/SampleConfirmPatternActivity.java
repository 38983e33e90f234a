/*
 * Unlock screen that gives PatternPromptActivity its two decisions: whether the drawn line is
 * hidden, and whether a drawn pattern matches. The match hashes the cells with PatternCodec and
 * compares that string to the stored one.
 */
package com.rentario.gallerylocker.Activity;

import com.rentario.gallerylocker.pattern.PatternCodec;
import com.rentario.gallerylocker.util2.AppPreferences;
import me.zhanghai.android.patternlock.PatternView;

import java.util.List;

/**
 * The pattern unlock screen. It accepts only the pattern saved by SampleSetPatternActivity, whose
 * hash is kept under "PATTERNLOCK" in the "SplashScreen_sportGuru" preferences.
 */
public class SampleConfirmPatternActivity extends PatternPromptActivity {

    @Override
    protected boolean isStealthModeEnabled() {
        // The "Visible pattern" setting shows the line while drawing; off, the line stays hidden.
        return !AppPreferences.isSettingEnabled(getApplicationContext(), "VISIBLE_PTNER");
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        // Mode 0 is Context.MODE_PRIVATE. The comparison is exact string equality with the stored
        // value.
        String savedHash = getSharedPreferences("SplashScreen_sportGuru", 0).getString("PATTERNLOCK", "");
        return PatternCodec.hashPattern(pattern).equals(savedHash);
    }

}
