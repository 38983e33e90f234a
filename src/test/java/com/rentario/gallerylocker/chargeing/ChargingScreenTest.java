/*
 * Builds AppCheckServices before each test so its ChargingReceiver is registered, then sends power
 * and battery broadcasts through the application and checks the screen opened on CommonActivity.
 * The receiver's statics are reset first, and the device gets fixed memory figures and the
 * launcher in front, so the readings are known. Each send idles the main looper and returns the
 * next started activity, or null when none started.
 */
package com.rentario.gallerylocker.chargeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.ChargingReceiver;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.Set;

/** The charging screen the service's ChargingReceiver opens when power is connected. */
@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private final Application context = AppLockDevice.context();

    @Before
    public void startService() {
        // Both statics carry over between tests in one run, so each test sets them back before the
        // service starts.
        ChargingReceiver.chargingActivityPending = true;
        ChargingReceiver.connected = false;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MB total with 1024 MB free leaves 3072 of 4096 MB, 75%, in use, the figure
        // useramText shows.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AppLockDevice.bringToFront("com.android.launcher");
        Robolectric.buildService(AppCheckServices.class).create();
    }

    @After
    public void tearDown() {
        AppLockDevice.stopWatch();
    }

    private Intent send(String action) {
        context.sendBroadcast(new Intent(action));
        AppLockDevice.idle();
        return shadowOf(context).getNextStartedActivity();
    }

    private void battery(int level, int tenthsCelsius) {
        // Sticky, so this intent is also what any receiver that registers after this point
        // receives at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        AppLockDevice.idle();
    }

    private static String text(CommonActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void powerConnectedOpensScreenWithBatteryReadingsAndEdgeSwipeClosesIt() {
        Intent opened = send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());

        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        battery(50, 315);
        // 315 tenths is 31.5 °C, and 31.5 × 9 / 5 + 32 = 88.7, shown with a trailing f.
        assertEquals("88.7f", text(screen, R.id.temptextview));
        assertEquals("Good", text(screen, R.id.helttext));
        assertEquals("50%", text(screen, R.id.batterypertext));
        assertEquals("50%", text(screen, R.id.centarepercantage));
        assertEquals("75%", text(screen, R.id.useramText));

        View root = screen.getWindow().getDecorView();
        int width = root.getWidth();
        long now = SystemClock.uptimeMillis();
        // A press 5 px from the left edge, dragged past a quarter and then to 60% of the width and
        // released there, is the edge swipe that finishes the screen.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, width / 4f, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, width * 0.6f, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, width * 0.6f, 200, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remainingChargeTimeOverAnHourShowsTheMinutesLeftOverTheHours() {
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, send(Intent.ACTION_POWER_CONNECTED)).setup().get();
        battery(50, 315);
        // At level 50 the hours view holds only the whole hours, 1, and the minutes view the 25
        // minutes beyond them.
        assertEquals("1", text(screen, R.id.rhrs));
        assertEquals("25", text(screen, R.id.mintreming));
    }

    @Test
    public void closedScreenStopsItsClockAndListensNoMore() throws InterruptedException {
        Intent opened = send(Intent.ACTION_POWER_CONNECTED);
        // Threads alive before the screen opens are set aside, so only a Timer thread the screen
        // itself started is waited on.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Robolectric.buildActivity(CommonActivity.class, opened).setup().pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-N; each new one must end within five seconds
            // of destroy.
            if (!before.contains(thread) && thread.getName().startsWith("Timer")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        // After destroy, no registered receiver may still listen for ACTION_CLOSE_SYSTEM_DIALOGS.
        for (ShadowApplication.Wrapper receiver : shadowOf(context).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Test
    public void screenOpensOncePerConnectionAgainAfterBackAndNotWhenSwitchedOff() {
        Intent opened = send(Intent.ACTION_POWER_CONNECTED);
        // A second connect while the first screen is open starts nothing.
        assertNull("a second screen opened", send(Intent.ACTION_POWER_CONNECTED));

        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        // Back closes the screen, and the next connect opens one again.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(CommonActivity.class.getName(), send(Intent.ACTION_POWER_CONNECTED).getComponent().getClassName());

        // Pending is set again so the null below comes from CHARGINGTIMEING being off, not from
        // the once-per-connection rule.
        ChargingReceiver.chargingActivityPending = true;
        AppPreferences.setFlag(context, "CHARGINGTIMEING", false);
        assertNull(send(Intent.ACTION_POWER_CONNECTED));
    }
}
