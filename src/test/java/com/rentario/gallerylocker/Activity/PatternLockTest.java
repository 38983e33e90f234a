/*
 * Tests the pattern lock: setting a pattern from Settings, unlocking with it, and refusing a wrong
 * or too short one. It also covers switching to the PIN from the menu, the visible-line setting,
 * fingerprint unlock, and a lock shown over another app. Each test starts from resetDevice and a
 * registered user. savePattern stores the hashed L shape and turns LOCKTYPE on so that startApp
 * reaches the pattern screen, and patterns are drawn with LockScreens.draw on the pl_pattern view.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.pattern.PatternCodec;
import com.rentario.gallerylocker.pattern.SampleSetPatternActivity;
import com.rentario.gallerylocker.util2.AppPreferences;

import me.zhanghai.android.patternlock.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /**
     * Cells 0, 3 and 6 down the left column, then 7 and 8 along the bottom: the same cells the
     * stored hash is built from.
     */
    static final int[] L_SHAPE = {0, 3, 6, 7, 8};

    @Before
    public void setUp() {
        resetDevice();
        register("1234", "me@mail.example");
    }

    static PatternView patternView(Activity screen) {
        return screen.findViewById(R.id.pl_pattern);
    }

    static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.pl_message_text)).getText().toString();
    }

    @Test
    public void patternSetInSettingsUnlocksTheAppAndAnotherIsRefused() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Settings row 8 opens pattern setup, which the row starts after a timer, hence
        // awaitStarted.
        tapRow((RecyclerView) settings.findViewById(R.id.recycler_view), 8);
        Intent started = awaitStarted();
        assertEquals(SampleSetPatternActivity.class.getName(), className(started));

        Activity set = open(started);
        // Setup needs the same pattern twice: the first draw moves to the confirm message; the
        // second finishes the screen, shows the toast, sets LOCKTYPE and stores the hash.
        draw(patternView(set), L_SHAPE);
        assertEquals(set.getString(R.string.pl_confirm_pattern), message(set));
        draw(patternView(set), L_SHAPE);
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.pl_your_password_Tost), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.isSettingEnabled(app(), "LOCKTYPE"));
        String saved = app().getSharedPreferences("SplashScreen_sportGuru", 0).getString("PATTERNLOCK", "");
        // The stored value is compared with hashPattern of the same cells decoded from bytes, so
        // the test relies only on PatternCodec giving the same hash for the same cells.
        assertEquals(PatternCodec.hashPattern(PatternCodec.cellsFromBytes(new byte[]{0, 3, 6, 7, 8})), saved);

        Activity lock = startApp();
        assertTrue(lock instanceof SampleConfirmPatternActivity);
        // A four-cell pattern other than the saved one shows the wrong-pattern message in Wrong
        // mode; 500 ms later the view is back in Correct mode and the lock is still open.
        draw(patternView(lock), 0, 1, 2, 5);
        assertEquals(lock.getString(R.string.pl_wrong_pattern), message(lock));
        assertEquals(PatternView.DisplayMode.Wrong, patternView(lock).getDisplayMode());
        frames(500);
        assertEquals(PatternView.DisplayMode.Correct, patternView(lock).getDisplayMode());
        assertFalse(lock.isFinishing());

        // The saved pattern starts HomeActivity and finishes the lock.
        draw(patternView(lock), L_SHAPE);
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        assertTrue(lock.isFinishing());
    }

    /** A registered user whose lock is the L-shaped pattern. */
    static void savePattern() {
        app().getSharedPreferences("SplashScreen_sportGuru", 0).edit()
                .putString("PATTERNLOCK", PatternCodec.hashPattern(PatternCodec.cellsFromBytes(new byte[]{0, 3, 6, 7, 8}))).commit();
        setFlag("LOCKTYPE", true);
    }

    @Test
    public void menuOfThePatternScreenLeadsBackToThePinScreen() {
        savePattern();
        Activity lock = startApp();
        // forgtpass480 opens the menu; picking unlock-with-PIN starts Changepincode with this
        // app's package under PAKAGENAME and finishes the pattern screen.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.forgtpass480).getVisibility());
        lock.findViewById(R.id.forgtpass480).performClick();
        pickMenuItem(lock.getString(R.string.menu_unlock_with_pin));
        Intent pin = nextStarted();
        assertEquals(Changepincode.class.getName(), className(pin));
        assertEquals(app().getPackageName(), pin.getStringExtra("PAKAGENAME"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternLineShowsOnlyWithVisiblePatternOn() {
        savePattern();
        // By default the view is in stealth mode; with VISIBLE_PTNER on, the next started lock
        // shows the line.
        assertTrue(patternView(startApp()).isInStealthMode());
        setFlag("VISIBLE_PTNER", true);
        assertFalse(patternView(startApp()).isInStealthMode());
    }

    @Test
    public void recognisedFingerUnlocksThePatternScreen() {
        savePattern();
        setFlag("FINGERPRINT", true);
        ShadowFingerprintManager fingerprints = enrolledFinger();
        Activity lock = startApp();
        // The fingerprint view shows when the setting is on and a finger is enrolled; success
        // leads to HomeActivity once 600 ms of frames let the delayed handling run.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fingerprint).getVisibility());
        fingerprints.authenticationSucceeds();
        frames(600);
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void newPatternIsRefusedWhenTooShortOrNotRepeatedAndRedrawStartsOver() {
        Intent intent = new Intent(app(), SampleSetPatternActivity.class).putExtra("PAKAGENAME", app().getPackageName());
        Activity set = open(intent);
        // Three cells are fewer than the 4 named in the message, so the pattern is refused in
        // Wrong mode; the frames let the view reset before the next draw.
        draw(patternView(set), 0, 1, 2);
        assertEquals(set.getString(R.string.pl_pattern_too_short, 4), message(set));
        assertEquals(PatternView.DisplayMode.Wrong, patternView(set).getDisplayMode());

        frames(500);
        // Two different patterns in a row are refused with the wrong-pattern message; button1
        // returns to the draw message, and two different patterns after that still leave the
        // screen open.
        draw(patternView(set), L_SHAPE);
        draw(patternView(set), 0, 1, 2, 5, 8);
        assertEquals(set.getString(R.string.pl_wrong_pattern), message(set));

        set.findViewById(R.id.button1).performClick();
        assertEquals(set.getString(R.string.pl_draw_pattern), message(set));
        draw(patternView(set), 0, 1, 2, 5, 8);
        draw(patternView(set), L_SHAPE);
        assertFalse(set.isFinishing());

        // Back finishes without starting anything, with no pattern stored and LOCKTYPE still off.
        set.onBackPressed();
        assertTrue(set.isFinishing());
        assertNull(nextStarted());
        assertEquals("", app().getSharedPreferences("SplashScreen_sportGuru", 0).getString("PATTERNLOCK", ""));
        assertFalse(AppPreferences.isSettingEnabled(app(), "LOCKTYPE"));
    }

    /**
     * Counts receivers registered for the close-system-dialogs broadcast, which shows how many
     * lock screens still listen for the home key.
     */
    static int homeKeyWatchers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).size();
    }

    @Test
    public void lockOverAnotherAppGoesHomeOnBackGivesWayToTheNextAndGoesOnAFinger() {
        // With overlay rights, a second lock for the same package finishes the first; after the
        // first is destroyed exactly one more watcher than before remains.
        AppLockDevice.install("com.example.mail", "Mail");
        Intent mail = new Intent(app(), SampleConfirmPatternActivity.class).putExtra("PAKAGENAME", "com.example.mail");
        int watchers = homeKeyWatchers();
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<SampleConfirmPatternActivity> first = Robolectric.buildActivity(SampleConfirmPatternActivity.class, mail).setup();
        Activity second = open(mail);
        assertTrue(first.get().isFinishing());
        assertFalse(second.isFinishing());
        first.destroy();
        assertEquals(watchers + 1, homeKeyWatchers());

        // Back on the overlay lock starts the home screen and leaves no overlay holding a pattern
        // view; the shared check then shows the same intent, without overlay rights, closing on a
        // finger.
        second.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertNull(AppLockDevice.overlayWith(R.id.pl_pattern));

        assertAFingerClosesTheLock(mail);
    }
}
