/*
 * Builds the main screen: a toolbar with a custom title view, a navigation drawer, and a one-page
 * ViewPager holding HomeFragment. onCreate sets things up in this order: the action bar, the view
 * lookups, the drawer menu listener, the drawer header, the drawer listener that recolours the
 * status bar, the pager, and finally a SystemDialogWatcher that onDestroy unregisters. Drawer menu
 * choices are matched by their localized title text. Most of them start another activity after a
 * 200 ms Timer delay, then hop back to the UI thread to do it. The public static lists, screen
 * size and instance are set here and reset on create and on back.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.HomeFragment;
import com.rentario.gallerylocker.model.AppInfo;
import com.rentario.gallerylocker.model.AppItem;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util.AppActions;
import com.rentario.gallerylocker.util.HomeKeyListener;
import com.rentario.gallerylocker.util.SystemDialogWatcher;
import com.rentario.gallerylocker.view.SearchBarController;
import com.cleanwiz.applock.ui.widget.actionview.ActionView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {
    public static boolean isEnabled = true;
    /**
     * Set to this in onCreate and not cleared on destroy, so it refers to the most recently
     * created HomeActivity.
     */
    public static HomeActivity instance;
    public static boolean isActive;
    NavigationView navigationView;
    ImageView clearSearchButton;
    EditText searchEditText;
    ImageView searchBackButton;
    /**
     * Assigned in onCreate before the menu listener is attached, and assigned again from the same
     * view before the drawer listener is added. The click handlers call closeDrawers on it, so it
     * must be set before any drawer tap.
     */
    private DrawerLayout drawerLayout;
    SearchBarController searchController;
    SystemDialogWatcher watcher;
    LinearLayout searchLayout;
    /**
     * Pixel height of the default display, captured once in onCreate; screenWidth is read the same
     * way and neither is refreshed later in this class.
     */
    public static int screenHeight;
    /**
     * apps and appItems are replaced with new empty lists in onCreate and on every back press,
     * so other code should not keep a reference to an older list.
     */
    public static ArrayList<AppInfo> apps;
    /**
     * Bound in setupMoreButton; its clicks are forwarded to HomeFragment.instance.
     */
    public ActionView moreButton;
    public static int screenWidth;
    public static int selectedIndex;
    public static int lastIndex;
    public static ArrayList<AppItem> appItems;

    /**
     * Serves exactly one page: getCount returns 1, and getPageTitle gives "Tab 0" for it.
     */
    static class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The switch has only a default branch, so any position yields a newly built
            // HomeFragment each time the state pager asks for the page.
            switch (position) {
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Tab " + position;
        }
    }

    /**
     * Binds the first header view of the drawer: it shows the stored email and wires two tap
     * areas. It runs from onCreate and again from every onResume, so each time the email text is
     * re-read and both click listeners are replaced.
     */
    private void setupDrawerHeader(NavigationView navigationView) {
        View mainView = navigationView.getHeaderView(0);
        RelativeLayout relativeLayout = (RelativeLayout) mainView.findViewById(R.id.top_left_area);
        TextView textView = (TextView)mainView.findViewById(R.id.upertext);
        TextView emailText = (TextView)mainView.findViewById(R.id.Gmailidtext);

        // The header shows whatever PrefsHelper.getEmail returns for this context.
        emailText.setText(PrefsHelper.getEmail(this));
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed first, and GmailId_Info starts only 200 ms later on a
                // Timer, so the close begins before the new screen appears.
                drawerLayout.closeDrawers();


                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so startActivity and
                        // overridePendingTransition are posted back with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent j = new Intent(HomeActivity.this, GmailId_Info.class);
                                startActivity(j);
                                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                    }

                }, 200);

            }
        });


        // Tapping the removeadd area only closes the drawer; it starts nothing.
        RelativeLayout premiumRelative=(RelativeLayout) mainView.findViewById(R.id.removeadd);
        premiumRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }

            }
        });
    }

    /**
     * Needs btn_more from activity_home, so it must run after setContentView. Each tap calls
     * togglePopup on the static HomeFragment.instance as it stands at tap time.
     */
    private void setupMoreButton() {
        this.moreButton = (ActionView) findViewById(R.id.btn_more);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.instance.togglePopup();
            }
        });
    }

    /**
     * Installs the toolbar as the action bar with ic_menu as the home indicator, and replaces the
     * title with the inflated actionbar_layout_for_all view. On SDK levels above 19 it also tints
     * the status bar with R.color.status.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.actionbar_layout_for_all, null);
        TextView textView1 = (TextView) customView.findViewById(R.id.screen_title);
        ImageView imgView= (ImageView)customView.findViewById(R.id.imageView2);
        imgView.setImageResource(R.drawable.imageicon);
        // Titles longer than 12 characters are cut to their first 9 plus "...", giving 12
        // characters. For example, a 15-character title shows characters 0 to 8 and then "...",
        // while a title of exactly 12 characters is shown whole.
        String title=""+getResources().getString(R.string.GalleryLock);
        textView1.setText(title.length()>12?title.substring(0,9)+"...":title);
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(customView );
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            // Let the window draw the status bar background in the app colour
            Window window = getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    /**
     * A back press while the drawer is open only closes it; otherwise the activity finishes. In
     * both cases apps and appItems are swapped for new empty lists, so a press that only closed
     * the drawer empties them too.
     */
    @Override
    public void onBackPressed() {
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            finish();
        }
        appItems = new ArrayList<>();
        apps = new ArrayList<>();
    }

    /**
     * setContentView must come before every findViewById below; the static lists and instance are
     * reset before any view is set up.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        appItems = new ArrayList<>();
        apps = new ArrayList<>();
        instance = this;
        // The display size is read once here in pixels; nothing in this class updates it
        // afterwards.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        setupActionBar();
        // Must be assigned before the menu listener below, whose handler calls closeDrawers on it.
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.searchLayout = (LinearLayout) findViewById(R.id.linearLayout_search);
        this.searchController = new SearchBarController(this);
        this.searchBackButton = (ImageView) findViewById(R.id.image_search_back);
        this.searchEditText = (EditText) findViewById(R.id.editText1);
        this.clearSearchButton = (ImageView) findViewById(R.id.clearSearch);
        setupMoreButton();

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The first menu entry starts checked; later taps check whichever item was tapped.
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                menuItem.setChecked(true);

                drawerLayout.closeDrawers();

                // Entries are identified by title text, compared case-insensitively with the
                // string resources, so a menu title and its resource must stay equal for its
                // branch to run. The cast requires getTitle to return a String.
                String title = (String) menuItem.getTitle();


                // Each launching branch follows the same steps: the drawer is already closed, a
                // Timer waits 200 ms, then on the UI thread the target starts with CLEAR_TOP and
                // NO_ANIMATION and the push-down transition is applied.
                if (title.equalsIgnoreCase(getResources().getString(R.string.action_settings))) {

                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, Settings.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.antilostguide_V))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, MustReadActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.Uapp))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, UnlockedApplication.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

                                }
                            });
                        }
                    }, 200);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.Lapp))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, LockedApplication.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

                                }
                            });
                        }
                    }, 200);


                } else if (title.equalsIgnoreCase(getResources().getString(R.string.privantuninstaller))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, Theamemain.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.Icon_Hide))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, LauncherHide.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.Uninstaller))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, Uninstallfragement.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.induderselfr))) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void run() {
                                    Intent i = new Intent(HomeActivity.this, PhotoListActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.moreapps))) {
                    // More apps, share and rate run straight away through AppActions, with no
                    // delay.
                    AppActions.openMoreApps(HomeActivity.this);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.share))) {
                    AppActions.shareApp(HomeActivity.this);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.rate))) {
                    AppActions.rateApp(HomeActivity.this);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.Noads))) {
                    // Noads calls closeDrawers again, although the drawer was already closed
                    // above.
                    drawerLayout.closeDrawers();
                }
                // Returns true for every tap, so the tapped item stays checked even when no title
                // matches.
                return true;
            }
        });

        // Header binding runs after the menu listener is set, and its click handlers also use
        // drawerLayout. The ViewPager adapter is installed after this drawer setup.
        setupDrawerHeader(this.navigationView);
        // Re-fetches drawer_layout and, only if it is a DrawerLayout, stores it again and attaches
        // a listener that drives the status bar colour.
        View containerView = findViewById(R.id.drawer_layout);
        if (containerView != null && (containerView instanceof DrawerLayout)) {
            this.drawerLayout = (DrawerLayout) containerView;
            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                }

                // During every slide callback on SDK levels above 19, the status bar colour is set
                // to the framework colour id passed here. This repeats for each movement while the
                // drawer is dragged.
                @Override
                @SuppressLint("ResourceType")
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    if (Build.VERSION.SDK_INT > 19) {
                        Window window = HomeActivity.this.getWindow();
                        window.clearFlags(67108864);
                        window.addFlags(Integer.MIN_VALUE);
                        window.setStatusBarColor(HomeActivity.this.getResources().getColor(17170445));
                    }
                }

                // When the drawer is fully closed, the status bar returns to R.color.status,
                // matching setupActionBar. The opened and state-change callbacks do nothing.
                @Override
                public void onDrawerClosed(View drawerView) {
                    if (Build.VERSION.SDK_INT > 19) {
                        Window window = HomeActivity.this.getWindow();
                        window.clearFlags(67108864);
                        window.addFlags(Integer.MIN_VALUE);
                        window.setStatusBarColor(HomeActivity.this.getResources().getColor(R.color.status));
                    }
                }
            });
        }
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new TabPagerAdapter(getSupportFragmentManager()));



        // Registered here and unregistered in onDestroy. Both listener callbacks are empty, so
        // home and recent-apps events trigger nothing in this class.
        watcher = new SystemDialogWatcher(this);
        watcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {

            }

            @Override
            public void onRecentApps() {

            }
        });
        watcher.register();

    }

    /**
     * The back key is routed to onBackPressed. Returning true for every key code marks all
     * key-down events as handled here, so none go on to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The home item, drawn as ic_menu by setupActionBar, opens the drawer from the start edge; any
     * other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        this.drawerLayout.openDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the watcher that onCreate registered, before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        watcher.unregister();
        super.onDestroy();
    }

    /**
     * Rebinds the drawer header so the stored email is read again whenever this screen returns,
     * for example after GmailId_Info closes.
     */
    @Override
    protected void onResume() {
        if (navigationView != null) {
            setupDrawerHeader(navigationView);

        }
        super.onResume();

    }
}
