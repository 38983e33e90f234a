/*
 * Looks up an installed app's icon through the Activity's PackageManager, and at construction
 * stores the default display size in static fields.
 */
package com.rentario.gallerylocker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.widget.Toast;

public class AppIconLoader {

    public AppIconLoader(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        this.activity = act;
    }

    @SuppressLint("WrongConstant")
    public Drawable loadAppIcon(String packagename) {
        try {

            // Prefixing "" means a null name is looked up as the text "null" instead of being
            // passed as null.
            appIcon = activity.getPackageManager().getApplicationIcon("" + packagename);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "error in getting icon", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // On failure this returns the static appIcon unchanged: the icon from the last successful
        // lookup by any instance, or null if there was none.
        return appIcon;
    }

    static int screenWidth;
    static int screenHeight;
    Activity activity;
    public static Drawable appIcon;
}
