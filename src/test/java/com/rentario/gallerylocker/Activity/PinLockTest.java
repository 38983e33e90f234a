/*
 * Drives the app's own PIN lock screen, Changepincode, under Robolectric: right and wrong PINs,
 * the shuffled keypad, digit masking and the clear key, the screen's menu, fingerprint unlocks
 * with the intruder photo, the relock delay and the lock shown over another app. Every test starts
 * from the state setUp builds and acts through LockScreens' shared helpers. It then reads the
 * outcome from the next started intent, the preferences, the vibrator shadow or the databases.
 * LockScreens.FrontCamera is installed as a shadow for every test in the class.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.gallerylocker.AppLockDevice;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.PicNameDatabase;
import com.rentario.gallerylocker.pin.LockDetector;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreens.FrontCamera.class)
public class PinLockTest {

    /**
     * Each test begins from a reset device registered with PIN 1234 and a recovery address. A test
     * that needs another PIN registers again over it.
     */
    @Before
    public void setUp() {
        resetDevice();
        register("1234", "me@mail.example");
    }

    @Test
    public void rightPinOpensHomeAndWrongOneShakesAndSaysSo() {
        // Launching the app itself lands on Changepincode, which carries the app's own package
        // name as PAKAGENAME.
        Activity lock = startApp();
        assertTrue(lock instanceof Changepincode);
        assertEquals(app().getPackageName(), lock.getIntent().getStringExtra("PAKAGENAME"));

        // Pausing the Choreographer stops animation frames from running on their own, so the
        // frames calls below decide how far the shake has got. After 100 the field is still
        // displaced; after 500 more it has settled, so the hint and the emptied field can be read.
        ShadowChoreographer.setPaused(true);
        // 1111 does not match the registered 1234, so the screen rejects it.
        type(lock, "1111");
        EditText field = lock.findViewById(R.id.passcode);
        frames(100);
        assertNotEquals(0f, field.getTranslationX());
        frames(500);
        TextView hint = lock.findViewById(R.id.textViewhint);
        assertEquals(lock.getString(R.string.Wrongpassword_lockscreen), hint.getText().toString());
        assertEquals("", field.getText().toString());
        // VIBRATION_ON_OFF is left unset in this test, and the vibrator reports 0 ms of use.
        assertEquals(0L, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // The right PIN starts HomeActivity and also finishes the lock.
        type(lock, "1234");
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void keyFourAddsNothingWhileAWrongPinShakes() {
        Activity lock = startApp();
        // The fifth press, a 4, arrives while the rejected 1111 is still shaking, and the field
        // keeps only those four digits.
        type(lock, "11114");
        assertEquals("1111", ((EditText) lock.findViewById(R.id.passcode)).getText().toString());
    }

    @Test
    public void randomKeypadEntersWhatEachKeyShowsAndKeysVibrate() {
        // A ten-digit PIN uses every key exactly once, so typing it proves that each shuffled key
        // enters the digit it shows.
        register("0123456789", "me@mail.example");
        setFlag("RANDOM_KEYBOARD", true);
        setFlag("VIBRATION_ON_OFF", true);
        AppPreferences.setCounter(app(), 1); // a picture background: the keys show their digits as text
        Activity lock = startApp();

        Set<String> shown = new HashSet<>();
        StringBuilder order = new StringBuilder();
        // Each of the ten labels must be visible, and each digit must appear once (a set of size
        // 10). Read in LABELS order, they must not come out as 0123456789, which shows the layout
        // was shuffled.
        for (int label : LABELS) {
            TextView key = lock.findViewById(label);
            assertEquals(View.VISIBLE, key.getVisibility());
            shown.add(key.getText().toString());
            order.append(key.getText());
        }
        assertEquals(10, shown.size());
        assertNotEquals("0123456789", order.toString());

        type(lock, "0123456789");
        // A total of 40 ms over ten presses works out to 4 ms of vibration per key.
        assertEquals(40L, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void keypadMasksDigitsStartsEmptyOnEachLockAndBackRemovesOne() {
        // The first lock gets 12 typed. A new lock then gets 13, clear, then 234, which reaches
        // 1234 only if the new field started empty and clear removed just the 3.
        type(startApp(), "12");
        Activity lock = startApp();
        type(lock, "13");
        EditText field = lock.findViewById(R.id.passcode);
        // Laying the field out gives it a Layout whose text is the transformed, displayed text,
        // where each typed digit shows as O.
        field.layout(0, 0, 300, 60);
        CharSequence shown = field.getLayout().getText();
        assertEquals("OO", "" + shown.charAt(0) + shown.charAt(1));
        lock.findViewById(R.id.number_button_clear).performClick();
        type(lock, "234");
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void menuOfThePinScreenLeadsToPatternWhenSavedAndToForgotPassword() {
        Activity lock = startApp();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.forgtpass480).getVisibility());
        // Tapping forgtpass480 opens the menu, and pickMenuItem chooses an item from it by its
        // title.
        lock.findViewById(R.id.forgtpass480).performClick();
        pickMenuItem(lock.getString(R.string.menu_unlock_with_pattern));
        // With nothing stored under PATTERNLOCK, the pattern item starts no screen.
        assertNull(nextStarted());

        // Storing a value under PATTERNLOCK in the SplashScreen_sportGuru preferences makes the
        // same item open SampleConfirmPatternActivity, which gets the package name. commit writes
        // the value before the next click.
        app().getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("PATTERNLOCK", "c2F2ZWQ=").commit();
        lock.findViewById(R.id.forgtpass480).performClick();
        pickMenuItem(lock.getString(R.string.menu_unlock_with_pattern));
        Intent pattern = nextStarted();
        assertEquals(SampleConfirmPatternActivity.class.getName(), className(pattern));
        assertEquals(app().getPackageName(), pattern.getStringExtra("PAKAGENAME"));

        lock = startApp();
        lock.findViewById(R.id.forgtpass480).performClick();
        // Forgot_Password starts ForgotPassword and, unlike the pattern item, finishes the lock.
        pickMenuItem(lock.getString(R.string.Forgot_Password));
        assertEquals(ForgotPassword.class.getName(), className(nextStarted()));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void recognisedFingerUnlocksAndFailedOnesTakeTheIntruderPhoto() {
        FrontCamera.install();
        setFlag("FINGERPRINT", true);
        // With a pass count of 1, the first failed finger stores no picture and the second stores
        // one in PicNameDatabase.
        AppPreferences.setPassCount(app(), 1);
        // Running AsyncTasks inline on the calling thread makes the photo save finish before the
        // database is counted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowFingerprintManager fingerprints = enrolledFinger();
        Activity lock = startApp();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fingerprint).getVisibility());

        fingerprints.authenticationFails();
        assertEquals(0, new PicNameDatabase(app()).getAllPics().size());
        fingerprints.authenticationFails();
        assertEquals(1, new PicNameDatabase(app()).getAllPics().size());

        fingerprints.authenticationSucceeds();
        // Moves the main looper 600 ms forward so that work the success posts for later runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void everyWayOfUnlockingStartsTheRelockDelay() {
        // With a 15000 ms relock timer and a new LockDetector, each unlock below is expected to
        // leave a pending timeout under the package held in AppLockDatabase.lastCheckedPackage.
        AppPreferences.setRelockTimer(app(), 15000);
        // pendingTimeouts is static and is cleared before every unlock path. Without that, an
        // entry left by an earlier path would make a later assertion pass on its own.
        LockDetector.pendingTimeouts.clear();
        new LockDetector(app());
        AppLockDatabase.lastCheckedPackage = "com.example.mail";
        ShadowFingerprintManager fingerprints = enrolledFinger();

        type(startApp(), "1234");
        idle();
        assertTrue(LockDetector.pendingTimeouts.containsKey("com.example.mail"));

        // The second path unlocks the PIN screen with a recognised finger instead of the keypad.
        setFlag("FINGERPRINT", true);
        LockDetector.pendingTimeouts.clear();
        startApp();
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(LockDetector.pendingTimeouts.containsKey("com.example.mail"));

        // Once a pattern is saved, startApp opens the pattern screen. The third path is then a
        // finger on that screen, and the fourth, with fingerprints off, a drawn L-shaped pattern.
        PatternLockTest.savePattern();
        LockDetector.pendingTimeouts.clear();
        startApp();
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(LockDetector.pendingTimeouts.containsKey("com.example.mail"));

        setFlag("FINGERPRINT", false);
        LockDetector.pendingTimeouts.clear();
        draw(PatternLockTest.patternView(startApp()), PatternLockTest.L_SHAPE);
        idle();
        assertTrue(LockDetector.pendingTimeouts.containsKey("com.example.mail"));
    }

    @Test
    public void lockOverAnotherAppHidesOnHomeAfterAPauseGivesWayToTheNextAndGoesOnAFinger() {
        AppLockDevice.install("com.example.mail", "Mail");
        // The lock is built for com.example.mail, with overlay drawing allowed, through the
        // controller so that it can be paused and resumed.
        Intent mail = new Intent(app(), Changepincode.class).putExtra("PAKAGENAME", "com.example.mail");
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<Changepincode> first = Robolectric.buildActivity(Changepincode.class, mail).setup();
        first.pause().resume();
        // The home key reaches the lock as ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey. After
        // the looper idles, no overlay holding pin_btn0 is left.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertNull(AppLockDevice.overlayWith(R.id.pin_btn0));

        // Of two more locks opened for the same app, the older one finishes and only the newest
        // stays.
        Activity second = open(mail);
        Activity third = open(mail);
        assertTrue(second.isFinishing());
        assertFalse(third.isFinishing());

        assertAFingerClosesTheLock(mail);
    }
}
