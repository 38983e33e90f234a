/*
 * Exercises the unlocked-apps and locked-apps screens under Robolectric. It borrows
 * ChooseAppsTest's helpers to install fake packages, read rows and find a row's switch. Each test
 * opens fresh activities and reads stored state back through a second AppLockDatabase handle and
 * through AppLockDevice.scannedApps(), whose WhatsApp entry reads =2 after its switch goes on and
 * =1 after it goes off. A switch in either list moves its app to the other list, Settings passes
 * through a confirmation dialog, and search narrows both lists. The tall h1600dp qualifier keeps
 * every row laid out, because rows() only sees attached children.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.ChooseAppsTest.answerSettingsDialog;
import static com.rentario.gallerylocker.Activity.ChooseAppsTest.rows;
import static com.rentario.gallerylocker.Activity.ChooseAppsTest.switchOf;
import static com.rentario.gallerylocker.AppLockDevice.scannedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer's lists of unlocked and locked apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppListsTest {

    private final Context context = AppLockDevice.context();
    /**
     * Built on the same context as the screens, so isAppLocked() reads back what their switch
     * clicks stored.
     */
    private final AppLockDatabase locks = new AppLockDatabase(context);

    @Before
    public void setUp() {
        // Runs before any screen opens, so the first scan finds the fake packages and the scan's
        // AsyncTasks run inline on the calling thread.
        ChooseAppsTest.installApps();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    private RecyclerView openUnlocked() {
        // setup() takes the activity through create, start and resume, so the list is attached and
        // bound before rows() reads its children.
        return list(Robolectric.buildActivity(UnlockedApplication.class).setup().get());
    }

    private LockedApplication openLocked() {
        return Robolectric.buildActivity(LockedApplication.class).setup().get();
    }

    private void afterAnimations() {
        // Lets two seconds of main-looper time pass so a removed row's animation and any delayed
        // posts finish; rows() reads attached children, and a row still animating out may be one
        // of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Checks a list's empty state: the info text and lock icon are visible and the text is the
     * no-locked-apps string. The locked screen shows this both with no locked apps and when a
     * search matches nothing.
     */
    private void assertEmptyState(Activity screen) {
        TextView text = screen.findViewById(R.id.infotextlock);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iconlockunlok).getVisibility());
        assertEquals(context.getString(R.string.N0_Apps_R_Loked), text.getText().toString());
    }

    @Test
    public void switchMovesAppFromUnlockedListToLockedListAndBack() {
        // The unlocked list is flat and ordered by title, with no bracketed group headers, unlike
        // the chooser's FIRST_RUN_ROWS.
        RecyclerView unlocked = openUnlocked();
        assertEquals(Arrays.asList("Gallery", "Incoming Call", "Notes", "Install / Uninstall", "Play Store",
                "Settings", "WhatsApp"), rows(unlocked));
        switchOf(unlocked, "WhatsApp").performClick();
        assertTrue(locks.isAppLocked("com.whatsapp"));
        assertTrue(scannedApps().contains("WhatsApp=2"));

        // A locked screen opened after the click already lists WhatsApp, with its switch on.
        LockedApplication lockedScreen = openLocked();
        assertEquals(Collections.singletonList("WhatsApp"), rows(list(lockedScreen)));
        assertTrue(switchOf(list(lockedScreen), "WhatsApp").isChecked());
        switchOf(list(lockedScreen), "WhatsApp").performClick();
        // Waits for the row to animate out before checking that the list is empty.
        afterAnimations();

        assertTrue(rows(list(lockedScreen)).isEmpty());
        assertEmptyState(lockedScreen);
        assertFalse(locks.isAppLocked("com.whatsapp"));
        assertTrue(scannedApps().contains("WhatsApp=1"));
        // A freshly opened unlocked screen shows WhatsApp again, with its switch off.
        assertFalse(switchOf(openUnlocked(), "WhatsApp").isChecked());
    }

    /**
     * Each pass turns Settings on with one click and off with the next, and the test then answers
     * the dialog. As the asserts trace it, the positive button keeps Settings locked and the
     * negative one lets it unlock.
     */
    @Test
    public void settingsAsksEveryTimeBeforeItIsUnlocked() {
        RecyclerView unlocked = openUnlocked();
        switchOf(unlocked, "Settings").performClick();
        switchOf(unlocked, "Settings").performClick();
        answerSettingsDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(locks.isAppLocked("com.android.settings"));
        // Rebinding the rows shows the stored state rather than whatever state the clicked widget
        // was left in.
        unlocked.getAdapter().notifyDataSetChanged();
        assertFalse("the row shows Settings locked again", switchOf(unlocked, "Settings").isChecked());

        switchOf(unlocked, "Settings").performClick();
        switchOf(unlocked, "Settings").performClick();
        answerSettingsDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(switchOf(unlocked, "Settings").isChecked());
        assertTrue(locks.isAppLocked("com.android.settings"));

        // On the locked screen a single click is the switch-off, so the dialog follows at once;
        // the negative answer removes the row.
        LockedApplication lockedScreen = openLocked();
        switchOf(list(lockedScreen), "Settings").performClick();
        answerSettingsDialog(DialogInterface.BUTTON_NEGATIVE);
        afterAnimations();
        assertTrue(rows(list(lockedScreen)).isEmpty());
        assertFalse(locks.isAppLocked("com.android.settings"));
    }

    /**
     * Uses device variants set up by ChooseAppsTest's helpers; the first scan must still list the
     * other apps.
     */
    @Test
    public void firstScanListsTheAppsWithOnlyTheOlderInstaller() {
        ChooseAppsTest.olderInstallerOnly();
        assertTrue(rows(openUnlocked()).contains("WhatsApp"));
    }

    @Test
    public void firstScanListsTheAppsWhenPlayStoreAndSettingsHaveOtherLabels() {
        ChooseAppsTest.otherSystemLabels();
        assertTrue(rows(openUnlocked()).contains("WhatsApp"));
    }

    @Test
    public void switchesOfAnUninstalledAppAndOfRowsMovedUpActOnTheirOwnApp() {
        // The first open creates the stored list before scannedButUninstalled adds an app that is
        // not installed; the second open shows it as Old Game.
        openUnlocked();
        AppLockDevice.scannedButUninstalled("Old Game", "com.example.gone");
        switchOf(openUnlocked(), "Old Game").performClick();
        assertTrue(locks.isAppLocked("com.example.gone"));

        // Gallery, Old Game and WhatsApp are now locked. Switching Gallery off removes its row, so
        // Old Game moves up into its place. The next click must still act on com.example.gone,
        // which leaves WhatsApp locked.
        locks.addApp("Gallery", "com.example.gallery", 1);
        locks.addApp("WhatsApp", "com.whatsapp", 1);
        RecyclerView locked = list(openLocked());
        switchOf(locked, "Gallery").performClick();
        switchOf(locked, "Old Game").performClick();
        assertFalse(locks.isAppLocked("com.example.gone"));
        assertTrue(locks.isAppLocked("com.whatsapp"));
    }

    @Test
    public void searchKeepsNamesStartingWithTheTextInBothLists() {
        UnlockedApplication unlocked = Robolectric.buildActivity(UnlockedApplication.class).setup().get();
        // The search menu item reveals the editText1 field, and the rows follow each change of its
        // text.
        shadowOf(unlocked).clickMenuItem(R.id.serchview);
        ((EditText) unlocked.findViewById(R.id.editText1)).setText("p");
        // Typing p leaves exactly these two rows, in the list's usual order.
        assertEquals(Arrays.asList("Install / Uninstall", "Play Store"), rows(list(unlocked)));

        locks.addApp("WhatsApp", "com.whatsapp", 1);
        locks.addApp("Gallery", "com.example.gallery", 1);
        LockedApplication lockedScreen = openLocked();
        assertEquals(Arrays.asList("Gallery", "WhatsApp"), rows(list(lockedScreen)));
        shadowOf(lockedScreen).clickMenuItem(R.id.serchview);
        EditText field = lockedScreen.findViewById(R.id.editText1);
        // wh keeps WhatsApp even though the name starts with a capital, so the match ignores case.
        // x matches nothing and brings up the same empty state as an empty locked list.
        field.setText("wh");
        assertEquals(Collections.singletonList("WhatsApp"), rows(list(lockedScreen)));
        field.setText("x");
        assertTrue(rows(list(lockedScreen)).isEmpty());
        assertEmptyState(lockedScreen);
    }
}
