/*
 * Robolectric tests that drive the recycle bin screen from its type tabs to a move or a permanent
 * delete. setUp clears shared state, registers a fake media store and puts two images and one
 * video into the bin through bin, which hides each file, adds a bin row and removes its
 * hidden-file row. Each test picks a tab with shownItems, acts on the grid and waits for the
 * activity to finish. It then checks the hidden-file table, the bin rows and the files on disk.
 */
package com.rentario.gallerylocker.controller;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentario.gallerylocker.Activity.RecyleviewActivityMain;
import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.model.TextPair;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recycle bin (home tile "recycle bin"): deleted items by type, moved back into a folder or deleted for good. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /**
     * Kept so the move test can check that the original path comes back as the secondary value of
     * the moved row.
     */
    private File a;
    private String hiddenA;
    private String hiddenB;
    private String hiddenV;

    @Before
    public void setUp() {
        reset();
        MediaStoreProvider media = MediaStoreProvider.register();
        a = media.addImage("DCIM/a.jpg");
        hiddenA = bin(a, false);
        hiddenB = bin(media.addImage("DCIM/b.jpg"), false);
        // The true flag marks this one as a video, so it lands under the "video" type and not
        // beside the two images.
        hiddenV = bin(media.addVideo("Movies/v.mp4"), true);
    }

    @Test
    public void itemsAreListedByTypeAndSelectedOnesMoveBackIntoAFolder() {
        FolderDatabase folders = new FolderDatabase(app());
        // Folder order matters: the popup's item at position 1 is expected to be "Trips", whose
        // key "kt" is where the moved image must appear.
        folders.insertFolder("My Image", "My Image", "imagefolder");
        folders.insertFolder("Trips", "kt", "imagefolder");
        RecyleviewActivityMain bin = start(RecyleviewActivityMain.class, new Intent());
        // The video tab is read first; the image tab is selected afterwards and must show the
        // other two entries.
        assertEquals(1, shownItems(bin, "video").getAdapter().getItemCount());
        RecyclerView images = shownItems(bin, "image");
        assertEquals(2, images.getAdapter().getItemCount());

        // Clicking an item in the bin selects it, so only the first image is moved.
        item(images, 0).performClick();
        bin.findViewById(R.id.sharebtn).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView targets = popup.getContentView().findViewById(R.id.listView1);
        targets.performItemClick(null, 1, 1);
        // The move ends by finishing the activity, so the checks wait for that rather than for the
        // popup.
        await(bin::isFinishing);

        List<TextPair> moved = new HiddenFileDatabase(app()).getHiddenItems("image", "kt");
        assertEquals(hiddenA, moved.get(0).getPrimary());
        assertEquals(a.getPath(), moved.get(0).getSecondary());
        // Only the moved image leaves the bin table, and the second image's row remains.
        assertEquals(1, binRows("image").size());
        assertFalse(popup.isShowing());
    }

    @Test
    public void selectedItemsAreDeletedForGood() {
        RecyleviewActivityMain bin = start(RecyleviewActivityMain.class, new Intent());
        shownItems(bin, "image");
        // The test relies on this button selecting every image, since both image files must be
        // gone afterwards.
        bin.findViewById(R.id.chakebutton).performClick();
        bin.findViewById(R.id.frambtn).performClick();
        // The permanent delete asks for confirmation, and utext is the confirm button of that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        await(bin::isFinishing);

        assertFalse(new File(hiddenA).exists());
        assertFalse(new File(hiddenB).exists());
        assertTrue(binRows("image").isEmpty());
        // The video tab was never opened, so its row must still hold the hidden path and the type
        // "video" in its first two columns.
        assertArrayEquals(new String[]{hiddenV, "video"}, new String[]{binRows("video").get(0)[0], binRows("video").get(0)[1]});
    }

    /** Hides the file and deletes it to the bin, as the folder grid's delete does. */
    private static String bin(File file, boolean video) {
        // Every item is hidden into folder "F" first, as a real file would be before anyone
        // deletes it.
        String hidden = hide(file, video, "F");
        // The bin row keeps the hidden path, the type and the original path, which the move later
        // restores into a folder.
        new AppDatabaseHelper(app()).insertImage(hidden, video ? "video" : "image", file.getPath());
        // Removing the hidden-file row leaves the file listed only in the bin, not in any folder.
        new HiddenFileDatabase(app()).deleteByHiddenPath(hidden);
        return hidden;
    }

    /** Selects the tab of this type and waits for its grid to load. */
    private static RecyclerView shownItems(RecyleviewActivityMain bin, String type) {
        // Tabs are matched by their tag, and a type with no matching tag leaves the current tab
        // selected.
        TabLayout tabs = bin.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (type.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        // Lets the tab-selection callbacks run before the grid is looked up.
        idle();
        RecyclerView grid = bin.findViewById(R.id.recyclerView);
        // The grid becomes visible only once its items have loaded, so waiting on visibility
        // avoids reading an empty adapter.
        await(() -> grid.getVisibility() == View.VISIBLE);
        return grid;
    }
}
