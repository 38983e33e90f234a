/*
 * Opens Uninstallfragement and checks its two buttons: yes starts an ACTION_DELETE intent for this
 * app's own package, and no finishes the screen.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentario.gallerylocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's uninstall screen. */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    @Test
    public void yesAsksTheSystemToDeleteThisAppAndNoGoesBack() {
        Uninstallfragement screen = Robolectric.buildActivity(Uninstallfragement.class).setup().get();
        screen.findViewById(R.id.btn_yes).performClick();
        // The shadow records started activities instead of launching them, so the delete intent is
        // read back here.
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.rentario.gallerylocker", delete.getDataString());

        screen.findViewById(R.id.btn_no).performClick();
        assertTrue(screen.isFinishing());
    }
}
