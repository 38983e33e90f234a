/*
 * Provides one teardown that finishes every screen of the app whose static instance reference is
 * set. It also provides a hook that runs that teardown when the Home or Recent Apps key is
 * pressed. Videoes_Album_Activity and Videoplayer_Activity pass themselves to finishAllOnHomeKey
 * from onCreate. After that, leaving the app by either key closes every registered screen. The
 * shared state is the static instance fields of the other activities plus the one stored watcher.
 */
package com.rentario.gallerylocker.Activity;

import android.app.Activity;

import com.rentario.gallerylocker.util.HomeKeyListener;
import com.rentario.gallerylocker.util.SystemDialogWatcher;

public class ActivityRegistry {

    /**
     * Holds only the most recently created watcher; each finishAllOnHomeKey call replaces it with
     * one bound to the activity passed in.
     */
    static SystemDialogWatcher homeKeyWatcher;
    /**
     * Each step reads a static reference and calls finish() only when it is non-null, so screens
     * that were never opened are skipped. The order is fixed, from the tab bar and gallery screens
     * through the settings screens to the recycler screen last. finish() only requests closure,
     * and the framework destroys each activity afterwards.
     */
    public static void finishAllActivities()
    {
        // A RuntimeException from any step ends the sweep at that point and is swallowed. Screens
        // later in the list then stay open, and the caller is never told.
        try {
            if(TabbarActivityMain.instance!=null)
            {
                TabbarActivityMain.instance.finish();
            }
            if(Show_Hide_image_Gridview.instance!=null)
            {
                Show_Hide_image_Gridview.instance.finish();
            }
            if(All_Album_Image.instance!=null)
            {
                All_Album_Image.instance.finish();
            }
            if(Show_All_Album_Image.instance!=null)
            {
                Show_All_Album_Image.instance.finish();
            }
            if(Show_Hide_Video_Gridview.activity!=null)
            {
                Show_Hide_Video_Gridview.activity.finish();
            }
            if(Videoes_Album_Activity.activityInstance!=null)
            {
                Videoes_Album_Activity.activityInstance.finish();
            }
            if(Show_All_Album_Video.instance!=null)
            {
                Show_All_Album_Video.instance.finish();
            }
            if(GalleryExample.instance!=null)
            {
                GalleryExample.instance.finish();
            }
            if(Videoplayer_Activity.playerInstance!=null)
            {
                Videoplayer_Activity.playerInstance.finish();
            }

            if(Cover_pic_Activity.currentActivity!=null)
            {
                Cover_pic_Activity.currentActivity.finish();
            }

            if(PhotoListActivity.instance!=null)
            {
                PhotoListActivity.instance.finish();
            }

            if(IntrudurSettings.instance!=null)
            {
                IntrudurSettings.instance.finish();
            }
            if(GallerySecurityExample.instance!=null)
            {
                GallerySecurityExample.instance.finish();
            }
            if(HowtoWork.instance!=null)
            {
                HowtoWork.instance.finish();
            }
            if(Settings.instance!=null)
            {
                Settings.instance.finish();
            }
            if(Uninstallfragement.instance!=null)
            {
                Uninstallfragement.instance.finish();
            }
            if(LauncherHide.instance!=null)
            {
                LauncherHide.instance.finish();
            }
            if(Theamemain.instance!=null)
            {
                Theamemain.instance.finish();
            }
            if(Change_Emial_id.currentActivity!=null)
            {
                Change_Emial_id.currentActivity.finish();
            }
            if(Changepassword.currentActivity!=null)
            {
                Changepassword.currentActivity.finish();
            }
            if(GmailId_Info.instance!=null)
            {
                GmailId_Info.instance.finish();
            }
            if(Installapplication.activity!=null)
            {
                Installapplication.activity.finish();
            }

            if(UnlockedApplication.instance!=null)
            {
                UnlockedApplication.instance.finish();
            }
            if(KeyboardColorChange.instance!=null)
            {
                KeyboardColorChange.instance.finish();
            }
            if(MustReadActivity.instance!=null)
            {
                MustReadActivity.instance.finish();
            }
            if(PrivacyPolicy.instance!=null)
            {
                PrivacyPolicy.instance.finish();
            }
            if(LanguageList.instance!=null)
            {
                LanguageList.instance.finish();
            }

            if(RecyleviewActivityMain.instance!=null)
            {
                RecyleviewActivityMain.instance.finish();
            }

        }catch (RuntimeException w)
        {

        }
     }


    public static void finishAllOnHomeKey(Activity activity)
    {

        homeKeyWatcher=new SystemDialogWatcher(activity);
        // Home and Recent Apps are handled alike: either one closes every registered screen
        // through the same sweep.
        homeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                finishAllActivities();
            }

            @Override
            public void onRecentApps() {
                finishAllActivities();

            }


        });
        // The listener is set before register(), so the first event delivered already has a
        // handler.
        homeKeyWatcher.register();

    }

}
