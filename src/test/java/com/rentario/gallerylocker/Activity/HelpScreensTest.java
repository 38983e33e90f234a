/*
 * Drives three information screens under Robolectric and checks that each one shows its expected
 * texts. The help screen is reached by tapping a row of the intruder settings list, and its text
 * is checked on the intent that tap produced. The must-read screen is opened directly. The
 * email-info screen is opened after an address is stored in shared preferences. Shown texts are
 * gathered by walking the window's view tree, so a text counts only if its view and every ancestor
 * are on screen.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.ScreenDriver.awaitStarted;
import static com.rentario.gallerylocker.Activity.ScreenDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentario.gallerylocker.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and guide screens show their texts. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * The application context turns string resource ids into the exact strings the screens should
     * show, and it writes the preferences the email screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Walks depth-first from the decor view, so the list holds texts outside the content layout as
     * well, such as a toolbar title.
     */
    private static List<String> shownTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so returning here skips
        // whole hidden subtrees.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are collected as
        // well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Each resource string must equal one collected text exactly; a substring does not count. The
     * failure message lists everything collected, which shows what the screen showed instead.
     */
    private void assertShows(Activity screen, int... strings) {
        List<String> texts = shownTexts(screen);
        for (int id : strings) {
            assertTrue(context.getString(id) + " in " + texts, texts.contains(context.getString(id)));
        }
    }

    @Test
    public void helpMustReadAndEmailScreensShowTheirContent() throws InterruptedException {
        // "How it works" is the last row of the intruder-selfie settings.
        IntrudurSettings intruder = Robolectric.buildActivity(IntrudurSettings.class).setup().get();
        // tapRow and awaitStarted come from ScreenDriver; the tap at index 4 is expected to start
        // the next screen, and awaitStarted returns the intent it started.
        tapRow((RecyclerView) intruder.findViewById(R.id.recycler_view), 4);
        Intent toHelp = awaitStarted(intruder);
        assertEquals(HowtoWork.class.getName(), toHelp.getComponent().getClassName());
        // The help screen is built from the intent the settings screen sent, so any extras that
        // intent carries reach it.
        assertShows(Robolectric.buildActivity(HowtoWork.class, toHelp).setup().get(),
                R.string.Help, R.string.help_title, R.string.help_step1, R.string.help_step2, R.string.help_step3,
                R.string.help_step4);

        assertShows(Robolectric.buildActivity(MustReadActivity.class).setup().get(),
                R.string.mustread_heading, R.string.mustread_storage, R.string.mustread_uninstall, R.string.mustread_keep);

        // commit writes the preference synchronously, so the stored address is in place before the
        // email screen is created below.
        context.getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("EMAIL_ID", "owner@example.org").commit();
        GmailId_Info email = Robolectric.buildActivity(GmailId_Info.class).setup().get();
        assertShows(email, R.string.Your_current_email_id_is, R.string.gmailid_info_hint);
        // The stored address must appear as its own shown text, apart from the two resource
        // strings.
        assertTrue(shownTexts(email).contains("owner@example.org"));
    }
}
