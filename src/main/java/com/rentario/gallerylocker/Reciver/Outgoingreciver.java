/*
 * Handles phone-state and outgoing-call broadcasts for the locker. While AppCheckServices runs and
 * INCOMINGALL is on, a ringing call dismisses both lock screens and opens the unlock screen for
 * the in-call UI package. An IDLE state dismisses them and sends the user to the home launcher.
 * OFFHOOK clears lastUnlockedPackage and dismisses the lock screens. Dialing "#*" plus the stored
 * password while the app is hidden cancels the call and opens HomeActivity with the pattern or PIN
 * screen above it.
 */
package com.rentario.gallerylocker.Reciver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.rentario.gallerylocker.Activity.BasePatternActivity;
import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.LauncherHide;
import com.rentario.gallerylocker.Activity.LoginScreen;
import com.rentario.gallerylocker.Activity.SampleConfirmPatternActivity;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.util2.AppPreferences;

public class Outgoingreciver extends BroadcastReceiver {
    /**
     * Set when a ringing call is handled and cleared on IDLE or OFFHOOK.
     */
    public static boolean callInProgress = false;
    /**
     * Cleared before each launch, so later broadcasts handled by this same instance open no
     * further screens.
     */
    boolean canHandleCall = true;

    @SuppressLint("WrongConstant")
    private void startHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * HomeActivity is started first and the lock activity second, so the lock screen lands on top.
     * isLaunching is set true in both branches. LOCKTYPE picks the pattern screen when it is on
     * and the PIN screen when it is off.
     */
    @SuppressLint("WrongConstant")
    private void launchLockScreen(String packageName, Context context) {
        Intent lockIntent;

        if (AppPreferences.isSettingEnabled(context, "LOCKTYPE")) {
            startHomeActivity(context);
            LoginScreen.isLaunching = true;
            lockIntent = new Intent(context, SampleConfirmPatternActivity.class);

        } else {
            LoginScreen.isLaunching = true;
            startHomeActivity(context);
            lockIntent = new Intent(context, Changepincode.class);

        }

        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The key is spelled PAKAGENAME; any reader must use the same spelling.
        lockIntent.putExtra("PAKAGENAME", packageName);

        context.startActivity(lockIntent);


    }

    /**
     * Opens the pattern or PIN screen for the given package with isLaunching cleared.
     * CLEAR_TOP removes any activities above an existing instance.
     */
    @SuppressLint("WrongConstant")
    private void launchUnlockScreen(String packageName, Context context) {
        Intent lockIntent;
        if (AppPreferences.isSettingEnabled(context, "LOCKTYPE")) {

            LoginScreen.isLaunching = false;
            lockIntent = new Intent(context, SampleConfirmPatternActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {

            LoginScreen.isLaunching = false;
            lockIntent = new Intent(context, Changepincode.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        lockIntent.putExtra("PAKAGENAME", packageName);

        context.startActivity(lockIntent);


    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && AppPreferences.isSettingEnabled(context, "INCOMINGALL")) {
                // Without canHandleCall, each repeated ringing broadcast on this instance would
                // open the unlock screen again.
                if (AppCheckServices.serviceRunning && canHandleCall) {
                    callInProgress = true;
                    BasePatternActivity.dismissLock();
                    Changepincode.hideLockScreen();
                    canHandleCall = false;
                    launchUnlockScreen("com.android.incallui", context);

                }


            } else if (state.equals("IDLE") && AppPreferences.isSettingEnabled(context, "INCOMINGALL") && AppCheckServices.serviceRunning) {
                // Reached for "IDLE", the value of TelephonyManager.EXTRA_STATE_IDLE. The lock
                // screens are closed and a CATEGORY_HOME intent brings up the launcher.
                BasePatternActivity.dismissLock();
                Changepincode.hideLockScreen();
                Intent homeIntent = new Intent();


                homeIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
                callInProgress = false;
            } else if (state.equals("OFFHOOK")) {


                // For "OFFHOOK", the value of EXTRA_STATE_OFFHOOK, this branch runs without
                // checking INCOMINGALL or whether the service is running.
                callInProgress = false;

                AppCheckServices.lastUnlockedPackage = "";
                BasePatternActivity.dismissLock();
                Changepincode.hideLockScreen();


            }
        } else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

            // The action and extra strings equal Intent.ACTION_NEW_OUTGOING_CALL and
            // Intent.EXTRA_PHONE_NUMBER.
            String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            // Dialing "#*" followed by the password opens the lock screen
            String reconModePin = "#*" + PrefsHelper.getPassword(context);

            // Example: with password 1234 the dialed number must be #*1234, compared ignoring
            // case. This branch needs AppPreferences.isHidden and the next one needs
            // LauncherHide.isHidden.
            if (number.equalsIgnoreCase(reconModePin) && AppPreferences.isHidden(context)) {
                try {
                    if (canHandleCall) {
                        canHandleCall = false;
                        // Setting the result data to null in the ordered outgoing-call broadcast
                        // cancels the call, so the code is never dialed.
                        setResultData(null);
                        launchLockScreen(context.getPackageName(), context);
                    }
                } catch (Exception e1) {
                    System.out.println("e" + e1);
                }
            } else if (LauncherHide.isHidden && number.equalsIgnoreCase(reconModePin)) {
                try {
                    if (canHandleCall) {
                        canHandleCall = false;
                        setResultData(null);
                        launchLockScreen(context.getPackageName(), context);
                    }
                } catch (Exception e1) {
                    System.out.println("e" + e1);
                }

            }
            return;
        }
    }


}
