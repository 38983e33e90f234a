/*
 * Robolectric tests of the vault's image and video folder tabs inside TabbarActivityMain. Each
 * test seeds FolderDatabase and hidden files, starts the vault and finds a tab's fragment with
 * fragment. It then drives that tab through its floating add button (createFolder), a long-press
 * options dialog (options) and the grid labels (label). Folders are rows of a display name and a
 * key. The grids are opened with intent extras, and hidden files and covers are looked up by
 * folder key, so renames change only the name while moves and deletes work on the key.
 */
package com.rentario.gallerylocker.controller;

import static com.rentario.gallerylocker.VaultTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.MustReadActivity;
import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.Activity.TabbarActivityMain;
import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vault's folder tabs (home tile "vault"): default folders, create, rename, move, delete, the uninstall banner. */
@RunWith(RobolectricTestRunner.class)
public class VaultFoldersTest {

    private MediaStoreProvider media;
    private FolderDatabase folders;

    @Before
    public void setUp() {
        reset();
        media = MediaStoreProvider.register();
        // A fresh helper per test, created after reset() so it reads the cleared database.
        folders = new FolderDatabase(app());
    }

    @Test
    public void defaultFoldersOpenTheirGridsAndANewNameMustBeNonEmptyAndUnused() {
        TabbarActivityMain vault = start(TabbarActivityMain.class, new Intent());
        // Starting the vault with no folders creates the defaults, whose name and key are both "My
        // Image" or "My Video".
        assertArrayEquals(new String[]{"My Image", "My Image"}, folders.getFolders("imagefolder").get(0));
        assertArrayEquals(new String[]{"My Video", "My Video"}, folders.getFolders("videofolder").get(0));
        Fragment images = fragment(vault, ImageFolderFragment.class);
        item(images.getView().findViewById(R.id.recyclerView), 0).performClick();
        // The image grid gets the folder key under FOLDERNAME, while the video grid is checked
        // here through FOLDERORIGNALNAME.
        assertEquals("My Image", nextActivity(Show_Hide_image_Gridview.class).getStringExtra("FOLDERNAME"));
        item(fragment(vault, VideoFolderFragment.class).getView().findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("My Video", nextActivity(Show_Hide_Video_Gridview.class).getStringExtra("FOLDERORIGNALNAME"));

        // An empty name is refused with a toast and nothing is inserted.
        createFolder(images, "");
        assertEquals(vault.getString(R.string.EnterFolderNametoCreate_Toast_V), ShadowToast.getTextOfLatestToast());
        createFolder(images, "My Image");
        assertEquals(vault.getString(R.string.Folder_name_already_exists_Toast_V), ShadowToast.getTextOfLatestToast());
        // A valid name is appended after the default, and its label shows the name, a newline and
        // an item count of 0.
        createFolder(images, "Trips");
        assertEquals("Trips", folders.getFolders("imagefolder").get(1)[0]);
        assertEquals("Trips\n0", label(images, 1));

        // Names must be unique across both types: "Trips" already exists as an image folder, so
        // the video tab refuses it and keeps only "My Video".
        createFolder(fragment(vault, VideoFolderFragment.class), "Trips");
        assertEquals(vault.getString(R.string.Folder_name_already_exists_Toast_V), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folders.getFolders("videofolder").size());
    }

    @Test
    public void aFolderIsRenamedAndItsContentsMovedToAnotherFolder() {
        // Two image folders with keys "ka" and "kb", two hidden images in "ka" and a cover row for
        // "ka", so the rename, the move and the cover cleanup can all be seen.
        folders.insertFolder("A", "ka", "imagefolder");
        folders.insertFolder("B", "kb", "imagefolder");
        hide(media.addImage("DCIM/a.jpg"), false, "ka");
        hide(media.addImage("DCIM/b.jpg"), false, "ka");
        new CoverPicDatabase(app()).insertCover("ka", "/x", "image", "0");
        Fragment images = fragment(start(TabbarActivityMain.class, new Intent()), ImageFolderFragment.class);

        Dialog options = options(images, 0);
        options.findViewById(R.id.renamelayout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog opens prefilled with the folder's current name.
        assertEquals("A", ((EditText) rename.findViewById(R.id.foldernametext)).getText().toString());
        ((EditText) rename.findViewById(R.id.foldernametext)).setText("Alpha");
        rename.findViewById(R.id.utext).performClick();
        // Renaming changes only the display name, and the key "ka" stays, so the two hidden images
        // still count toward the label.
        assertArrayEquals(new String[]{"Alpha", "ka"}, folders.getFolders("imagefolder").get(0));
        assertEquals("Alpha\n2", label(images, 0));

        options(images, 0).findViewById(R.id.movelayout).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        ListView targets = move.findViewById(R.id.listView1);
        // The move targets leave out the source folder, so "B" is the first entry, given as a
        // String array with the name at index 0.
        assertEquals("B", ((String[]) targets.getAdapter().getItem(0))[0]);
        targets.performItemClick(null, 0, 0);
        move.findViewById(R.id.utext).performClick();
        // The move runs after the confirm click, so the looper is drained before the tables are
        // read.
        idle();

        HiddenFileDatabase hidden = new HiddenFileDatabase(app());
        assertTrue(hidden.getHiddenItems("image", "ka").isEmpty());
        assertEquals(2, hidden.getHiddenItems("image", "kb").size());
        // Moving also removes the source folder's cover row.
        assertTrue(new CoverPicDatabase(app()).getCoverEntries("image", "ka").isEmpty());
    }

    @Test
    public void aRefreshShowsAndOpensAFolderAddedMeanwhile() {
        TabbarActivityMain vault = start(TabbarActivityMain.class, new Intent());
        ImageFolderFragment images = (ImageFolderFragment) fragment(vault, ImageFolderFragment.class);
        VideoFolderFragment videos = (VideoFolderFragment) fragment(vault, VideoFolderFragment.class);
        // These folders are added behind the running vault's back, so they appear only after
        // refreshFolders reloads each tab.
        folders.insertFolder("Trips", "kt", "imagefolder");
        folders.insertFolder("Clips", "kc", "videofolder");
        images.refreshFolders();
        videos.refreshFolders();
        item(images.getView().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("kt", nextActivity(Show_Hide_image_Gridview.class).getStringExtra("FOLDERNAME"));
        item(videos.getView().findViewById(R.id.recyclerView), 1).performClick();
        // Here the video grid is checked through FOLDERNAME, which carries the new folder's key
        // "kc".
        assertEquals("kc", nextActivity(Show_Hide_Video_Gridview.class).getStringExtra("FOLDERNAME"));
    }

    @Test
    public void deletingAnImageFolderBinsItsImagesAndAVideoFolderErasesItsVideos() {
        folders.insertFolder("A", "ka", "imagefolder");
        folders.insertFolder("B", "kb", "imagefolder");
        folders.insertFolder("V", "kv", "videofolder");
        folders.insertFolder("W", "kw", "videofolder");
        File a = media.addImage("DCIM/a.jpg");
        String hiddenA = hide(a, false, "ka");
        String hiddenV = hide(media.addVideo("Movies/v.mp4"), true, "kv");
        TabbarActivityMain vault = start(TabbarActivityMain.class, new Intent());

        // Deleting image folder "A" goes through its options dialog and then a confirmation
        // dialog.
        options(fragment(vault, ImageFolderFragment.class), 0).findViewById(R.id.deletelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        idle();
        assertEquals(1, folders.getFolders("imagefolder").size());
        assertArrayEquals(new String[]{"B", "kb"}, folders.getFolders("imagefolder").get(0));
        // Its hidden image becomes a bin row of hidden path, type and original path, and the file
        // itself stays on disk.
        assertArrayEquals(new String[]{hiddenA, "image", a.getPath()}, binRows("image").get(0));
        assertTrue(new File(hiddenA).exists());

        options(fragment(vault, VideoFolderFragment.class), 0).findViewById(R.id.deletelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        idle();
        assertEquals(1, folders.getFolders("videofolder").size());
        // Deleting a video folder erases the files and their hidden-file rows instead of binning
        // them.
        assertFalse(new File(hiddenV).exists());
        assertTrue(new HiddenFileDatabase(app()).getHiddenItems("video", "kv").isEmpty());
        // With one video folder left, its options dialog hides the delete row.
        assertEquals(View.GONE, options(fragment(vault, VideoFolderFragment.class), 0).findViewById(R.id.deletelayout).getVisibility());
    }

    @Test
    public void theUninstallBannerOpensTheGuideAndItsCloseButtonHidesItForGood() {
        // One hidden image in the default folder before the vault starts, with the banner expected
        // to be visible.
        hide(media.addImage("DCIM/a.jpg"), false, "My Image");
        TabbarActivityMain vault = start(TabbarActivityMain.class, new Intent());
        View root = fragment(vault, ImageFolderFragment.class).getView();
        View banner = root.findViewById(R.id.uperlayout_alart);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        // The guide may be started after the click returns, so the test waits until some started
        // activity is queued.
        await(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        nextActivity(MustReadActivity.class);

        root.findViewById(R.id.cutbuttonlayout).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Closing the banner turns off the "IMAGEALERT" setting, which is why a new vault instance
        // also keeps it hidden.
        assertFalse(AppPreferences.isSettingEnabled(app(), "IMAGEALERT"));
        View again = fragment(start(TabbarActivityMain.class, new Intent()), ImageFolderFragment.class).getView();
        assertEquals(View.GONE, again.findViewById(R.id.uperlayout_alart).getVisibility());
    }

    private static Fragment fragment(TabbarActivityMain vault, Class<? extends Fragment> type) {
        // Draining the looper first lets pending fragment transactions commit, so the tab
        // fragments are in the manager.
        idle();
        for (Fragment f : vault.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // A missing tab fails the test with the fragment class as its message.
        throw new AssertionError(type);
    }

    private static void createFolder(Fragment tab, String name) {
        // The add button opens the name dialog, and utext confirms whatever text was typed.
        tab.getView().findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.foldernametext)).setText(name);
        dialog.findViewById(R.id.utext).performClick();
    }

    private static Dialog options(Fragment tab, int position) {
        // A long press on a grid item opens that folder's options dialog, which is the latest
        // dialog shown.
        item(tab.getView().findViewById(R.id.recyclerView), position).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Fragment tab, int position) {
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
        // The album-name view holds the folder name and its item count, separated by a newline.
        return ((TextView) item(grid, position).findViewById(R.id.list_gallery_album_tv_albumname)).getText().toString();
    }
}
