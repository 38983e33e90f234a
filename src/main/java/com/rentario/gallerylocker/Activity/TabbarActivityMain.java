/*
 * Hosts two swipeable tabs, image folders and video folders, under a custom toolbar title.
 * onCreate sets up ads and the static instance and fills a TabPagerAdapter with the two fragments
 * and their titles. It then links the TabLayout to the pager and styles the toolbar. Leaving
 * through back or the toolbar's navigation icon sets HomeActivity.isActive to true.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.controller.VideoFolderFragment;
import com.rentario.gallerylocker.util.AdManager;

import java.util.ArrayList;
import java.util.List;

public class TabbarActivityMain extends android.support.v7.app.AppCompatActivity {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	public static TabbarActivityMain instance;

	/**
	 * The order of addFragment sets the tab order, with images at position 0 and videos at 1.
	 */
	private void setupViewPager(ViewPager viewPager) {
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new ImageFolderFragment(), getResources().getString(R.string.image_V));
		adapter.addFragment(new VideoFolderFragment(), getResources().getString(R.string.video_V));
		viewPager.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Looks up the same toolbar again to attach the navigation listener below.
		Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);

		ActionBar actionBar = getSupportActionBar();
		View view = LayoutInflater.from(TabbarActivityMain.this).inflate(R.layout.actionbar_layout_for_all, null);
		TextView title = (TextView) view.findViewById(R.id.screen_title);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView2);
		imageView.setImageResource(R.drawable.imageicon);
		String titleText = getResources().getString(R.string.Vault_Actionbar);
		// A title over 12 characters is cut to 9 plus "...", so the bar text never exceeds 12
		// characters.
		if (titleText.length() > 12)
			title.setText(titleText.substring(0, 9) + "...");
		else
			title.setText(titleText);

		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The navigation icon calls onBackPressed, so it also sets HomeActivity.isActive.
		toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		if(Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status));
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Set after the default back handling, for every exit through back or the toolbar arrow.
		HomeActivity.isActive = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_main);
		new AdManager(this);
		AdManager.loadInterstitial();
		AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
		this.instance = this;
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		setupViewPager(this.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Must follow setupViewPager, because the tabs are built from the adapter's page count and
		// titles.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
		setupToolbar();
	}

	/**
	 * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
	 * each belongs to the same page and getCount can use either size.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList();
		private final List<String> titles = new ArrayList();

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			this.fragments.add(fragment);
			this.titles.add(title);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.titles.get(position);
		}
	}
}
