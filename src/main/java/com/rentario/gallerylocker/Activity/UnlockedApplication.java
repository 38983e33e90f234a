/*
 * Shows the apps listed in the unlocked-apps database, filling that database on first run from the
 * device's launcher apps, and lets the user search and refresh the list. onCreate reads the
 * database; if it is empty, LoadAppsTask scans the apps in the background, writes them through
 * addAppsToDatabase, and then reads them back for display. Otherwise the stored rows are sorted
 * and bound directly. Both paths end by asking for usage access if it is missing. The static
 * instance field is shared with the background scan, so onCreate must set it first.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.v7.widget.DefaultItemAnimator;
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
import com.rentario.gallerylocker.adapter.AppLockAdapter;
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

public class UnlockedApplication extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener {

    private WaveSwipeRefreshLayout swipeRefresh;

	/**
	 * Static reference to the current activity; the background scan and the dialogs use it as
	 * their Context.
	 */
	public static UnlockedApplication instance;

	/**
	 * Static, and replaced with a new list on each onCreate; loadLaunchableApps adds to it and
	 * never clears it itself.
	 */
	public static ArrayList<AppInfo> preinstalledApps;

	ProgressDialog progressDialog;

	ArrayList<AppInfo> launchableApps;

	UnlockAppDatabase database;

	public ArrayList<AppItem> appItems;
	UsageAccessDialog accessDialog;

	LinearLayout searchLayout;
	EditText searchField;
	ImageView searchBack, clearSearch;

	SearchBarController searchHelper;

	AppLockAdapter adapter;

	/**
	 * Set by filterApps and read by searchApps right after, to count the matches for the empty
	 * view.
	 */
	ArrayList<AppItem> filteredItems;

	/**
	 * Static flag read only in onResume; when it is set and usage access is missing, the Settings
	 * app is locked.
	 */
	public static boolean shouldReopenSettings = false;

	@SuppressLint("WrongConstant")
	private void updateEmptyView(boolean showEmptyView, int visibleCount) {
		TextView infoText = (TextView) findViewById(R.id.infotextlock);
		ImageView infoIcon = (ImageView) findViewById(R.id.iconlockunlok);

		// Both views are hidden first, so a later call with a non-zero count removes a message
		// that an earlier call showed.
		infoIcon.setVisibility(View.INVISIBLE);
		infoText.setVisibility(View.INVISIBLE);
		// The message shows only when the caller asks for it and nothing is visible, e.g. (true,
		// 0) shows it and (true, 3) keeps it hidden.
		if (showEmptyView && visibleCount == 0) {
			infoIcon.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(getResources().getString(R.string.No_app_are_found));
			infoIcon.setImageResource(R.drawable.noappfound);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockapp);
		
		 new AdManager(this);
		    AdManager.loadInterstitial();
		    AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
		
		// Must be assigned before finishAllOnHomeKey and before LoadAppsTask, which both use the static
		// reference.
		instance = this;
		ActivityRegistry.finishAllOnHomeKey(instance);

		preinstalledApps = new ArrayList<AppInfo>();
		launchableApps = new ArrayList<AppInfo>();

        setupSwipeRefresh();
		setupToolbar();

		GalleryUtils.startCheckService(instance);
		database = new UnlockAppDatabase(this.getApplicationContext());
		appItems = new ArrayList<AppItem>();

		searchLayout = (LinearLayout) findViewById(R.id.linearLayout_search);
		searchHelper = new SearchBarController(this);
		searchBack = (ImageView) findViewById(R.id.image_search_back);
		searchField = (EditText) findViewById(R.id.editText1);
		clearSearch = (ImageView) findViewById(R.id.clearSearch);
		// This replaces the empty list made above with the stored rows; an empty result means no
		// scan has been saved yet.
		appItems = database.getUnlockedApps();

		if (appItems.size() == 0) {
			new LoadAppsTask().execute();
		} else {
			// Case-insensitive order, so "camera" comes before "Chrome".
			Collections.sort(appItems, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem appItem1, AppItem appItem2) {
					return appItem1.getName().compareToIgnoreCase(
							appItem2.getName());
				}
			});

			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
			adapter = new AppLockAdapter(appItems, getApplication(), recyclerView);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));

			RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

			itemAnimator.setAddDuration(1000);
			itemAnimator.setRemoveDuration(300);

			recyclerView.setItemAnimator(itemAnimator);
			updateEmptyView(true, appItems.size());
			showAccessDialog();
		}
		// On the scan path the list is still empty here, so the no-apps message shows until
		// onPostExecute refreshes it.
		updateEmptyView(true, appItems.size());
	}

    private void setupSwipeRefresh() {
        swipeRefresh = (WaveSwipeRefreshLayout) findViewById(R.id.main_swipe);
        swipeRefresh.setColorSchemeColors(Color.WHITE, Color.WHITE);
        swipeRefresh.setOnRefreshListener(UnlockedApplication.this);
        swipeRefresh.setWaveColor(getResources().getColor(R.color.primary));
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout_for_all, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.screen_title);
        ImageView imageview = (ImageView) mCustomView.findViewById(R.id.imageView2);
        imageview.setImageResource(R.drawable.imageicon);
        String text = getResources().getString(R.string.Uapp);
        // Titles over 12 characters are cut to 9 characters plus "...", so they stay 12 long; a
        // 15-character title keeps only its first 9. Titles of 10 to 12 characters are left whole.
        if (text.length() > 12) {
            mTitleTextView.setText(text.substring(0, 9) + "...");
        } else {
            mTitleTextView.setText(text);
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		// Only on SDK levels above 19 is the translucent status bar flag cleared and the bar drawn
		// in the app's status color.
		if (Build.VERSION.SDK_INT > 19) {
		    /*Change status bar color*/
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status));
		}
	}

	private boolean addAppsToDatabase() {
		// Preinstalled entries are written before the launchable ones, each with index 1; the
		// display sorts by name later, so this order does not set the on-screen order.
		for (int i = 0; i < preinstalledApps.size(); i++) {
			AppInfo appinfo = preinstalledApps.get(i);
			AppItem item = new AppItem();
			item.setPackageName(appinfo.getPackageName());
			item.setName(appinfo.getName());
			item.setIcon(appinfo.getIcon());
			item.setIndex(1);
			database.insertUnlockedApp(item);
		}
		for (int i = 0; i < launchableApps.size(); i++) {
			AppInfo appinfo1 = launchableApps.get(i);
			AppItem item1 = new AppItem();
			item1.setPackageName(appinfo1.getPackageName());
			item1.setName(appinfo1.getName());
			item1.setIcon(appinfo1.getIcon());
			item1.setIndex(1);
			database.insertUnlockedApp(item1);
		}
		return false;
	}

	private void showAccessDialog() {

		boolean isPermissionsAllowed = UsageAccessDialog.hasUsageAccess(getApplicationContext());

		if (!isPermissionsAllowed) {
			accessDialog = new UsageAccessDialog(instance);
			// requestFeature has to run before show(), because the window rejects feature requests
			// once its content is set.
			accessDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			accessDialog.show();
			// Touching outside does not close the dialog; it stays until the dialog itself is
			// dismissed.
			accessDialog.setCanceledOnTouchOutside(false);
			accessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		}
	}

	/**
	 * Runs on the background thread from LoadAppsTask.doInBackground and reaches the package
	 * manager through the static instance. It splits launcher activities into two lists, adds the
	 * package installer when it can be found, sorts both lists and stores them.
	 */
	private void loadLaunchableApps() {
		Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveinfo = instance.getPackageManager()
				.queryIntentActivities(launcherIntent, 0);
		// launchableApps starts fresh here, but preinstalledApps keeps whatever was already added
		// to it since onCreate.
		launchableApps = new ArrayList<AppInfo>();
		int x = resolveinfo.size();
		for (int i = 0; i < x; i++) {
			ResolveInfo ri = resolveinfo.get(i);
			Drawable d = ri.loadIcon(instance.getPackageManager());
			String packageName = ri.activityInfo.packageName;
			String label = ri.activityInfo.loadLabel(
					instance.getPackageManager()).toString();
			System.out.println("setting=" + label + "paString=" + packageName);
			// Gallery and file-manager labels are matched without regard to case; if several apps
			// match, the last one scanned is the one stored in preferences.
			if ((label.equalsIgnoreCase("Gallery"))
					|| (label.equalsIgnoreCase("Album"))) {
				AppPreferences.setGallery(packageName, instance);
			} else if ((label.equalsIgnoreCase("File Manager"))
					|| (label.equalsIgnoreCase("File Explorer"))
					|| (label.equalsIgnoreCase("My Files"))
					|| (label.equalsIgnoreCase("Explorer"))
					|| (label.equalsIgnoreCase("File Browser"))
					|| (label.equalsIgnoreCase("File Commander"))) {
				AppPreferences.setFileManager(packageName, instance);
			}
			// This check is separate from the label checks above, so an app matched as a gallery
			// is still added to launchableApps.
			if ((label.equalsIgnoreCase("Play Store"))
					|| (label.equalsIgnoreCase("Settings"))) {
				AppInfo appinfo = new AppInfo();
				appinfo.setPackageName(packageName);
				appinfo.setName(label);
				appinfo.setIcon(d);
				appinfo.setIndex(1);
				preinstalledApps.add(appinfo);
			} else {
				AppInfo appinfo = new AppInfo();
				appinfo.setPackageName(packageName);
				appinfo.setName(label);
				appinfo.setIcon(d);
				appinfo.setIndex(1);
				launchableApps.add(appinfo);
			}
			// On the first pass only, one extra entry with fixed package name and name is inserted
			// at the front of preinstalledApps, using the first app's icon. No launcher activities
			// means no such entry.
			if (i == 0) {

				AppInfo appinfo1 = new AppInfo();
				appinfo1.setPackageName("SPACE");
				appinfo1.setName("ds");
				appinfo1.setIcon(d);
				appinfo1.setIndex(1);
				preinstalledApps.add(i, appinfo1);
			}
		}
		try {
			ApplicationInfo ainfo = null;
			// SDK 22 and below looks up one installer package name and newer versions look up the
			// other; if the lookup throws, the outer catch runs.
			if (Build.VERSION.SDK_INT <= 22)
				ainfo = instance.getPackageManager().getApplicationInfo(
						"com.android.packageinstaller", 0);
			else

				ainfo = instance.getPackageManager().getApplicationInfo(
						"com.google.android.packageinstaller", 0);
			try {
				String packageNamestrnw = ainfo.packageName;
				String settingnew = ainfo.loadLabel(
						instance.getPackageManager()).toString();
				Drawable dnew = ainfo.loadIcon(instance.getPackageManager());
				// The installer entry and two fixed extra entries go into preinstalledApps, with
				// the in-call entry having no icon.
				if ((packageNamestrnw
						.equalsIgnoreCase("com.android.packageinstaller"))
						|| (packageNamestrnw
								.equalsIgnoreCase("com.google.android.packageinstaller"))) {
					AppInfo appinfo = new AppInfo();
					appinfo.setPackageName(packageNamestrnw);
					appinfo.setName(settingnew);
					appinfo.setIcon(dnew);
					appinfo.setIndex(1);
					preinstalledApps.add(appinfo);
					AppInfo appinfo1 = new AppInfo();
					appinfo1.setPackageName("com.android.incallui");
					appinfo1.setName("Incoming Call");
					appinfo1.setIcon(null);
					appinfo1.setIndex(1);
					preinstalledApps.add(appinfo1);
					AppInfo appinfo2 = new AppInfo();
					appinfo2.setPackageName("com.zzzz.space");
					appinfo2.setName("zzz");
					appinfo2.setIcon(dnew);
					appinfo2.setIndex(1);
					// Appended; the sort below puts it at its place by name.
					preinstalledApps.add(appinfo2);
				} else {
					AppInfo appinfo = new AppInfo();
					appinfo.setPackageName(packageNamestrnw);
					appinfo.setName(settingnew);
					appinfo.setIcon(dnew);
					appinfo.setIndex(1);
					launchableApps.add(appinfo);
				}
				// Both lists are sorted by name, ignoring case, before they are written, which
				// also moves the entry added at index 0 to its place by name.
				Collections.sort(launchableApps, new Comparator<AppInfo>() {
					@Override
					public int compare(AppInfo appItem1, AppInfo appItem2) {
						return appItem1.getName().compareToIgnoreCase(
								appItem2.getName());
					}
				});
				Collections.sort(preinstalledApps, new Comparator<AppInfo>() {
					@Override
					public int compare(AppInfo appItem1, AppInfo appItem2) {
						return appItem1.getName().compareToIgnoreCase(
								appItem2.getName());
					}
				});
				addAppsToDatabase();

			} catch (Exception e) {

				// An exception in this block is only printed, so the sorts and the database write
				// below it do not happen.
				e.printStackTrace();
			}
		} catch (Exception e) {
			// The database is filled on this path too, without the installer entry.
			Collections.sort(launchableApps, new Comparator<AppInfo>() {
				@Override
				public int compare(AppInfo appItem1, AppInfo appItem2) {
					return appItem1.getName().compareToIgnoreCase(
							appItem2.getName());
				}
			});
			Collections.sort(preinstalledApps, new Comparator<AppInfo>() {
				@Override
				public int compare(AppInfo appItem1, AppInfo appItem2) {
					return appItem1.getName().compareToIgnoreCase(
							appItem2.getName());
				}
			});
			addAppsToDatabase();
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the background scan; the spinner
	 * cannot be cancelled, so the list cannot be used until the scan ends.
	 */
	class LoadAppsTask extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(instance);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Getting All application......");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		protected String doInBackground(String... args) {
			loadLaunchableApps();
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// The list is read back from the database rather than from the scanned lists, so it
			// shows exactly the rows that were stored.
			appItems = database.getUnlockedApps();

			updateEmptyView(true, appItems.size());
			Collections.sort(appItems, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem appItem1, AppItem appItem2) {
					return appItem1.getName().compareToIgnoreCase(appItem2.getName());
				}
			});
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
			adapter = new AppLockAdapter(
					appItems, getApplication(), recyclerView);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(instance));

			RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
			itemAnimator.setAddDuration(1000);
			itemAnimator.setRemoveDuration(300);
			recyclerView.setItemAnimator(itemAnimator);

			// The spinner is closed before the usage-access dialog opens, so the two never show
			// together.
			progressDialog.dismiss();
			showAccessDialog();
		}
	}

	/**
	 * Reloads all rows from the database on every call and keeps those whose name starts with the
	 * query, ignoring case. With the query "ca", "Calculator" and "Camera" match but "My Camera"
	 * does not. The matches keep the database order and are not sorted, and appItems is left
	 * holding the unsorted rows.
	 */
	public ArrayList<AppItem> filterApps(String query){
		appItems = database.getUnlockedApps();
		int size = appItems.size();
		filteredItems = new ArrayList<AppItem>();
		for (int i = 0; i < size; i++) {
			AppItem item=appItems.get(i);
			String s1 = item.getName().toUpperCase();
			String s = query.toUpperCase();
			System.out.println("S1="+s1+" s "+s);
			if (s1.startsWith(s))
			{
				filteredItems.add(item);
			}
		}
		return filteredItems;
	}

	public void searchApps(String query) {
		// An empty query rebuilds the full sorted list; any other text shows only the prefix
		// matches from filterApps.
		if (query.equalsIgnoreCase("")) {
			appItems = database.getUnlockedApps();
			Collections.sort(appItems, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem appItem1, AppItem appItem2) {
					return appItem1.getName().compareToIgnoreCase(
							appItem2.getName());
				}
			});
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
			adapter = new AppLockAdapter(
					appItems, getApplication(), recyclerView);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
			itemAnimator.setAddDuration(1000);
			itemAnimator.setRemoveDuration(300);
			recyclerView.setItemAnimator(itemAnimator);

			
			updateEmptyView(true, appItems.size());
			
		} else {
			
			RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.recyclerview);
			// filterApps must run before the count below, since filteredItems is only assigned
			// inside it.
			adapter = new AppLockAdapter(filterApps(query), getApplication(), recyclerView1);
			recyclerView1.setAdapter(adapter);
			recyclerView1.setLayoutManager(new LinearLayoutManager(this));
			RecyclerView.ItemAnimator itemAnimator1 = new DefaultItemAnimator();
			itemAnimator1.setAddDuration(1000);
			itemAnimator1.setRemoveDuration(300);
			recyclerView1.setItemAnimator(itemAnimator1);

			updateEmptyView(true, filteredItems.size());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.serchview:
			// The keyboard and focus are posted 400 ms ahead, so they run only after
			// toggleSearchBar below has changed the search bar.
			new Handler().postDelayed(new Runnable() {
				@SuppressLint("WrongConstant")
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					searchField.requestFocus();
				}
			}, 400);
			searchHelper.toggleSearchBar(searchLayout, searchBack, searchField,	clearSearch, "UNLOCKAPP");
			break;
		}
		// Every menu item is reported as handled, including ids that no case matches.
		return true;
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard when the activity leaves the foreground, so it does not stay up over
		// the next screen.
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		boolean isPermissionsAllowed = UsageAccessDialog
				.hasUsageAccess(getApplicationContext());
		if (!isPermissionsAllowed) {
			if (shouldReopenSettings) {
				// Runs before super.onResume, and only when usage access is missing and the static
				// flag is set.
				database.lockAppsByName("Settings", instance);
			}
		}
		super.onResume();
	}

  
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the back navigation has been handled, so HomeActivity sees the flag once it is
		// shown again.
		HomeActivity.isActive = true;
	}

	@Override
	public void onRefresh() {
        startRefresh();
        System.out.println("dddcc");
	}

    /**
     * Does not reload the database; after 3000 ms it redraws the current adapter, if one exists
     * yet, and stops the refresh animation.
     */
    private void startRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	if (adapter != null) adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, 3 * 1000);
    }
}
