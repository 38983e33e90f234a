/*
 * Static helpers that set up the device state the app-lock tests need on Robolectric's
 * application: launcher apps, stored app rows, the lock PIN, usage-stats foreground events, the
 * AppCheckServices watch, overlay windows and the scanned-apps table. bringToFront adds a
 * foreground event that the watch reads on its next poll. awaitPolls then waits until the main
 * thread has handled two polls, so tests call startWatch, or bringToFront followed by awaitPolls,
 * before asserting, and stopWatch when done. The helpers share the eventTime clock and the static
 * fields of AppCheckServices.
 */
package com.rentario.gallerylocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.model.AppItem;
import com.rentario.gallerylocker.service.AppCheckServices;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The device the app-lock tests play: installed apps, the app in front, the running watch, overlays. */
public final class AppLockDevice {

    /**
     * Events start ten minutes back, and each bringToFront adds one second, so every event is
     * newer than the last and the latest names the app in front.
     */
    private static long eventTime = System.currentTimeMillis() - 600000;

    private AppLockDevice() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app with a label, an icon and a launcher activity. */
    public static void install(String pkg, String label) {
        // The app gets an icon and a Main activity with a MAIN/LAUNCHER filter, so launcher-app
        // queries find it.
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Uninstalls an app put in by install. */
    public static void uninstall(String pkg) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        // Removes the activity and then the package, undoing install.
        pm.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        pm.removePackage(pkg);
    }

    /** An app the scan stored that was uninstalled since, while no broadcast reached the app. */
    public static void scannedButUninstalled(String name, String pkg) {
        AppItem item = new AppItem();
        item.setName(name);
        item.setPackageName(pkg);
        // Only the database row is written; the package manager has no such app.
        new UnlockAppDatabase(context()).insertUnlockedApp(item);
    }

    /** The app's password (the PIN of its lock screen). */
    public static void setPassword(String password) {
        // commit writes synchronously, so the screens see the PIN at once.
        context().getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("PASSWORD", password).commit();
    }

    /** The app comes to the front, as usage stats report it. */
    public static void bringToFront(String pkg) {
        UsageStatsManager usage = (UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE);
        // The pre-increment makes the first event 599000 ms before the helper's load time.
        shadowOf(usage).addEvent(pkg, eventTime += 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Counts the watch's polls handled on the main thread, up to two, within the wait. The watch
     * polls on its own thread every 400 ms; the service's listener sets serviceRunning on each.
     */
    public static int handledPolls(long waitMillis) throws InterruptedException {
        int polls = 0;
        // The wait is wall-clock time because the watch polls on its own thread, not on the
        // Robolectric looper.
        long end = System.currentTimeMillis() + waitMillis;
        idle();
        // Cleared after a first idle, so a poll handled before this call is not counted.
        AppCheckServices.serviceRunning = false;
        // Checks every 20 ms, well under the 400 ms poll interval, so two polls are not seen as
        // one; each seen flag is counted and cleared.
        while (polls < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
            if (AppCheckServices.serviceRunning) {
                polls++;
                AppCheckServices.serviceRunning = false;
            }
        }
        // Leaves the flag true if any poll was seen, as the service would.
        AppCheckServices.serviceRunning = polls > 0;
        return polls;
    }

    /** Waits until the watch has looked at the app in front twice since the last change. */
    public static void awaitPolls() throws InterruptedException {
        // Twenty seconds leaves ample room for two polls at 400 ms; fewer means the watch has
        // stopped.
        assertEquals("the watch stopped polling", 2, handledPolls(20000));
    }

    /** Starts the app-lock service with the given app in front. */
    public static void startWatch(String inFront) throws InterruptedException {
        bringToFront(inFront);
        // Only create() is called; the wait that follows ensures the watch has seen the app in
        // front.
        Robolectric.buildService(AppCheckServices.class).create();
        awaitPolls();
    }

    public static void stopWatch() {
        // The null check lets this run in tests that never started a watch.
        if (AppCheckServices.appWatcher != null) {
            AppCheckServices.appWatcher.stop();
        }
    }

    /** The window added over other apps that holds the view with this id, or null. */
    public static View overlayWith(int id) {
        // Windows added through the WindowManager are tracked by WindowManagerGlobal, so the
        // overlay is found by searching each window's views for the id; the first match wins.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    /** The rows of the app's table of scanned apps, as name=status (1 open, 2 locked). */
    public static List<String> scannedApps() {
        List<String> rows = new ArrayList<>();
        // Read straight from the table, ordered by name, e.g. "Maps=2" for a locked app.
        Cursor cursor = new UnlockAppDatabase(context()).getReadableDatabase()
                .rawQuery("SELECT a_name, status FROM unlockappdatabase ORDER BY a_name", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "=" + cursor.getInt(1));
        }
        cursor.close();
        return rows;
    }
}
