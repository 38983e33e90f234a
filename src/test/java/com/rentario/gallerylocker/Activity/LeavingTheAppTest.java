/*
 * Checks that the settings screens finish when the system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS
 * with reason homekey or recentapps, and stay open for another reason such as globalactions. The
 * broadcast goes through the application context, and the main looper is idled so receivers run
 * before the assertions.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home and recents close the app's open screens: the system's close-system-dialogs broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LeavingTheAppTest {

    @Before
    public void setUp() {
        resetDevice();
    }

    /**
     * Sends the broadcast with the "reason" extra the screens compare, then idles so delivery
     * completes before the caller checks isFinishing.
     */
    static void systemClosesDialogs(String reason) {
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle();
    }

    @Test
    public void homeAndRecentsFinishTheOpenScreensOtherReasonsDoNot() {
        Activity pin = Robolectric.buildActivity(Changepassword.class).setup().get();
        Activity colours = Robolectric.buildActivity(KeyboardColorChange.class).setup().get();
        // globalactions comes first so that the later homekey result shows the screens tell
        // reasons apart rather than closing on any broadcast.
        systemClosesDialogs("globalactions");
        assertFalse(pin.isFinishing());
        assertFalse(colours.isFinishing());
        systemClosesDialogs("homekey");
        assertTrue(pin.isFinishing());
        assertTrue(colours.isFinishing());

        // New screens for the recents case, since the first two are already finishing.
        Activity intruder = Robolectric.buildActivity(IntrudurSettings.class).setup().get();
        Activity email = Robolectric.buildActivity(Change_Emial_id.class).setup().get();
        systemClosesDialogs("recentapps");
        assertTrue(intruder.isFinishing());
        assertTrue(email.isFinishing());
    }
}
