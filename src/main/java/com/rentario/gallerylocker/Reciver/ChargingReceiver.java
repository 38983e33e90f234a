/*
 * Tracks the charger state and battery readings for the charging screen, with every branch gated
 * by the CHARGINGTIMEING setting. A power-connected broadcast registers a new instance for
 * battery-changed broadcasts and opens CommonActivity while chargingActivityPending is true. Each
 * battery-changed broadcast stores the level and temperature in static fields and pushes them to
 * CommonActivity.changeBatteryUi. The static connected and chargingActivityPending flags are
 * shared with ScreenReceiver, which reads them to decide whether to open the same screen.
 */
package com.rentario.gallerylocker.Reciver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.rentario.gallerylocker.chargeing.CommonActivity;
import com.rentario.gallerylocker.util2.AppPreferences;

public class ChargingReceiver extends BroadcastReceiver {

    /**
     * Static, so ScreenReceiver and the instances handling battery-changed broadcasts see the
     * value set by the power broadcasts.
     */
    public static boolean connected = false;
    Context context;

    public static float batteryTemperature = 0;

    public static int batteryLevel = 0;
    int health;
    public static boolean chargingActivityPending = true;

    /**
     * ACTION_BATTERY_CHANGED is sticky, so the new instance's onReceive gets the current battery
     * state right away and then each later change.
     */
    private void registerBatteryReceiver(Context context) {
        BroadcastReceiver batteryReceiver = new ChargingReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, batteryFilter);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED) && AppPreferences.isSettingEnabled(context, "CHARGINGTIMEING")) {
            registerBatteryReceiver(context);
            connected = true;
            // The flag is cleared before launching, so repeated connect broadcasts open the screen
            // only once until the flag is set back to true.
            if (chargingActivityPending) {
                chargingActivityPending = false;

                Intent i = new Intent(ChargingReceiver.this.context, CommonActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED) && AppPreferences.isSettingEnabled(context, "CHARGINGTIMEING")) {
            connected = false;
            registerBatteryReceiver(context);

        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED) && AppPreferences.isSettingEnabled(context, "CHARGINGTIMEING")) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // Temperature arrives in tenths of a degree Celsius; converted to Fahrenheit
            float temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            // Example: a raw extra of 300 gives 30.0, and 30 * 9 / 5 + 32 = 86.0.
            temp = (temp * 9 / 5) + 32;
            batteryTemperature = temp;
            CommonActivity.changeBatteryUi(batteryLevel, batteryTemperature, health, connected);

        }

    }
}
