/*
 * Shows the hidden images of one folder full-screen in a swipeable pager and offers actions on
 * whichever image is current. onCreate reads the start index and folder name from the Intent
 * extras and loads the image list from HiddenFileDatabase. It passes that same list and the pager
 * to the adapter and to the delete, unhide, slideshow and details dialogs, so all of them work
 * from pager.getCurrentItem(). Sharing copies the current file to a fixed cache path and sends it
 * with ACTION_SEND. A scale-animated popup holds the slideshow and details entries, and the bar
 * layouts are static so toggleBars needs no instance.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.GalleryPagerAdapter;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FileDetailsDialog;
import com.rentario.gallerylocker.dialog.ImageDeleteDialog;
import com.rentario.gallerylocker.dialog.PathChooserDialog;
import com.rentario.gallerylocker.dialog.SlideshowDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.view.HackyViewPager;
import com.cleanwiz.applock.ui.widget.actionview.ActionView;
import com.cleanwiz.applock.ui.widget.actionview.MenuClosedAction;
import com.cleanwiz.applock.ui.widget.actionview.MenuOpenAction;
import com.cleanwiz.applock.ui.widget.actionview.PopupAnimationListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryExample extends Activity {
	HiddenFileDatabase imageLoader;
	PagerAdapter pagerAdapter;
	float dimAlpha = 0.3f;
	int position = 0;
	public static boolean barsHidden;
	/**
	 * Set in onCreate; used as the Context for every dialog.
	 */
	public static GalleryExample instance;
	/**
	 * These static views are assigned in onCreate and read by the static toggleBars, which
	 * therefore needs onCreate to have run.
	 */
	public static RelativeLayout topLayout;
	public static RelativeLayout bottomLayout;
	public static RelativeLayout fullLayout;
	public static TextView counterText;
	ImageView backButton;
	ImageView shareButton;
	ImageView deleteButton;
	ImageView saveButton;
	/**
	 * Hidden items for the folder; an item's getPrimary is used as the image file path, and list
	 * indexes match pager positions.
	 */
	ArrayList<TextPair> images;
	HackyViewPager pager;
	TextView deleteText;
	TextView unhideText;
	TextView shareText;
	long fadeDuration = 300;
	/**
	 * Duration in milliseconds of both popup scale animations.
	 */
	long popupDuration = 160;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println();
	}
	
	 @SuppressLint("WrongConstant")
	private void shareFile(File file) {
	        try {
	            Intent intent = new Intent(Intent.ACTION_SEND);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	            intent.setType("image/png");
	            startActivityForResult(intent, 2);
	        } catch (Exception e) {
				e.printStackTrace();
	        } 
	    }
	 private void bindClickListeners(){
        // The share icon and the share text do the same thing. The current item is copied to
        // .shareamage.png inside .Imageshare under the cache directory, so each share overwrites
        // the previous copy. mkdirs creates the folder on first use and just returns false when it
        // exists. If the copy throws, nothing is shared.
        shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("dd"+pager.getCurrentItem());
                String currentImage=images.get(pager.getCurrentItem()).getPrimary();
                File dir = new File(GalleryUtils.cacheDir+File.separator+".Imageshare/");
                dir.mkdirs();
                String outputFileName = dir.getPath() + "/" + ".shareamage.png";
                try {
					org.apache.commons.io.FileUtils.copyFile(new File(currentImage), new File(outputFileName));
					shareFile(new File(outputFileName));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
        shareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("dd"+pager.getCurrentItem());
                String currentImage=images.get(pager.getCurrentItem()).getPrimary();
                File dir = new File(GalleryUtils.cacheDir+File.separator+".Imageshare/");
                dir.mkdirs();
                String outputFileName = dir.getPath() + "/" + ".shareamage.png";
                try {
					org.apache.commons.io.FileUtils.copyFile(new File(currentImage), new File(outputFileName));
					shareFile(new File(outputFileName));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        });
        
        // Delete and unhide each have an icon and a text label wired to the same dialog.
        deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(); 
			}
		});
        deleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(); 
			}
		});
        
        saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSaveDialog(); 
			}
		});
        unhideText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSaveDialog(); 
			} 
		});
	}
	private void showSaveDialog(){
		// The dialogs get the shared image list and the pager instead of a single item, so they
		// read the current position themselves.
		PathChooserDialog pathDialog=new  PathChooserDialog(instance, images, pager);
		// requestFeature precedes show because a window feature cannot be requested after the
		// content is set; the three dialog helpers below follow the same order.
		pathDialog .getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		pathDialog.show();
		pathDialog.setCanceledOnTouchOutside(false);
		pathDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
    private void showDeleteDialog(){
    	ImageDeleteDialog delete=new ImageDeleteDialog(instance ,images,pager);
    	delete.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	delete.show();
    	delete.setCanceledOnTouchOutside(false);
    	delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    private void showSlideshowDialog(){
    	SlideshowDialog slideshow=new SlideshowDialog(instance, pager, images);
    	slideshow.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	slideshow.show();
    	slideshow.setCanceledOnTouchOutside(false);
    	slideshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    private void showDetailsDialog(){
    	FileDetailsDialog details=new FileDetailsDialog(instance,pager,images);
    	details.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	details.show();
    	details.setCanceledOnTouchOutside(false);
    	details.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
	private void setupMoreOptions() {
		// setupPopupMenu must run first, because toggleMenu and hideMenu use the layout,
		// animations and background it creates; moreOptionButton is assigned before any click can
		// reach those methods.
		setupPopupMenu();
		moreOptionButton = (ActionView) findViewById(R.id.moreoption);
		moreOptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				toggleMenu();
			}
		});
	}
	private View popMenuLayout;
	private ScaleAnimation hideAnimation;
	private ScaleAnimation showAnimation;
	private View popBackground ;
	@SuppressLint("WrongConstant")
	public void hideMenu()
    {
		// Menu state is read from popMenuLayout's visibility rather than a field, so hiding a menu
		// that is already hidden does nothing.
		if (popMenuLayout.getVisibility() == View.VISIBLE) {
			moreOptionButton.setAction(new MenuClosedAction(), ActionView.ROTATE_COUNTER_CLOCKWISE);
			popMenuLayout.clearAnimation();
			// clearAnimation drops any animation still running so the new one starts cleanly.
			popMenuLayout.startAnimation(hideAnimation);
			popBackground.setVisibility(View.INVISIBLE);
		}
    }

	@SuppressLint("WrongConstant")
	public void toggleMenu()
    {
    	if (popMenuLayout.getVisibility() == View.VISIBLE) {
    		hideMenu();
    	} else {
            moreOptionButton.setAction(new MenuOpenAction(), ActionView.ROTATE_COUNTER_CLOCKWISE);
    		popMenuLayout.clearAnimation();
    		popMenuLayout.startAnimation(showAnimation);
    		popBackground.setVisibility(View.VISIBLE);
    	}
    }

	@SuppressLint("WrongConstant")
	public void setupPopupMenu() {
		View menu = findViewById(R.id.poupmenulayout);
		
		popMenuLayout = menu.findViewById(R.id.layout_pop);
		AccelerateInterpolator anInterpolator = new AccelerateInterpolator();
		// Both animations scale X and Y together about a pivot at 100% of width and 0% of height,
		// the top-right corner, so the menu grows out of and shrinks back into that corner over
		// popupDuration.
		hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0f);
		showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0f);

		hideAnimation.setDuration(popupDuration);
		hideAnimation.setInterpolator(anInterpolator);
		hideAnimation.setAnimationListener(new PopupAnimationListener(popMenuLayout,
				PopupAnimationListener.HIDE));

		showAnimation.setDuration(popupDuration);
		showAnimation.setInterpolator(anInterpolator);
		showAnimation.setAnimationListener(new PopupAnimationListener(popMenuLayout,
				PopupAnimationListener.SHOW));

		// The background catches taps outside the menu and closes it; it starts invisible and is
		// shown only while the menu is open.
		popBackground = menu.findViewById(R.id.pop_background);
		popBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            	hideMenu();
            }
		});
		popBackground.setVisibility(View.INVISIBLE);
		// The shared popup layout is reused: the first two rows are relabeled as Slideshow and
		// Details, and the other two are hidden.
		RelativeLayout slideshowLayout=(RelativeLayout)menu.findViewById(R.id.sharely);
		RelativeLayout detailsLayout=(RelativeLayout)menu.findViewById(R.id.rately);
		RelativeLayout likelayout=(RelativeLayout)menu.findViewById(R.id.likelay);
		RelativeLayout contactlayout=(RelativeLayout)menu.findViewById(R.id.contusly);
		TextView detailsText=(TextView)menu.findViewById(R.id.textView2);
		ImageView slideshowIcon=(ImageView)menu.findViewById(R.id.imageView1);
		ImageView detailsIcon=(ImageView)menu.findViewById(R.id.imageView2);
		TextView slideshowText=(TextView)menu.findViewById(R.id.textView1);
		slideshowText.setText(getResources().getString(R.string.Slideshow_V));
		detailsText.setText(getResources().getString(R.string.Details_V));
		detailsIcon.setImageResource(R.drawable.imagedetails);
		slideshowIcon.setImageResource(R.drawable.slideicon);
		 likelayout.setVisibility(View.GONE);
		 contactlayout.setVisibility(View.GONE);
		// Each entry opens its dialog and then closes the menu.
		slideshowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSlideshowDialog();
				hideMenu();
			}
		});
		detailsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetailsDialog();
				hideMenu();
			}
		});
	}
	 
	public ActionView moreOptionButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_example);
		new AdManager(this);
		AdManager.loadInterstitial();
		AdManager.showBanner((RelativeLayout)findViewById(R.id.adViewContainer));
		instance = this;
		ActivityRegistry.finishAllOnHomeKey(instance);
		// Full screen is requested for API 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// IM_PO is the index of the image to open and FOLDERNAME selects which hidden folder is
		// loaded; this local position, not the field, is used below.
		Bundle bundle = getIntent().getExtras();
		int position = bundle.getInt("IM_PO");
		String folderName=bundle.getString("FOLDERNAME");
		imageLoader = new  HiddenFileDatabase(getApplicationContext());
		images = imageLoader.getHiddenItems("image",folderName);
		pager = (HackyViewPager) findViewById(R.id.pager);
		topLayout = (RelativeLayout) findViewById(R.id.uperlayout);
		bottomLayout=(RelativeLayout)findViewById(R.id.botomlayout);
		fullLayout=(RelativeLayout)findViewById(R.id.fulllayout);
		counterText=(TextView)findViewById(R.id.totalnumberofimage);
		backButton=(ImageView)findViewById(R.id.bcb);
		shareButton=(ImageView)findViewById(R.id.sharebtn);
		saveButton=(ImageView)findViewById(R.id.savebtn);
		deleteButton=(ImageView)findViewById(R.id.frambtn);
		deleteText=(TextView)findViewById(R.id.deletetext);
		unhideText=(TextView)findViewById(R.id.unhidetext);
		shareText=(TextView)findViewById(R.id.shareteext);
		// The list must be loaded before the adapter is built; the start position goes both to the
		// adapter and to the pager.
		pagerAdapter = new GalleryPagerAdapter(this, images, pager,position);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		// The counter is 1-based: opening index 4 of a 12-image folder shows "5/12".
		counterText.setText((position+1)+"/"+images.size());
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bindClickListeners();
		setupMoreOptions();
	}

	/**
	 * Both bars follow the top bar: if it is on screen both become INVISIBLE, keeping their space,
	 * otherwise both are shown.
	 */
	public static void toggleBars() {
		if (topLayout.isShown()) {
			topLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
