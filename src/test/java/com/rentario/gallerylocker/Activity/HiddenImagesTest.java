/*
 * Exercises the screens that list a vault folder's hidden images and act on them.
 * Show_Hide_image_Gridview shows the folder grid and its selection actions, and GalleryExample
 * pages through single images. UNhide_servics carries out unhide and delete when it receives an
 * intent from the grid. Every test starts from the state setUp builds: two images are added to a
 * fake media store and hidden into folder "F1". That leaves two database rows, with vault path as
 * primary and original path as secondary, and two vault files. VaultTestSupport helpers start
 * screens, capture the next started activity or service, and idle the loopers. Service work runs
 * only when a test builds the service from the intent it captured.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.ImageShareCleaner;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FileOperationProgressDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.UNhide_servics;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A folder's hidden images: the grid, the viewer, and unhide, delete and share of the selection. */
@RunWith(RobolectricTestRunner.class)
public class HiddenImagesTest {

    /**
     * A fresh fake media provider for each test; it creates real files for the images it adds and
     * answers media-store queries about them.
     */
    private MediaStoreProvider media;
    /**
     * Original gallery files of the two images; after hiding, tests check whether they come back
     * or stay gone.
     */
    private File a;
    private File b;
    /**
     * Vault paths returned by hide. They are the primary values of the database rows, and the
     * bytes that shares and restores must reproduce come from these files.
     */
    private String hiddenA;
    private String hiddenB;

    @Before
    public void setUp() {
        // reset runs before anything is registered or hidden, so whatever it clears cannot wipe
        // this test's own setup.
        reset();
        media = MediaStoreProvider.register();
        a = media.addImage("DCIM/Camera/a.jpg");
        b = media.addImage("DCIM/Camera/b.jpg");
        // Both go into folder "F1" in this order; grid and pager position 0 is a and position 1 is
        // b, which every test below relies on.
        hiddenA = hide(a, false, "F1");
        hiddenB = hide(b, false, "F1");
    }

    @Test
    public void gridOpensTheViewerWhichSwipesShowsDetailsRunsASlideshowAndShares() throws Exception {
        // folderIntent carries the folder id "F1", which keys the database rows, and the display
        // name "Holiday".
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        item(grid.findViewById(R.id.recyclerView), 0).performClick();
        Intent open = nextActivity(GalleryExample.class);
        assertEquals("F1", open.getStringExtra("FOLDERNAME"));

        GalleryExample viewer = start(GalleryExample.class, open);
        TextView counter = viewer.findViewById(R.id.totalnumberofimage);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The counter is the 1-based page over the total: page index 0 of 2 reads "1/2", and index
        // 1 reads "2/2".
        assertEquals("1/2", counter.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", counter.getText().toString());

        // The details dialog describes the current page, index 1, so the name and original path
        // are b's.
        viewer.findViewById(R.id.moreoption).performClick();
        viewer.findViewById(R.id.rately).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.Name_V) + " : b.jpg", text(details, R.id.name));
        assertEquals(viewer.getString(R.string.Orignal_Path_V) + " : " + b.getPath(), text(details, R.id.orignalpath));
        // utext is the button tapped on every dialog these tests confirm or close.
        details.findViewById(R.id.utext).performClick();

        // The slideshow starts from index 0 and moves the pager to index 1 asynchronously, so
        // await polls until the move happens instead of reading the counter at once.
        pager.setCurrentItem(0);
        viewer.findViewById(R.id.sharely).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        await(() -> pager.getCurrentItem() == 1);
        assertEquals("2/2", counter.getText().toString());

