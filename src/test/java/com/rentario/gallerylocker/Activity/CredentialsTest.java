/*
 * Checks the three forms that change stored credentials: the PIN, the recovery email and the
 * security question. setUp resets the device through LockScreens and registers PIN 1234 with a
 * recovery email. submit fills a form's fields by index, presses save and returns the newest
 * toast, and saved reads a key from the preferences file the forms write. Accepted input closes
 * the form and stores the value. Refused input leaves the form open, stores nothing and answers
 * with a toast, and a changed PIN is the one the lock screen accepts next.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

    @Before
    public void setUp() {
        resetDevice();
        register("1234", "me@mail.example");
    }

    /** Fills the form's fields in order and presses save; returns the toast it showed. */
    static String submit(Activity form, int[] fields, String... values) {
        // fields[i] gets values[i], so values must hold at least as many strings as fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.savebutton).performClick();
        // This is the newest toast of the whole run, so if save showed none, an earlier toast is
        // returned.
        return ShadowToast.getTextOfLatestToast();
    }

    static String saved(String key) {
        // Mode 0 is private. A missing key reads as an empty string, which the refusal test uses
        // to mean nothing was saved.
        return app().getSharedPreferences("SplashScreen_sportGuru", 0).getString(key, "");
    }

    /**
     * Field order matches the values the tests pass: current PIN, new PIN, new PIN again for
     * PIN_FIELDS, and old then new value for TWO_FIELDS.
     */
    static final int[] PIN_FIELDS = {R.id.enterpass, R.id.reenterpass, R.id.enteremailid};
    static final int[] TWO_FIELDS = {R.id.oldgmail, R.id.newgmail};

    @Test
    public void changedPinIsTheOneTheNextLockAccepts() {
        Activity form = Robolectric.buildActivity(Changepassword.class).setup().get();
        assertEquals(form.getString(R.string.Password_Changed_successfully), submit(form, PIN_FIELDS, "1234", "8642", "8642"));
        assertTrue(form.isFinishing());

        // The old PIN no longer opens anything; after frames(500) the new PIN reaches
        // HomeActivity.
        Activity lock = startApp();
        type(lock, "1234");
        assertEquals(null, nextStarted());
        frames(500);
        type(lock, "8642");
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void newRecoveryEmailAndSecurityQuestionAreSaved() {
        Activity email = Robolectric.buildActivity(Change_Emial_id.class).setup().get();
        // The old address is given with capital letters and is still accepted, so the comparison
        // ignores case.
        submit(email, TWO_FIELDS, "ME@mail.example", "new.me@mail.example");
        assertTrue(email.isFinishing());
        assertEquals("new.me@mail.example", saved("EMAIL_ID"));

        Activity question = Robolectric.buildActivity(UpdateSecurityQuestion.class).setup().get();
        assertEquals(question.getString(R.string.successfullySaved), submit(question, TWO_FIELDS, "First pet?", "Rex"));
        assertTrue(question.isFinishing());
        assertEquals("First pet?", saved("SECURITYQUESTION"));
        assertEquals("Rex", saved("SECURITYANS"));

        // Reopening the question form fills both fields from the saved values.
        question = Robolectric.buildActivity(UpdateSecurityQuestion.class).setup().get();
        assertEquals("First pet?", ((EditText) question.findViewById(R.id.oldgmail)).getText().toString());
        assertEquals("Rex", ((EditText) question.findViewById(R.id.newgmail)).getText().toString());
    }

    @Test
    public void formsRefuseWhatTheirCodeRefuses() {
        // Checks run in this order: empty PIN, wrong current PIN, then new PINs that differ. Each
        // is refused with its own toast, and the PIN stays 1234.
        Activity pin = Robolectric.buildActivity(Changepassword.class).setup().get();
        assertEquals(pin.getString(R.string.Enter_PIN_TOST), submit(pin, PIN_FIELDS, "", "", ""));
        assertEquals(pin.getString(R.string.oldpasswordnothmath_TOST), submit(pin, PIN_FIELDS, "4321", "8642", "8642"));
        assertEquals(pin.getString(R.string.PINs_dontmatch_TOST), submit(pin, PIN_FIELDS, "1234", "8642", "8643"));
        assertFalse(pin.isFinishing());
        assertEquals("1234", PrefsHelper.getPassword(app()));

        Activity email = Robolectric.buildActivity(Change_Emial_id.class).setup().get();
        // Empty fields give the format error before the old address is compared; a new address
        // with no dot after its @ is refused with the same error.
        assertEquals(email.getString(R.string.Email_address_format_error_Tost), submit(email, TWO_FIELDS, "", ""));
        assertEquals(email.getString(R.string.Old_ID_DO_notmatch_Tost), submit(email, TWO_FIELDS, "other@mail.example", "new.me@mail.example"));
        assertEquals(email.getString(R.string.Email_address_format_error_Tost), submit(email, TWO_FIELDS, "me@mail.example", "new.me@mail"));
        assertFalse(email.isFinishing());
        assertEquals("me@mail.example", saved("EMAIL_ID"));

        Activity question = Robolectric.buildActivity(UpdateSecurityQuestion.class).setup().get();
        // An empty answer is refused, and no question is stored.
        assertEquals(question.getString(R.string.Securityquestion_Tost), submit(question, TWO_FIELDS, "First pet?", ""));
        assertFalse(question.isFinishing());
        assertEquals("", saved("SECURITYQUESTION"));
    }
}
