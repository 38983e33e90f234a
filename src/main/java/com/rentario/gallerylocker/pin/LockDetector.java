/*
 * Decides whether to show a lock screen when an app opens, using per-package relock timeouts. A
 * broadcast receiver registered in the constructor starts or restarts a timeout for
 * AppLockDatabase.lastCheckedPackage whenever the relock timer is positive. Each timeout is a
 * LockTimeout posted on handler and kept in the static pendingTimeouts table until it runs and
 * removes its own entry. onAppOpened launches the pattern or PIN screen unless the timer is
 * positive and the package still has a pending entry. The table is static, so every instance
 * shares the same entries.
 */
package com.rentario.gallerylocker.pin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Activity.LoginScreen;
import com.rentario.gallerylocker.Activity.SampleConfirmPatternActivity;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.Hashtable;

public class LockDetector implements AppEventListener {
    private Context context;
    private ActivityManager activityManager;
    /**
     * A key present means the package was recently let through and is not locked again until its
     * LockTimeout runs.
     */
    public static Hashtable<String, Runnable> pendingTimeouts =
            new Hashtable<String, Runnable>();
    /**
     * Bound to the looper of the thread that builds this object, so the constructor must run on a
     * thread that has one.
     */
    private Handler handler = new Handler();
    AppPreferences lockSettings = new AppPreferences();
    private String patternActivityName;
    private String screenActivityName;
    @SuppressLint("WrongConstant")
    public LockDetector(Context context) {
        this.context = context;
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @SuppressLint("WrongConstant")
            @Override
            public void onReceive(final Context context,final Intent intent) {
                // The package comes from the static lastCheckedPackage, not from the intent.
                String passedPackage= AppLockDatabase.lastCheckedPackage;
                System.out.println("passsetpackagename+="+passedPackage);
                // A timer of zero or below disables the relock grace period, so nothing is
                // recorded.
                if (lockSettings.getRelockTimer(LockDetector.this.context) > 0) {
                    if (pendingTimeouts.containsKey(passedPackage)) {
                        Log.d("Detector", "Extending timeout for: " + passedPackage);
                        // Removing and reposting the same Runnable restarts its countdown from
                        // now.
                        handler.removeCallbacks(pendingTimeouts.get(passedPackage));
                        handler.postDelayed(pendingTimeouts.get(passedPackage), lockSettings.getRelockTimer(LockDetector.this.context));
                        Toast.makeText(LockDetector.this.context, passedPackage, Toast.LENGTH_SHORT).show();
                    } else {
                        // Start a relock timeout for this app
                        LockTimeout timeout = new LockTimeout(passedPackage);
                        pendingTimeouts.put(passedPackage, timeout);
                        handler.postDelayed(timeout, lockSettings.getRelockTimer(LockDetector.this.context));
                    }
                }
            }
        };
        // Only broadcasts with this action reach the receiver.
        context.registerReceiver(broadcastReceiver, new IntentFilter("com.example.designdemo.applicationpassedtest"));

        patternActivityName = ".LockPatternActivity";
        screenActivityName = ".LockScreenActivity";
    }

    @SuppressLint("WrongConstant")
    private void launchLockScreen(String applicationId, String activityName)
    {
        Intent intent ;
        // Cleared before either lock screen is started.
        LoginScreen.isLaunching=false;
        // The LOCKTYPE flag picks pattern confirmation over the PIN screen; both pass
        // lastCheckedPackage under "PAKAGENAME" rather than the applicationId argument, and need
        // FLAG_ACTIVITY_NEW_TASK because the context may not be an activity.
        if (AppPreferences.isSettingEnabled(context, "LOCKTYPE")) {
            intent = new Intent(context, SampleConfirmPatternActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PAKAGENAME", AppLockDatabase.lastCheckedPackage);
            context.startActivity(intent);
        }else {
            intent = new Intent(context, Changepincode.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PAKAGENAME", AppLockDatabase.lastCheckedPackage);
            System.out.println("AccessibilityEvent=go2");
            context.startActivity(intent);
            System.out.println("AccessibilityEvent=go3");
        }
    }

    @Override
    public void onAppOpened(String applicationId, String activityName) {

        // Lock unless a relock timeout is still pending for this app
        if (lockSettings.getRelockTimer(context) <= 0 || !pendingTimeouts.containsKey(applicationId))
        {
            launchLockScreen(applicationId, activityName);
            // In until-screen mode, after locking, all pending entries are dropped, the mode is
            // turned off and the timer is set to 518400000 ms, which is six days.
            if (AppPreferences.isUntilScreen(context))
            {
                pendingTimeouts.clear();
                AppPreferences.setUntilScreen(context, false);
                AppPreferences.setRelockTimer(context, 518400000);
            }
        }
    }

    /**
     * This class represents a pending timeout to relock
     */
    private class LockTimeout implements Runnable {
        private String packageName;

        public LockTimeout(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run() {
            Log.d("Detector", "Lock timeout Expires: " + packageName);
            pendingTimeouts.size();
            // Removing a missing key does nothing, so a timeout that runs after the table was
            // cleared has no effect.
            pendingTimeouts.remove(packageName);
        }
    }
}
