/*
 * Drives the video vault screens end to end in Robolectric against a fake media store. setUp calls
 * the shared reset() and registers a fresh MediaStoreProvider, whose addVideo gives each video a
 * file and a media row. start, nextActivity, nextService, item, hide, binRows and idle come from
 * VaultTestSupport. Screens hand work to one another through started intents, which the tests read
 * back and pass to the next activity, or to a Copy_in_vid_Service or UNhide_servics built by hand;
 * idle() then drains the queued work. Results are checked in the hidden-file database, on disk and
 * in the media rows.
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
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;
import com.rentario.gallerylocker.service.UNhide_servics;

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
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The video vault: pick or record videos into a folder, play them, and unhide, delete or share the selection. */
@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {

    private MediaStoreProvider media;

    @Before
    public void setUp() {
        reset();
        // A new provider for every test, registered after reset().
        media = MediaStoreProvider.register();
    }

    @Test
    public void pickedAlbumVideosAreHiddenIntoTheFolder() {
        // Two videos in Clips and one in Camera make two albums, listed Camera then Clips, each
        // label the folder name, a newline and its count.
        File v1 = media.addVideo("Movies/Clips/v1.mp4");
        File v2 = media.addVideo("Movies/Clips/v2.mp4");
        File other = media.addVideo("DCIM/Camera/c.mp4");
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("My Video", "My Video"));
        // addbutton_new opens the add menu, and animation picks from albums.
        grid.findViewById(R.id.addbutton_new).performClick();
        grid.findViewById(R.id.animation).performClick();

        Videoes_Album_Activity albums = start(Videoes_Album_Activity.class, nextActivity(Videoes_Album_Activity.class));
        RecyclerView albumGrid = albums.findViewById(R.id.recyclerView);
        assertEquals("Camera\n1", label(albumGrid, 0));
        assertEquals("Clips\n2", label(albumGrid, 1));
        item(albumGrid, 1).performClick();

        Show_All_Album_Video picker = start(Show_All_Album_Video.class, nextActivity(Show_All_Album_Video.class));
        // chakebutton selects every video in the album, and addbuton hands them to
        // Copy_in_vid_Service with ACTIVITY "video".
        picker.findViewById(R.id.chakebutton).performClick();
        picker.findViewById(R.id.addbuton).performClick();
        Intent copy = nextService(Copy_in_vid_Service.class);
        assertEquals("video", copy.getStringExtra("ACTIVITY"));
        // Robolectric only records startService, so the service is built and started here with no
        // flags and start id 1; idle() lets its work finish.
        Robolectric.buildService(Copy_in_vid_Service.class, copy).create().startCommand(0, 1);
        idle();

        // Each hidden row keeps the new path as primary and the original as secondary, in pick
        // order; the copy exists, the original is gone, and only the untouched Camera video
        // remains among the media rows.
        List<TextPair> hidden = new HiddenFileDatabase(app()).getHiddenItems("video", "My Video");
        assertEquals(Arrays.asList(v1.getPath(), v2.getPath()),
                Arrays.asList(hidden.get(0).getSecondary(), hidden.get(1).getSecondary()));
        assertTrue(new File(hidden.get(1).getPrimary()).exists());
        assertFalse(v1.exists());
        assertEquals(Arrays.asList(other.getPath()), media.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // Cancelling through the dialog's static cancelView returns to the folder grid.
        CopyProgressDialog.cancelView.performClick();
        nextActivity(Show_Hide_Video_Gridview.class);
    }

    @Test
    public void albumLabelIsWrittenWhenItsCountIsTakenOffTheMainThread() {
        media.addVideo("Movies/Clips/v1.mp4");
        TextView label = albumLabelCountedInBackground(Videoes_Album_Activity.class);
        assertEquals("Clips\n1", label.getText().toString());
        // isLayoutRequested being false means the label has no layout pass still pending after its
        // text was set.
        assertFalse("laid out with its text", label.isLayoutRequested());
    }

    @Test
    public void anEmptyAlbumRefusesThePick() {
        // Folder id 1 has no videos in the empty media store, so select-all selects nothing and
        // the pick is refused with a toast.
        Show_All_Album_Video picker = start(Show_All_Album_Video.class,
                new Intent().putExtra("FOLDERNAME", "Clips").putExtra("FOLDERID", 1L));
        picker.findViewById(R.id.chakebutton).performClick();
        picker.findViewById(R.id.addbuton).performClick();
        assertEquals(picker.getString(R.string.Please_select_at_least_one_Video_V), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordedVideoIsHiddenIntoTheFolder() throws Exception {
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("77", "Clips"));
        grid.findViewById(R.id.addbutton_new).performClick();
        // animation2 records a new video through a capture started for result.
        grid.findViewById(R.id.animation2).performClick();

        Intent capture = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture's output Uri maps to a file in a folder named video; two bytes written there
        // stand for the recording.
        File recorded = media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals("video", recorded.getParentFile().getName());
        Files.write(recorded.toPath(), new byte[]{7, 7});
        // The result carries no data; the screen uses the output file from its own request and
        // moves it into folder "77".
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        List<TextPair> hidden = new HiddenFileDatabase(app()).getHiddenItems("video", "77");
        // The hidden file holds the recorded bytes, the grid shows one item, and the progress
        // dialog is closed.
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(new File(hidden.get(0).getPrimary()).toPath()));
        assertEquals(1, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playerWalksTheFolderWithPreviousAndNextAndTheLockHoldsBack() {
        // hide() returns the hidden path, which is also the Uri string the player loads.
        String h1 = hide(media.addVideo("Movies/v1.mp4"), true, "F");
        String h2 = hide(media.addVideo("Movies/v2.mp4"), true, "F");
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        item(grid.findViewById(R.id.recyclerView), 0).performClick();
        Intent play = nextActivity(Videoplayer_Activity.class);
        // The grid passes the tapped position in the videopo extra.
        assertEquals(0, play.getIntExtra("videopo", -1));

        ActivityController<Videoplayer_Activity> controller = Robolectric.buildActivity(Videoplayer_Activity.class, play).setup();
        Videoplayer_Activity player = controller.get();
        idle();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(h1, shadowOf(video).getVideoURIString());
        // Robolectric's VideoView never prepares by itself, so prepared() does what the platform
        // would; playback then starts.
        prepared(player, video);
        assertTrue(video.isPlaying());

        // The controller's next and prev buttons step through the folder: v1, then v2, then back
        // to v1.
        controllerButton(player, "next").performClick();
        idle();
        assertEquals(h2, shadowOf(video).getVideoURIString());
        prepared(player, video);
        controllerButton(player, "prev").performClick();
        idle();
        assertEquals(h1, shadowOf(video).getVideoURIString());

        // lockvideo toggles a lock: while locked, back is ignored; a second click unlocks it, and
        // back then finishes.
        player.findViewById(R.id.lockvideo).performClick();
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.findViewById(R.id.lockvideo).performClick();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playbackPositionIsKeptAcrossAPauseButNotCarriedToTheNextVideo() {
        hide(media.addVideo("Movies/v1.mp4"), true, "F");
        hide(media.addVideo("Movies/v2.mp4"), true, "F");
        start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        // The grid is started first; the player's own intent carries only the position.
        ActivityController<Videoplayer_Activity> first = Robolectric.buildActivity(Videoplayer_Activity.class,
                new Intent().putExtra("videopo", 0)).setup();
        idle();
        VideoView video = first.get().findViewById(R.id.video_view);
        // A seek to 5000 ms survives a pause and resume of the same player.
        video.seekTo(5000);
        first.pause().resume();
        assertEquals(5000, video.getCurrentPosition());
        first.pause().stop().destroy();

        Videoplayer_Activity second = Robolectric.buildActivity(Videoplayer_Activity.class,
                new Intent().putExtra("videopo", 1)).setup().get();
        // After the first player is destroyed, the player for position 1 starts at 0 rather than
        // at 5000.
        assertEquals(0, ((VideoView) second.findViewById(R.id.video_view)).getCurrentPosition());
    }

    @Test
    public void allSelectedVideosAreSharedAsVideosAndGoBackToTheirOriginalPaths() throws Exception {
        File v1 = media.addVideo("Movies/v1.mp4");
        File v2 = media.addVideo("Movies/v2.mp4");
        hide(v1, true, "F");
        hide(v2, true, "F");
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        grid.findViewById(R.id.chakebutton).performClick();
        // The count label ends with selected over total, here "(2/2)".
        assertTrue(((TextView) grid.findViewById(R.id.textcountimage)).getText().toString().endsWith("(2/2)"));

        grid.findViewById(R.id.sharebtn).performClick();
        idle();
        // The share intent is read from the application shadow; the second stream is an existing
        // file named .v2.mp4.
        Intent send = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(".v2.mp4", new File(streams.get(1).getPath()).getName());
        assertTrue(new File(streams.get(1).getPath()).exists());

        // savebtn asks for confirmation; utext confirms and starts UNhide_servics with ACTIVITY
        // "unhide_Image", even for videos.
        grid.findViewById(R.id.savebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        Intent unhide = nextService(UNhide_servics.class);
        assertEquals("unhide_Image", unhide.getStringExtra("ACTIVITY"));
        Robolectric.buildService(UNhide_servics.class, unhide).create().startCommand(0, 1);
        idle();
        // v1 is back at its original path with its original content, v2 exists, and the folder has
        // no hidden rows left.
        assertEquals("media Movies/v1.mp4", new String(Files.readAllBytes(v1.toPath())));
        assertTrue(v2.exists());
        assertTrue(new HiddenFileDatabase(app()).getHiddenItems("video", "F").isEmpty());
    }

    @Test
    public void aFailedShareCopyClosesItsDialogAndSendsNothing() {
        hide(media.addVideo("Movies/v1.mp4"), true, "F");
        // Deleting the second hidden file makes the copy for sharing fail part way.
        new File(hide(media.addVideo("Movies/v2.mp4"), true, "F")).delete();
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        grid.findViewById(R.id.chakebutton).performClick();
        grid.findViewById(R.id.sharebtn).performClick();
        assertShareFailed(grid);
    }

    @Test
    public void theLockAndATouchWorkBeforeThePlayerIsReady() {
        hide(media.addVideo("Movies/v1.mp4"), true, "F");
        start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        // The paused executor holds back every AsyncTask, so none the player starts runs while the
        // touch and the lock are tried.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Videoplayer_Activity player = Robolectric.buildActivity(Videoplayer_Activity.class,
                new Intent().putExtra("videopo", 0)).setup().get();
        // An ACTION_DOWN at 0, 0 with zero times and no meta state.
        player.findViewById(R.id.video_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        player.findViewById(R.id.lockvideo).performClick();
        player.onBackPressed();
        assertFalse(player.isFinishing());
    }

    @Test
    public void aRecordingIsHiddenAfterTheScreenWasRecreatedMeanwhile() throws Exception {
        ActivityController<Show_Hide_Video_Gridview> controller =
                Robolectric.buildActivity(Show_Hide_Video_Gridview.class, folderIntent("77", "Clips")).setup();
        controller.get().findViewById(R.id.addbutton_new).performClick();
        controller.get().findViewById(R.id.animation2).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Files.write(media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), new byte[]{7, 7});
        // The activity is destroyed and rebuilt between the capture request and its result, so
        // what is needed to hide the recording has to survive recreation.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, new HiddenFileDatabase(app()).getHiddenItems("video", "77").size());
    }

    @Test
    public void aSelectedVideoMovesToTheRecycleBin() {
        File v1 = media.addVideo("Movies/v1.mp4");
        String h1 = hide(v1, true, "F");
        String h2 = hide(media.addVideo("Movies/v2.mp4"), true, "F");
        Show_Hide_Video_Gridview grid = start(Show_Hide_Video_Gridview.class, folderIntent("F", "F"));
        // The long press selects the first item; frambtn asks to delete, and utext confirms with
        // ACTIVITY "deletevideo".
        item(grid.findViewById(R.id.recyclerView), 0).performLongClick();
        grid.findViewById(R.id.frambtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utext).performClick();
        Intent delete = nextService(UNhide_servics.class);
        assertEquals("deletevideo", delete.getStringExtra("ACTIVITY"));
        Robolectric.buildService(UNhide_servics.class, delete).create().startCommand(0, 1);
        idle();

        // The bin row holds the hidden path, the type "video" and the original path; only h2 stays
        // in folder F.
        assertArrayEquals(new String[]{h1, "video", v1.getPath()}, binRows("video").get(0));
        assertEquals(h2, new HiddenFileDatabase(app()).getHiddenItems("video", "F").get(0).getPrimary());
    }

    /** What the platform's VideoView does once its media player is ready: anchors the controller, reports prepared. */
    private static void prepared(Videoplayer_Activity player, VideoView video) {
        // Anchoring to the VideoView's parent creates the controller's buttons for
        // controllerButton to find.
        player.mediaController.setAnchorView((View) video.getParent());
        // The listener gets a null MediaPlayer, so this works only while the player's listener
        // ignores its argument.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    private static View controllerButton(Videoplayer_Activity player, String name) {
        // The controller's buttons use framework ids, so each id is looked up by name, e.g.
        // "next", in the "android" package.
        return player.mediaController.findViewById(player.getResources().getIdentifier(name, "id", "android"));
    }

    private static String label(RecyclerView grid, int position) {
        // Album labels hold the name and the count, split by a newline.
        return ((TextView) item(grid, position).findViewById(R.id.list_gallery_album_tv_albumname)).getText().toString();
    }
}
