/*
 * On screen off, the until-screen flag is updated unless it is already set, and the shared
 * appWatcher is then stopped. A relock timer of exactly 518400000 is reset to 0 with the flag
 * turned on, and any other value turns the flag off. On screen on, the watcher is restarted and
 * lastUnlockedPackage is cleared. CommonActivity is also opened if the charger is connected and
 * ChargingReceiver's launch is still pending.
 */
package com.rentario.gallerylocker.Reciver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentario.gallerylocker.chargeing.CommonActivity;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.util2.AppPreferences;

/**
 * Pauses the app watcher while the screen is off and resumes it when the screen comes
 * on.
 */
public class ScreenReceiver extends BroadcastReceiver {

    AppPreferences settings;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // Once isUntilScreen is true, later screen-off events leave both the timer and the
            // flag unchanged.
            if (!AppPreferences.isUntilScreen(context)) {
                settings = new AppPreferences();
                if (settings.getRelockTimer(context) == 518400000) {
                    AppPreferences.setRelockTimer(context, 0);
                    AppPreferences.setUntilScreen(context, true);
                } else {
                    AppPreferences.setUntilScreen(context, false);
                }
            }
            if (AppCheckServices.appWatcher != null) {
                AppCheckServices.appWatcher.stop();
            }
            System.out.println("AccessibilityEvent=" + "stop");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            System.out.println("AccessibilityEvent=" + "Start");
            if (AppCheckServices.appWatcher != null) {
                AppCheckServices.appWatcher.start(context);
                AppCheckServices.lastUnlockedPackage = "";
            }
            settings = new AppPreferences();

            if (ChargingReceiver.connected && ChargingReceiver.chargingActivityPending && AppPreferences.isSettingEnabled(context, "CHARGINGTIMEING")) {
                // Clearing the shared flag lets ChargingReceiver's connect branch and this branch
                // together open the screen only once.
                ChargingReceiver.chargingActivityPending = false;

                Intent i = new Intent(context, CommonActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }

        }
    }


}
