/*
 * Pages through captured photo files given as paths, each page loading its file into a PhotoView
 * with Glide. Records from PicNameDatabase are read once when the adapter is built. When a page is
 * selected, GallerySecurityExample.statusText shows the first field of the record at the same
 * index, plus the formatted last-modified time of that page's file.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.rentario.gallerylocker.Activity.GallerySecurityExample;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.PicNameDatabase;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class SecurityPagerAdapter extends PagerAdapter {
	/**
	 * Points at the PhotoView of the page built most recently, which may be an off-screen
	 * neighbour.
	 */
	public static PhotoView currentPhoto;
	Activity activity;
	ViewPager viewPager;
	String[] paths;
	ArrayList<String[]> records;
	String currentPath;
	ImageView circleIcon;
	PicNameDatabase dataHelper;
	int lastIndex=0;
	LayoutInflater inflater;
	
	public SecurityPagerAdapter(Activity activity,String[] paths,
			ViewPager pager) {
		this.activity = activity;
		this.paths = paths;

		this.viewPager = pager;
records=new ArrayList<>();
		dataHelper = new PicNameDatabase(
				activity);
		// Records are indexed by page position, so this list needs at least as many entries as
		// paths, or onPageSelected throws.
		records=dataHelper.getAllPics();
		viewPager.setPageTransformer(true, new SecurityPageTransformer());
	}

	

	@SuppressLint("WrongConstant")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		/* code to populate view */
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.viewpager_item_selfe, container, false);
		
		currentPhoto = (PhotoView) v.findViewById(R.id.flag);
		// Each page build overwrites this field with that page's icon.
		this.circleIcon=(ImageView) v.findViewById(R.id.cicon);
		currentPath = paths[position];
		Glide.with(activity).load(Uri.fromFile(new File(currentPath)).toString())
				.placeholder(R.drawable.limage).into(currentPhoto);
		// Each page build replaces the pager's listener with an equivalent one.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// shows who snooped and when for the selected page
			@Override
			public void onPageSelected(int page) {
				// Reads records.get(page)[0], so each record array needs at least one element. The
				// date comes from File.lastModified, which is 0 when the file is missing.
				GallerySecurityExample.statusText.setText(activity.getResources().getString(R.string.This_Person_snooped_on_your)+" "+records.get(page)[0]+"\n "+GallerySecurityExample.formatDate(new File(paths[page]).lastModified()));


			}

			@Override
			public void onPageScrollStateChanged(int page) {

			}

			@Override
			public void onPageScrolled(int page, float offset, int pixels) {

			}

		});
		
		((ViewPager) container).addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	public class SecurityPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			if (position < -1) { // [-Infinity,-1)

			} else if (position <= 0) { // [-1,0]

			} else if (position <= 1) { // (0,1]

			} else { // (1,+Infinity]

			}

			System.out.println();
		}

	}
}
