/*
 * Seeds intruder records the way the selfie feature leaves them, then walks from the home screen's
 * tile to the photo list and on to the full-screen pager. Each record pairs a PicNameDatabase row
 * with a jpg under SavePhotoTask.galleryPath named by the same millisecond time. It also raises
 * the SELFE flag, which shows the home tile's red dot. Opening the list, from the tile or from the
 * drawer, clears the flag. The list shows the newest photo first, and each pager page captions its
 * photo with the app name and time.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.ScreenDriver.awaitStarted;
import static com.rentario.gallerylocker.Activity.ScreenDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.PicNameDatabase;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intruder photos: the home tile's red dot, the list, the full-screen pager with its caption. */
@RunWith(RobolectricTestRunner.class)
public class BreakInPhotosTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // galleryPath is a static field the screens read, so it points into Robolectric's external
        // storage before any record or activity touches it.
        SavePhotoTask.galleryPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/gallery_pic";
        // Registers the fake media provider before any screen queries it.
        MediaStoreProvider.register();
    }

    /** What the intruder selfie leaves behind: a row naming the app and a photo named by its time. */
    private File intruder(String app, long time) throws IOException {
        // The time is stored as text and reused as the file name, so the row and the photo share
        // one key.
        new PicNameDatabase(context).insertPic(app, "" + time);
        File photo = new File(SavePhotoTask.galleryPath, time + ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any bytes will do; the test checks counts and captions, not the image.
            out.write(new byte[]{1, 2, 3});
        }
        // The captions are checked against the file's modification time, so that time is set to
        // the record's time to make them predictable.
        photo.setLastModified(time);
        AppPreferences.setFlag(context, "SELFE", true);
        return photo;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tileOpensTheListAndATapShowsWhoSnoopedAndWhen() throws IOException, InterruptedException {
        // The newer record at 1600000000000 ms outranks the older one at 1500000000000 ms, so Chat
        // is row 0 and page 0, and Gallery follows.
        File older = intruder("Gallery", 1500000000000L);
        File newer = intruder("Chat", 1600000000000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View redDot = home.findViewById(R.id.reddoticon);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        home.findViewById(R.id.c3).performClick();
        Intent toList = awaitStarted(home);
        // Tapping the tile hides the dot and clears SELFE before the list opens.
        assertEquals(View.INVISIBLE, redDot.getVisibility());
        assertFalse(AppPreferences.isSettingEnabled(context, "SELFE"));

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, toList).setup().get();
        RecyclerView photos = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_im_v_text).getVisibility());
        // The row caption is two spaces plus this pattern, with three spaces before the time and
        // hh on the 12-hour clock, so 13:05 shows as 01:05.
        String date = new SimpleDateFormat("dd/MM/yyyy   hh:mm").format(new Date(newer.lastModified()));
        assertEquals("  " + date, text(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView1)));

        // Tapping a row starts the pager on that photo; getNextStartedActivity takes the intent it
        // sent.
        tapRow(photos, 0);
        Intent toPhoto = shadowOf(list).getNextStartedActivity();
        assertEquals(GallerySecurityExample.class.getName(), toPhoto.getComponent().getClassName());
        GallerySecurityExample pager = Robolectric.buildActivity(GallerySecurityExample.class, toPhoto).setup().get();
        String snooped = context.getString(R.string.This_Person_snooped_on_your);
        // The pager caption is the snooped string, a space and the app name, then a newline, a
        // space and formatDate of the photo's time.
        assertEquals(snooped + " Chat\n " + GallerySecurityExample.formatDate(newer.lastModified()),
                text(pager.findViewById(R.id.statustext)));

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the page change reach the caption before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(snooped + " Gallery\n " + GallerySecurityExample.formatDate(older.lastModified()),
                text(pager.findViewById(R.id.statustext)));
    }

    /**
     * Opened with no intent, as from the drawer, the list still clears SELFE; with no records the
     * adapter is empty and the no-image text shows.
     */
    @Test
    public void listFromTheDrawerClearsTheFlagAndSaysWhenThereIsNone() {
        AppPreferences.setFlag(context, "SELFE", true);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        assertFalse(AppPreferences.isSettingEnabled(context, "SELFE"));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_im_v_text).getVisibility());
    }
}
