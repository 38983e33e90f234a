/*
 * Shows launcher apps in a list from which the user can pick apps to lock. On the first launch,
 * when lockDatabase has no saved items, LoadAppsTask shows a spinner, then scans launcher
 * activities on a worker thread and sorts the results into the static systemApps and into
 * userApps. It adds placeholder entries, sorts both lists by name and writes every entry to
 * lockDatabase through persistApps. Back on the main thread, and directly in onCreate on later
 * launches, systemApps is rebuilt, queried against lockDatabase, bound to the RecyclerView and
 * shared as HomeActivity.apps. Search typing arrives through updateSearchResults, and onResume
 * re-locks Settings when usage access is still missing.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppListAdapter;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.dialog.UsageAccessDialog;
import com.rentario.gallerylocker.model.AppInfo;
import com.rentario.gallerylocker.model.AppItem;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.view.SearchBarController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

/**
 * Listens for pull-to-refresh itself. The static field activity must be set before
 * setupSwipeRefresh registers it as the listener.
 */
public class Installapplication extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener {
    /**
     * Static and shared with HomeActivity.apps. Several methods replace this list, so a
     * reference kept elsewhere can end up pointing at a list that is no longer shown.
     */
    public static ArrayList<AppInfo> systemApps;
    /**
     * Set at the start of onCreate and used as the Context almost everywhere here, including on
     * the AsyncTask worker thread inside loadInstalledApps.
     */
    public static Installapplication activity;


    /**
     * Set outside this class. onResume reads it together with the usage-access check to decide
     * whether to lock Settings again.
     */
    public  static  boolean  returnedFromSettings;

    UsageAccessDialog accessDialog;
    private WaveSwipeRefreshLayout swipeRefresh;
    SearchBarController searchController;
    /**
     * Launcher apps other than Play Store and Settings, plus the installer when its lookup is not
     * named as expected. loadInstalledApps rebuilds this list on each scan.
     */
    ArrayList<AppInfo> userApps;
    /**
     * Last result of searchApps. updateSearchResults reads its size right after the search, so the
     * search must run first.
     */
    ArrayList<AppInfo> filteredApps;
    /**
     * Only the adapter built during the full load. Search results get separate adapters, so
     * onResume and refresh notify this one only.
     */
    AppListAdapter adapter;
    AppLockDatabase appRegistry;
    UnlockAppDatabase lockDatabase;
    LinearLayout searchLayout;
    ProgressDialog loadingDialog;
    EditText searchEditText;
    ImageView searchBackButton;
    ImageView clearSearchButton;
    public RecyclerView recyclerView;
    /**
     * Set to -1 at construction and not read anywhere in this class.
     */
    int pendingIndex;
    /**
     * Written by persistApps as the systemApps size at the time of saving.
     */
    public static int appCount;
    /**
     * Package names queried in lockDatabase after the load. The first entry matches the package
     * name "SPACE" given to the placeholder row created in loadInstalledApps.
     */
    String socialApps[] = new String[]{"SPACE", "com.whatsapp", "com.facebook.katana", "com.facebook.orca",
            "com.tencent.mm", "jp.naver.line.android", "com.bsb.hike",
            "com.viber.voip", "com.skype.raider", "com.imo.android.imoim",
            "com.google.android.talk", "com.jiochat.jiochatapp", "com.instanza.baba",
            "com.estrongs.android.pop",
            "com.snapchat.android",
            "com.twitter.android",
            "com.quora.android",
            "com.instagram.android",
            "com.facebook.lite",
            "com.nimbuzz"
    };

    /**
     * Names given to the placeholder and special rows. They are looked up by name in lockDatabase
     * before the list is bound.
     */
    String reservedNames [] = new String[]{"ds","Package installer","Play Store","Settings","Incoming Call","zzz"};

    public Installapplication() {
        this.userApps = new ArrayList<>();
        this.pendingIndex = -1;
    }

