/*
 * Robolectric tests of the usage-access prompt on the app-list screens. usageAccess sets this
 * app's usage-stats app-op mode, a list activity is built and the looper is drained, and the
 * latest dialog is examined. AsyncTask work runs inline, so the access check finishes inside setup
 * and idle.
 */
package com.rentario.gallerylocker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.Activity.SettingsLollipop;
import com.rentario.gallerylocker.Activity.UnlockedApplication;
import com.rentario.gallerylocker.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app lists ask for usage access when the app does not have it. */
@RunWith(RobolectricTestRunner.class)
public class UsageAccessDialogTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Inline execution makes AsyncTask work complete on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The mode applies only to this process's uid and package, which is what the app checks
        // for itself.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void dialogSendsUserToUsageAccessSettingsThenShowsTheGuide() {
        // With the mode set to ignored the list has no access, so the prompt must appear.
        usageAccess(AppOpsManager.MODE_IGNORED);
        Installapplication list = Robolectric.buildActivity(Installapplication.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UsageAccessDialog dialog = (UsageAccessDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.textView3).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        // The dialog's button opens the usage-access settings for a result with request code 121.
        assertEquals(121, settings.requestCode);

        // The guide starts 500 ms later, and by then the list is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SettingsLollipop.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        SettingsLollipop guide = Robolectric.buildActivity(SettingsLollipop.class).setup().get();
        // The guide's multiop button closes it.
        guide.findViewById(R.id.multiop).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backOnTheDialogClosesTheListAndAccessGrantedShowsNoDialog() {
        // The default mode is also treated as no access, so the prompt appears here too.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        UnlockedApplication list = Robolectric.buildActivity(UnlockedApplication.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((UsageAccessDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        assertTrue(list.isFinishing());

        // Clears the dialog record so the prompt from the first half cannot satisfy the final
        // check.
        ShadowDialog.reset();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        Robolectric.buildActivity(UnlockedApplication.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UsageAccessDialog);
    }
}
