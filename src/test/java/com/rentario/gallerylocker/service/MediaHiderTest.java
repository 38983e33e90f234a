/*
 * Checks under Robolectric that MediaHider.restoreFileTo puts a file in a "Gallery Lock" folder at
 * the root of external storage when its original folder cannot be used. It also checks that the
 * restore still removes the hidden copy and its database row.
 */
package com.rentario.gallerylocker.service;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.database.HiddenFileDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restore rule the unhide jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaHiderTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void aRestoreThatCannotReachTheOriginalFolderLandsInGalleryLock() throws Exception {
        File original = MediaStoreProvider.register().addImage("Trip/a.jpg");
        String hidden = hide(original, false, "F");
        File tripFolder = original.getParentFile();
        // A one-byte file now sits where the Trip folder was, so the restore can neither use nor
        // create that directory and must fall back.
        assertTrue(tripFolder.delete());
        Files.write(tripFolder.toPath(), new byte[]{0});

        new MediaHider().restoreFileTo(hidden, original.getPath(), app(), true);

        File restored = new File(Environment.getExternalStorageDirectory(), "Gallery Lock/a.jpg");
        assertEquals("media Trip/a.jpg", new String(Files.readAllBytes(restored.toPath())));
        assertFalse(new File(hidden).exists());
        // Removing the hidden copy is not enough: the item's row under folder F must be gone as
        // well.
        assertTrue(new HiddenFileDatabase(app()).getHiddenItems("image", "F").isEmpty());
    }
}
