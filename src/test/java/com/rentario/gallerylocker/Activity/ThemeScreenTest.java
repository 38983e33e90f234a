/*
 * Drives the theme screen in Robolectric and checks what each choice writes to AppPreferences and
 * to shared preferences. Each test opens a fresh Theamemain with open() and reaches the picture
 * grid through grid(), cell(), tap() and ticked(). All four drain the main looper, so adapter and
 * click work posted there has run before anything is asserted. The tests share the application
 * context and a ContactImageDatabase on it, which holds the user's own pictures. Menu items are
 * clicked through the activity shadow, and the intents they start are read back from it.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.ContactImageDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The theme screen: the picture tab, the colour tab, a picture of the user's own, the keypad colour. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    /**
     * The application context, so the database and preferences the tests write are the ones the
     * screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Pictures inserted here before open() appear as the user's own cells in the grid, after the
     * built-in ones.
     */
    private final ContactImageDatabase pictures = new ContactImageDatabase(context);

    @Before
    public void setUp() {
        // The field is static, so a value set in one test would stay for the next unless reset
        // here.
        Theamemain.rotation = 0;
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG bytes; only the size matters, since the
     * tests tell pictures apart by width and height after decoding.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * setup() runs create, start and resume, so the views and listeners exist on return.
     */
    private static Theamemain open() {
        return Robolectric.buildActivity(Theamemain.class).setup().get();
    }

    private static GridView grid(Activity screen) {
        // Idles first so layout or adapter work posted during setup or a click has run before the
        // grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) screen.findViewById(R.id.gridView1);
    }

    /**
     * Scrolls the position into view first, because GridView only holds child views for visible
     * rows; the child index is the position minus the first visible one, e.g. position 4 with
     * first visible 2 gives child 2.
     */
    private static View cell(GridView grid, int position) {
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, int position) {
        // The item click listener receives the cell as the view and the position as both position
        // and id.
        grid.performItemClick(cell(grid, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A cell counts as chosen when its tickbutton view is visible.
     */
    private static boolean ticked(GridView grid, int position) {
        return cell(grid, position).findViewById(R.id.tickbutton).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pictureTabListsBuiltInAndOwnPicturesAndATapMakesOneTheBackground() {
        pictures.insertImage(png(30, 50), "100");
        Theamemain screen = open();
        GridView grid = grid(screen);
        // With one own picture inserted, the test expects five cells, and the own picture sits at
        // position 4.
        assertEquals(5, grid.getAdapter().getCount());
        // With nothing saved yet, the first cell carries the tick.
        assertTrue(ticked(grid, 0));

        tap(grid, 2);
        // A picture choice stores its position as the counter, "TWO" as the theme type and 1000 as
        // the no-theme colour.
        assertEquals(2, AppPreferences.getCounter(context));
        assertEquals("TWO", AppPreferences.getThemeType(context));
        assertEquals(1000, AppPreferences.getNoThemeColor(context));
        // The grid is fetched again after idling, so the ticks reflect the redrawn cells.
        grid = grid(screen);
        assertTrue(ticked(grid, 2));
        assertFalse(ticked(grid, 0));

        // The user's own picture is stored for the lock screens to draw.
        tap(grid, 4);
        assertEquals(4, AppPreferences.getCounter(context));
        // Reads the "Image" key of the "PROJECT_NAME" preferences directly; the value is Base64
        // text, and decoding it back to a 30 by 50 bitmap shows the own picture was stored whole.
        String stored = context.getSharedPreferences("PROJECT_NAME", 0).getString("Image", "");
        byte[] image = android.util.Base64.decode(stored, android.util.Base64.DEFAULT);
        Bitmap background = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(30, background.getWidth());
        assertEquals(50, background.getHeight());
    }

    @Test
    public void colourSwatchMakesItsColourTheBackground() {
        Theamemain screen = open();
        // A swatch choice is the reverse of a picture choice: colour 2 for c3, theme type "ONE"
        // and counter 1000; its tick t3 shows and grid cell 0 loses its tick.
        screen.findViewById(R.id.c3).performClick();
        assertEquals(2, AppPreferences.getNoThemeColor(context));
        assertEquals("ONE", AppPreferences.getThemeType(context));
        assertEquals(1000, AppPreferences.getCounter(context));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.t3).getVisibility());
        assertFalse(ticked(grid(screen), 0));

        // button1 applies the theme and shows the applied_theme toast.
        screen.findViewById(R.id.button1).performClick();
        assertEquals(screen.getString(R.string.applied_theme), ShadowToast.getTextOfLatestToast());

        // A second screen opened on the same preferences marks the saved swatch t3 and not the
        // first swatch t1.
        Theamemain again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.t3).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.t1).getVisibility());
        // Apply on the reopened picker, with no swatch tapped, keeps the marked colour.
        again.findViewById(R.id.button1).performClick();
        assertEquals(2, AppPreferences.getNoThemeColor(context));
    }

    @Test
    public void fromGalleryPicksAndCropsAPictureIntoTheUsersOwn() throws IOException {
        Theamemain screen = open();
        // The gallery item starts a GET_CONTENT pick for any image type.
        shadowOf(screen).clickMenuItem(R.id.gallery);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A pick the user backs out of leads nowhere.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // getNextStartedActivity also removes the intent it returns, so after a cancelled result
        // with null data nothing new has been started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).clickMenuItem(R.id.gallery);
        pick = shadowOf(screen).getNextStartedActivity();

        // The gallery returns a picture; the crop screen is asked to crop it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        // The crop intent carries an output Uri; the test writes the crop result to that file as
        // the crop screen would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The crop screen writes the cropped picture where it was asked to and reports it.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(png(48, 80));
        }
        // The result hands the same output Uri back; the screen reads the file and stores it as a
        // new own picture of 48 by 80.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        List<byte[]> stored = pictures.getImages();
        assertEquals(1, stored.size());
        Bitmap saved = BitmapFactory.decodeByteArray(stored.get(0), 0, stored.get(0).length);
        assertEquals(48, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // One own picture again gives five cells.
        assertEquals(5, grid(screen).getAdapter().getCount());
    }

    @Test
    public void longPressDeletesOnlyTheUsersOwnPictureAndKeepsTheSelection() {
        pictures.insertImage(png(10, 10), "100");
        pictures.insertImage(png(20, 20), "200");
        AppPreferences.setThemeType(context, "TWO");
        // Two own pictures make six cells, 4 and 5, and counter 5 marks the second as chosen.
        AppPreferences.setCounter(context, 5);
        Theamemain screen = open();
        GridView grid = grid(screen);

        // A long press on a built-in cell opens no dialog, so built-in pictures cannot be deleted.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 1), 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A long press on an own picture asks for confirmation, and the positive button deletes
        // it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 4), 4, 4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pictures.getImages();
        // names is read after getImages, which fills it; only "200" is left.
        assertEquals(java.util.Collections.singletonList("200"), pictures.names);
        assertEquals(5, grid(screen).getAdapter().getCount());
        // The chosen picture moves from 5 to 4 once the cell before it is gone, and the counter
        // follows it.
        assertEquals(4, AppPreferences.getCounter(context));
    }

    @Test
    public void keypadColourItemOpensKeyboardColorChangeOnceAThemeIsChosen() {
        Theamemain screen = open();
        shadowOf(screen).clickMenuItem(R.id.keycolor);
        // Before any counter is saved, the keycolor item starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        AppPreferences.setCounter(context, 2);
        // Once the counter holds 2, a picture choice, the same item opens KeyboardColorChange.
        shadowOf(screen).clickMenuItem(R.id.keycolor);
        assertEquals(KeyboardColorChange.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
