/*
 * Static helpers that the vault tests call around the screens under test. reset puts the path and
 * screen statics back and makes AsyncTasks run inline. hide and binRows put data in place through
 * the app's own MediaHider, HiddenFileDatabase and AppDatabaseHelper, while start, nextActivity
 * and nextService build screens and read what they launched. Work posted to the main looper runs
 * only when idle, await or item drives it, so assertions come after one of those.
 */
package com.rentario.gallerylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;
import com.rentario.gallerylocker.dialog.FileOperationProgressDialog;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;
import com.rentario.gallerylocker.service.MediaHider;
import com.rentario.gallerylocker.service.UNhide_servics;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the vault tests share: fresh statics, the hidden files they start from, the main looper. */
public final class VaultTestSupport {

    private VaultTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Points the vault's paths (statics computed when the class loaded) at this test's external
     * storage, clears what an earlier test of the class left in the screens' statics, and runs
     * each AsyncTask's background part as soon as it is started. The vault is reached through
     * HomeActivity, which records the display size the grids are sized from.
     */
    public static void reset() {
        HomeActivity.screenWidth = app().getResources().getDisplayMetrics().widthPixels;
        HomeActivity.screenHeight = app().getResources().getDisplayMetrics().heightPixels;
        String root = Environment.getExternalStorageDirectory().toString();
        // Both paths hang off the current test's external storage root, with cacheDir inside
        // externalDataDir, so files a test makes are found where the app looks.
        GalleryUtils.externalDataDir = root + "/Android/data";
        GalleryUtils.cacheDir = root + "/Android/data/bestapp.gallerylock/cache";
        // Set to null so no list from an earlier test remains in these fields.
        GalleryUtils.albums = null;
        GalleryUtils.images = null;
        Show_Hide_image_Gridview.folderName = "";
        Show_Hide_Video_Gridview.folderName = "";
        Copy_in_vid_Service.copiedCount = 0;
        UNhide_servics.processedCount = 0;
        CopyProgressDialog.backAllowed = true;
        FileOperationProgressDialog.dismissAllowed = true;
        // The executor runs each task on the thread that calls execute, so the background part is
        // done by the time execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Hides a file the media store lists, as the copy service does, and returns its vault path. */
    public static String hide(File file, boolean video, String folder) {
        if (video) {
            new MediaHider().hideVideo(file.getPath(), app(), folder);
        } else {
            new MediaHider().hideImage(file.getPath(), app(), folder);
        }
        // Finds the row whose original path is the file's and returns its vault path; if hiding
        // recorded nothing, get() throws NoSuchElementException and the test fails here.
        return new HiddenFileDatabase(app())
                .getHiddenItems(video ? "video" : "image", folder).stream()
                .filter(p -> p.getSecondary().equals(file.getPath())).findFirst().get().getPrimary();
    }

    /** The recycle bin's rows of this type ({hidden path, type, original path}), as the bin screen loads them. */
    public static List<String[]> binRows(String type) {
        AtomicBoolean loaded = new AtomicBoolean();
        // The returned list is read only after the handler has received its message on the main
        // looper, and await idles that looper until it does.
        List<String[]> rows = new AppDatabaseHelper(app()).getFolderImages(type,
                new Handler(Looper.getMainLooper(), message -> {
                    loaded.set(true);
                    return true;
                }));
        await(loaded::get);
        return rows;
    }

    public static Intent folderIntent(String key, String name) {
        return new Intent().putExtra("FOLDERNAME", key).putExtra("FOLDERORIGNALNAME", name);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, checked to be of this class. */
    public static Intent nextActivity(Class<?> type) {
        // Idles first so a start posted to the main looper has happened; with no started activity,
        // the getComponent call throws.
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static Intent nextService(Class<?> type) {
        // Unlike nextActivity this does not idle, so the service must already have been started.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the code's own threads and timers finish, running the main looper meanwhile. */
    public static void await(BooleanSupplier done) {
        // Twenty seconds of real time; each round advances the main looper's clock by 10 ms and
        // then parks this thread for 5 ms so other threads make progress.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(5_000_000L);
        }
    }

    /** The row view of a grid item, laid out so it can be clicked. */
    public static View item(RecyclerView grid, int position) {
        idle();
        // Laying the grid out at a fixed 1080 by 1920 makes RecyclerView create its view holders;
        // without it, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first album's label on an album screen, once its count has run on a background thread. */
    public static TextView albumLabelCountedInBackground(Class<? extends Activity> screen) {
        // A paused executor holds each task until runAll, so the label is taken before the count
        // has run; runAll and idle then let the count finish and post its result. The paused
        // executor stays the AsyncTask executor until reset runs again.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        RecyclerView albumGrid = start(screen, new Intent()).findViewById(R.id.recyclerView);
        TextView label = item(albumGrid, 0).findViewById(R.id.list_gallery_album_tv_albumname);
        background.runAll();
        idle();
        return label;
    }

    /** After a share whose copy failed: nothing sent, the progress dialog closed, the failure shown. */
    public static void assertShareFailed(Activity grid) {
        idle();
        // No activity was started for the share.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(grid.getString(R.string.Fail), ShadowToast.getTextOfLatestToast());
    }
}
