/*
 * Lists the apps stored in AppLockDatabase, with an icon and a message shown instead when the list
 * is empty. onCreate loads the list once and binds a LockedAppAdapter to the RecyclerView.
 * showSearchResults rebuilds that adapter for each query, using filterApps for a case-insensitive
 * match on the start of each title. Pull-to-refresh only re-notifies the current adapter after
 * three seconds and then stops the spinner. The search menu item opens a search bar through
 * SearchBarController and brings up the keyboard, which onPause hides again.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.adapter.LockedAppAdapter;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.view.GalleryItem;
import com.rentario.gallerylocker.view.SearchBarController;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class LockedApplication extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener {
   public static LockedApplication instance = null;
   AppLockDatabase appStore;
   EditText searchEdit;
   LinearLayout searchLayout;
   LockedAppAdapter lockedAdapter;
   /**
    * Every assignment reads AppLockDatabase.getAppList, so this holds the full stored list, never
    * a filtered one.
    */
   public ArrayList<GalleryItem> lockedApps;
   SearchBarController searchHelper;
   /**
    * Filled by filterApps; showSearchResults reads its size straight afterwards, so it reflects
    * only the latest query.
    */
   ArrayList<GalleryItem> searchResults;
   String emptyText;
   ImageView iconView, searchBack, clearSearch;
   TextView infoText;
   private WaveSwipeRefreshLayout swipeRefresh;

   private void setupSwipeRefresh() {
      this.swipeRefresh = (WaveSwipeRefreshLayout)findViewById(R.id.main_swipe);
      // -1 is the ARGB value for opaque white, used for both spinner colors; the wave behind it
      // takes the primary color.
      this.swipeRefresh.setColorSchemeColors(-1, -1);
      this.swipeRefresh.setOnRefreshListener(this);
      this.swipeRefresh.setWaveColor(this.getResources().getColor(R.color.primary
      ));
   }

   private void refreshAfterDelay() {
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            if (LockedApplication.this.lockedAdapter != null) {
               LockedApplication.this.lockedAdapter.notifyDataSetChanged();
            }

            LockedApplication.this.swipeRefresh.setRefreshing(false);
         }
      }, 3000L);
   }

   private void setupToolbar() {
      Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, (ViewGroup)null);
      TextView titleView = (TextView)customView.findViewById(R.id.screen_title);
      ImageView logoView = (ImageView)customView.findViewById(R.id.imageView2);
      logoView.setImageResource(R.drawable.imageicon);
      String title = this.getResources().getString(R.string.Lapp);
      // Long titles are shortened to fit the custom action bar
      if (title.length() > 12) {
         // For example, a 13-character title keeps its first 9 characters and gains three dots.
         title = title.substring(0, 9) + "...";
      }

      titleView.setText(title);
      this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      this.getSupportActionBar().setCustomView(customView);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      // The toolbar's navigation icon goes through onBackPressed, which also sets
      // HomeActivity.isActive.
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            LockedApplication.this.onBackPressed();
         }
      });
      // On API 20 and up, the translucent-status flag is cleared and the bar-background flag added
      // first, as setStatusBarColor needs that window setup.
      if (Build.VERSION.SDK_INT > 19) {
         Window window = this.getWindow();
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(this.getResources().getColor(R.color.status));
      }

   }

   public ArrayList<GalleryItem> filterApps(String query) {
      // The list is reloaded from the database on every call, so filtering starts from the full
      // stored set even after an earlier search.
      this.lockedApps = this.appStore.getAppList();
      int count = this.lockedApps.size();
      this.searchResults = new ArrayList<>();

      for (int i = 0; i < count; ++i) {
         GalleryItem item = this.lockedApps.get(i);
         String title = item.getTitle();
         // Both sides are uppercased in the default locale, so case is ignored: the query "ga"
         // keeps "Gallery" and "GAMES" but not "Mega". An empty query matches every title.
         String upperQuery = query.toUpperCase();
         String upperTitle = title.toUpperCase();
         System.out.println("S1=" + upperTitle + " s " + upperQuery);
         if (upperTitle.startsWith(upperQuery)) {
            this.searchResults.add(item);
         }
      }

      return this.searchResults;
   }

   @SuppressLint("WrongConstant")
   public void showSearchResults(String query) {
      RecyclerView.ItemAnimator defaultItemAnimator;
      // An empty query shows the full stored list; any other text shows the result of filterApps.
      // Either way, a new adapter, layout manager and animator replace the old ones.
      if (query.equalsIgnoreCase("")) {
         this.lockedApps = this.appStore.getAppList();
         RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
         this.lockedAdapter = new LockedAppAdapter(this.lockedApps, this.getApplication(), recyclerView, this.iconView, this.infoText);
         recyclerView.setAdapter(this.lockedAdapter);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         defaultItemAnimator = new DefaultItemAnimator();
         // Added rows animate over 1000 ms and removed rows over 300 ms.
         defaultItemAnimator.setAddDuration(1000L);
         defaultItemAnimator.setRemoveDuration(300L);
         recyclerView.setItemAnimator(defaultItemAnimator);
         // The empty-state icon and text are INVISIBLE (4) when there are items, so they keep
         // their space in the layout, and VISIBLE (0) when there are none.
         if (this.lockedApps.size() != 0) {
            this.iconView.setVisibility(4);
            this.infoText.setVisibility(4);
         } else {
            this.iconView.setVisibility(0);
            this.infoText.setVisibility(0);
         }
      } else {
         RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
         this.lockedAdapter = new LockedAppAdapter(this.filterApps(query), this.getApplication(), recyclerView, this.iconView, this.infoText);
         recyclerView.setAdapter(this.lockedAdapter);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         defaultItemAnimator = new DefaultItemAnimator();
         defaultItemAnimator.setAddDuration(1000L);
         defaultItemAnimator.setRemoveDuration(300L);
         recyclerView.setItemAnimator(defaultItemAnimator);
         // searchResults is the list that filterApps just filled in the adapter call above, so its
         // size decides the empty state for this query.
         if (this.searchResults.size() != 0) {
            this.iconView.setVisibility(4);
            this.infoText.setVisibility(4);
         } else {
            this.iconView.setVisibility(0);
            this.infoText.setVisibility(0);
         }
      }

      // The image and message are reset on every call, whether or not they end up visible.
      this.iconView.setImageResource(R.drawable.lockedappicon);
      this.infoText.setText(this.emptyText);
   }

   @Override
   public void onRefresh() {
      // WaveSwipeRefreshLayout calls this when the user pulls down; the work is done in
      // refreshAfterDelay.
      this.refreshAfterDelay();
      System.out.println("dddcc");
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // The flag is set after the superclass has handled back, so it is set even while this screen
      // finishes.
      HomeActivity.isActive = true;
   }


   @Override
   @SuppressLint("WrongConstant")
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.lockapp);
      new AdManager(this);
      AdManager.loadInterstitial();
      AdManager.showBanner((RelativeLayout)this.findViewById(R.id.adViewContainer));
      // Static reference that LoginScreen uses to finish this screen; cleared in onDestroy.
      instance = this;
      this.emptyText = this.getResources().getString(R.string.N0_Apps_R_Loked);
      this.setupSwipeRefresh();
      this.setupToolbar();
      this.appStore = new AppLockDatabase(this.getApplicationContext());
      this.lockedApps = new ArrayList<>();
      this.lockedApps = this.appStore.getAppList();
      this.infoText = (TextView)this.findViewById(R.id.infotextlock);
      this.iconView = (ImageView)this.findViewById(R.id.iconlockunlok);
      // The empty-state views start INVISIBLE and are shown only when the stored list is empty,
      // the same rule showSearchResults follows.
      this.iconView.setVisibility(4);
      this.infoText.setVisibility(4);
      this.searchLayout = (LinearLayout)this.findViewById(R.id.linearLayout_search);
      this.searchHelper = new SearchBarController(this);
      this.searchBack = (ImageView)this.findViewById(R.id.image_search_back);
      this.searchEdit = (EditText)this.findViewById(R.id.editText1);
      this.clearSearch = (ImageView)this.findViewById(R.id.clearSearch);
      if (this.lockedApps.size() == 0) {
         this.iconView.setVisibility(0);
         this.infoText.setVisibility(0);
         this.iconView.setImageResource(R.drawable.lockedappicon);
         this.infoText.setText(this.emptyText);
      }

      RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
      this.lockedAdapter = new LockedAppAdapter(this.lockedApps, this.getApplication(), recyclerView, this.iconView, this.infoText);
      recyclerView.setAdapter(this.lockedAdapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      RecyclerView.ItemAnimator defaultItemAnimator = new DefaultItemAnimator();
      defaultItemAnimator.setAddDuration(1000L);
      defaultItemAnimator.setRemoveDuration(300L);
      recyclerView.setItemAnimator(defaultItemAnimator);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Drops the static reference so the finished screen can be freed.
      if (instance == this) {
         instance = null;
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.main, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   @SuppressLint("WrongConstant")
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // Up goes back, the search item opens the search bar, and any other item is ignored; every
      // item is reported as handled.
      if (itemId != android.R.id.home) {
         if (itemId == R.id.serchview) {
            // Show the keyboard once the search bar has opened
            (new Handler()).postDelayed(new Runnable() {
               @Override
               @SuppressLint("WrongConstant")
               public void run() {
                  InputMethodManager inputManager = (InputMethodManager)LockedApplication.this.getSystemService(LockedApplication.this.getApplicationContext().INPUT_METHOD_SERVICE);
                  inputManager.toggleSoftInput(2, 0);
                  LockedApplication.this.searchEdit.requestFocus();
               }
            }, 400L);
            this.searchHelper.toggleSearchBar(this.searchLayout, this.searchBack, this.searchEdit, this.clearSearch, "LOCKEDAPP");
         }
      } else {
         this.onBackPressed();
      }

      return true;
   }

   @Override
   @SuppressLint("WrongConstant")
   protected void onPause() {
      super.onPause();
      // Leaving the screen closes any keyboard opened for the search field, using that field's
      // window token.
      InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
   }
}
