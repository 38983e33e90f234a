/*
 * Checks two screens that set up the lock against the state the lock itself reads. A colour picked
 * on KeyboardColorChange's seek bar must be stored and must recolour the PIN keypad. The intruder
 * rows of IntrudurSettings, reached from PhotoListActivity's toolbar, must store their switches
 * and the chosen pass count. Each test starts on a reset device registered with PIN 1234 and uses
 * LockScreens' shared helpers.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens that set up the lock: the keypad colour and the intruder settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsTest {

    @Before
    public void setUp() {
        resetDevice();
        register("1234", "me@mail.example");
    }

    @Test
    public void keypadColourPickedOnTheBarColoursTheLockKeypad() {
        AppPreferences.setCounter(app(), 2); // a picture background, where the keypad shows text digits
        Activity colours = Robolectric.buildActivity(KeyboardColorChange.class).setup().get();
        ((SeekBar) colours.findViewById(R.id.seekBar0)).setProgress(3);
        int orange = Color.parseColor("#ED9900");
        assertEquals(orange, AppPreferences.getKeyboardColor(app()));
        assertEquals(3, AppPreferences.getProgress(app()));
        assertEquals(orange, ((TextView) colours.findViewById(R.id.Tpin_btn7)).getCurrentTextColor());

        // A lock opened afterwards shows every keypad label in that same colour.
        Activity lock = startApp();
        for (int label : LABELS) {
            assertEquals(orange, ((TextView) lock.findViewById(label)).getCurrentTextColor());
        }
    }

    @Test
    public void intruderSettingsFromTheBreakInListStoreTheirChoices() throws Exception {
        Activity breakIns = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        idle();
        Menu menu = ((Toolbar) breakIns.findViewById(R.id.toolbar)).getMenu();
        assertEquals(breakIns.getString(R.string.action_settings), menu.getItem(0).getTitle().toString());
        // The settings item is the toolbar menu's first item, and it is fired by its id as if
        // picked from the menu.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Activity settings = open(nextStarted());
        assertTrue(settings instanceof IntrudurSettings);
        RecyclerView rows = settings.findViewById(R.id.recycler_view);

        // Row 1 is the selfie switch, on by default, stored as INTRUDERSELFE. Row 3 is the sound
        // switch, off by default, stored as CLICKSOUND. A click flips each stored key.
        SwitchCompat selfie = row(rows, 1).findViewById(R.id.settingcheckbox);
        assertTrue(selfie.isChecked());
        selfie.performClick();
        assertFalse(AppPreferences.isSettingEnabled(app(), "INTRUDERSELFE"));
        SwitchCompat sound = row(rows, 3).findViewById(R.id.settingcheckbox);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertTrue(AppPreferences.isSettingEnabled(app(), "CLICKSOUND"));

        // Row 2 opens a list dialog. Item 3 stores a pass count of 3, and the row then reads 4
        // Times, one more than the stored count.
        tapRow(rows, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(3, AppPreferences.getPassCount(app()));
        rows = settings.findViewById(R.id.recycler_view);
        assertEquals("4 " + settings.getString(R.string.Times),
                ((TextView) row(rows, 2).findViewById(R.id.discrption)).getText().toString());

        tapRow(rows, 4);
        // Row 4 starts HowtoWork, which is read through the waiting helper.
        assertEquals(HowtoWork.class.getName(), className(awaitStarted()));
    }

    @Test
    public void selfieRowReboundAsTheSoundRowKeepsTheSelfieSetting() {
        // Row 1 is laid out first, then its holder is rebound as position 3. Neither stored key
        // may change, so a listener still attached from row 1 must not write when the rebind sets
        // the switch's state.
        RecyclerView rows = Robolectric.buildActivity(IntrudurSettings.class).setup().get().findViewById(R.id.recycler_view);
        row(rows, 1);
        rows.getAdapter().onBindViewHolder(rows.findViewHolderForAdapterPosition(1), 3);
        assertTrue(AppPreferences.isSettingEnabled(app(), "INTRUDERSELFE"));
        assertFalse(AppPreferences.isSettingEnabled(app(), "CLICKSOUND"));
    }
}
