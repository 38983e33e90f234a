/*
 * Walks first-run registration through LoginScreen and Get_Email_Id: a password typed twice, then
 * a recovery e-mail. After that, PrefsHelper returns both values and the next launch goes straight
 * to Changepincode. The second test feeds bad inputs to the same screens and checks each toast and
 * that no screen was started.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.rentario.gallerylocker.AppStartTest;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first job on the way in: a password, then a recovery e-mail, then the app's own PIN lock. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppStartTest.installHomeApp(context);
    }

    /**
     * Builds LoginScreen from the package's own launch intent and runs it through setup to the
     * resumed state.
     */
    private Activity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
    }

    /**
     * Replaces the field's whole text, so repeated calls on the same field never append to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordThenEmailRegistersAndTheNextStartLocks() {
        Activity login = launch();
        type(login, R.id.enterpass, "1234");
        type(login, R.id.reenterpass, "1234");
        login.findViewById(R.id.savebutton).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read only once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Get_Email_Id.class.getName(), next.getComponent().getClassName());

        // Get_Email_Id is built from the very intent LoginScreen started, so it receives whatever
        // that screen passed along.
        Activity email = Robolectric.buildActivity(Get_Email_Id.class, next).setup().get();
        type(email, R.id.newgmail, "owner@example.com");
        email.findViewById(R.id.savebutton).performClick();
        assertEquals(LoginScreen.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        // Reading both values back through PrefsHelper checks that the two screens stored them
        // where PrefsHelper looks.
        PrefsHelper prefs = new PrefsHelper(email);
        assertEquals("1234", prefs.getPassword(context));
        assertEquals("owner@example.com", prefs.getEmail(email));

        // A launch after registration no longer shows the form. It starts Changepincode for the
        // app's own package and finishes itself.
        Activity again = launch();
        Intent lock = shadowOf(again).getNextStartedActivity();
        assertEquals(Changepincode.class.getName(), lock.getComponent().getClassName());
        assertEquals(context.getPackageName(), lock.getStringExtra("PAKAGENAME"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void shortMismatchedOrEmptyPasswordsAndBadEmailsAreRefused() {
        Activity login = launch();
        // Each row holds the password, its confirmation and the expected toast: both empty, only 3
        // digits, and 1234 against 4321.
        String[][] refusals = {
                {"", "", context.getString(R.string.password_cannot_empty)},
                {"123", "123", context.getString(R.string.Please_enter_atleast_4_digit)},
                {"1234", "4321", context.getString(R.string.Password_not_match)}};
        for (String[] refusal : refusals) {
            type(login, R.id.enterpass, refusal[0]);
            type(login, R.id.reenterpass, refusal[1]);
            login.findViewById(R.id.savebutton).performClick();
            assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
            // The same LoginScreen is reused for every row. Because each null check drains the
            // queue, every click is proved to start nothing on its own.
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        // The e-mail screen is built without LoginScreen's intent. The static LoginScreen.password
        // is set first so that the screen runs as if the password step had passed.
        LoginScreen.password = "1234";
        Activity email = Robolectric.buildActivity(Get_Email_Id.class).setup().get();
        type(email, R.id.newgmail, "not-an-address");
        email.findViewById(R.id.savebutton).performClick();
        assertEquals(context.getString(R.string.Email_address_format_error_Tost), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(email).getNextStartedActivity());
        assertFalse(new PrefsHelper(email).isFirstTime());
    }
}