        viewer.findViewById(R.id.sharebtn).performClick();
        // The viewer starts its share for a result; the streamed file must match the vault file
        // hiddenB byte for byte.
        Intent send = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Files.readAllBytes(new File(hiddenB).toPath()), Files.readAllBytes(shared.toPath()));
    }

    @Test
    public void aHiddenFileThatIsGoneShowsTheMissingFileDialog() {
        // Only the vault file is removed, so the database row stays and the grid still lists two
        // items, with position 1 pointing at a file that no longer exists.
        new File(hiddenB).delete();
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        item(grid.findViewById(R.id.recyclerView), 1).performClick();
        // The message puts "(Image/" plus the vault file name with every dot removed plus ")"
        // between two resource strings.
        assertEquals(grid.getString(R.string.The_hidden_file_V) + "(Image/" + new File(hiddenB).getName().replace(".", "")
                + ")" + grid.getString(R.string.is_missing_V), text(ShadowDialog.getLatestDialog(), R.id.missingtext));
    }

    @Test
    public void selectedImagesGoBackToTheirOriginalPaths() throws Exception {
        // Read before unhiding, because unhiding removes hiddenA.
        byte[] content = Files.readAllBytes(new File(hiddenA).toPath());
        // The long press on position 0 enters selection mode; the tap on position 1 then adds b
        // rather than opening the viewer.
        Show_Hide_image_Gridview grid = select("F1", 0, 1);
        grid.findViewById(R.id.savebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        // The grid sends the work to UNhide_servics as an intent; the ACTIVITY extra "unhideimage"
        // chooses the operation.
        Intent unhide = nextService(UNhide_servics.class);
        assertEquals("unhideimage", unhide.getStringExtra("ACTIVITY"));
        // startCommand runs one command with flags 0 and start id 1; idle then lets queued
        // background work finish before the files are checked.
        Robolectric.buildService(UNhide_servics.class, unhide).create().startCommand(0, 1);
        idle();

        assertArrayEquals(content, Files.readAllBytes(a.toPath()));
        assertTrue(b.exists());
        assertFalse(new File(hiddenA).exists());
        assertTrue(new HiddenFileDatabase(app()).getHiddenItems("image", "F1").isEmpty());
        // cancelText is a static field, so the test reads the progress dialog's button directly;
        // once the work is done it reads Done, and tapping it reopens the grid.
        assertEquals(grid.getString(R.string.Done), FileOperationProgressDialog.cancelText.getText().toString());
        FileOperationProgressDialog.cancelText.performClick();
        nextActivity(Show_Hide_image_Gridview.class);
    }

    @Test
    public void theViewerRestoresOneImageToTheCustomFolder() throws Exception {
        // IM_PO is the page the viewer opens on; 0 opens it on a.
        GalleryExample viewer = start(GalleryExample.class, new Intent().putExtra("IM_PO", 0).putExtra("FOLDERNAME", "F1"));
        viewer.findViewById(R.id.savebtn).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The dialog shows the original path, and secondop picks the other destination; the
        // assertions show that destination is "Gallery Lock" under external storage.
        assertEquals(a.getPath(), text(choose, R.id.pathname));
        choose.findViewById(R.id.secondop).performClick();
        choose.findViewById(R.id.utext).performClick();

        File restored = new File(Environment.getExternalStorageDirectory(), "Gallery Lock/a.jpg");
        // This text is the content MediaStoreProvider wrote into a, so matching it shows the
        // restored bytes are a's.
        assertEquals("media DCIM/Camera/a.jpg", new String(Files.readAllBytes(restored.toPath())));
        List<TextPair> left = new HiddenFileDatabase(app()).getHiddenItems("image", "F1");
        assertEquals(1, left.size());
        // Only b's row is left, and the assertions show the pager's current index is 1 after the
        // restore.
        assertEquals(hiddenB, left.get(0).getPrimary());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void deletedImagesMoveToTheRecycleBin() {
        Show_Hide_image_Gridview grid = select("F1", 0);
        grid.findViewById(R.id.frambtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        Intent delete = nextService(UNhide_servics.class);
        assertEquals("deleteimage", delete.getStringExtra("ACTIVITY"));
        Robolectric.buildService(UNhide_servics.class, delete).create().startCommand(0, 1);
        idle();
        // A bin row holds vault path, type and original path, in that order. The vault file itself
        // stays on disk.
        assertArrayEquals(new String[]{hiddenA, "image", a.getPath()}, binRows("image").get(0));
        assertTrue(new File(hiddenA).exists());

        // a's row is gone, so page 0 is now b; deleting it adds b as the second bin row, empties
        // the folder, and the viewer finishes.
        GalleryExample viewer = start(GalleryExample.class, new Intent().putExtra("IM_PO", 0).putExtra("FOLDERNAME", "F1"));
        viewer.findViewById(R.id.frambtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        assertArrayEquals(new String[]{hiddenB, "image", b.getPath()}, binRows("image").get(1));
        assertTrue(new HiddenFileDatabase(app()).getHiddenItems("image", "F1").isEmpty());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void selectedImagesAreCopiedToTheShareFolderAndSentWithACleanupAlarm() throws Exception {
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        // chakebutton selects every image in the grid before share.
        grid.findViewById(R.id.chakebutton).performClick();
        grid.findViewById(R.id.sharebtn).performClick();
        // idle lets the background copy finish before the send intent is read.
        idle();

        Intent send = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Each stream is a file Uri of a copy named with a dot before the original name, in grid
        // order; shareCopy gives where each copy must be.
        assertEquals(Arrays.asList(Uri.fromFile(shareCopy(hiddenA, ".a.jpg")), Uri.fromFile(shareCopy(hiddenB, ".b.jpg"))), streams);
        assertTrue(shareCopy(hiddenB, ".b.jpg").exists());

        // Sharing also schedules an RTC_WAKEUP alarm whose pending intent targets
        // ImageShareCleaner.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) grid.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ImageShareCleaner.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sameNamedImagesFromTwoFoldersAreEachShared() throws Exception {
        // c has the same name as a but comes from another folder. Each share copy sits in a folder
        // named after its own vault file, so both copies can be ".a.jpg" without one overwriting
        // the other. c is position 2.
        String hiddenC = hide(media.addImage("Pictures/a.jpg"), false, "F1");
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        grid.findViewById(R.id.chakebutton).performClick();
        grid.findViewById(R.id.sharebtn).performClick();
        idle();
        ArrayList<Uri> streams = shadowOf(app()).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(".a.jpg", new File(streams.get(2).getPath()).getName());
        assertArrayEquals(Files.readAllBytes(new File(hiddenC).toPath()), Files.readAllBytes(new File(streams.get(2).getPath()).toPath()));
    }

    @Test
    public void aFailedShareCopyClosesItsDialogAndSendsNothing() {
        // With hiddenB gone, copying the selection fails; assertShareFailed checks the outcome
        // named in the test's title.
        new File(hiddenB).delete();
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        grid.findViewById(R.id.chakebutton).performClick();
        grid.findViewById(R.id.sharebtn).performClick();
        assertShareFailed(grid);
    }

    @Test
    public void homeLeavesSelectionModeSoATapOpensTheViewerAgain() {
        Show_Hide_image_Gridview grid = select("F1", 0);
        // The home menu item leaves selection mode, so the tap on position 1 opens the viewer at
        // IM_PO 1 instead of toggling a selection.
        shadowOf(grid).clickMenuItem(android.R.id.home);
        item(grid.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals(1, nextActivity(GalleryExample.class).getIntExtra("IM_PO", -1));
    }

    @Test
    public void aCameraPhotoIsHiddenAfterTheScreenWasRecreatedMeanwhile() throws Exception {
        // The controller is kept so the screen can be recreated between launching the camera and
        // getting its result.
        ActivityController<Show_Hide_image_Gridview> controller =
                Robolectric.buildActivity(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday")).setup();
        // The + button opens a menu whose animation2 entry launches the camera.
        controller.get().findViewById(R.id.addbutton_new).performClick();
        controller.get().findViewById(R.id.animation2).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // media.file maps the EXTRA_OUTPUT Uri to a file, and the test plays the camera by writing
        // three bytes into it.
        File photo = media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result goes to the new instance, so the pending output path has to survive
        // recreation for the photo to be hidden.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // Index 2 follows the two rows from setUp; the secondary is the photo's original path,
        // which must be removed afterwards.
        assertEquals(photo.getPath(), new HiddenFileDatabase(app()).getHiddenItems("image", "F1").get(2).getSecondary());
        assertFalse(photo.exists());
    }

    @Test
    public void shareRefusesNoSelectionAndMoreThanTen() {
        // Nine more plus the two from setUp makes eleven, one more than the limit of ten.
        for (int i = 0; i < 9; i++) {
            hide(media.addImage("DCIM/More/" + i + ".jpg"), false, "F1");
        }
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F1", "Holiday"));
        // With no selection, share only shows a toast.
        grid.findViewById(R.id.sharebtn).performClick();
        assertEquals(grid.getString(R.string.Please_Select_image_to_share_V), ShadowToast.getTextOfLatestToast());
        grid.findViewById(R.id.chakebutton).performClick();
        grid.findViewById(R.id.sharebtn).performClick();
        assertEquals(grid.getString(R.string.can_not_send_more_then_10_image_V), ShadowToast.getTextOfLatestToast());
        // Neither refusal started any activity.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    /** Opens the folder's grid, long-presses the first position and taps the others. */
    private static Show_Hide_image_Gridview select(String folder, int first, int... more) {
        // The folder name doubles as both the id and the display name.
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent(folder, folder));
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        item(list, first).performLongClick();
        for (int p : more) {
            item(list, p).performClick();
        }
        return grid;
    }

    /** Where a share puts its copy of a hidden file: a folder named after the hidden file, under ".Imageshare". */
    private static File shareCopy(String hidden, String name) {
        File h = new File(hidden);
        // For example, a vault file /vault/F1/h1 gives the folder "F1h1" under .Imageshare: parent
        // name and file name joined with no separator, holding the file called name.
        return new File(new File(GalleryUtils.cacheDir, ".Imageshare"), h.getParentFile().getName() + h.getName() + "/" + name);
    }

    private static String text(Dialog dialog, int id) {
        // Reads a text from a shown dialog; the id must belong to a TextView there.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