    /**
     * Shows the "no apps found" icon and text only when empty is true and size is 0. For example,
     * onCreate passes (false, 12) and updateSearchResults passes (true, 3), and both calls just
     * hide the views.
     */
    @SuppressLint("WrongConstant")
    private void updateEmptyView(boolean empty, int size) {
        TextView infoTextview = (TextView) findViewById(R.id.infotextlock);
        ImageView infoIcon =
                (ImageView) findViewById(R.id.iconlockunlok);

        // Both views are hidden first, so every call resets them before deciding whether to show
        // them.
        infoIcon.setVisibility(View.INVISIBLE);
        infoTextview.setVisibility(View.INVISIBLE);


        if (empty) {
            if (size == 0) {
                infoIcon.setVisibility(View.VISIBLE);
                infoTextview.setVisibility(View.VISIBLE);
                String txt = getResources().getString(R.string.No_app_are_found);
                infoTextview.setVisibility(View.VISIBLE);
                infoIcon.setImageResource(R.drawable.noappfound);
                infoTextview.setVisibility(View.VISIBLE);
                infoTextview.setText(txt);
            }
        }

    }

    private void setupSwipeRefresh() {
        this.swipeRefresh = (WaveSwipeRefreshLayout) findViewById(R.id.main_swipe);
        // -1 is the int form of opaque white, so both scheme colors are white.
        this.swipeRefresh.setColorSchemeColors(-1, -1);
        // Uses the static activity, so onCreate must assign it before this call or the listener
        // would be null.
        this.swipeRefresh.setOnRefreshListener(activity);
        this.swipeRefresh.setWaveColor(getResources().getColor(R.color.primary));
    }

