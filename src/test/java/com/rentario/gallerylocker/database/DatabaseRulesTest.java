/*
 * Direct tests of four small database helpers against the Robolectric application context, with no
 * screens involved. Each test writes a few rows and reads them back. Together they check ordering,
 * lookup keys, replacement on update, scoped deletes, and that the theme table's names list stays
 * in step with its images.
 */
package com.rentario.gallerylocker.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the small tables the break-in list, the folder covers, the picker and the themes rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    /**
     * One application context for every helper, and each test builds its own helper on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void intruderRowsComeBackNewestFirstAndClear() {
        PicNameDatabase db = new PicNameDatabase(context);
        db.insertPic("Gallery", "100");
        db.insertPic("Chat", "200");
        List<String[]> rows = db.getAllPics();
        assertEquals(2, rows.size());
        // Rows come back newest first, so the second insert, "Chat", is at index 0.
        assertArrayEquals(new String[]{"Chat", "200"}, rows.get(0));
        assertArrayEquals(new String[]{"Gallery", "100"}, rows.get(1));
        db.clearPics();
        assertTrue(db.getAllPics().isEmpty());
    }

    @Test
    public void coverRowIsFoundByTypeAndFolderAndReplacedOnUpdate() {
        CoverPicDatabase db = new CoverPicDatabase(context);
        db.insertCover("folderA", "/vault/a.jpg", "image", "0");
        db.insertCover("folderB", "/vault/b.mp4", "video", "0");
        // Lookups need both type and folder to match, so a video query for "folderA" finds
        // nothing.
        assertTrue(db.getCoverEntries("video", "folderA").isEmpty());

        db.updateCover("folderA", "/vault/c.jpg", "image", "3");
        List<String[]> entries = db.getCoverEntries("image", "folderA");
        assertEquals(1, entries.size());
        // The update replaced the earlier row instead of adding one, and each entry returns the
        // last argument ahead of the path.
        assertArrayEquals(new String[]{"3", "/vault/c.jpg"}, entries.get(0));
        // After the replacement, the old path "/vault/a.jpg" is no longer reported by
        // containsNoChange.
        assertFalse(db.containsNoChange("/vault/a.jpg"));

        db.deleteByFolder("folderA");
        assertTrue(db.getCoverEntries("image", "folderA").isEmpty());
        // Deleting by folder leaves the other folder's cover untouched.
        assertEquals(1, db.getCoverEntries("video", "folderB").size());
    }

    @Test
    public void pickedFilesAreListedSortedAndCleared() {
        VaultNameDatabase db = new VaultNameDatabase(context);
        db.insertName("/sdcard/DCIM/b.jpg");
        db.insertName("/sdcard/DCIM/a.jpg");
        // Paths were inserted b then a and come back sorted.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), db.getNames());
        db.clearAll();
        assertTrue(db.getNames().isEmpty());
    }

    @Test
    public void themeImagesStayPairedWithTheirNames() {
        ContactImageDatabase db = new ContactImageDatabase(context);
        db.insertImage(new byte[]{2}, "200");
        db.insertImage(new byte[]{1}, "100");
        List<byte[]> images = db.getImages();
        // getImages also refills the public names list in the same order as the images, here
        // sorted "100" before "200".
        assertEquals(Arrays.asList("100", "200"), db.names);
        assertArrayEquals(new byte[]{1}, images.get(0));

        db.deleteByName("100");
        images = db.getImages();
        // After deleting "100", the next getImages drops both the name and its image, keeping the
        // two lists paired.
        assertEquals(Arrays.asList("200"), db.names);
        assertArrayEquals(new byte[]{2}, images.get(0));
    }
}
