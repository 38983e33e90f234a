/*
 * Resolves the app's launcher intent from the manifest as a phone would, builds that activity,
 * prints its visible texts and draws it to target/app-start.png. Native graphics mode gives the
 * picture real pixels. installHomeApp first registers a home activity, since the entry screen
 * looks one up. collectTexts walks the view tree depth first. The test expects the first-run
 * LoginScreen with both password fields shown.
 */
package com.rentario.gallerylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone does: the launcher intent of the package, resolved from the manifest.
 * Prints the texts of the first screen and writes a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** The device's home screen, which the entry screen looks up. */
    public static void installHomeApp(Context context) {
        // A made-up component with MAIN plus the HOME and DEFAULT categories, which a home-screen
        // query matches.
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    @Test
    public void launcherOpensTheFirstRunPasswordForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installHomeApp(context);
        // Null here would mean no activity in the manifest has a MAIN/LAUNCHER filter.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);

        // The resolved class is loaded and checked to be an Activity before it is built.
        Class<? extends Activity> entry = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(entry, launch).setup().get();
        View root = activity.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + entry.getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        // setup() has laid out the decor view, so its size is the screen size, and drawing it onto
        // this canvas captures the screen.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target", "app-start.png");
        // Creates target, relative to the working directory, if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());

        assertEquals("LoginScreen", entry.getSimpleName());
        assertTrue(activity.findViewById(R.id.enterpass).isShown());
        assertTrue(activity.findViewById(R.id.reenterpass).isShown());
        assertTrue(png.length() > 0);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText is listed by its hint in brackets, e.g. hint "PIN" gives "[PIN]";
            // other empty text views are left out.
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            } else if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, so texts come out in layout-tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
