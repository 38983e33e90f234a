/*
 * Tests adding images to a vault folder through the grid's + button. Picking from the gallery goes
 * through All_Album_Image, then Show_All_Album_Image, and then Copy_in_vid_Service copies the
 * files. A camera capture is hidden when its result reaches Show_Hide_image_Gridview. Each test
 * checks database rows (vault path as primary, original as secondary), vault file bytes, and that
 * the originals have left both the disk and the fake media store.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The + button of a folder's grid: images picked from the gallery, or taken by the camera, go into the vault. */
@RunWith(RobolectricTestRunner.class)
public class HideImagesTest {

    private MediaStoreProvider media;

    @Before
    public void setUp() {
        // reset runs before the provider is registered, so it cannot clear this test's media.
        reset();
        media = MediaStoreProvider.register();
    }

    @Test
    public void pickedAlbumImagesAreCopiedIntoTheFolderAndLeaveTheGallery() throws Exception {
        // Three images across two albums: Camera holds two and Trip holds one.
        File a = media.addImage("DCIM/Camera/a.jpg");
        File b = media.addImage("DCIM/Camera/b.jpg");
        File trip = media.addImage("Pictures/Trip/c.jpg");
        byte[] aBytes = Files.readAllBytes(a.toPath());
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("My Image", "My Image"));
        grid.findViewById(R.id.addbutton_new).performClick();
        grid.findViewById(R.id.animation).performClick();

        All_Album_Image albums = start(All_Album_Image.class, nextActivity(All_Album_Image.class));
        RecyclerView albumGrid = albums.findViewById(R.id.recyclerView);
        // An album label is the name and the count on two lines; Trip is listed before Camera.
        assertEquals("Trip\n1", label(albumGrid, 0));
        assertEquals("Camera\n2", label(albumGrid, 1));
        item(albumGrid, 1).performClick();

        Intent pick = nextActivity(Show_All_Album_Image.class);
        assertEquals("Camera", pick.getStringExtra("FOLDERNAME"));
        Show_All_Album_Image picker = start(Show_All_Album_Image.class, pick);
        picker.findViewById(R.id.chakebutton).performClick();
        // The counter ends in "(selected/total)"; select-all on Camera gives (2/2).
        assertTrue(((TextView) picker.findViewById(R.id.textcountimage)).getText().toString().endsWith("(2/2)"));
        picker.findViewById(R.id.addbuton).performClick();
        // Adding finishes the album list too, so the picker does not lead back to it.
        assertTrue(albums.isFinishing());

        // The picker hands the copy to Copy_in_vid_Service; ACTIVITY "image" sets the media type,
        // and Foldername sets the target folder.
        Intent copy = nextService(Copy_in_vid_Service.class);
        assertEquals("image", copy.getStringExtra("ACTIVITY"));
        assertEquals("My Image", copy.getStringExtra("Foldername"));
        Robolectric.buildService(Copy_in_vid_Service.class, copy).create().startCommand(0, 1);
        idle();

        List<TextPair> hidden = new HiddenFileDatabase(app()).getHiddenItems("image", "My Image");
        // Rows are in pick order, a then b, and each secondary keeps the original path.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList(hidden.get(0).getSecondary(), hidden.get(1).getSecondary()));
        assertArrayEquals(aBytes, Files.readAllBytes(new File(hidden.get(0).getPrimary()).toPath()));
        assertTrue(new File(hidden.get(1).getPrimary()).exists());
        assertFalse(a.exists());
        // Only the unpicked Trip image remains in the media store.
        assertEquals(Arrays.asList(trip.getPath()), media.paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

        CopyProgressDialog progress = (CopyProgressDialog) ShadowDialog.getLatestDialog();
        // countView and cancelView are static fields, so the test reads the finished dialog's
        // views directly: 2 of 2 copied, button reads Done.
        assertEquals("2/2", CopyProgressDialog.countView.getText().toString());
        assertEquals(picker.getString(R.string.Done), CopyProgressDialog.cancelView.getText().toString());
        // Tapping Done reopens the grid, finishes the picker and dismisses the dialog.
        CopyProgressDialog.cancelView.performClick();
        nextActivity(Show_Hide_image_Gridview.class);
        assertTrue(picker.isFinishing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void pickerRefusesAnEmptyPickAndSelectsAllOnEveryVisit() {
        media.addImage("DCIM/Camera/a.jpg");
        // Two visits show that selection is not kept between pickers: each new picker refuses an
        // empty add, and select-all reaches (1/1) again.
        for (int visit = 0; visit < 2; visit++) {
            Show_All_Album_Image picker = start(Show_All_Album_Image.class, cameraAlbum());
            picker.findViewById(R.id.addbuton).performClick();
            assertEquals(picker.getString(R.string.Please_select_at_least_one_Image), ShadowToast.getTextOfLatestToast());
            picker.findViewById(R.id.chakebutton).performClick();
            assertTrue(((TextView) picker.findViewById(R.id.textcountimage)).getText().toString().endsWith("(1/1)"));
            picker.findViewById(R.id.addbuton).performClick();
        }
    }

    @Test
    public void albumLabelIsWrittenWhenItsCountIsTakenOffTheMainThread() {
        media.addImage("DCIM/Camera/a.jpg");
        // albumLabelCountedInBackground from VaultTestSupport supplies the label;
        // isLayoutRequested being false shows a layout pass ran after its text changed.
        TextView label = albumLabelCountedInBackground(All_Album_Image.class);
        assertEquals("Camera\n1", label.getText().toString());
        assertFalse("laid out with its text", label.isLayoutRequested());
    }

    @Test
    public void anEmptyAlbumRefusesThePick() {
        // With nothing in the album, select-all selects nothing, so add is still refused.
        Show_All_Album_Image picker = start(Show_All_Album_Image.class, cameraAlbum());
        picker.findViewById(R.id.chakebutton).performClick();
        picker.findViewById(R.id.addbuton).performClick();
        assertEquals(picker.getString(R.string.Please_select_at_least_one_Image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsHiddenIntoTheFolder() throws Exception {
        // Folder id "123" keys the database rows; "Trips" is only the display name.
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("123", "Trips"));
        grid.findViewById(R.id.addbutton_new).performClick();
        grid.findViewById(R.id.animation2).performClick();

        Intent capture = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test plays the camera by writing three bytes to the file behind EXTRA_OUTPUT before
        // the result arrives.
        Files.write(media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), new byte[]{1, 2, 3});
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null);

        List<TextPair> hidden = new HiddenFileDatabase(app()).getHiddenItems("image", "123");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(hidden.get(0).getPrimary()).toPath()));
        // The original capture file is removed and leaves the media store, and the grid refreshes
        // to its single item.
        assertFalse(new File(hidden.get(0).getSecondary()).exists());
        assertTrue(media.paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        assertEquals(1, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static String label(RecyclerView grid, int position) {
        return ((TextView) item(grid, position).findViewById(R.id.list_gallery_album_tv_albumname)).getText().toString();
    }

    /** What the album list sends for DCIM/Camera: its name and media-store bucket id. */
    private static Intent cameraAlbum() {
        // The bucket id is the String hashCode of the lower-cased full folder path, widened from
        // int to long when stored in the extra.
        long bucket = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath().toLowerCase().hashCode();
        return new Intent().putExtra("FOLDERNAME", "Camera").putExtra("FOLDER_ID", bucket);
    }
}
