/*
 * Binds a list of MediaRecord albums to grid cells that show a cover image loaded by Glide, an
 * SD-card badge, and a label with the folder name and video count. Each bind starts an AsyncTask
 * that queries MediaStore off the main thread for videos in the album's bucket, then writes
 * "name\ncount" into that cell's label. Clicking a cell opens Show_All_Album_Video for that album.
 * Shared state: currentAlbum holds the last bound album, and videoCount holds the last nonzero
 * count.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.Show_All_Album_Video;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.MediaRecord;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter3 extends RecyclerView.Adapter {
	/**
	 * Each bindAlbum call overwrites this field, so it only describes the cell being bound during
	 * that call.
	 */
	MediaRecord currentAlbum;
	RecyclerView recyclerView;
	private Context context;
	private ArrayList<MediaRecord> albums;

	private LayoutInflater inflater;
	boolean multiSelect = false;
	/**
	 * Written by countVideos on the task's worker thread; it is set only when the count is nonzero
	 * and is never reset to 0.
	 */
	int videoCount = 0;

	public AlbumAdapter3(Context context, ArrayList<MediaRecord> albums,
			boolean multiSelect, RecyclerView recyclerView) {
		this.context = context;
		this.multiSelect = multiSelect;
		this.albums = albums;
		this.recyclerView = recyclerView;

	}

	/**
	 * Counts videos whose bucket id equals albumId and returns the count. With no match or on any
	 * exception it returns 0.
	 */
	private int countVideos(long albumId, Context context,
			TextView textView, MediaRecord album) {
		try {
			// The bucket id goes into the selection as a quoted literal, with no selection args;
			// for example, albumId 123 gives BUCKET_ID = "123". The DATE_TAKEN ordering does not
			// affect the count.
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Video.Media.BUCKET_ID + " " + "=" + " "
							+ "\"" + albumId + "\"", null,
					MediaStore.Video.Media.DATE_TAKEN + " DESC");
			if (cursor.getCount() > 0) {
				videoCount = cursor.getCount();
				cursor.close();
				return videoCount;
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	public AlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
		inflater = LayoutInflater.from(context);
		System.out.println("sssppspsps="+ All_Album_Image.mode);
		final View view = inflater.inflate(R.layout.album_grid_iteam, parent,
				false);
		AlbumViewHolder vh = new AlbumViewHolder(view);
		view.setOnClickListener(new AlbumClickListener());
		return vh;
	}

	@SuppressLint({ "ResourceAsColor", "WrongConstant" })
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindAlbum((AlbumViewHolder) holder, position);

	}

	@SuppressLint({ "ResourceAsColor", "WrongConstant" })
	public void bindAlbum(final AlbumViewHolder holder, int position) {

		currentAlbum = albums.get(position);

		// The record's timestamp is used as the bucket id to count. The task keeps this holder's
		// label and writes into it on the main thread once the query ends.
		new AlbumCountTask(currentAlbum.getTimestamp(), holder.albumName,
				currentAlbum).execute(new String[]{""});

		Glide.with(context)
				.load(Uri.fromFile(new File(currentAlbum.getFilePath())).toString())
				.placeholder(R.drawable.vloding)
				.into(holder.albumImage);
		// A path containing "emulated" hides the badge, and any other path shows sdicon. Both
		// branches set visibility because holders are recycled and may still show a badge from an
		// earlier bind.
		if(currentAlbum.getFilePath().contains("emulated"))
		{
			holder.sdIcon.setVisibility(View.GONE);
		}
		else
		{
			holder.sdIcon.setImageResource(R.drawable.sdicon);
			holder.sdIcon.setVisibility(View.VISIBLE);
		}

		new com.selrano.effects.ScaleInAnimator(holder.itemView).start();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAlbumHolder(parent, viewType);
	}

	static class AlbumViewHolder extends RecyclerView.ViewHolder{
		ImageView albumImage,transImage;
		ImageView sdIcon;
		private TextView albumName;

		public AlbumViewHolder(View view) {
			super(view);
			albumName = ((TextView) view
					.findViewById(R.id.list_gallery_album_tv_albumname));
			albumImage = ((ImageView) view
					.findViewById(R.id.albumimage));
			sdIcon=(ImageView) view
					.findViewById(R.id.sdcardicon);
			transImage=(ImageView) view
					.findViewById(R.id.transimage);
			GalleryUtils.setSquareSizeWithPadding(transImage, albumImage);
			GalleryUtils.layoutLabel(albumName);

		}

	}

	class AlbumClickListener implements View.OnClickListener {

		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View view) {
			// The tapped cell's layout position indexes albums directly, so albums must not change
			// between layout and click.
			int pos = recyclerView.getChildLayoutPosition(view);
			Intent j = new Intent(context, Show_All_Album_Video.class);
			// Lets startActivity work when context is not an Activity.
			j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			j.putExtra("FOLDERNAME", albums.get(pos).getFolderName());
			// FOLDERID carries the same timestamp value that bindAlbum used as the bucket id.
			j.putExtra("FOLDERID", albums.get(pos).getTimestamp());
			context.startActivity(j);
		}
	}
	class AlbumCountTask extends AsyncTask
	{
		TextView nameView;
		long albumId;
		MediaRecord album;

		public AlbumCountTask(long albumId, TextView nameView, MediaRecord album) {
			this.albumId = albumId;
			this.nameView = nameView;
			this.album = album;
		}

		/**
		 * Runs on the worker thread via doInBackground and joins the folder name and count with a
		 * newline; for example, "Camera\n12".
		 */
		protected String countInBackground(String... params) {
			return album.getFolderName() + "\n" + countVideos(albumId, context, nameView, album);
		}

		/**
		 * result is the label "name\ncount" from countInBackground, written here on the main thread.
		 */
		protected void onCountFinished(String result) {
			super.onPostExecute(result);
			nameView.setText(result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return countInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCountFinished((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	};
}
