/*
 * Fills a theme grid from Thumbnail items. Each cell view is reused through a ThemeViewHolder kept
 * in the view's tag, and its image is sized from the grid width. The counter stored in
 * AppPreferences decides which cell shows the tick, and cells past index 3 show the keyboard
 * image. Every getView call installs the grid's item click listener. A click stores the chosen
 * position and theme type, saves the bitmap as a Base64 PNG for positions past 3, sets a fresh
 * ThemeAdapter on the grid and updates ThemeColorFragment and Theamemain.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.Theamemain;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ThemeColorFragment;
import com.rentario.gallerylocker.model.Thumbnail;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ThemeAdapter extends ArrayAdapter<Thumbnail> {

	private Context context;
	GridView gridView;
	int layoutResId, gridWidth;
	ArrayList<Thumbnail> themes = new ArrayList<Thumbnail>();
	/**
	 * Shared across calls but reassigned on each getView, so it only holds the holder of the cell
	 * being built.
	 */
	ThemeViewHolder viewHolder = null;
	ThemeAdapter refreshedAdapter;

	// Theme colors
	String[] themeColors = {"#1CFF2E", "#007BFF", "#58CF65", "#001342", "#00897A", "#007EFF"};

	/*********** Constructor ***********/
	public ThemeAdapter(Context context, int layoutResourceId, ArrayList<Thumbnail> themes, GridView gridView, int screenWidth) {
		super(context, layoutResourceId, themes);
		this.layoutResId = layoutResourceId;
		this.context =  context;
		this.themes = themes;
		this.gridView = gridView;
		this.gridWidth=screenWidth;
	}

	public void saveSelectedImage(String encodedImage,Context context){
		// Written to the "PROJECT_NAME" preferences under key "Image"; commit writes synchronously
		// on the calling thread.
		SharedPreferences settings = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		System.out.println("game coin here save" + encodedImage);

		editor.putString("Image", encodedImage);
		editor.commit();
	}


	@SuppressLint("WrongConstant")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResId, parent, false);
			viewHolder= new ThemeViewHolder();
			// Image title
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_text);
			// Thumbnail
			viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.item_image);
			// Tick button for selected theme
			viewHolder.tickView = (ImageView) convertView.findViewById(R.id.tickbutton);
			// Keyboard decoration sticker
			viewHolder.keyboardImageView = (ImageView) convertView.findViewById(R.id.keybord_image);
			// Hide state
			viewHolder.tickView.setVisibility(View.INVISIBLE);

			// Storage object
			convertView.setTag(viewHolder);

			// Integer division floors before scaling. A grid width of 1080 gives 10 * 70 = 700, so
			// the image is 700 wide and 700 + 116 = 816 tall. Widths under 100 give a size of 0.
			int cellSize = (gridWidth / 100) * 70;
			viewHolder.itemImageView.getLayoutParams().height = cellSize+(cellSize / 6);
			viewHolder.itemImageView.getLayoutParams().width = cellSize;

		}
		else
		{
			// A reused view already carries its holder and the sizing from when it was first
			// inflated.
			viewHolder = (ThemeViewHolder)convertView.getTag();
		}

		// Get current theme
		final Thumbnail currentTheme = themes.get(position);
		// Theme title
		viewHolder.titleView.setText(currentTheme.getPath());
		// Set background image
		viewHolder.itemImageView.setBackground(new BitmapDrawable(context.getResources(), currentTheme.getBitmap()));

		// Visibility for decoration themes
		if (position > 3) {
			viewHolder.keyboardImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.keyboardImageView.setVisibility(View.INVISIBLE);
		}

		// Display state tick
		if (AppPreferences.getCounter(context) == position) {
			// Only the cell at the stored counter shows the tick, and binding that cell also
			// resets the no-theme-color value to 1000.
			viewHolder.tickView.setVisibility(View.VISIBLE);
			AppPreferences.setNoThemeColor(context, 1000);

		} else {
			viewHolder.tickView.setVisibility(View.INVISIBLE);
		}

		// Listen for click
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Replaced on every getView call. Its position parameter shadows the outer one, so it
			// uses the clicked cell, not the cell bound last.
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// If keyboard theme, store its image
				if (position > 3)
				{
					Bitmap bitmap = themes.get(position).getBitmap();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG ignores the quality argument, so the bitmap is stored losslessly before
					// Base64 encoding.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					saveSelectedImage(Base64.encodeToString(byteArray, Base64.DEFAULT),context);
				}

				// Store selected theme
				AppPreferences.setCounter(context, position);
				AppPreferences.setThemeType(context,"TWO");


				// A fresh adapter over the same list makes the grid bind its visible cells again,
				// so the tick moves to the newly stored counter.
				refreshedAdapter=new ThemeAdapter(context, R.layout.row_grid, themes, gridView, HomeActivity.screenWidth);
				gridView.setAdapter(refreshedAdapter);
				gridView.setSelection(position);

				AppPreferences.setNoThemeColor(context, 1000);

				// showTick gets 1001 because the color value was just set to 1000. This needs
				// ThemeColorFragment.instance to be set.
				ThemeColorFragment.instance.showTick(AppPreferences.getNoThemeColor(context)+1);
				Theamemain.syncMenuVisibility();
			}
		});

		return convertView;
	}


	/*********** Grid item holder ***********/
	static class ThemeViewHolder
	{
		TextView titleView;
		ImageView itemImageView;
		ImageView tickView;
		ImageView keyboardImageView;
	}
}
