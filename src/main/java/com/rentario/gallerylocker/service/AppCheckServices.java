/*
 * Background service that watches which app is in the foreground and hands packages marked as
 * locked to the lock detector. onCreate builds the detector and lock database, registers screen
 * and charging receivers, schedules a repeating AlarmReceiver broadcast and then starts an
 * AppWatcher polling every 400 ms. Each foreground change skips the default keyboard, this app, a
 * Truecaller frame and calls while INCOMINGALL is on, then compares the package with
 * lastUnlockedPackage. State is kept in static fields that other classes can read. onDestroy,
 * START_STICKY and onTaskRemoved each arrange for the service to run again.
 */
package com.rentario.gallerylocker.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import com.rentario.gallerylocker.Activity.BasePatternActivity;
import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Reciver.AlarmReceiver;
import com.rentario.gallerylocker.Reciver.ChargingReceiver;
import com.rentario.gallerylocker.Reciver.Outgoingreciver;
import com.rentario.gallerylocker.Reciver.ScreenReceiver;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.pin.AppEventListener;
import com.rentario.gallerylocker.pin.LockDetector;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.AppWatcher;

public class AppCheckServices extends Service{

    AppLockDatabase lockChecker;
    AppEventListener lockDetector;
    public static boolean serviceRunning = false;
    public static String currentPackage = "";
    /**
     * Starts null, and equalsIgnoreCase(null) is false, so the first foreground package is always
     * checked.
     */
    public static String lastUnlockedPackage;
    /**
     * While true, the lock branch is skipped; this class only ever resets it to false.
     */
    public static boolean pendingLock = false;
    private Context appContext = null;
    public static AppWatcher appWatcher;

    private boolean isDefaultKeyboard(String packageName) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String settingVal = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
                // The setting has the form package/service, and only the package part is compared;
                // a null setting throws inside the try and yields false, as does any version below
                // N.
                return settingVal.split("/")[0].equalsIgnoreCase(packageName);
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    private boolean isTruecallerFrame(String eventText, String eventPackage) {
        return eventPackage.equalsIgnoreCase("com.truecaller") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && eventText.equalsIgnoreCase("android.widget.FrameLayout");
    }

    private boolean isIncomingAllEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && AppPreferences.isSettingEnabled(getApplicationContext(), "INCOMINGALL") &&
                Outgoingreciver.callInProgress;
    }

    /**
     * Polls the foreground app every 400 ms. lockChecker and lockDetector must already exist, since
     * the listener uses both; a null there ends in the catch and that poll is dropped.
     */
    public void startMonitoring() {
        appWatcher = new AppWatcher();
        appWatcher.setListener(new AppWatcher.AppChangeListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onForegroundChanged(String packageName) {
                serviceRunning = true;
                currentPackage = packageName;
                Toast.makeText(getApplicationContext(), currentPackage, Toast.LENGTH_SHORT);
                System.out.println("AccessibilityEvent=" + currentPackage);

                try {
                    if (!isDefaultKeyboard(currentPackage)
                            && !isIncomingAllEnabled()
                            && !isTruecallerFrame("", currentPackage)
                            && !currentPackage.equalsIgnoreCase(getPackageName())) {

                        // Reopening the package last seen unlocked skips the database check until
                        // some other package comes to the foreground.
                        if (!currentPackage.equalsIgnoreCase(lastUnlockedPackage)) {
                            boolean lock = lockChecker.isAppLocked(currentPackage);
                            System.out.println("ISLock_lock=" + lock);

                            if (lock && pendingLock == false && !currentPackage.equalsIgnoreCase(lastUnlockedPackage)) {
                                KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                                // When the device keyguard is showing, nothing is done for this
                                // package.
                                boolean isLocked = km.inKeyguardRestrictedInputMode();
                                if (isLocked) {
                                } else {

                                    // Any lock screen already open is closed before lockDetector
                                    // handles the newly opened package.
                                    Changepincode.hideLockScreen();
                                    BasePatternActivity.dismissLock();
                                    lockDetector.onAppOpened(currentPackage, "");

                                }
                            }
                            // Asked again after the lock step; a package that is not locked closes
                            // any open lock screen and becomes lastUnlockedPackage.
                            lock = lockChecker.isAppLocked(currentPackage);
                            System.out.println("ISLock===" + lock);
                            if (lock == false) {
                                // System UI coming to the front, such as the notification shade,
                                // leaves an open lock screen in place.
                                if (!currentPackage.equalsIgnoreCase("com.android.systemui")) {
                                    Changepincode.hideLockScreen();
                                    BasePatternActivity.dismissLock();
                                }
                                // Recording the package here sends the next poll of the same
                                // package into the else branch below.
                                lastUnlockedPackage = currentPackage;
                                pendingLock = false;
                            }
                        } else {
                            pendingLock = false;

                            System.out.println("ISLock=return");
                            // package matches lastUnlockedPackage -> pending lock should be false.

                        }
                    }
                } catch (NullPointerException nuxp) {
                }
            }
        }).setIntervalMillis(400).start(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
        // Both lockDetector and lockChecker are created before startMonitoring runs at the end of
        // onCreate, which the polling listener needs.
        lockDetector = new LockDetector(getApplicationContext());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver screenReceiver = new
                ScreenReceiver();
        registerReceiver(screenReceiver, filter);


        IntentFilter chargingFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        chargingFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        chargingFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        BroadcastReceiver chargingReceiver = null;
        chargingReceiver = new
                ChargingReceiver();
        registerReceiver(chargingReceiver, chargingFilter);
        lockChecker = new AppLockDatabase(getApplicationContext());

        try {
            AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
                    999, alarmIntent, 0);
            if (alarm != null) {
                // Cancelling the matching PendingIntent first means a recreated service replaces
                // the alarm instead of adding a second one.
                alarm.cancel(pi);
            }
            // Interval of 50 ms starting now; the platform may stretch repeating alarms to its own
            // minimum.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 50, pi);
        }catch (Exception e){
            e.printStackTrace();
        }

        startMonitoring();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The service starts itself again as it is destroyed, then marks itself as not running
        // until the next foreground change sets the flag.
        startService(new Intent(getApplicationContext(),AppCheckServices.class));
        System.out.println("AccessibilityEvent=onStartCommand");
        serviceRunning = false;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return android.app.Service.START_STICKY;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onTaskRemoved(Intent rootIntent) {
        // Schedule a restart of this service after its task is removed
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        // ELAPSED_REALTIME counts from boot, so a trigger at 50 ms is already past and the
        // one-shot restart fires at once.
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 50, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }
}
