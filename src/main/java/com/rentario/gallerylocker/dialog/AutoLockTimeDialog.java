/*
 * Shows a popup of auto-relock delays and saves the one the user taps. onCreate inflates the
 * layout, fills the seven option labels through findId, plays the opening animation on the
 * container and registers the dialog as the click listener of each option row. onClick maps the
 * tapped row to a delay in milliseconds and writes it through AppPreferences. It then copies that
 * row's label into the settings list through updateTimeDelayItem and dismisses. popupAnimation is
 * a static field, so the animation most recently loaded by any instance replaces it.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Settings;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.NameValue;
import com.rentario.gallerylocker.pin.LockDetector;
import com.rentario.gallerylocker.util2.AppPreferences;

public class AutoLockTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; onCreate and onBackPressed each overwrite it with
     * the animation they load.
     */
    public static Animation popupAnimation;
    /**
     * Supplies the resources for the labels and the context for preference writes.
     */
    public Activity activity;
    LinearLayout fifteenSecLayout;
    LinearLayout fiveMinLayout;
    TextView fifteenSecText;
    TextView fiveMinText;
    LinearLayout oneMinLayout;
    TextView oneMinText;
    TextView thirtySecText;
    LinearLayout thirtySecLayout;
    LinearLayout threeMinLayout;
    TextView threeMinText;
    TextView untilScreenOffText;
    LinearLayout untilScreenOffLayout;
    LinearLayout zeroSecLayout;
    TextView zeroSecText;
    /**
     * Container that receives the opening and closing animations; it is assigned in onCreate, so
     * onBackPressed relies on onCreate having run.
     */
    LinearLayout multiOptionLayout;

    public AutoLockTimeDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    /**
     * Must run after setContentView, since it looks up the label views in the inflated layout.
     * Each label is a number plus a localized unit, e.g. "15 " followed by the Second string.
     */
    private void findId() {
        this.zeroSecText = (TextView) findViewById(R.id.sec_0);
        this.fifteenSecText = (TextView) findViewById(R.id.sec_15);
        this.thirtySecText = (TextView) findViewById(R.id.sec_30);
        this.oneMinText = (TextView) findViewById(R.id.min_1);
        this.threeMinText = (TextView) findViewById(R.id.min_3);
        this.fiveMinText = (TextView) findViewById(R.id.min_5);
        this.untilScreenOffText = (TextView) findViewById(R.id.untilthescreenoff);
        this.zeroSecText.setText("0 " + this.activity.getResources().getString(R.string.Second));
        this.fifteenSecText.setText("15 " + this.activity.getResources().getString(R.string.Second));
        this.thirtySecText.setText("30 " + this.activity.getResources().getString(R.string.Second));
        this.oneMinText.setText("1 " + this.activity.getResources().getString(R.string.Minute));
        this.threeMinText.setText("3 " + this.activity.getResources().getString(R.string.Minute));
        this.fiveMinText.setText("5 " + this.activity.getResources().getString(R.string.Minute));
        // The until-screen option uses a single localized string with no number prefix.
        this.untilScreenOffText.setText(this.activity.getResources().getString(R.string.Until_the_screen_is_locked));
    }

    // Updates the "time delay" row (index 15) of the settings list
    private void updateTimeDelayItem(String label) {
        // The row's name is the chosen label text and its value is the fixed Time_Delay_Utext
        // string.
        NameValue nameValue = new NameValue();
        nameValue.setValue(this.activity.getResources().getString(R.string.Time_Delay_Utext));
        nameValue.setName(label);
        // Needs Settings.instance to exist and its list to hold at least 16 rows.
        Settings.instance.items.set(15, nameValue);
        // notifyItemChanged redraws only row 15 rather than the whole list.
        Settings.adapter.notifyItemChanged(15);
    }

    @Override
    public void onBackPressed() {
        // Loads the closing animation, starts it on the container, then dismisses at once; the
        // listener attached afterwards has empty callbacks, so nothing waits for the animation to
        // end.
        popupAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.animationpoupback);
        this.multiOptionLayout.startAnimation(popupAnimation);
        dismiss();
        popupAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Holds the label of the chosen row so that its text can be written into the settings list
        // after the switch.
        TextView line;
        // Each timed option clears LockDetector.pendingTimeouts, turns the until-screen flag off
        // and stores the delay in milliseconds, e.g. the three-minute row stores 180000 (3 × 60 ×
        // 1000).
        switch (v.getId()) {
            case R.id.fifteensec:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 15000);
                line = this.fifteenSecText;
                break;
            case R.id.fivemints:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 300000);
                line = this.fiveMinText;
                break;
            case R.id.oneminte:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 60000);
                line = this.oneMinText;
                break;
            case R.id.threeemints:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 180000);
                line = this.threeMinText;
                break;
            case R.id.thrteensec:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 30000);
                line = this.thirtySecText;
                break;
            case R.id.untilthescrren:
                // This option writes only the timer value; it neither clears pending timeouts nor
                // changes the until-screen flag.
                AppPreferences.setRelockTimer(this.activity, 518400000);
                line = this.untilScreenOffText;
                break;
            case R.id.zerosec:
                LockDetector.pendingTimeouts.clear();
                AppPreferences.setUntilScreen(this.activity, false);
                AppPreferences.setRelockTimer(this.activity, 0);
                line = this.zeroSecText;
                break;
            // Clicks from any other view return early, leaving preferences, the settings row and
            // the dialog untouched.
            default:
                return;
        }
        // Reached only after a recognised option, so line is always assigned here.
        updateTimeDelayItem(line.getText().toString());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findId and the lookups below, which read views from it.
        setContentView(R.layout.backpressadd);
        findId();
        this.multiOptionLayout = (LinearLayout) findViewById(R.id.multiop);
        this.zeroSecLayout = (LinearLayout) findViewById(R.id.zerosec);
        this.fifteenSecLayout = (LinearLayout) findViewById(R.id.fifteensec);
        this.thirtySecLayout = (LinearLayout) findViewById(R.id.thrteensec);
        this.oneMinLayout = (LinearLayout) findViewById(R.id.oneminte);
        this.threeMinLayout = (LinearLayout) findViewById(R.id.threeemints);
        this.fiveMinLayout = (LinearLayout) findViewById(R.id.fivemints);
        this.untilScreenOffLayout = (LinearLayout) findViewById(R.id.untilthescrren);
        // Plays the opening animation on the container each time the dialog is created.
        popupAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.animationpoup);
        this.multiOptionLayout.startAnimation(popupAnimation);
        // All seven option rows share this dialog as their listener; onClick tells them apart by
        // view id.
        this.zeroSecLayout.setOnClickListener(this);
        this.fifteenSecLayout.setOnClickListener(this);
        this.thirtySecLayout.setOnClickListener(this);
        this.oneMinLayout.setOnClickListener(this);
        this.threeMinLayout.setOnClickListener(this);
        this.fiveMinLayout.setOnClickListener(this);
        this.untilScreenOffLayout.setOnClickListener(this);
    }
}
