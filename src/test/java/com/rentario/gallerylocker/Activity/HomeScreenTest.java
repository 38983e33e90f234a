/*
 * Drives HomeActivity under Robolectric. Its counters combine the fake media store with
 * HiddenFileDatabase, UnlockAppDatabase and AppLockDatabase. Clicks on its eight tiles, drawer
 * header, drawer items and ⋮ popup must each start the right screen or link. Started intents are
 * taken from the activity shadow one at a time, so every check consumes exactly the intent its own
 * click produced.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.ScreenDriver.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its counters, its eight tiles, its drawer and its ⋮ popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MediaStoreProvider media;

    @Before
    public void setUp() {
        // A fresh fake media provider is registered for each test.
        media = MediaStoreProvider.register();
    }

    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Implicit intents such as market or mailto links have no component, so for them the data Uri
     * string is returned instead of a class name.
     */
    private static String started(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void countersShowDeviceAndHiddenMediaAndApps() {
        // The device holds three images and one video.
        media.addImage("DCIM/Camera/a.jpg");
        media.addImage("DCIM/Camera/b.jpg");
        media.addImage("Pictures/c.jpg");
        media.addVideo("DCIM/Camera/v.mp4");
        HiddenFileDatabase hidden = new HiddenFileDatabase(context);
        // Hidden rows are one image in folder "100" and two videos in folder "200".
        hidden.insertHidden("/sdcard/DCIM/x.jpg", "/vault/.x", "image", "100");
        hidden.insertHidden("/sdcard/DCIM/y.mp4", "/vault/.y", "video", "200");
        hidden.insertHidden("/sdcard/DCIM/z.mp4", "/vault/.z", "video", "200");
        // The app list keeps two placeholder rows ("ds", "zzz") beside the apps.
        UnlockAppDatabase apps = new UnlockAppDatabase(context);
        // Five rows go in, two of them placeholders; only "Chat" is then marked locked.
        for (String name : new String[]{"ds", "Chat", "Mail", "Maps", "zzz"}) {
            AppItem item = new AppItem();
            item.setName(name);
            item.setPackageName("pkg." + name);
            apps.insertUnlockedApp(item);
        }
        new AppLockDatabase(context).addApp("Chat", "pkg.Chat", 1);

        HomeActivity home = openHome();

        // The asserted counts match device plus hidden totals: images 3 + 1 = 4 and videos 1 + 2 =
        // 3. Apps come to 3, the five rows minus the two placeholders, with 1 locked.
        assertEquals("4", text(home, R.id.numberofimage));
        assertEquals(" :1", text(home, R.id.numberoflockimage));
        assertEquals("3", text(home, R.id.nuberofvideo));
        assertEquals(" :2", text(home, R.id.numberofvideolock));
        assertEquals("3", text(home, R.id.NumberofApp));
        assertEquals(" :1", text(home, R.id.numberoflockapp));
    }

    @Test
    public void closedHomeLeavesNoHomeKeyWatcherRegistered() {
        // The full lifecycle runs through destroy; any receiver still filtering
        // ACTION_CLOSE_SYSTEM_DIALOGS afterwards fails the test.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Test
    public void eachTileOpensItsScreen() throws InterruptedException {
        HomeActivity home = openHome();
        // tiles and screens are parallel arrays, so index i of each must describe the same tile.
        int[] tiles = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6, R.id.c7, R.id.c8};
        Class<?>[] screens = {Installapplication.class, TabbarActivityMain.class, PhotoListActivity.class,
                Theamemain.class, LauncherHide.class, UnlockedApplication.class, RecyleviewActivityMain.class,
                Settings.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // awaitStarted takes one started intent per tap, so a tile that started nothing or
            // started two screens would put the later checks out of step.
            assertEquals(screens[i].getName(), awaitStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void drawerHeaderShowsTheEmailAndItemsOpenTheirScreens() throws InterruptedException {
        // commit writes synchronously, so the header can read the address when the screen is
        // created.
        context.getSharedPreferences("SplashScreen_sportGuru", 0).edit().putString("EMAIL_ID", "owner@example.org").commit();
        HomeActivity home = openHome();
        NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
        View header = drawer.getHeaderView(0);
        assertEquals("owner@example.org", ((TextView) header.findViewById(R.id.Gmailidtext)).getText().toString());
        header.findViewById(R.id.top_left_area).performClick();
        assertEquals(GmailId_Info.class.getName(), awaitStarted(home).getComponent().getClassName());

        Menu items = drawer.getMenu();
        // Parallel to screens below, in the same order.
        int[] screenItems = {R.id.nav_settings, R.id.nav_must_read, R.id.nav_unlocked_apps, R.id.nav_locked_apps,
                R.id.nav_themes, R.id.nav_icon_hide, R.id.nav_uninstall, R.id.nav_intruder};
        Class<?>[] screens = {Settings.class, MustReadActivity.class, UnlockedApplication.class,
                LockedApplication.class, Theamemain.class, LauncherHide.class, Uninstallfragement.class,
                PhotoListActivity.class};
        for (int i = 0; i < screenItems.length; i++) {
            // performIdentifierAction runs the item's selection handling as a tap would.
            items.performIdentifierAction(screenItems[i], 0);
            assertEquals(screens[i].getName(), awaitStarted(home).getComponent().getClassName());
        }
        items.performIdentifierAction(R.id.nav_more_apps, 0);
        // More apps, share and rate open links or a chooser rather than app screens.
        assertEquals(home.getString(R.string.more_apps_url), started(home));
        items.performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        items.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=" + home.getPackageName(), started(home));
        items.performIdentifierAction(R.id.nav_no_ads, 0);
        // The no-ads item starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void popupSharesRatesContactsAndOpensTheLikePageOnlyOnline() {
        HomeActivity home = openHome();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the like-page check below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_more).performClick();
        // Idling the main looper lets the popup finish showing before its visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_background).getVisibility());

        home.findViewById(R.id.sharely).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        // Share starts a chooser wrapping an ACTION_SEND intent, and the popup then goes INVISIBLE
        // rather than GONE.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.pop_background).getVisibility());
        home.findViewById(R.id.rately).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), started(home));
        home.findViewById(R.id.contusly).performClick();
        assertEquals("mailto:" + home.getString(R.string.contact_email), started(home));

        // Offline, the like entry starts nothing and only shows the disconnect toast; after a
        // connected Wi-Fi network is set, the same tap opens the like page URL.
        home.findViewById(R.id.likelay).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.network_disconnect_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.findViewById(R.id.likelay).performClick();
        assertEquals(home.getString(R.string.like_page_url), started(home));
    }
}
