package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void smoke() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("OK home");
        Robolectric.buildActivity(Settings.class).setup().get();
        System.out.println("OK settings");
        Robolectric.buildActivity(Theamemain.class).setup().get();
        System.out.println("OK theme");
        Robolectric.buildActivity(LanguageList.class).setup().get();
        System.out.println("OK lang");
        Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        Robolectric.buildActivity(GallerySecurityExample.class).setup().get();
        Robolectric.buildActivity(HowtoWork.class).setup().get();
        Robolectric.buildActivity(MustReadActivity.class).setup().get();
        Robolectric.buildActivity(GmailId_Info.class).setup().get();
        Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        System.out.println("OK all");
    }
}
