/*
 * Shows a full-screen charging screen over the lock screen: two wave views draw the battery level,
 * text views show temperature, battery health, RAM use and an estimated remaining charge time, and
 * a clock is refreshed every minute. loadview stores the views in static fields so the static
 * changeBatteryUi can update them without an instance, and healthLabel reads resources through the
 * static instance set in onCreate. onCreate registers a battery-change receiver, a minute timer
 * and a home/recents watcher, and onDestroy releases all three. Leaving by back, home, recents or
 * destruction finishes the activity and sets ChargingReceiver.chargingActivityPending.
 */
package com.rentario.gallerylocker.chargeing;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liuguangqiang.swipeback.SwipeBackActivity;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.rentario.gallerylocker.Activity.BasePatternActivity;
import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.ChargingReceiver;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.util.HomeKeyListener;
import com.rentario.gallerylocker.util.SystemDialogWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class CommonActivity extends SwipeBackActivity {
    /**
     * readMemoryPercent returns this preset value unchanged until am is set in onCreate.
     */
    public static int memoryPercent = 54;
    /**
     * Set in onCreate and used by healthLabel to reach string resources; it keeps pointing at the
     * last activity created.
     */
    static CommonActivity instance;
    static ActivityManager am;
    static long availMemoryMB, totalMemoryMB, usedMemoryMB;
    static String hrsvalue, mintutevalue;
    /**
     * These static view references are shared with changeBatteryUi and stay null until loadview
     * runs, which is why most writes to them check for null first.
     */
    static RelativeLayout mainlayout, progreebarlayout;
    static CircularFillableLoaders waveView, waveViewsmall;
    static TextView hoursvaluetext, minutevaluetext, hoursvalueuptext, minutevalueuptext, remainingtimetext, percentagetext, temptext, usedRamText, healthText, batteryPercentText;
    static TextView uphours, upminut, texttleft, textright;
    static TextView timetext, dateteext;
    public Shimmer shimmer;
    ShimmerTextView shimmerText;
    boolean isbading = true;
    ChargingReceiver batteryReceiver;
    Timer clockTimer;
    SystemDialogWatcher watcher;

    // Percentage of device RAM currently in use.
    public static int readMemoryPercent() {
        if (am != null) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            // Memory values are whole megabytes from integer division. For example, 4096 MB total
            // and 1024 MB available give 3072 MB used and 75 percent, which is also cached in
            // memoryPercent.
            availMemoryMB = memInfo.availMem / (1024 * 1024);
            totalMemoryMB = memInfo.totalMem / (1024 * 1024);
            usedMemoryMB  = totalMemoryMB - availMemoryMB;
            memoryPercent = (int) ((usedMemoryMB * 100L) / totalMemoryMB);
            System.out.println("");
        }
        return memoryPercent;
    }

    public static String healthLabel(int health) {
        // Defaults to the Unknown string, so any health code not matched below, such as
        // BATTERY_HEALTH_COLD, returns Unknown. It needs instance to be set, or this line throws
        // NullPointerException.
        String healthString = instance.getResources().getString(R.string.Unknown);

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = instance.getResources().getString(R.string.Good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = instance.getResources().getString(R.string.OH);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = instance.getResources().getString(R.string.Dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = instance.getResources().getString(R.string.OV);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = instance.getResources().getString(R.string.Fail);
                break;
        }

        return healthString;
    }

    public static void changeBatteryUi(int level, float temperature, int health, boolean charging) {
        // The wave views get the inverse of the level, so level 80 sets progress 20.
        if (waveView != null)
            waveView.setProgress(100 - level);

        if (waveViewsmall != null)
            waveViewsmall.setProgress(100 - level);

        if (temptext != null)
            temptext.setText(temperature + "f");

        if (usedRamText != null)
            usedRamText.setText(readMemoryPercent() + "%");

        if (healthText != null)
            healthText.setText("" + healthLabel(health));

        if (batteryPercentText != null)
            batteryPercentText.setText(level + "%");

        if (percentagetext != null)
            percentagetext.setText(level + "%");

        if (charging) {
            // Estimated remaining charge time, split into hour and minute parts.
            double hours = ((100 - level) * 1.2d) / 100.0d;
            double timeToCharge = hours * 4.2d;

            int minutes;
            String mints;
            if (timeToCharge != 0) {
                // minutes takes the whole part of timeToCharge, and the next line isolates the
                // fractional part, whose first two digits become mints. For example, level 50
                // gives 0.6 * 4.2 ≈ 2.52, so minutes is 2 and mints is "52".
                minutes = (int) timeToCharge;
                mints = String.valueOf(((timeToCharge * 10) - (minutes * 10)) / 10);
                // A one-digit fraction such as "0.5" is padded to "05"; longer fractions keep
                // their first two digits.
                if (mints.length() < 4)
                    mints = "0" + mints.substring(2, 3);
                else
                    mints = mints.substring(2, 4);
            } else {
                minutes = 0;
                mints = "" + 0;
            }
            // A two-digit fraction from 60 to 99 carries one into minutes and keeps the remainder,
            // padded again, so "75" becomes minutes + 1 and "15".
            if (Integer.parseInt(mints) >= 60) {
                minutes = minutes + 1;
                mints = "" + (Integer.parseInt(mints) - 60);
                if (Integer.parseInt(mints) < 10)
                    mints = "0" + mints;
            }
            // The integer division happens before widening to double, so the half is floored:
            // minutes 2 and mints "52" give (120 + 52) / 2 = 86.
            final double totalmin = (((minutes * 60) + Integer.parseInt(mints))) / 2;
            // 86 / 60 = 1.4333… gives hours "1"; the minute text is what is left over the whole
            // hours, 86 - 60 = "26".
            if (totalmin >= 60) {
                double totalhours = totalmin / 60;
                final String[] parts = String.valueOf(totalhours).split("\\.");
                hrsvalue = parts[0];
                mintutevalue = "" + (int) (totalmin % 60);
            } else {
                // For totals under 60, the double's text is split at the dot. Level 90 gives
                // 0.504, mints "50" and totalmin 25.0, so the parts are "25" and "0": hrsvalue
                // takes "0" from the fraction and mintutevalue takes "25". At level 100 both
                // become "0".
                final String[] parts = String.valueOf(totalmin).split("\\.");
                String s1 = parts[0];
                hrsvalue = parts[1];
                if (s1.length() <= 3)
                    mintutevalue = s1;
                else
                    mintutevalue = s1.substring(0, 2);
            }

            if (hoursvaluetext != null)
                hoursvaluetext.setText("" + hrsvalue);

            if (minutevaluetext != null)
                minutevaluetext.setText("" + mintutevalue);

            if (hoursvalueuptext != null)
                hoursvalueuptext.setText("" + hrsvalue);

            if (minutevalueuptext != null)
                minutevalueuptext.setText("" + mintutevalue);

            // Passing true to setHeaderVisibility and setFooterVisibility hides those groups. A
            // full battery hides both and shows the fully charged text; any lower level while
            // charging shows both with the remaining-time label. Both methods dereference their
            // views without null checks, so loadview must have run.
            if (remainingtimetext != null) {
                if (level == 100) {
                    setHeaderVisibility(true);
                    setFooterVisibility(true);
                    remainingtimetext.setText(R.string.Battery_fully_charged);
                } else {
                    setHeaderVisibility(false);
                    setFooterVisibility(false);
                    remainingtimetext.setText(R.string.Remaining_charging_time);
                }
            }
        } else {
            // When not charging the values read zero, and both branches below hide the header and
            // footer; only the message differs.
            if (hoursvaluetext != null) {
                hoursvaluetext.setText("0");
            }
            if (minutevaluetext != null) {
                minutevaluetext.setText("0");
            }
            if (remainingtimetext != null) {
                if (level == 100) {
                    remainingtimetext.setText(R.string.Battery_fully_charged);
                    setHeaderVisibility(true);
                    setFooterVisibility(true);
                } else {
                    setFooterVisibility(true);
                    setHeaderVisibility(true);
                    remainingtimetext.setText(R.string.Please_connect_a_charger);
                }
            }
        }
        System.out.println("");
    }

    /**
     * Fills every static view field, sets both wave views to a small amplitude, starts the shimmer
     * on shimmerText and applies the initial layout through setAllvisibity(true). It must run
     * after setContentView, because findViewById searches the content view set there.
     */
    private void loadview() {
        timetext        = findViewById(R.id.timetext);
        dateteext       = findViewById(R.id.datetext);
        hoursvaluetext  = findViewById(R.id.rhrs);
        minutevaluetext = findViewById(R.id.mintreming);
        hoursvalueuptext  = findViewById(R.id.rhrsup);
        minutevalueuptext = findViewById(R.id.mintremingup);
        remainingtimetext = findViewById(R.id.remingtimelongtext);
        percentagetext    = findViewById(R.id.centarepercantage);
        waveView = findViewById(R.id.wave_view);
        waveView.setAmplitudeRatio(0.03f);
        waveViewsmall  = findViewById(R.id.wave_viewsmall);
        waveViewsmall.setAmplitudeRatio(0.03f);
        temptext       = findViewById(R.id.temptextview);
        usedRamText    = findViewById(R.id.useramText);
        healthText     = findViewById(R.id.helttext);
        batteryPercentText = findViewById(R.id.batterypertext);
        shimmerText    = findViewById(R.id.textView2);
        texttleft      = findViewById(R.id.textView6);
        textright      = findViewById(R.id.textView7);
        uphours        = findViewById(R.id.hup);
        upminut        = findViewById(R.id.minup);
        mainlayout     = findViewById(R.id.cmain);
        progreebarlayout = findViewById(R.id.uperprogressbarlayout);
        shimmer = new Shimmer();
        shimmer.start(shimmerText);
        setAllvisibity(true);
    }

    @SuppressLint("WrongConstant")
    private static void setHeaderVisibility(boolean hidden) {
        texttleft.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        textright.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        hoursvaluetext.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        minutevaluetext.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    private void showDateAndTime() {
        // The pattern yields three comma-separated pieces: weekday, day/month and time. The first
        // two are rejoined as the date text, and the third becomes the time with its leading
        // space. This relies on the default-locale weekday containing no comma; otherwise the
        // indexes shift.
        String DATE_FORMAT_NOW = "E, dd/MM, HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        Calendar c = Calendar.getInstance();
        String strDate1 = sdf.format(c.getTime());
        final String[] s1 = strDate1.split(",");
        String First = s1[0];
        String Second = s1[1];
        String Date = First + "," + Second;
        String Time = s1[2];
        if (timetext != null)
            timetext.setText("" + Time);

        if (dateteext != null)
            dateteext.setText("" + Date);
    }

    @SuppressLint("WrongConstant")
    private static void setFooterVisibility(boolean hidden) {
        uphours.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        upminut.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        hoursvalueuptext.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        minutevalueuptext.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    private void registerBattery() {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state to
        // the receiver right away and then again on each change. onDestroy unregisters the
        // receiver.
        batteryReceiver = new ChargingReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @SuppressLint("WrongConstant")
    public void setAllvisibity(boolean istrue) {
        if (istrue) {
            texttleft.setVisibility(View.VISIBLE);
            textright.setVisibility(View.VISIBLE);
            hoursvaluetext.setVisibility(View.VISIBLE);
            minutevaluetext.setVisibility(View.VISIBLE);
            remainingtimetext.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.VISIBLE);

            uphours.setVisibility(View.INVISIBLE);
            upminut.setVisibility(View.INVISIBLE);
            hoursvalueuptext.setVisibility(View.INVISIBLE);
            minutevalueuptext.setVisibility(View.INVISIBLE);
            progreebarlayout.setVisibility(View.INVISIBLE);
        } else {
            texttleft.setVisibility(View.INVISIBLE);
            textright.setVisibility(View.INVISIBLE);
            hoursvaluetext.setVisibility(View.INVISIBLE);
            minutevaluetext.setVisibility(View.INVISIBLE);
            remainingtimetext.setVisibility(View.INVISIBLE);
            mainlayout.setVisibility(View.INVISIBLE);

            uphours.setVisibility(View.VISIBLE);
            upminut.setVisibility(View.VISIBLE);
            hoursvalueuptext.setVisibility(View.VISIBLE);
            minutevalueuptext.setVisibility(View.VISIBLE);
            progreebarlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the pending flag, as the other exit paths do; super.onBackPressed then runs on an
        // activity that is already finishing.
        finish();
        ChargingReceiver.chargingActivityPending = true;
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        // Must be set before registerBattery: ACTION_BATTERY_CHANGED is sticky, so a battery
        // update can arrive right after registering and reach healthLabel.
        instance = this;
        // Resets the app-check service state: the pending lock is cleared and the last unlocked
        // package is emptied.
        AppCheckServices.pendingLock = false;
        AppCheckServices.lastUnlockedPackage = "";

        am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Dismisses the PIN and pattern lock screens before this screen sets up its own views.
        Changepincode.hideLockScreen();
        BasePatternActivity.dismissLock();
        // loadview runs before registerBattery so the views exist when the first battery update
        // arrives, and showDateAndTime fills the clock once before the timer's first tick.
        loadview();
        showDateAndTime();
        registerBattery();
        // These flags let the window appear above the keyguard, dismiss it, turn the screen on and
        // keep it on while the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // ─── Start clock update loop ───
        clockTimer = new Timer();
        // Runs at once, then every 60000 ms. The work is posted to the UI thread because showDateAndTime
        // changes views.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDateAndTime();
                    }
                });
            }
        }, 0L, 60000L);

        // Home and recent-apps presses both finish the activity and set the pending flag.
        watcher = new SystemDialogWatcher(this);
        watcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                finish();
                ChargingReceiver.chargingActivityPending = true;
            }
            @Override
            public void onRecentApps() {
                finish();
                ChargingReceiver.chargingActivityPending = true;
            }
        });
        watcher.register();
    }

    @Override
    protected void onDestroy() {
        finish();
        ChargingReceiver.chargingActivityPending = true;
        // Cancels the clock timer and unregisters the receiver and the watcher, so none of them
        // outlives the activity.
        clockTimer.cancel();
        unregisterReceiver(batteryReceiver);
        watcher.unregister();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass behaviour; the clock is refreshed only by the timer
        // started in onCreate.
        super.onResume();
    }

}
