/*
 * Drives the language list: 14 rows with the first marked by default, a click on the French row at
 * position 4, and confirmation of the restart dialog. It then checks the stored position, code and
 * name, and the relaunch through the package's launch intent. It also checks that the entry screen
 * built from that intent runs in French. A second list built afterwards must mark row 4 instead of
 * row 0, so the mark comes from the stored position.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.AppStartTest.installHomeApp;
import static com.rentario.gallerylocker.Activity.ScreenDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picking the app's language: the list marks the current one, a pick restarts the app in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A row counts as marked when its selectlanguage view is visible; row() lays the list out
     * first so a view holder exists for the position.
     */
    private static boolean marked(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.selectlanguage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickStoresTheLanguageRestartsAndTheEntryScreenAppliesIt() {
        LanguageList screen = Robolectric.buildActivity(LanguageList.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals(14, list.getAdapter().getItemCount());
        assertTrue(marked(list, 0));
        assertEquals(screen.getString(R.string.French),
                ((TextView) row(list, 4).findViewById(R.id.counteryname)).getText().toString());

        row(list, 4).performClick();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's positive button posted to the main looper before the stored
        // values are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, AppPreferences.getLanPosition(context));
        assertEquals("fr", AppPreferences.getLanguageCode(context));
        // The name is read straight from the PROJECT_NAME file under LNAME and must equal the
        // French label from resources.
        assertEquals(screen.getString(R.string.French), context.getSharedPreferences("PROJECT_NAME", 0).getString("LNAME", ""));
        assertTrue(screen.isFinishing());
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        // The relaunch must name the same component as the package's own launcher entry, so the
        // app restarts from its entry screen instead of going back to the list.
        assertEquals(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent(),
                relaunch.getComponent());

        // The phone starts the app again at its entry screen.
        installHomeApp(context);
        // Building LoginScreen with the relaunch intent is where the stored code "fr" has to reach
        // its resources' configuration.
        LoginScreen entry = Robolectric.buildActivity(LoginScreen.class, relaunch).setup().get();
        assertEquals("fr", entry.getResources().getConfiguration().locale.getLanguage());

        // A list opened after the restart reads the stored position, so the mark moves from row 0
        // to row 4.
        LanguageList again = Robolectric.buildActivity(LanguageList.class).setup().get();
        list = (RecyclerView) again.findViewById(R.id.recycler_view);
        assertTrue(marked(list, 4));
        assertFalse(marked(list, 0));
    }
}
