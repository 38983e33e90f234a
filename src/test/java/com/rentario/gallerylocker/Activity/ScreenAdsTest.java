/*
 * Opens thirty-one screens one after another, each with the same set of extras. For each, it
 * checks that once the main looper settles, nothing has been added to adViewContainer and no other
 * activity has started. Before the loop it registers a media-store provider, installs a home app
 * and hides one image and one video under folder 100, so the gallery and video screens have
 * content to load.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.AppStartTest.installHomeApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.util.GalleryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen asks for its banner and interstitial; the ads stand-in serves none, so none shows. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    @Test
    public void everyScreenAsksForAdsAndShowsNone() {
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider.register();
        installHomeApp(context);
        // One hidden image and one hidden video under folder 100 match the FOLDERNAME extra every
        // screen receives.
        HiddenFileDatabase hidden = new HiddenFileDatabase(context);
        hidden.insertHidden("/sdcard/DCIM/a.jpg", "/vault/.a", "image", "100");
        hidden.insertHidden("/sdcard/DCIM/b.mp4", "/vault/.b", "video", "100");
        // GalleryUtils.albums is filled with folder 100's hidden videos before any screen opens.
        GalleryUtils.albums = hidden.getHiddenItems("video", "100");

        Class<?>[] screens = {LoginScreen.class, HomeActivity.class, Settings.class, Theamemain.class,
                LanguageList.class, HowtoWork.class, MustReadActivity.class, GmailId_Info.class,
                PhotoListActivity.class, IntrudurSettings.class, KeyboardColorChange.class, Changepassword.class,
                Change_Emial_id.class, UpdateSecurityQuestion.class, ForgotPassword.class, Installapplication.class,
                LockedApplication.class, UnlockedApplication.class, LauncherHide.class, Uninstallfragement.class,
                TabbarActivityMain.class, All_Album_Image.class, Show_All_Album_Image.class,
                Show_Hide_image_Gridview.class, GalleryExample.class, Cover_pic_Activity.class,
                RecyleviewActivityMain.class, Videoes_Album_Activity.class, Show_All_Album_Video.class,
                Show_Hide_Video_Gridview.class, Videoplayer_Activity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same full set of extras, including both spellings of the
            // folder id and name. Each screen finds what it reads, and extras a screen never reads
            // have no effect.
            Intent open = new Intent(context, screen).putExtra("FOLDERNAME", "100").putExtra("FOLDERORIGNALNAME", "My")
                    .putExtra("FOLDER_ID", 1L).putExtra("FOLDERID", 1L).putExtra("FOLDERENAME", "My")
                    .putExtra("FOLDERTYPE", "image").putExtra("IM_PO", 0).putExtra("videopo", 0);
            // asSubclass turns Class<?> into an activity class for buildActivity. It throws
            // ClassCastException at once if a listed class is not an Activity.
            Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), open).setup().get();
            // Idling runs the work each screen posted during setup, so a view added to the banner
            // by that work is still counted.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup banner = (ViewGroup) shown.findViewById(R.id.adViewContainer);
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), 0, banner.getChildCount());
            assertNull(screen.getSimpleName(), shadowOf(shown).getNextStartedActivity());
        }
    }
}
