/*
 * Tests the screen that chooses which apps to lock, and supplies helpers that AppListsTest reuses.
 * installApps seeds the fake device, rows flattens the list into titles and bracketed headers,
 * switchOf finds a row's switch by its title, and answerSettingsDialog answers the Settings
 * confirmation. The helpers idle the main looper and AsyncTasks run inline, so a click's effect is
 * visible on the next line. The first open scans the installed apps and stores them; later opens
 * build the same groups from the stored list, a pull to refresh reloads it, and search narrows it.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.AppLockDevice.idle;
import static com.rentario.gallerylocker.AppLockDevice.install;
import static com.rentario.gallerylocker.AppLockDevice.scannedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Choosing the apps to lock (home tile c1): the grouped list, its switches, search and refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChooseAppsTest {

    /**
     * The grouped first-run list: each bracketed entry is a header. Notes is scanned but does not
     * appear here.
     */
    static final List<String> FIRST_RUN_ROWS = Arrays.asList("[Advanced]", "Install / Uninstall", "Play Store",
            "Settings", "Incoming Call", "[Gallery Apps]", "Gallery", "[Chat Apps]", "WhatsApp");

    private final Context context = AppLockDevice.context();
    private final AppLockDatabase locks = new AppLockDatabase(context);

    /** System apps the lists name, a gallery, a chat app and another app; scans run at once. */
    static void installApps() {
        // A static flag on the screen, cleared so that a value set in one test cannot carry into
        // the next.
        Installapplication.returnedFromSettings = false;
        install("com.android.settings", "Settings");
        install("com.android.vending", "Play Store");
        install("com.google.android.packageinstaller", "Package installer");
        install("com.example.gallery", "Gallery");
        install("com.whatsapp", "WhatsApp");
        install("com.example.notes", "Notes");
        // Runs every AsyncTask's work on the calling thread, so a scan or refresh has finished by
        // the time execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A phone on API 23 or later whose package installer keeps the older package name. */
    static void olderInstallerOnly() {
        // Meant to run after installApps, which installs the newer package name that this removes.
        AppLockDevice.uninstall("com.google.android.packageinstaller");
        install("com.android.packageinstaller", "Package installer");
    }

    /** A phone in another language: neither Play Store nor Settings carries that label. */
    static void otherSystemLabels() {
        // Installing an existing package again replaces its label, which
        // pullToRefreshReloadsTheRows also relies on.
        install("com.android.settings", "Einstellungen");
        install("com.android.vending", "Google Play");
    }

    /** The rows as shown: app titles, and group headers in brackets. */
    static List<String> rows(RecyclerView list) {
        // Flushes pending main-looper work so the rows reflect the latest clicks and loads.
        idle();
        List<String> rows = new ArrayList<>();
        // Only attached children are read, which is why the tests ask for a 1600 dp tall screen: a
        // row scrolled out of view would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView divider = row.findViewById(R.id.dividername);
            // A row with a visible divider is a group header, for example [Chat Apps]; any other
            // row yields its app title.
            rows.add(divider.getVisibility() == View.VISIBLE ? "[" + divider.getText() + "]"
                    : ((TextView) row.findViewById(R.id.app_text)).getText().toString());
        }
        return rows;
    }

    static SwitchCompat switchOf(RecyclerView list, String title) {
        // rows() walks the children in order, so a title's index is its child's position; if two
        // rows share a title, the first match wins.
        int row = rows(list).indexOf(title);
        assertTrue("no row " + title, row >= 0);
        return list.getChildAt(row).findViewById(R.id.checkbox);
    }

    static void answerSettingsDialog(int button) {
        // Takes the most recent alert dialog and checks that it shows the Settings lock message.
        // It then presses the button and idles, so the handler's effect is stored before the
        // caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no confirmation shown", dialog.isShowing());
        assertEquals(AppLockDevice.context().getString(R.string.settings_lock_info), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Before
    public void setUp() {
        installApps();
    }

    private Installapplication open() {
        return Robolectric.buildActivity(Installapplication.class).setup().get();
    }

    @Test
    public void firstRunListsGroupedAppsAndSwitchesLockThem() {
        // Installapplication exposes its list as the recyclerView field.
        RecyclerView list = open().recyclerView;

        assertEquals(FIRST_RUN_ROWS, rows(list));
        // After the first scan every stored entry ends in =1, including ds and zzz, which no
        // install call names; locking WhatsApp then turns its entry into =2.
        assertEquals(Arrays.asList("Gallery=1", "Incoming Call=1", "Notes=1", "Package installer=1",
                "Play Store=1", "Settings=1", "WhatsApp=1", "ds=1", "zzz=1"), scannedApps());
        // The scan also records the installed gallery app's package in AppPreferences.
        assertEquals("com.example.gallery", AppPreferences.getGallery(Installapplication.activity));

        switchOf(list, "WhatsApp").performClick();
        assertTrue(locks.isAppLocked("com.whatsapp"));
        assertTrue(scannedApps().contains("WhatsApp=2"));

        switchOf(list, "WhatsApp").performClick();
        assertFalse(locks.isAppLocked("com.whatsapp"));
        assertTrue(scannedApps().contains("WhatsApp=1"));
        assertFalse(switchOf(list, "WhatsApp").isChecked());
    }

    @Test
    public void laterRunBuildsTheSameGroupsFromTheDatabase() {
        // The first open stores the scan. Viber, installed afterwards, stays absent, which shows
        // the second open read the stored list instead of scanning again.
        open();
        install("com.viber.voip", "Viber");
        assertEquals("a later run scanned again", FIRST_RUN_ROWS, rows(open().recyclerView));
    }

    @Test
    public void settingsAsksBeforeItIsUnlocked() {
        RecyclerView list = open().recyclerView;
        // This click turns Settings on without an answer. The next click asks first: the positive
        // button keeps it locked and the negative one unlocks it.
        switchOf(list, "Settings").performClick();

        switchOf(list, "Settings").performClick();
        answerSettingsDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(switchOf(list, "Settings").isChecked());
        assertTrue(locks.isAppLocked("com.android.settings"));

        switchOf(list, "Settings").performClick();
        answerSettingsDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(switchOf(list, "Settings").isChecked());
        assertFalse(locks.isAppLocked("com.android.settings"));
        // Rebinding the rows proves that the stored state is unlocked, not just the clicked
        // widget.
        list.getAdapter().notifyDataSetChanged();
        assertFalse("the row shows Settings locked again", switchOf(list, "Settings").isChecked());
    }

    @Test
    public void firstRunStoresTheAppsWithOnlyTheOlderInstaller() {
        // With only the older installer name present, the first scan still completes and stores
        // WhatsApp.
        olderInstallerOnly();
        open();
        assertTrue(scannedApps().contains("WhatsApp=1"));
    }

    @Test
    public void firstRunStoresTheAppsWhenPlayStoreAndSettingsHaveOtherLabels() {
        otherSystemLabels();
        open();
        assertTrue(scannedApps().contains("WhatsApp=1"));
    }

    @Test
    public void switchOfAnUninstalledChatAppLocksIt() {
        open();
        // Viber is in the stored list but not installed. Its row is found by an empty title, and
        // clicking its switch still locks its package.
        AppLockDevice.scannedButUninstalled("Viber", "com.viber.voip");
        switchOf(open().recyclerView, "").performClick();
        assertTrue(locks.isAppLocked("com.viber.voip"));
    }

    @Test
    public void incomingCallRowSetsIncomingAll() {
        RecyclerView list = open().recyclerView;
        // The Incoming Call row toggles the INCOMINGALL setting rather than locking a package.
        switchOf(list, "Incoming Call").performClick();
        assertTrue(AppPreferences.isSettingEnabled(context, "INCOMINGALL"));

        switchOf(list, "Incoming Call").performClick();
        assertFalse(AppPreferences.isSettingEnabled(context, "INCOMINGALL"));
    }

    @Test
    public void searchKeepsNamesStartingWithTheTextAndShowsEmptyState() {
        Installapplication screen = open();
        shadowOf(screen).clickMenuItem(R.id.serchview);
        EditText search = screen.findViewById(R.id.editText1);

        // Search keeps only matching app rows, with no group headers. pl leaves Play Store, and z
        // leaves nothing and shows the No_app_are_found text.
        search.setText("pl");
        assertEquals(Arrays.asList("Play Store"), rows(screen.recyclerView));

        search.setText("z");
        assertTrue(rows(screen.recyclerView).isEmpty());
        TextView empty = screen.findViewById(R.id.infotextlock);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.No_app_are_found), empty.getText().toString());

        // Clearing the search restores the full grouped list, headers included.
        screen.findViewById(R.id.clearSearch).performClick();
        assertEquals(FIRST_RUN_ROWS, rows(screen.recyclerView));
    }

    @Test
    public void pullToRefreshReloadsTheRows() {
        Installapplication screen = open();
        // Three idle seconds let the opening load finish; relabelling WhatsApp afterwards leaves
        // the shown label unchanged until a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        install("com.whatsapp", "WhatsApp Messenger");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(rows(screen.recyclerView).contains("WhatsApp"));

        View swipe = screen.findViewById(R.id.main_swipe);
        // A 200 dp downward drag converted to pixels for this density, for example 200 px at
        // density 1. It is sent as a down, two moves and an up, so the view sees one continuous
        // drag.
        float pull = 200 * context.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 100 + pull / 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 100, 100 + pull, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 100 + pull, 0));
        // The refresh reload runs here, after which the new label shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(rows(screen.recyclerView).contains("WhatsApp Messenger"));
    }
}
