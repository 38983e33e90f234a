/*
 * Shows video thumbnails in a grid, where each SortableMedia title serves as the file path that
 * Glide loads into a square cell. Selection state comes from SelectionAdapter: bind shows an
 * overlay on selected positions, and toggleSelection triggers a rebind through notifyItemChanged.
 * Clicks and long clicks go from each holder to the VideoClickListener given at construction, so
 * the caller decides what selecting means.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.model.SortableMedia;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends SelectionAdapter {
	RecyclerView recyclerView;
	private Context context;
	private ArrayList<SortableMedia> videos;
	VaultNameDatabase store;
	/**
	 * May be null; holders then ignore taps and do not consume long clicks.
	 */
	private VideoViewHolder.VideoClickListener listener;
	private LayoutInflater inflater;
	boolean selectable = false;

	public VideoAdapter(Context context, ArrayList<SortableMedia> videos,
			boolean selectable, RecyclerView recyclerView,
			VideoViewHolder.VideoClickListener listener) {
		this.context = context;
		this.selectable = selectable;
		this.videos = videos;
		this.recyclerView = recyclerView;
		this.store = new VaultNameDatabase(this.context);
		this.listener = listener;

	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
		getItemId(viewType);
		inflater = LayoutInflater.from(context);
System.out.println("sssppspsps="+ All_Album_Image.mode);
		final View view = inflater.inflate(R.layout.hide_video_iteam_layout,
				parent, false);
		VideoViewHolder holder = new VideoViewHolder(view, this.listener);

		return holder;
	}

	@SuppressLint({ "ResourceAsColor", "WrongConstant" })
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindHolder((VideoViewHolder) holder, position);

	}

	@SuppressLint({ "ResourceAsColor", "WrongConstant" })
	public void bindHolder(final VideoViewHolder holder, int position) {
		// Cell side in pixels; for example, a width of 1080 with 3 columns gives 360. Glide then
		// decodes each thumbnail at 360 by 360.
		int columnWidth = HomeActivity.screenWidth
				/ GridColumns.getWideGridColumns();
		Glide.with(context)
				.load(Uri.fromFile(new File(videos.get(position).getTitle()))
						.toString()).placeholder(R.drawable.vloding)
				.override(columnWidth, columnWidth).into(holder.thumbnail);
		// Both states are set because holders are recycled. isSelected copies every selected key
		// on each call.
		holder.selectedOverlay
				.setVisibility(isSelected(position) ? View.VISIBLE
						: View.INVISIBLE);
		// Only unselected rows replay the scale-in on bind, so marking a row selected does not
		// animate it.
		if (!isSelected(position)) {
			new com.selrano.effects.ScaleInAnimator(holder.itemView).start();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Short and long clicks on the whole row pass getAdapterPosition() to the listener. With no listener, a long
	 * click returns false and is not consumed.
	 */
	public static class VideoViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		public ImageView thumbnail;
		public ImageView videoIcon;
		private final ImageView selectedOverlay;
		private VideoClickListener listener;

		public VideoViewHolder(View view, VideoClickListener listener) {
			super(view);
			selectedOverlay = (ImageView) view
					.findViewById(R.id.selected_overlay);
			this.listener = listener;
			thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
			videoIcon = (ImageView) itemView.findViewById(R.id.videoicon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			GalleryUtils.setSquareSize(thumbnail);

		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// getAdapterPosition() can be RecyclerView.NO_POSITION while an update is pending;
				// it is passed on as is.
				listener.onItemClick(getAdapterPosition());
			}

		}

		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				// The listener's return value decides whether the long click is consumed.
				return listener.onItemLongClick(getAdapterPosition());
			}
			return false;
		}

		public interface VideoClickListener {

			void onItemClick(int position);

			/**
			 * Return true to consume the long click.
			 */
			boolean onItemLongClick(int position);

		}

	}

}
