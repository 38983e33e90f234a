/*
 * Hides two images into one folder, opens the vault, and uses a folder's options dialog to pick
 * its cover. The grid's first tile shows the first hidden image until the cover screen, opened
 * with the folder type, has its second item chosen. CoverPicDatabase then holds that path, and a
 * freshly started vault shows it. shown() finds which picture Glide was asked to load by
 * reflecting into the request stored as the view's tag.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.database.CoverPicDatabase;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Set as cover" in a folder's options: the tapped item becomes the picture the folder grid shows. */
@RunWith(RobolectricTestRunner.class)
public class FolderCoverTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void theTappedItemBecomesTheFolderCover() throws Exception {
        // hide returns the hidden file's path; both images go into the folder My Image.
        MediaStoreProvider media = MediaStoreProvider.register();
        String first = hide(media.addImage("DCIM/a.jpg"), false, "My Image");
        String second = hide(media.addImage("DCIM/b.jpg"), false, "My Image");
        TabbarActivityMain vault = start(TabbarActivityMain.class, new Intent());
        RecyclerView folders = folderGrid(vault);
        // With no cover set, the tile shows the first image.
        assertEquals(fileUri(first), shown(item(folders, 0).findViewById(R.id.albumimage)));

        // A long press opens the folder's options dialog, whose setascover entry starts
        // Cover_pic_Activity.
        item(folders, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setascover).performClick();
        Intent open = nextActivity(Cover_pic_Activity.class);
        assertEquals("image", open.getStringExtra("FOLDERTYPE"));

        Cover_pic_Activity cover = start(Cover_pic_Activity.class, open);
        RecyclerView items = cover.findViewById(R.id.recyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        // findViewById returns the first switch in the list, which belongs to the first item and
        // starts checked as the current cover. It is switched off before item 1 is tapped.
        SwitchCompat firstIsCover = cover.findViewById(R.id.checkbox);
        assertTrue(firstIsCover.isChecked());
        firstIsCover.performClick();
        item(items, 1).performClick();
        // The folder's first cover entry is the pair 1 and the second image's path.
        assertArrayEquals(new String[]{"1", second}, new CoverPicDatabase(app()).getCoverEntries("image", "My Image").get(0));

        // A new vault reads the stored cover.
        vault = start(TabbarActivityMain.class, new Intent());
        assertEquals(fileUri(second), shown(item(folderGrid(vault), 0).findViewById(R.id.albumimage)));
    }

    private static RecyclerView folderGrid(TabbarActivityMain vault) {
        // Idles so the vault's fragments are attached before they are searched; if no
        // ImageFolderFragment is found, the test fails.
        idle();
        for (Fragment f : vault.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageFolderFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError();
    }

    private static String fileUri(String path) {
        // Builds the file URI form that the assertions compare with the loaded model.
        return android.net.Uri.fromFile(new File(path)).toString();
    }

    /** The picture Glide was asked to load into this view. */
    private static Object shown(ImageView view) throws Exception {
        // Glide keeps its Request in the view's tag, and the private field model holds what was
        // asked for. This depends on the request class declaring a field by that name.
        Request request = (Request) view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
