/*
 * Tests the screen that hides the launcher icon by disabling the LoginScreen component, and the
 * card that dials a code built from the stored PASSWORD. setUp clears the static
 * LauncherHide.isHidden, which would otherwise carry over between tests, and stores the PIN 1234.
 * The phone type set on the TelephonyManager shadow decides whether the dial card is shown at all.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hiding the launcher icon (tile c5) and the dial code that opens the app while it is hidden. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHideTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The launcher entry is LoginScreen; its enabled state in the package manager is what the
     * switch changes.
     */
    private final ComponentName launcher = new ComponentName(context, LoginScreen.class);

    @Before
    public void setUp() {
        LauncherHide.isHidden = false;
        // Written straight into the SplashScreen_sportGuru file; this is the PIN the dial code is
        // built from.
        context.getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("PASSWORD", "1234").commit();
    }

    private void phoneType(int type) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(type);
    }

    private LauncherHide open() {
        return Robolectric.buildActivity(LauncherHide.class).setup().get();
    }

    @Test
    public void switchHidesAndShowsTheIconAndTheCardDialsTheCode() {
        phoneType(TelephonyManager.PHONE_TYPE_GSM);
        LauncherHide screen = open();
        SwitchCompat hide = screen.findViewById(R.id.onoffbutto);

        // The first click turns hiding on: component disabled, hidden preference set, toast shown.
        // A newly opened screen must show the switch on, so its state comes from storage and not
        // from this screen's view.
        hide.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
        assertTrue(AppPreferences.isHidden(context));
        assertEquals(context.getString(R.string.Icon_Hide), ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchCompat) open().findViewById(R.id.onoffbutto)).isChecked());

        // A second click on the same switch re-enables the component and clears the preference.
        hide.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
        assertFalse(AppPreferences.isHidden(context));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.hidelayout).getVisibility());
        screen.findViewById(R.id.btn_yes).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is "#*" followed by the stored PIN, so 1234 gives #*1234; the click
        // also sets the static isHidden flag.
        assertEquals("#*1234", dial.getData().getSchemeSpecificPart());
        assertTrue(LauncherHide.isHidden);
    }

    @Test
    public void withoutAPhoneTheDialCodeCardIsGone() {
        // With PHONE_TYPE_NONE the card is GONE, and its button starts nothing even when clicked.
        phoneType(TelephonyManager.PHONE_TYPE_NONE);
        LauncherHide screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.hidelayout).getVisibility());
        screen.findViewById(R.id.btn_yes).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