    /**
     * Runs on the AsyncTask worker thread. The AppInfo entries it builds go to the static
     * systemApps and to userApps.
     */
    private void loadInstalledApps() {
        // MAIN plus LAUNCHER matches every activity that appears in the home launcher. An app with
        // several launcher activities yields several entries.
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> launcherActivities = activity.getPackageManager().queryIntentActivities(launcherIntent, 0);
        this.userApps = new ArrayList();
        int size = launcherActivities.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo ri = launcherActivities.get(i);
            // The first launcher item's icon is reused for the "ds" placeholder created below when
            // i is 0.
            Drawable icon = ri.loadIcon(activity.getPackageManager());
            String packageName = ri.activityInfo.packageName;
            String label = ri.activityInfo.loadLabel(activity.getPackageManager()).toString();
            System.out.println("setting=" + label + "paString=" + packageName);
            // Matches labels exactly, ignoring case. The last match in the scan decides the
            // gallery or file manager package stored in AppPreferences.
            if (label.equalsIgnoreCase("Gallery") || label.equalsIgnoreCase("Album")) {
                AppPreferences.setGallery(packageName, activity);
            } else if (label.equalsIgnoreCase("File Manager") || label.equalsIgnoreCase("File Explorer") ||
                    label.equalsIgnoreCase("My Files") || label.equalsIgnoreCase("Explorer")
                    || label.equalsIgnoreCase("File Browser") || label.equalsIgnoreCase("File Commander")) {
                AppPreferences.setFileManager(packageName, activity);
            }

            // Only these two labels go to systemApps. Every other launcher label goes to userApps.
            if (label.equalsIgnoreCase("Play Store")
                    || label.equalsIgnoreCase("Settings")) {
                AppInfo applicationInfo = new AppInfo();
                applicationInfo.setPackageName(packageName);
                applicationInfo.setName(label);
                applicationInfo.setIcon(icon);
                applicationInfo.setIndex(1);
                this.systemApps.add(applicationInfo);
            } else {
                AppInfo applicationInfo = new AppInfo();
                applicationInfo.setPackageName(packageName);
                applicationInfo.setName(label);
                applicationInfo.setIcon(icon);
                applicationInfo.setIndex(1);
                this.userApps.add(applicationInfo);
            }
            // Runs only on the first pass, so one "ds" row with package "SPACE" is placed at the
            // front. An empty query result adds no placeholder. After the name sort, "ds" still
            // comes before names such as "Incoming Call" or "Play Store", because 'd' sorts before
            // 'i' and 'p'.
            if (i == 0) {
                AppInfo spaceEntry = new AppInfo();
                spaceEntry.setPackageName("SPACE");
                spaceEntry.setName("ds");
                spaceEntry.setIcon(icon);
                spaceEntry.setIndex(1);
                this.systemApps.add(i, spaceEntry);
            }

        }
        // getApplicationInfo throws when the named package is missing. The outer catch then still
        // sorts and persists what was gathered, through sortAndPersistApps.
        try {
            // The package installer's package name differs up to API 22 and from API 23 on
            ApplicationInfo packageInfo;
            if (Build.VERSION.SDK_INT <= 22) {
                packageInfo = activity.getPackageManager().getApplicationInfo("com.android.packageinstaller", 0);
            } else {
                packageInfo = activity.getPackageManager().getApplicationInfo("com.google.android.packageinstaller", 0);
            }
            // Exceptions from label loading, sorting or saving are only printed, so a failure here
            // can leave the lists unsaved.
            try {

                String packageNameString = packageInfo.packageName;
                String appName = packageInfo.loadLabel(Installapplication.activity.getPackageManager()).toString();
                Drawable appicon = packageInfo.loadIcon(Installapplication.activity.getPackageManager());
                // With a matching installer name, three rows go to systemApps: the installer, a
                // fixed "Incoming Call" row with no icon, and the "zzz" row.
                if (packageNameString.equalsIgnoreCase("com.android.packageinstaller") ||
                        packageNameString.equalsIgnoreCase("com.google.android.packageinstaller")) {
                    AppInfo appName1 = new AppInfo();
                    appName1.setPackageName(packageNameString);
                    appName1.setName(appName);
                    appName1.setIcon(appicon);
                    appName1.setIndex(1);
                    this.systemApps.add(appName1);


                    // The package name and label are fixed here rather than read from the package
                    // manager, and the icon is null.
                    appName1 = new AppInfo();
                    appName1.setPackageName("com.android.incallui");
                    appName1.setName("Incoming Call");
                    appName1.setIcon(null);
                    appName1.setIndex(1);
                    this.systemApps.add(appName1);



                    // "zzz" compares after most labels ignoring case, so this row tends to land
                    // near the end of the sorted systemApps.
                    appName1 = new AppInfo();
                    appName1.setPackageName("com.zzzz.space");
                    appName1.setName("zzz");
                    appName1.setIcon(appicon);
                    appName1.setIndex(1);
                    // Appended; the sort below puts it at its place by name.
                    this.systemApps.add(appName1);



                } else {
                    AppInfo packageInfo1 = new AppInfo();
                    packageInfo1.setPackageName(packageNameString);
                    packageInfo1.setName(appName);
                    packageInfo1.setIcon(appicon);
                    packageInfo1.setIndex(1);
                    this.userApps.add(packageInfo1);


                }
                // Case-insensitive name order. For example, "camera" comes before "Clock" because
                // 'a' sorts before 'l'.
                Collections.sort(this.userApps, new Comparator<AppInfo>() {
                    public int compare(AppInfo application1, AppInfo application2) {
                        return application1.getName().compareToIgnoreCase(application2.getName());
                    }
                });

                Collections.sort(this.systemApps, new Comparator<AppInfo>() {
                    public int compare(AppInfo application1, AppInfo application2) {
                        return application1.getName().compareToIgnoreCase(application2.getName());
                    }
                });

                // Saving happens only after both sorts, so rows are inserted in alphabetical
                // order, systemApps first.
                persistApps();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch(Exception e){
            // Same sort-then-save path as above, used when the installer package lookup failed.
            sortAndPersistApps();


        }

    }

    /**
     * Same body as onRefresh. It is queued on the Handler created here, on the main thread when
     * called from onResume, and after 3 seconds it redraws the list and stops the refresh
     * animation.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                swipeRefresh.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Copies each AppInfo into an AppItem with index 1 and inserts it, systemApps first, then
     * userApps. The boolean result is always false.
     */
    private boolean persistApps() {
        this.appCount = systemApps.size();

        for (int i = 0; i < this.systemApps.size(); i++) {
            AppInfo appInfo = this.systemApps.get(i);
            AppItem item = new AppItem();
            item.setPackageName(appInfo.getPackageName());
            item.setName(appInfo.getName());
            item.setIcon(appInfo.getIcon());
            item.setIndex(1);
            this.lockDatabase.insertUnlockedApp(item);
        }
        for (int i = 0; i < this.userApps.size(); i++) {
            AppInfo appInfo2 = this.userApps.get(i);
            AppItem item2 = new AppItem();
            item2.setPackageName(appInfo2.getPackageName());
            item2.setName(appInfo2.getName());
            item2.setIcon(appInfo2.getIcon());
            item2.setIndex(1);
            this.lockDatabase.insertUnlockedApp(item2);
        }
        return false;
    }

    private void showAccessDialog() {

        // Nothing is shown when usage access is already granted.
        if(!UsageAccessDialog.hasUsageAccess(getApplicationContext())) {
            accessDialog = new UsageAccessDialog(activity);
            // Feature id 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
            // show() builds the content.
            accessDialog.getWindow().requestFeature(1);
            accessDialog.show();
            accessDialog.setCanceledOnTouchOutside(false);
            // Transparent window background, so only the dialog's own layout is visible.
            accessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
    }

    /**
     * Used when the installer package looked up for this API level is missing: the same
     * case-insensitive name sort, then persistApps.
     */
    private void sortAndPersistApps() {
        Collections.sort(this.userApps, new Comparator<AppInfo>() {
            public int compare(AppInfo application1, AppInfo application2) {
                return application1.getName().compareToIgnoreCase(application2.getName());
            }
        });
        Collections.sort(this.systemApps, new Comparator<AppInfo>() {
            public int compare(AppInfo application1, AppInfo application2) {
                return application1.getName().compareToIgnoreCase(application2.getName());
            }
        });
        persistApps();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflator = LayoutInflater.from(this);

        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView titleTextView = (TextView) v.findViewById(R.id.screen_title);
        ImageView iconImageView = (ImageView) v.findViewById(R.id.imageView2);
        iconImageView.setImageResource(R.drawable.imageicon);

        String title = getResources().getString(R.string.GalleryApps);
        // Titles longer than 12 characters are cut to 9 characters plus "...". For example, a
        // 15-character title becomes 12 characters in all.
        titleTextView.setText(title.length() > 12 ? title.substring(0, 9) + "..." : title);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Status bar coloring is applied only above API 19.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));

        }


    }

    public void updateSearchResults(String s) {
        // The literal "khali" bypasses filtering and shows every item that lockDatabase returns
        // for loadAppItems(false), read through a new UnlockAppDatabase.
        if (s.equalsIgnoreCase("khali")) {
            UnlockAppDatabase appDatabase = new UnlockAppDatabase(getApplicationContext());
            recyclerView.setAdapter(new AppListAdapter(appDatabase.loadAppItems(false), activity, recyclerView, true));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            // An empty query restores the full systemApps list and shows the empty view only if
            // that list has no entries.
            if (s.equalsIgnoreCase("")) {
                recyclerView.setAdapter(new AppListAdapter(this.systemApps, activity, recyclerView, true));
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                updateEmptyView(true, this.systemApps.size());
            } else {
                // searchApps runs while this argument is evaluated, which fills filteredApps
                // before its size is read two lines below.
                recyclerView.setAdapter(new AppListAdapter(searchApps(s), activity, recyclerView, false));
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                System.out.println("on text chnge text: " + s);
                updateEmptyView(true, this.filteredApps.size());
            }


        }
    }

    /**
     * Runs the launcher scan off the main thread. loadApps and populateAdapter hold the work and
     * are called from doInBackground and onPostExecute.
     */
    class LoadAppsTask extends AsyncTask<String, Void, String> {

        protected String loadApps(String... params) {
            loadInstalledApps();
            return null;
        }

        /**
         * Runs on the main thread after loadInstalledApps. The AsyncTask base onPostExecute does
         * nothing, so the super call has no effect.
         */
        protected void populateAdapter(String result) {
            super.onPostExecute(result);

            // Replaces the list the worker just filled and saved. HomeActivity.apps and the
            // adapter below get this new list.
            Installapplication.this.systemApps = new ArrayList<>();
            for (String adb : reservedNames) {
                lockDatabase.loadAppItemsByName(adb);
            }

            // The first two entries come from AppPreferences, as stored during the scan. The ""
            // prefix turns a null result into the text "null" instead of a null element.
            String[] appspackages = new String[]{""+AppPreferences.getGallery(activity),""+AppPreferences.getFileManager(activity),"com.android.mms", "com.google.android.apps.photos",
                    "com.google.android.apps.plus","com.samsung.android.video","com.samsung.video",
                    "com.estrongs.android.pop.pro","com.asus.filemanager","com.rhmsoft.fm.hd",
                    "fm.clean","com.rhmsoft.fm","eu.lequem.lollipopfileexplorer",
                    "com.htc.filemanager","com.sony.filemgr","pl.solidexplorer2"};

            for (int i = 0; i<appspackages.length; i++) {
                lockDatabase.loadAppItemsByPackage(appspackages[i]);

                if(i==16) {
                    AppInfo appInfo2 = new AppInfo();
                    appInfo2.setName("SPACE");
                    appInfo2.setPackageName("");
                    appInfo2.setIndex(0);
                    systemApps.add(appInfo2);
                }
            }

            // Each social package, including the leading "SPACE" placeholder, is looked up in
            // lockDatabase.
            for (String adb : socialApps) {
                lockDatabase.loadAppItemsByPackage(adb);
            }
            // The adapter bound here is kept in the field adapter, so later refreshes act on it.
            adapter = new AppListAdapter(systemApps, activity, recyclerView, true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // HomeActivity then refers to the same list object. Later reassignments of systemApps
            // do not update that reference.
            HomeActivity.apps = systemApps;
            // Closes the spinner from onPreExecute before the usage-access dialog may appear.
            loadingDialog.dismiss();
            showAccessDialog();


        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(activity);
            // Style 0 is ProgressDialog.STYLE_SPINNER.
            loadingDialog.setProgressStyle(0);
            loadingDialog.setMessage("Getting All application......");
            // Neither back nor outside taps close it, so the user waits until populateAdapter
            // dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String[] params) {
            return loadApps(params);
        }

        @Override
        protected void onPostExecute(String result) {
            populateAdapter(result);
        }
    }

    /**
     * Prefix match ignoring case on every systemApps row except the "zzz" and "ds" placeholders.
     * For example, "pl" becomes "PL" and keeps "Play Store" but not "Package installer".
     */
    public ArrayList<AppInfo> searchApps(String txt) {
        int size = systemApps.size();
        this.filteredApps = new ArrayList();

        for (int i = 0; i < size; i++) {
            AppInfo applicationInfo = this.systemApps.get(i);
            // Keeps the placeholder rows out of search results.
            if(!applicationInfo.getName().equalsIgnoreCase("zzz") && !applicationInfo.getName().equalsIgnoreCase("ds")) {
                // Both strings are upper-cased so startsWith ignores case.
                String s1 = applicationInfo.getName().toUpperCase();
                String s2 = txt.toUpperCase();
                System.out.println("S1=" + s1 + " s " + s2);
                if (s1.startsWith(s2)) {
                    this.filteredApps.add(applicationInfo);
                }
            }
        }

        // The same list object is also stored in filteredApps.
        return this.filteredApps;

    }

    @Override
    public void onRefresh() {
        // Handler() binds to the calling thread's looper. After 3000 ms the adapter redraws and
        // the wave indicator stops, with no reload of apps.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                swipeRefresh.setRefreshing(false);
            }
        }, 3000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the dialog, swipe listener, databases and adapter below all use
        // the static activity.
        activity = this;
        setContentView(R.layout.activity_installapplication);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout)findViewById(R.id.adViewContainer));
        setupToolbar();
        ActivityRegistry.finishAllOnHomeKey(activity);
        GalleryUtils.startCheckService(activity);

        this.appRegistry = new AppLockDatabase(activity);
        lockDatabase = new UnlockAppDatabase(activity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A fresh list must exist before LoadAppsTask starts, since the worker appends to it.
        this.systemApps = new ArrayList();
        searchController = new SearchBarController(this);

        // Hides the empty-state views at startup. With empty set to false, the size argument has
        // no effect.
        this.updateEmptyView(false, 12);
        setupSwipeRefresh();
        // An empty saved list means apps were never persisted, so the full scan runs. Otherwise
        // the list is rebuilt from lockDatabase lookups without scanning.
        if (lockDatabase.loadAppItems(false).size() <= 0) {
            new Installapplication.LoadAppsTask().execute(new String[0]);

        } else {

            // appCount is reassigned on every pass and ends as the systemApps size after the last
            // name lookup.
            for (String adb : reservedNames) {
                lockDatabase.loadAppItemsByName(adb);
                  appCount  = this.systemApps.size();


            }


            String[] appspackages = new String[]{""+AppPreferences.getGallery(activity),""+AppPreferences.getFileManager(activity),"com.android.mms", "com.google.android.apps.photos",
                    "com.google.android.apps.plus","com.samsung.android.video","com.samsung.video",
                    "com.estrongs.android.pop.pro","com.asus.filemanager","com.rhmsoft.fm.hd",
                    "fm.clean","com.rhmsoft.fm","eu.lequem.lollipopfileexplorer",
                    "com.htc.filemanager","com.sony.filemgr","pl.solidexplorer2"};

            for (int i = 0; i<appspackages.length; i++) {
                lockDatabase.loadAppItemsByPackage(appspackages[i]);

                if(i==17) {
                    AppInfo appInfo2 = new AppInfo();
                    appInfo2.setName("SPACE");
                    appInfo2.setPackageName("");
                    appInfo2.setIndex(0);
                    systemApps.add(appInfo2);
                }
            }

            for (String adb : socialApps) {
                lockDatabase.loadAppItemsByPackage(adb);
            }

            // Same binding as populateAdapter, but done directly on the main thread with no
            // progress dialog.
            adapter = new AppListAdapter(systemApps, activity, recyclerView, true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            HomeActivity.apps = systemApps;
           showAccessDialog();


        }

        // These views are looked up after the list setup and are used only by the search menu
        // item.
        searchLayout = (LinearLayout) findViewById(R.id.linearLayout_search);
        searchController = new SearchBarController(this);
        searchBackButton = (ImageView) findViewById(R.id.image_search_back);
        searchEditText = (EditText) findViewById(R.id.editText1);
        clearSearchButton = (ImageView) findViewById(R.id.clearSearch);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.serchview:
                // The keyboard call is queued for 400 ms later, so it runs after toggleSearchBar
                // below has already run during this menu callback.
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) Installapplication.this.getSystemService("input_method");
                        // 2 is InputMethodManager.SHOW_FORCED, which toggles the soft keyboard
                        // open regardless of focus.
                        imm.toggleSoftInput(2, 0);
                        Installapplication.this.searchEditText.requestFocus();
                    }
                }, 400);
                // "ALLAPP" is passed as the tag for this screen's search bar.
                searchController.toggleSearchBar
                        (searchLayout, searchBackButton, searchEditText, clearSearchButton, "ALLAPP");
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    public void onResume() {

        // Locks Settings by name only when usage access is still missing after the user came back
        // from settings.
        if (!UsageAccessDialog.hasUsageAccess(getApplicationContext()) && returnedFromSettings) {
            lockDatabase.lockAppsByName("Settings", activity);
        }

        // Refreshes the adapter's static package data before the current list redraws.
        AppListAdapter.refreshPackageNames(activity);
        if (this.adapter != null) {
            this. adapter.notifyDataSetChanged();
        }

        // Also queues the delayed redraw and stops any running refresh animation 3 seconds later.
        scheduleRefresh();
        super.onResume();
    }
}
