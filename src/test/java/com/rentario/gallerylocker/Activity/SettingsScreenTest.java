/*
 * Goes through the Settings list row by row. Each switch stores its AppPreferences key and shows
 * it again on a reopened screen. The lock-type dialog switches between PIN and pattern, and the
 * fingerprint switch needs an enrolled reader. Other rows open their screens or the relock dialog,
 * and prevent-uninstall goes through the device-admin request. Rows are reached by fixed adapter
 * position through ScreenDriver, so the tests follow the list's order. open() rebuilds the
 * activity whenever state must be read again from storage.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.ScreenDriver.awaitStarted;
import static com.rentario.gallerylocker.Activity.ScreenDriver.row;
import static com.rentario.gallerylocker.Activity.ScreenDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.AdminReceiver;
import com.rentario.gallerylocker.dialog.AutoLockTimeDialog;
import com.rentario.gallerylocker.pattern.SampleSetPatternActivity;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The settings list: switches, lock type, fingerprint, the rows that open screens, prevent uninstall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsScreenTest.DevicePolicyService.class)
public class SettingsScreenTest {

    /** As on a device, the active admins come as the service's answer, a list of their own. */
    @Implements(DevicePolicyManager.class)
    public static class DevicePolicyService extends ShadowDevicePolicyManager {
        @Implementation
        @Override
        protected List<ComponentName> getActiveAdmins() {
            // Returning a new list means changes made to the result never reach the shadow's own
            // list. A null result is passed through unchanged.
            List<ComponentName> admins = super.getActiveAdmins();
            return admins == null ? null : new ArrayList<>(admins);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * open() replaces both fields, so the helpers always work on the latest screen and its list.
     */
    private Settings settings;
    private RecyclerView list;

    @Before
    public void setUp() {
        // fromPatternSetup is static and survives from one test to the next. Clearing it lets the
        // row test see it set by its own taps.
        Settings.fromPatternSetup = false;
        open();
    }

    private void open() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        list = (RecyclerView) settings.findViewById(R.id.recycler_view);
    }

    /**
     * Each call goes through row(), so the switch comes from the holder that is bound now.
     */
    private SwitchCompat toggle(int position) {
        return (SwitchCompat) row(list, position).findViewById(R.id.settingcheckbox);
    }

    private String text(int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Idles first so that a dialog shown from posted work exists before the latest one is taken.
     */
    private static AlertDialog alert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so the button handler's effects are in place before the test asserts.
     */
    private static void press(int button) {
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean stored(String key) {
        return AppPreferences.isSettingEnabled(context, key);
    }

    @Test
    public void switchesStoreTheirKeysAndShowTheirStateAgain() {
        assertEquals(settings.getString(R.string.Lock_new_app_Utext), text(1, R.id.txtTitle));
        assertEquals(settings.getString(R.string.Ask_after_installer_Ltext), text(1, R.id.discrption));

        // Positions and keys are paired by index: row 1 is Lock_new_App, 2 is NOTIFACTION, 9 is
        // VISIBLE_PTNER, 10 is VIBRATION_ON_OFF and 11 is RANDOM_KEYBOARD.
        int[] rows = {1, 2, 9, 10, 11};
        String[] keys = {"Lock_new_App", "NOTIFACTION", "VISIBLE_PTNER", "VIBRATION_ON_OFF", "RANDOM_KEYBOARD"};
        boolean[] was = new boolean[rows.length];
        // Each switch must first show its stored value and, after a click, store the opposite. The
        // starting values are kept in was for the check after reopening.
        for (int i = 0; i < rows.length; i++) {
            was[i] = toggle(rows[i]).isChecked();
            assertEquals(keys[i], was[i], stored(keys[i]));
            toggle(rows[i]).performClick();
            assertEquals(keys[i], !was[i], stored(keys[i]));
        }
        // After the loop's clicks, notification 1 shows the running text. Clicking row 2 once more
        // removes it.
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(settings.getString(R.string.Applock_running_n_text),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
        // Reopening reads every switch again from storage, and each must show its toggled value.
        open();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(keys[i], !was[i], toggle(rows[i]).isChecked());
        }
        toggle(2).performClick();
        assertNull(shadowOf(notifications).getNotification(1));

        // Switching the charging screen off asks first: "Enable" keeps it, "Disable" turns it off.
        assertTrue(toggle(12).isChecked());
        toggle(12).performClick();
        assertEquals(settings.getString(R.string.Chargingalrtt), shadowOf(alert()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Enable leaves both the switch and CHARGINGTIMEING on. Only Disable stores false, which
        // the reopened screen then shows.
        assertTrue(toggle(12).isChecked());
        assertTrue(stored("CHARGINGTIMEING"));
        toggle(12).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(stored("CHARGINGTIMEING"));
        open();
        assertFalse(toggle(12).isChecked());
    }

    @Test
    public void lockTypeDialogSwitchesPinAndPatternAndAsksForAPatternFirst() {
        // Row 5 is the lock type. In its dialog, item 0 is pattern and item 1 is PIN.
        tapRow(list, 5);
        shadowOf(alert()).clickOnItem(0);
        Intent setPattern = shadowOf(settings).getNextStartedActivity();
        assertEquals(SampleSetPatternActivity.class.getName(), setPattern.getComponent().getClassName());
        assertEquals(settings.getPackageName(), setPattern.getStringExtra("PAKAGENAME"));
        // With no pattern saved, choosing pattern only starts SampleSetPatternActivity with the
        // package name and leaves LOCKTYPE false.
        assertFalse(stored("LOCKTYPE"));

        // Once PATTERNLOCK holds a pattern, the same choice sets LOCKTYPE to true at once and the
        // row reads Pattern. Item 1 then sets it back and the row reads Password.
        context.getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("PATTERNLOCK", "0,1,2,5").commit();
        tapRow(list, 5);
        shadowOf(alert()).clickOnItem(0);
        assertTrue(stored("LOCKTYPE"));
        assertEquals(settings.getString(R.string.Pattern), text(5, R.id.discrption));
        tapRow(list, 5);
        shadowOf(alert()).clickOnItem(1);
        assertFalse(stored("LOCKTYPE"));
        assertEquals(settings.getString(R.string.Password), text(5, R.id.discrption));
    }

    @Test
    public void fingerprintRowTurnsOnOnlyWithAnEnrolledReader() {
        // With no reader reported, the click leaves the switch off, stores nothing and shows the
        // no-reader alert.
        toggle(6).performClick();
        assertFalse(toggle(6).isChecked());
        assertFalse(stored("FINGERPRINT"));
        assertEquals(settings.getString(R.string.No_fingerprint_reader), shadowOf(alert()).getMessage().toString());

        ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Detected hardware plus one enrolled fingerprint lets the switch turn on and store
        // FINGERPRINT. A second click clears it.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        toggle(6).performClick();
        assertTrue(toggle(6).isChecked());
        assertTrue(stored("FINGERPRINT"));
        toggle(6).performClick();
        assertFalse(stored("FINGERPRINT"));
    }

    @Test
    public void rowsOpenThePinPatternEmailQuestionDelayAndLanguageScreens() throws InterruptedException {
        // Rows 7, 8, 13 and 14 start their screens later, so awaitStarted polls for each one. Row
        // 16 starts LanguageList at once, and row 15 shows a dialog instead.
        int[] rows = {7, 8, 13, 14};
        Class<?>[] screens = {Changepassword.class, SampleSetPatternActivity.class, Change_Emial_id.class,
                UpdateSecurityQuestion.class};
        for (int i = 0; i < rows.length; i++) {
            tapRow(list, rows[i]);
            assertEquals(screens[i].getName(), awaitStarted(settings).getComponent().getClassName());
        }
        // One of the taps above set fromPatternSetup, which setUp had cleared.
        assertTrue(Settings.fromPatternSetup);
        tapRow(list, 15);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLockTimeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(list, 16);
        assertEquals(LanguageList.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preventUninstallEnablesAndRemovesTheDeviceAdmin() {
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, AdminReceiver.class);
        // The switch stays off until an admin is active. The click asks first, and Positive sends
        // ACTION_ADD_DEVICE_ADMIN naming AdminReceiver.
        toggle(3).performClick();
        assertFalse(toggle(3).isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // The system's screen: the user activates the admin.
        shadowOf(policy).setActiveAdmin(admin);
        // The result is delivered for the request intent itself, so it matches the request
        // Settings made. With the admin now active, the switch shows on.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(toggle(3).isChecked());

        // Clicking again removes the admin, and a reopened screen shows the switch off.
        toggle(3).performClick();
        assertFalse(policy.isAdminActive(admin));
        open();
        assertFalse(toggle(3).isChecked());
    }
}
