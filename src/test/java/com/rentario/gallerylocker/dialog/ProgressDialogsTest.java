/*
 * Robolectric tests that cancel the copy and the unhide operations through their progress dialogs.
 * Each test first runs one operation to completion and discards the service-stop records it left.
 * It then pauses AsyncTask work on a PausedExecutorService, starts the same operation again and
 * clicks the dialog's static cancel view. It checks that the service was stopped, then runs the
 * held work and confirms that the second operation changed nothing.
 */
package com.rentario.gallerylocker.dialog;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rentario.gallerylocker.Activity.Show_All_Album_Image;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;
import com.rentario.gallerylocker.service.UNhide_servics;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Cancel in the copy and unhide progress dialogs stops the work, on a later operation as on the first. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogsTest {

    private MediaStoreProvider media;
    /**
     * Holds every task submitted to it until runAll, so the cancel click lands while the second
     * operation has not yet run.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        reset();
        media = MediaStoreProvider.register();
    }

    @Test
    public void cancelStopsASecondCopy() {
        media.addImage("DCIM/Camera/a.jpg");
        // The first copy runs on the default executor and finishes during idle.
        Robolectric.buildService(Copy_in_vid_Service.class, pickAll()).create().startCommand(0, 1);
        idle();
        // The first copy's stop record is discarded, so the next read sees only the stop caused by
        // cancel.
        drainStoppedServices();

        File b = media.addImage("DCIM/Camera/b.jpg");
        // Only the second copy's background work is held back.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildService(Copy_in_vid_Service.class, pickAll()).create().startCommand(0, 1);
        // The dialog exposes its cancel view statically, so the test can click it without a
        // reference to the dialog.
        CopyProgressDialog.cancelView.performClick();
        assertEquals(Copy_in_vid_Service.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        background.runAll();
        idle();
        // The queued work ran after cancel yet did not hide b, and folder F still holds only the
        // first copy's image.
        assertTrue(b.exists());
        assertEquals(1, new HiddenFileDatabase(app()).getHiddenItems("image", "F").size());
    }

    @Test
    public void cancelStopsASecondUnhide() {
        // Two hidden images in folder F, so the first unhide leaves exactly one and a cancelled
        // second must keep it.
        hide(media.addImage("DCIM/a.jpg"), false, "F");
        String hiddenB = hide(media.addImage("DCIM/b.jpg"), false, "F");
        Robolectric.buildService(UNhide_servics.class, unhideFirst()).create().startCommand(0, 1);
        idle();
        drainStoppedServices();

        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildService(UNhide_servics.class, unhideFirst()).create().startCommand(0, 1);
        // The unhide dialog's cancel is likewise reached through a static field.
        FileOperationProgressDialog.cancelText.performClick();
        assertEquals(UNhide_servics.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        background.runAll();
        idle();
        // b's hidden file is still in place and the table still lists one item, so the cancelled
        // unhide moved nothing.
        assertTrue(new File(hiddenB).exists());
        assertEquals(1, new HiddenFileDatabase(app()).getHiddenItems("image", "F").size());
    }

    /** Picks every image of the Camera album for folder F and returns the copy service's intent. */
    private static Intent pickAll() {
        // The folder grid for F is started before the picker, which adds its picks into that
        // folder.
        start(Show_Hide_image_Gridview.class, folderIntent("F", "F"));
        // The album id is the hash of the lowercased Camera path widened to long, the same
        // derivation the picker is expected to match.
        Show_All_Album_Image picker = start(Show_All_Album_Image.class, new Intent().putExtra("FOLDERNAME", "Camera")
                .putExtra("FOLDER_ID", (long) new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera")
                        .getPath().toLowerCase().hashCode()));
        // Select-all, then add, which starts the copy service whose intent is returned.
        picker.findViewById(R.id.chakebutton).performClick();
        picker.findViewById(R.id.addbuton).performClick();
        return nextService(Copy_in_vid_Service.class);
    }

    /** Selects the first image of folder F, confirms unhide, and returns the unhide service's intent. */
    private static Intent unhideFirst() {
        Show_Hide_image_Gridview grid = start(Show_Hide_image_Gridview.class, folderIntent("F", "F"));
        // A long press selects the first item, savebtn asks to unhide, and utext confirms.
        item((RecyclerView) grid.findViewById(R.id.recyclerView), 0).performLongClick();
        grid.findViewById(R.id.savebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        return nextService(UNhide_servics.class);
    }

    /**
     * Reads stop records until none are left, so a later getNextStoppedService sees only the stop
     * caused by cancel.
     */
    private static void drainStoppedServices() {
        while (shadowOf(app()).getNextStoppedService() != null) {
            // the finished operation stopped its service
        }
    }
}
