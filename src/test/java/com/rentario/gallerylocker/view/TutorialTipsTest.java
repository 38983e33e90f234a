/*
 * Checks under Robolectric that each of the vault's two MaterialShowcaseView tips appears only
 * once: the create-folder tip on TabbarActivityMain and the long-press tip on the
 * Show_Hide_image_Gridview grid. Each test builds a screen, finds the tip among the window's decor
 * children with tip(), and reads its texts with texts(). It then builds the same screen again and
 * checks that no tip comes back. setUp registers the media provider and sets
 * HomeActivity.screenWidth, because the grids read that width before any screen is built.
 */
package com.rentario.gallerylocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.Activity.TabbarActivityMain;
import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.HiddenFileDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The vault's two tips (new folder, long press to select) each show once. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTipsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MediaStoreProvider.register();
        // The vault's grids size their cells by the screen width the home screen read.
        HomeActivity.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The tip laid over the screen, or null. */
    private static MaterialShowcaseView tip(Activity screen) {
        // Runs the tasks queued on the main looper, so that work the screen posted during setup
        // has finished before the window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // Only the decor view's direct children are scanned, so a tip nested deeper in the window
        // would come back as null.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The tip's texts: the content, then the dismiss button. */
    private static String[] texts(MaterialShowcaseView tip) {
        // Relies on the tip's first child being a box whose first two children are TextViews, the
        // content and then the dismiss button; any other layout fails here with a cast or index
        // error.
        ViewGroup box = (ViewGroup) tip.getChildAt(0);
        return new String[]{((TextView) box.getChildAt(0)).getText().toString(),
                ((TextView) box.getChildAt(1)).getText().toString()};
    }

    @Test
    public void folderTipShowsOnceAndItsButtonDismissesIt() {
        Activity vault = Robolectric.buildActivity(TabbarActivityMain.class).setup().get();
        MaterialShowcaseView tip = tip(vault);
        assertEquals(context.getString(R.string.Tap_to_create_folders), texts(tip)[0]);
        assertEquals(context.getString(R.string.GOT_It), texts(tip)[1]);
        ((ViewGroup) tip.getChildAt(0)).getChildAt(1).performClick();
        assertNull(tip(vault));

        // A fresh TabbarActivityMain shows no tip, so the record that the tip was seen outlives
        // the first screen instance.
        assertNull(tip(Robolectric.buildActivity(TabbarActivityMain.class).setup().get()));
    }

    @Test
    public void longPressTipShowsOnceOverTheFirstHiddenPicture() {
        // One hidden image row under folder "100", the same id the intent passes as FOLDERNAME,
        // gives the grid a picture for the tip to sit over.
        new HiddenFileDatabase(context).insertHidden("/sdcard/DCIM/a.jpg", "/vault/.a", "image", "100");
        Intent folder = new Intent(context, Show_Hide_image_Gridview.class)
                .putExtra("FOLDERNAME", "100").putExtra("FOLDERORIGNALNAME", "My Image");
        Activity grid = Robolectric.buildActivity(Show_Hide_image_Gridview.class, folder).setup().get();
        assertEquals(context.getString(R.string.Long_Press_to_enter_edit_mode), texts(tip(grid))[0]);

        // The first grid's tip was never dismissed, yet rebuilding the grid with the same intent
        // shows none, so showing the tip once is enough to suppress it.
        grid = Robolectric.buildActivity(Show_Hide_image_Gridview.class, folder).setup().get();
        assertNull(tip(grid));
    }
}
