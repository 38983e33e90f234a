/*
 * Robolectric tests of the background app lock. The AppLockDevice helpers fake the installed apps,
 * set which app is in front, run the watch and wait for its polls. setUp clears the static state
 * of AppCheckServices, LockDetector and LoginScreen, installs a locked and an unlocked app and
 * sets the PIN "1234". A test moves apps to the front, waits for polls and reads the activities
 * the watch started. lockScreen checks and clears them, enterPin taps the overlay keypad, and
 * chooseRelockDelay sets the delay through the Settings screen. tearDown stops the watch.
 */
package com.rentario.gallerylocker.service;

import static com.rentario.gallerylocker.AppLockDevice.awaitPolls;
import static com.rentario.gallerylocker.AppLockDevice.bringToFront;
import static com.rentario.gallerylocker.AppLockDevice.idle;
import static com.rentario.gallerylocker.AppLockDevice.overlayWith;
import static com.rentario.gallerylocker.AppLockDevice.startWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Activity.LoginScreen;
import com.rentario.gallerylocker.Activity.SampleConfirmPatternActivity;
import com.rentario.gallerylocker.Activity.Settings;
import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.pin.LockDetector;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The background lock: the watch, the lock screen, the PIN, the relock delay, screen off and on. */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    /**
     * The only package registered in AppLockDatabase, so it is the only one that should trigger a
     * lock screen.
     */
    private static final String LOCKED = "com.whatsapp";
    private static final String OTHER = "com.example.notes";

    private final Application context = AppLockDevice.context();

    @Before
    public void setUp() {
        // These statics survive from one test to the next within the run, so each is reset before
        // any watch starts.
        AppCheckServices.currentPackage = "";
        AppCheckServices.lastUnlockedPackage = null;
        AppCheckServices.pendingLock = false;
        LockDetector.pendingTimeouts.clear();
        LoginScreen.isLaunching = false;
        AppLockDevice.install(LOCKED, "WhatsApp");
        AppLockDevice.install(OTHER, "Notes");
        // Registers the app as locked, under the label used at install.
        new AppLockDatabase(context).addApp("WhatsApp", LOCKED, 1);
        AppLockDevice.setPassword("1234");
        // An app that targets SDK 22 has the overlay permission from install.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // Stops polling so a watch from one test cannot start lock screens in the next.
        AppLockDevice.stopWatch();
    }

    private Intent nextStarted() {
        return shadowOf(context).getNextStartedActivity();
    }

    /** The lock screen the watch opened last; the earlier polls' copies are dropped. */
    private Intent lockScreen(Class<?> screen) {
        // Each poll that sees the locked app may start the lock screen again, so checking the
        // newest one and then clearing the queue makes a later null mean no new lock.
        Intent started = nextStarted();
        assertNotNull("no lock screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(LOCKED, started.getStringExtra("PAKAGENAME"));
        // Clearing here is also what lets later null checks work.
        shadowOf(context).clearNextStartedActivities();
        return started;
    }

    /** Opens the PIN screen the watch asked for and taps the digits on its keypad. */
    private Changepincode enterPin(Intent lockIntent, String pin) {
        Changepincode screen = Robolectric.buildActivity(Changepincode.class, lockIntent).setup().get();
        // The keypad lives in the overlay window, found by the view holding its zero key.
        View keypad = overlayWith(R.id.pin_btn0);
        for (char digit : pin.toCharArray()) {
            // Each key is tagged with the digit it enters.
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        idle();
        // Drops anything started while the PIN was handled, so later checks see only new lock
        // screens.
        shadowOf(context).clearNextStartedActivities();
        return screen;
    }

    private void unlockLockedApp() throws InterruptedException {
        startWatch(LOCKED);
        enterPin(lockScreen(Changepincode.class), "1234");
        // Lets the watch observe the unlock before the test moves apps around.
        awaitPolls();
    }

    private void leaveAndComeBack() throws InterruptedException {
        // Switching to an unlocked app and back is the case the relock delay governs.
        bringToFront(OTHER);
        awaitPolls();
        bringToFront(LOCKED);
        awaitPolls();
    }

    /** Taps Settings row 15 and picks a delay in the dialog it opens; returns the row's text. */
    private String chooseRelockDelay(int choice) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Scrolling first makes sure row 15 has a bound view holder to tap.
        list.scrollToPosition(15);
        idle();
        View row = list.findViewHolderForAdapterPosition(15).itemView;
        // The tap is sent as a touch down and up at x 10 and the row's vertical middle, 50 ms
        // apart.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
        // The row is fetched again after the dialog, since rebinding may have replaced its view.
        row = list.findViewHolderForAdapterPosition(15).itemView;
        return ((TextView) row.findViewById(R.id.discrption)).getText().toString();
    }

    @Test
    public void lockedAppInFrontOpensPinScreenAndRightPinLetsItThrough() throws Exception {
        startWatch(LOCKED);
        Changepincode screen = enterPin(lockScreen(Changepincode.class), "1234");

        assertTrue(screen.isFinishing());
        // The PIN overlay must be removed once the right PIN is entered.
        assertNull("the lock view is still over the app", overlayWith(R.id.pin_btn0));
        awaitPolls();
        // A later poll must not lock the app that was just unlocked.
        assertNull("the app was locked again while in use", nextStarted());
    }

    @Test
    public void patternLockTypeOpensPatternScreen() throws Exception {
        // With LOCKTYPE set, the pattern screen opens instead of the PIN screen.
        AppPreferences.setFlag(context, "LOCKTYPE", true);
        startWatch(LOCKED);
        lockScreen(SampleConfirmPatternActivity.class);
    }

    @Test
    public void appsNotLockedThisAppAndAShowingKeyguardOpenNoLockScreen() throws Exception {
        startWatch(OTHER);
        bringToFront(context.getPackageName());
        awaitPolls();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard reports restricted input, even the locked app in front opens nothing.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        bringToFront(LOCKED);
        awaitPolls();
        assertNull(nextStarted());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        // As soon as the keyguard is gone, the next poll locks the app already in front.
        awaitPolls();
        lockScreen(Changepincode.class);
    }

    @Test
    public void relockDelayChosenInSettingsKeepsAppOpenUntilItRunsOut() throws Exception {
        assertEquals("15 sec", chooseRelockDelay(R.id.fifteensec));
        // The "15 sec" choice is stored as 15000 ms.
        assertEquals(15000, new AppPreferences().getRelockTimer(context));

        unlockLockedApp();
        leaveAndComeBack();
        assertNull("locked again within the delay", nextStarted());

        // Moving main-looper time past the 15 s lets the delay run out, and the next poll locks
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        awaitPolls();
        lockScreen(Changepincode.class);
    }

    @Test
    public void untilScreenOffRelocksOnlyAfterTheScreenWentOff() throws Exception {
        assertEquals("Until the screen turns off", chooseRelockDelay(R.id.untilthescrren));

        unlockLockedApp();
        leaveAndComeBack();
        assertNull(nextStarted());

        // Screen off then on is what ends the "until screen off" grace period.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        awaitPolls();
        lockScreen(Changepincode.class);
        // Afterwards the stored relock timer reads 518400000 and the until-screen flag is cleared.
        assertEquals(518400000, new AppPreferences().getRelockTimer(context));
        assertFalse(AppPreferences.isUntilScreen(context));
    }

    @Test
    public void screenOffStopsTheWatchAndScreenOnLocksTheAppInFrontAgain() throws Exception {
        unlockLockedApp();

        // A poll already under way when the screen goes off may still report.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A poll already running when the screen turns off may still report, so one short wait
        // absorbs it.
        AppLockDevice.handledPolls(300);
        // No polls may be handled within the next 1500 ms while the screen is off.
        assertEquals("the watch still polls with the screen off", 0, AppLockDevice.handledPolls(1500));

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on restarts the watch, and the app still in front is locked again.
        awaitPolls();
        lockScreen(Changepincode.class);
    }
}
