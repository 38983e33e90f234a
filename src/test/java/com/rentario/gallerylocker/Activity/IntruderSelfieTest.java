/*
 * Checks that the lock screen photographs someone who enters more wrong PINs than a stored limit
 * allows, using the FrontCamera shadow from LockScreens. Each test starts from resetDevice and a
 * registered user with PIN 1234. It installs the front camera and runs AsyncTask work inline, so a
 * photo is saved before the assertion that follows. Results are read from the photo table and from
 * the folder SavePhotoTask writes to.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.PicNameDatabase;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.util.CameraHelper;
import com.rentario.gallerylocker.util2.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/** The front camera's photo of whoever gets the PIN wrong too often. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreens.FrontCamera.class)
public class IntruderSelfieTest {

    @Before
    public void setUp() {
        resetDevice();
        register("1234", "me@mail.example");
        FrontCamera.install();
        // Running tasks on the calling thread makes SavePhotoTask finish inside the key click, so
        // photoRows sees the new row right after wrongPin returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Types the PIN, then lets half a second pass so that delayed work the lock screen posts after
     * an entry runs before the next attempt.
     */
    static void wrongPin(Activity lock, String pin) {
        type(lock, pin);
        frames(500);
    }

    /**
     * Counts rows through a new PicNameDatabase on the application context, so each call reads the
     * table as it is now.
     */
    static int photoRows() {
        return new PicNameDatabase(app()).getAllPics().size();
    }

    @Test
    public void moreWrongPinsThanAllowedTakeOneIntruderPhoto() {
        // With a limit of 1, one wrong entry gives no photo and three give exactly one, so
        // attempts after the first one past the limit add no further photo.
        AppPreferences.setPassCount(app(), 1);
        Activity lock = startApp();

        wrongPin(lock, "9999");
        assertEquals(0, photoRows());
        wrongPin(lock, "8888");
        wrongPin(lock, "7777");

        assertEquals(1, photoRows());
        String[] photos = new File(SavePhotoTask.galleryPath).list();
        assertEquals(1, photos.length);
        assertTrue(photos[0].endsWith(".jpg"));
        assertTrue(new File(SavePhotoTask.galleryPath, photos[0]).length() > 0);
        assertTrue(AppPreferences.isSettingEnabled(app(), "SELFE"));
    }

    @Test
    public void photoThatCannotBeStoredLeavesNoRow() throws Exception {
        // A plain file where the gallery folder belongs makes the save fail, and the failed save
        // must add no row; the finally block deletes it so later tests can create the folder.
        File notAFolder = new File(SavePhotoTask.galleryPath);
        notAFolder.getParentFile().mkdirs();
        assertTrue(notAFolder.createNewFile());
        try {
            // A limit of 0 means the very first wrong PIN is already over it.
            AppPreferences.setPassCount(app(), 0);
            wrongPin(startApp(), "9999");
            assertEquals(0, photoRows());
        } finally {
            notAFolder.delete();
        }
    }

    @Test
    public void photoNeedsTheSettingAndEachLockCountsAfresh() {
        // With INTRUDERSELFE off the lock screen opens no camera at all, so CameraHelper.camera
        // stays null.
        setFlag("INTRUDERSELFE", false);
        wrongPin(startApp(), "9999");
        assertNull(CameraHelper.camera);
        assertEquals(0, photoRows());

        setFlag("INTRUDERSELFE", true);
        AppPreferences.setPassCount(app(), 1);
        // One wrong PIN on one lock screen and one on a newly started screen give no photo, while
        // a second on the same screen does: the count starts again with each lock screen instead
        // of adding up across starts.
        wrongPin(startApp(), "9999");
        Activity lock = startApp();
        wrongPin(lock, "9999");
        assertEquals(0, photoRows());
        wrongPin(lock, "9999");
        assertEquals(1, photoRows());
    }

    @Test
    public void cameraIsReleasedWhenTheLockScreenSurfaceGoes() {
        // Destroying the surface must release the camera and clear the shared static; the next
        // start must open a new Camera object, not reuse the released one.
        Activity lock = startApp();
        Camera first = CameraHelper.camera;
        assertNotNull(first);
        SurfaceView surface = lock.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Calls every registered callback, as the system does when the surface goes away.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(((ShadowCamera) Shadow.extract(first)).isReleased());
        assertNull(CameraHelper.camera);

        startApp();
        assertNotNull(CameraHelper.camera);
        assertNotSame(first, CameraHelper.camera);
    }
}
