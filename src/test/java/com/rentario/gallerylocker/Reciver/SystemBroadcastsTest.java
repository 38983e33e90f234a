/*
 * Drives the app's broadcast receivers the way the system would, and checks what they start or
 * store: a package added or removed, phone state changes, outgoing calls and the share-cleanup
 * alarm. setUp puts back the statics that receivers and screens keep between tests, sets the PIN
 * to 1234 and installs the test app. Each helper sends its broadcast and then idles the main
 * looper, so anything the receivers posted has run before a test reads started activities,
 * overlays or the app database.
 */
package com.rentario.gallerylocker.Reciver;

import static com.rentario.gallerylocker.AppLockDevice.idle;
import static com.rentario.gallerylocker.AppLockDevice.overlayWith;
import static com.rentario.gallerylocker.AppLockDevice.scannedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.LauncherHide;
import com.rentario.gallerylocker.Activity.LoginScreen;
import com.rentario.gallerylocker.Activity.NewAppLockActivity;
import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** What the system's broadcasts do: a new or removed app, a phone call, the dial code, the share alarm. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {

    private static final String NEW_APP = "com.example.newapp";

    private final Application context = AppLockDevice.context();

    @Before
    public void setUp() {
        // These statics outlive a single test, so each one is set back to its starting value
        // before any broadcast runs.
        AppCheckServices.serviceRunning = false;
        Outgoingreciver.callInProgress = false;
        InstallReceiver.pendingPackage = null;
        LauncherHide.isHidden = false;
        LoginScreen.isLaunching = false;
        AppLockDevice.setPassword("1234");
        ShadowSettings.setCanDrawOverlays(true);
        AppLockDevice.install(NEW_APP, "New App");
    }

    @After
    public void tearDown() {
        AppLockDevice.stopWatch();
    }

    private void packageBroadcast(String action, boolean replacing) {
        Intent intent = new Intent(action, Uri.fromParts("package", NEW_APP, null));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // Robolectric keeps only the actions of a manifest filter, so it routes no intent with a
        // data URI itself: the intent goes to the receivers the manifest names for its action.
        List<BroadcastReceiver> receivers = shadowOf(context).getReceiversForIntent(intent);
        // Exactly one manifest receiver must handle the action; it is called directly, and the
        // idle then runs whatever it posted.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(context, intent);
        idle();
    }

    private void phoneState(String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    /** Dials the number; returns the number the call goes on with (null when cancelled). */
    private String dial(String number) {
        // The sentinel stays if the final receiver never ran, which tells an undelivered broadcast
        // apart from a cancelled call, where the result data is null.
        final String[] result = {"not delivered"};
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // An ordered broadcast whose initial result data is the number, so the app's receiver can
        // rewrite or clear it; the anonymous receiver runs last and reads whatever is left.
        context.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        idle();
        return result[0];
    }

    private Intent nextStarted() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void newAppIsStoredAndLockedFromThePromptAndUninstallDropsIt() {
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, false);
        // A fresh install (not replacing) is recorded as New App=1, and the new-app prompt is
        // started.
        assertEquals(Collections.singletonList("New App=1"), scannedApps());
        Intent prompt = nextStarted();
        assertEquals(NewAppLockActivity.class.getName(), prompt.getComponent().getClassName());

        NewAppLockActivity screen = Robolectric.buildActivity(NewAppLockActivity.class, prompt).setup().get();
        // The prompt shows its dialog as an overlay, found here by its confirm button, and titles
        // it with the label that install gave the package.
        View dialog = overlayWith(R.id.confirm_button);
        assertEquals("New App", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();

        assertTrue(new AppLockDatabase(context).isAppLocked(NEW_APP));
        // Confirming locks the package and moves its entry from =1 to =2, then finishes the prompt
        // and takes the overlay down.
        assertEquals(Collections.singletonList("New App=2"), scannedApps());
        assertTrue(screen.isFinishing());
        assertNull(overlayWith(R.id.confirm_button));

        // A real uninstall (not replacing) unlocks the package and removes its entry.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, false);
        assertFalse(new AppLockDatabase(context).isAppLocked(NEW_APP));
        assertTrue(scannedApps().isEmpty());
    }

    @Test
    public void knownAppUpdateAndLockNewAppOffNeitherPromptNorDrop() {
        // With Lock_new_App off, the app is still recorded but no prompt starts.
        AppPreferences.setFlag(context, "Lock_new_App", false);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, false);
        assertEquals(Collections.singletonList("New App=1"), scannedApps());
        assertNull(nextStarted());

        AppPreferences.setFlag(context, "Lock_new_App", true);
        new AppLockDatabase(context).addApp("New App", NEW_APP, 1);
        // An update arrives as REMOVED and then ADDED, both with EXTRA_REPLACING true; neither may
        // drop the lock or prompt again.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, true);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, true);
        assertNull(nextStarted());
        assertTrue(new AppLockDatabase(context).isAppLocked(NEW_APP));
        assertEquals(Collections.singletonList("New App=1"), scannedApps());
    }

    @Test
    public void ringingLocksTheCallScreenAndIdleClosesIt() throws Exception {
        AppPreferences.setFlag(context, "INCOMINGALL", true);
        // The watch starts with the launcher in front and INCOMINGALL is on, the two conditions
        // the next test shows that ringing needs.
        AppLockDevice.startWatch("com.android.launcher");

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent lock = nextStarted();
        // Ringing starts the PIN screen for the call UI package and marks a call as in progress.
        assertEquals(Changepincode.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.android.incallui", lock.getStringExtra("PAKAGENAME"));
        assertTrue(Outgoingreciver.callInProgress);
        Changepincode screen = Robolectric.buildActivity(Changepincode.class, lock).setup().get();
        assertNotNull(overlayWith(R.id.pin_btn0));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // The string is the failure message: a PIN overlay still present after IDLE would be left
        // over the call screen.
        assertNull("the lock stays over the call screen", overlayWith(R.id.pin_btn0));
        assertTrue(screen.isFinishing());
        // When the call ends, the screen finishes, the home screen is started and the flag is
        // cleared.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(Outgoingreciver.callInProgress);
    }

    @Test
    public void ringingIsLeftAloneWithIncomingCallOffOrTheWatchStopped() throws Exception {
        // First with INCOMINGALL at its default, then with it on but no watch started; neither
        // case starts a screen.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(nextStarted());

        AppPreferences.setFlag(context, "INCOMINGALL", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(nextStarted());
        assertFalse(Outgoingreciver.callInProgress);
    }

    @Test
    public void dialCodeWithIconHiddenCancelsTheCallAndOpensLockOverHome() {
        AppPreferences.setHide(context, true);

        // The dial code is #* followed by the PIN from setUp; with the icon hidden, the app clears
        // the result data, so the call goes on with null.
        assertNull("the call was not cancelled", dial("#*1234"));
        // The last screen started comes first: the lock, then HomeActivity beneath it.
        Intent lock = nextStarted();
        assertEquals(Changepincode.class.getName(), lock.getComponent().getClassName());
        assertEquals(context.getPackageName(), lock.getStringExtra("PAKAGENAME"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherNumbersAndTheCodeWithIconShownGoThrough() {
        AppPreferences.setHide(context, true);
        // A wrong code passes through unchanged, and so does the right code once the icon is
        // shown; no screen starts either time.
        assertEquals("#*9999", dial("#*9999"));
        AppPreferences.setHide(context, false);
        assertEquals("#*1234", dial("#*1234"));
        assertNull(nextStarted());
    }

    @Test
    public void shareAlarmEmptiesTheShareCopiesOnly() throws IOException, PendingIntent.CanceledException {
        File shares = new File(GalleryUtils.cacheDir, ".Imageshare");
        File nested = new File(shares, "album");
        assertTrue(nested.mkdirs());
        // One copy sits in a subfolder and one directly in .Imageshare, plus a file beside
        // .Imageshare in the cache folder that must survive.
        new FileWriter(new File(nested, "a.jpg")).append("jpeg").close();
        new FileWriter(new File(shares, "b.jpg")).append("jpeg").close();
        File kept = new File(GalleryUtils.cacheDir, "kept.jpg");
        new FileWriter(kept).append("jpeg").close();

        // The alarm Show_Hide_image_Gridview sets after a share.
        PendingIntent.getBroadcast(context, 234324243, new Intent(context, ImageShareCleaner.class), 0).send();
        idle();

        // The whole .Imageshare tree goes, subfolder included, while its sibling in the cache
        // folder stays.
        assertFalse(shares.exists());
        assertTrue(kept.exists());
    }
}
