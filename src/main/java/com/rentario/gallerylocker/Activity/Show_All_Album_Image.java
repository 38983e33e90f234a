/*
 * Lets the user pick images from one device album and hands the picks to a copy service. onCreate
 * reads the album name and bucket id from the intent and binds the views. It then loads the
 * album's MediaStore rows into the shared GalleryUtils.images list, which an ImageAdapter grid
 * shows. Taps and the check button change the adapter's selection and refresh the counter text.
 * The add button writes the selected titles into VaultNameDatabase, stores their count in the
 * static selectedCount and starts Copy_in_vid_Service. showCopyDialog, reached through the static
 * instance, shows progress and holds back presses while CopyProgressDialog.backAllowed stays
 * false.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.ImageAdapter;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;
import com.rentario.gallerylocker.model.MediaType;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.util.MediaUtils;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Show_All_Album_Image extends android.support.v7.app.AppCompatActivity
		implements ImageAdapter.ImageViewHolder.ImageActionListener {
	RecyclerView recyclerView;
	ImageView checkButton;
	Button addButton;
	private ImageAdapter adapter;
	/**
	 * Tracks whether every item is selected. It drives the check button icon, and that button
	 * flips it before updateSelection applies it.
	 */
	public boolean allSelected = false;
	/**
	 * Static so showCopyDialog can read the total to copy. The add button sets it from the
	 * adapter.
	 */
	public static int selectedCount = 0;
	String folderName;
	long folderId;
	String title = "";
	Cipher cipher = null;
	KeyGenerator keyGenerator = null;
	public Cursor cursor = null;
	/**
	 * Static handle to the live screen, set in onCreate. showCopyDialog does nothing while it is
	 * null.
	 */
	public static Show_All_Album_Image instance;

	SecretKey secretKey = null;
	TextView countText;
	VaultNameDatabase vault;
	RelativeLayout topLayout;

	/**
	 * Queries the external image table for rows whose bucket id matches, newest DATE_TAKEN first,
	 * and keeps the cursor in the public field. countText must already be bound by bindViews,
	 * because the counter is written here.
	 */
	private void loadAlbumImages(long bucketId) {
		try {

			/*    this is the code that helps to get the images from the particular album   */

			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"", null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");

			// The list and grid are rebuilt on every load, empty when the bucket has no rows. The
			// counter then starts at zero selected, e.g. title + "( 0/25)" for 25 images.
			// Exceptions are printed and swallowed.
			GalleryUtils.images = new ArrayList<>();
			if (cursor.getCount() > 0) {
				GalleryUtils.images.addAll(MediaUtils.readImages(cursor, MediaType.PHOTO));
			}
			setupRecyclerView();
			countText.setText(title + "( 0/" + GalleryUtils.images.size() + ")");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Select-all clears first and then toggles each position once, so every item ends selected
	 * whatever was picked before. The counter is rewritten on each pass and ends at n/n, e.g.
	 * 25/25. Deselect clears and shows 0/n. The silent calls change state without a refresh, so
	 * notifyDataSetChanged redraws the grid.
	 */
	private void updateSelection(boolean selectAll) {
		if (selectAll) {
			adapter.clearSelectionSilently();
			for (int pos = 0; pos < GalleryUtils.images.size(); pos++) {
				adapter.toggleSelectionSilently(pos);
				countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
				adapter.notifyDataSetChanged();
			}
		} else {

			adapter.clearSelectionSilently();
			adapter.notifyDataSetChanged();
			countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
		}
	}

	/**
	 * Uses the adapter's own toggleSelection, not the silent form that select-all uses.
	 */
	private void toggleItem(int pos) {
		adapter.toggleSelection(pos);
	}

	/**
	 * Runs after a tap has toggled pos. The icon shows ck only when the selected count equals the
	 * list size, e.g. 25 of 25. One fewer returns it to corcleck and clears allSelected. Both
	 * branches write the same counter text.
	 */
	private void updateSelectionUi(int pos) {
		if (adapter.getSelectedCount() == GalleryUtils.images.size()) {
			allSelected = true;
			checkButton.setImageResource(R.drawable.ck);
		} else {
			allSelected = false;
			checkButton.setImageResource(R.drawable.corcleck);
		}
		if (adapter.isSelected(pos)) {
			countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
		} else {
			countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
		}
		int size = adapter.getSelectedCount();
	}

	/**
	 * Builds the progress dialog from the service's copiedCount and the selectedCount saved by the
	 * add button. With backAllowed set to false, onBackPressed, and so the up arrow, ignores
	 * presses for as long as it stays false.
	 */
	public static void showCopyDialog() {
		if (instance != null) {
			CopyProgressDialog dialog = new CopyProgressDialog(instance,
					Copy_in_vid_Service.copiedCount, selectedCount, "imageactivity");
			CopyProgressDialog.backAllowed = false;
			dialog.getWindow().requestFeature(1);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
		}
	}

	@SuppressLint("NewApi")
	private void setupActionBar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionbar = getSupportActionBar();

		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
		TextView barTitle = (TextView) view.findViewById(R.id.screen_title);
		ImageView icontop = (ImageView) view.findViewById(R.id.imageView2);
		icontop.setImageResource(R.drawable.imageicon);
		// The local title hides the field that holds the counter prefix. A name over 12 characters
		// is cut to its first 9 plus "...", so "Summer Holiday" (14) becomes "Summer Ho...". A
		// name of exactly 12 stays whole. folderName must already be read from the intent.
		String title = folderName;
		if (title.length() > 12)
			barTitle.setText(title.substring(0, 9) + "...");
		else
			barTitle.setText(title);

		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// Above SDK 19 the translucent status flag is cleared and the window draws system bar
		// backgrounds, which setStatusBarColor needs for the colour to show.
		if(Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status));
		}

	}

	/**
	 * Must run before loadAlbumImages, which writes to countText.
	 */
	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(R.id.toplayout);
		checkButton = (ImageView) findViewById(R.id.chakebutton);
		countText = (TextView) findViewById(R.id.textcountimage);
		checkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (allSelected) {
					allSelected = false;
					checkButton.setImageResource(R.drawable.corcleck);
				} else {
					allSelected = true;
					checkButton.setImageResource(R.drawable.ck);
				}
				updateSelection(allSelected);
			}
		});
	}

	@Override
	public void onImageClick(int pos) {
		// The toggle comes first so that updateSelectionUi reads the adapter's changed state.
		toggleItem(pos);
		this.updateSelectionUi(pos);
	}

	@Override
	public boolean onImageLongClick(int pos) {
		// Returning false leaves long presses unconsumed, and they do nothing here.
		return false;
	}

	public void setupRecyclerView() {
		// A new adapter is made over the shared list on each load, so it has to be rebuilt
		// whenever GalleryUtils.images is replaced.
		adapter = new ImageAdapter(this, GalleryUtils.images, true, recyclerView, this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(this, GridColumns.getWideGridColumns()));
	}

	/**
	 * Back is ignored while CopyProgressDialog.backAllowed is false.
	 */
	public void onBackPressed() {
		if (CopyProgressDialog.backAllowed) {
			super.onBackPressed();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show__all__album__image);
		new AdManager(this);
		AdManager.loadInterstitial();
		AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
		// Set before loading and before the add button can fire, since showCopyDialog and
		// ActivityRegistry use it.
		this.instance = this;
		ActivityRegistry.finishAllOnHomeKey(instance);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		this.vault = new VaultNameDatabase(this.getApplicationContext());
		// Empties the name table so that titles from an earlier pick are not copied again.
		this.vault.clearAll();
		this.addButton = (Button) findViewById(R.id.addbuton);
		folderName = getIntent().getExtras().getString("FOLDERNAME");
		// This screen reads the id under FOLDER_ID. Bundle.getLong gives 0 when the key is absent,
		// and getExtras() must not be null.
		folderId = getIntent().getExtras().getLong("FOLDER_ID");
		this.title = getResources().getString(R.string.Select_Images_V);
		this.setupActionBar();
		this.bindViews();
		loadAlbumImages(folderId);
		addButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			public void onClick(View v) {
				VaultNameDatabase vault = new VaultNameDatabase(
						Show_All_Album_Image.this.getApplicationContext());

				// This static count is what showCopyDialog later shows as the total.
				selectedCount = adapter.getSelectedCount();
				vault.clearAll();
				if (selectedCount != 0) {
					for (int pos = 0; pos < selectedCount; pos++) {
						// getSelectedItems holds adapter positions as Integer. Each position is
						// mapped into the shared list to get the title stored in the table.
						vault.insertName(GalleryUtils.images.get(((Integer) adapter.getSelectedItems().get(pos)).intValue()).getTitle());
					}

					if (All_Album_Image.instance != null) {
						All_Album_Image.instance.finish();
					}

					Intent serviceIntent = new Intent(Show_All_Album_Image.this, Copy_in_vid_Service.class);
					serviceIntent.putExtra("ACTIVITY", "image");
					// The folder name sent is the one held by Show_Hide_image_Gridview, not this
					// screen's album name.
					serviceIntent.putExtra("Foldername", Show_Hide_image_Gridview.folderName);
					startService(serviceIntent);
				} else {
					Toast.makeText(Show_All_Album_Image.this.getApplicationContext(),
							Show_All_Album_Image.this.getResources().getString(R.string.Please_select_at_least_one_Image), 0).show();
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		// stopService matches on the component only, so the extra does not narrow what is stopped.
		// Leaving the screen ends the service.
		Intent intent = new Intent(this, Copy_in_vid_Service.class);
		intent.putExtra("ACTIVITY", "image");
		stopService(intent);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow goes through onBackPressed and so obeys the same backAllowed gate.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	protected void onPause() {
		super.onPause();
	}
}
