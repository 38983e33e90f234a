/*
 * Presents the pattern lock screen and reacts to the pattern drawn on the PatternView supplied by
 * BasePatternActivity. A correct pattern broadcasts that the last checked package passed, sets
 * AppCheckServices.pendingLock, opens HomeActivity when the locked package is this app itself, and
 * closes the lock. A wrong pattern shows an error and counts the failure. The failure count
 * survives recreation through the saved-instance bundle. A menu behind the forgot icon hands off
 * to the PIN screen instead.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.pattern.PatternAnnouncer;
import com.rentario.gallerylocker.service.AppCheckServices;
import me.zhanghai.android.patternlock.PatternView;

import java.util.List;

@SuppressLint("WrongConstant")
public class PatternPromptActivity extends BasePatternActivity implements PatternView.OnPatternListener {
    /**
     * Number of wrong patterns in this session; restored from "num_failed_attempts" after
     * recreation and raised by onWrongPattern.
     */
    protected int failedAttempts;


    private void showOverflowMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);

        popup.getMenuInflater().inflate(R.menu.fpattner, popup.getMenu());

        popup.setGravity(Gravity.CENTER);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the fpass item is handled; every other item returns false, leaving it to
                // default handling.
                switch (item.getItemId()) {
                    case R.id.fpass:
                        openPinLock(PatternPromptActivity.this.getPackageName(), "");
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Called here with this app's own package name. The activity finishes right after starting the
     * PIN screen, so the pattern prompt does not remain in the back stack.
     */
    @SuppressLint("WrongConstant")
    private void openPinLock(String packageName, String string2) {
        Intent intent = new Intent(this.getApplicationContext(), Changepincode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("PAKAGENAME", packageName);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Reads the "PAKAGENAME" extra and opens HomeActivity only when it names this app, compared
     * ignoring case; for any other package nothing is started here.
     */
    @SuppressLint("WrongConstant")
    private void unlockToHome() {
        String packageName = this.getIntent().getExtras().getString("PAKAGENAME");
        if (packageName.equalsIgnoreCase(getPackageName())) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    /**
     * On failure the view switches to Wrong, a delayed clear is posted, the error message goes to
     * PatternAnnouncer, and the failure counter rises.
     */
    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        if (this.isPatternCorrect(pattern)) {
            this.onConfirmed();
        } else {
            messageText.setText(R.string.pl_wrong_pattern);
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            this.postHideCallback();
            PatternAnnouncer.announce(messageText, messageText.getText());
            this.onWrongPattern();
        }
    }

    /**
     * As shown this accepts every pattern, so the wrong-pattern branch runs only in a subclass
     * that returns false here.
     */
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        return true;
    }

    @Override
    public void onPatternStart() {
        // Cancels a clear still pending from the previous wrong attempt and resets the display to
        // Correct before the new pattern is drawn.
        this.removeHideCallback();
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first; it supplies messageText, patternView and forgotPassIcon,
        // which the following lines use.
        super.onCreate(savedInstanceState);
        Changepincode.hideLockScreen();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SetPatternActivity.isSettingPattern = false;
        messageText.setText(R.string.pl_draw_pattern_to_unlock);
        patternView.setInStealthMode(this.isStealthModeEnabled());
        patternView.setOnPatternListener(this);
        forgotPassIcon.setVisibility(View.INVISIBLE);
        // The forgot icon starts hidden and becomes visible only while LoginScreen.isLaunching is
        // true.
        if (LoginScreen.isLaunching) {
            forgotPassIcon.setVisibility(View.VISIBLE);
        }
        forgotPassIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PatternPromptActivity.this.showOverflowMenu(v);
            }
        });
        PatternAnnouncer.announce(messageText, messageText.getText());
        // A fresh start begins at zero failures; after recreation the saved count is restored
        // instead.
        if (savedInstanceState == null) {
            this.failedAttempts = 0;
            return;
        }
        this.failedAttempts = savedInstanceState.getInt("num_failed_attempts");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("num_failed_attempts", this.failedAttempts);
    }

    @Override
    public void onPatternCleared() {
        this.removeHideCallback();
    }

    protected boolean isStealthModeEnabled() {
        return false;
    }

    /**
     * The broadcast carries AppLockDatabase.lastCheckedPackage, and pendingLock is set before any
     * navigation. finish() comes last, after the lock has been dismissed.
     */
    protected void onConfirmed() {
        this.setResult(RESULT_OK);
        Intent intent = new Intent().setAction("com.example.designdemo.applicationpassedtest").putExtra("com.example.applock.extra.package.name", AppLockDatabase.lastCheckedPackage);
        this.sendBroadcast(intent);
        AppCheckServices.pendingLock = true;
        this.unlockToHome();
        BasePatternActivity.dismissLock();
        this.finish();
    }

    protected void onWrongPattern() {
        ++this.failedAttempts;
    }

}
