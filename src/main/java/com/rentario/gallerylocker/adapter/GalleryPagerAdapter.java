/*
 * Pages through a list of TextPair entries, with each page a PhotoView loading the file at
 * getPrimary() through Glide. Tapping a photo calls GalleryExample.toggleBars(). Selecting a page
 * writes a 1-based "n/total" counter into GalleryExample.counterText. Both of those GalleryExample
 * statics must exist before pages are built or selected.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.Activity.GalleryExample;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {
	/**
	 * Points at the PhotoView of the page built most recently. ViewPager builds neighbouring pages
	 * ahead, so this may not be the visible page.
	 */
	public static PhotoView currentPhoto;
	Context context;
	ViewPager viewPager;
	ArrayList<TextPair> images;
	ArrayList<Bitmap> bitmaps;
	LayoutInflater inflater;
	int position = 0;

	public GalleryPagerAdapter(Context context, ArrayList<TextPair> images,
			ViewPager pager, int position) {
		this.context = context;
		this.images = images;

		this.viewPager = pager;

		bitmaps = new ArrayList<>();
		viewPager.setPageTransformer(true, new GalleryPageTransformer());
	}

	private void updateTitle(int pos) {
		// For example, pos 3 with 10 images shows "3/10".
		GalleryExample.counterText.setText(pos + "/" + images.size());
	}

	@SuppressLint("WrongConstant")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		/* code to populate view */
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.viewpager_item, container, false);
		currentPhoto = (PhotoView) v.findViewById(R.id.flag);

		Glide.with(context).load(Uri.fromFile(new File(images.get(position).getPrimary())).toString()).placeholder(R.drawable.limage)
				.into(new GlideDrawableImageViewTarget(currentPhoto));
		new com.selrano.effects.ScaleInAnimator(currentPhoto).start();
		currentPhoto
				.setOnPhotoTapListener(new OnPhotoTapListener() {

					@Override
					public void onPhotoTap(ImageView view, float x, float y) {
						GalleryExample.toggleBars();

					}
				});
		// Every instantiateItem replaces the pager's single listener with an identical new one, so
		// only the latest one is active.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// keeps the page counter in step with the selected page
			@Override
			public void onPageSelected(int page) {
				// ViewPager pages are 0-based, so page 0 shows as 1.
				updateTitle(page + 1);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int page, float offset, int pixels) {

			}

		});
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The root of viewpager_item must be a RelativeLayout, or this cast and the one in
		// isViewFromObject throw.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	public class GalleryPageTransformer implements ViewPager.PageTransformer {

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
