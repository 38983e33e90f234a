/*
 * Shows hidden videos from a TextPair list as a selectable grid, using each pair's primary value
 * as the file path that Glide previews. Each bind sizes the preview to one wide-grid column and
 * shows the selection overlay from SelectionAdapter.isSelected. Unselected rows get the scale-in
 * animation, and the tutorial shows once on the first item. Unlike the image adapter, it leaves
 * GalleryUtils.selected untouched and loads straight into the ImageView. Clicks and long clicks on
 * a row go through the holder to VideoSelectionListener with the adapter position.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.TutorialHelper;

import java.io.File;
import java.util.ArrayList;

public class HideVideoAdapter extends SelectionAdapter<HideVideoAdapter.HideVideoViewHolder>{

    private Activity activity;
    ArrayList<TextPair> mediaItems;
    private LayoutInflater inflater;
    private HideVideoViewHolder.VideoSelectionListener selectionListener;
    boolean selectable = false;
    RecyclerView recyclerView;

    public HideVideoAdapter(Activity activity, ArrayList<TextPair> mediaItems, boolean selectable, RecyclerView recyclerView, HideVideoViewHolder.VideoSelectionListener listener) {
        this.activity = activity;
        this.selectable = selectable;
        this.mediaItems = mediaItems;
        this.recyclerView = recyclerView;
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.mediaItems.size();
    }

    @Override
    public HideVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HideVideoViewHolder createHolder(ViewGroup parent, int viewType) {
        HideVideoViewHolder holder = null;

        inflater = LayoutInflater.from(activity);
        System.out.println("sssppspsps=" + All_Album_Image.mode);
        View itemView;

        itemView = inflater.inflate(R.layout.hide_video_iteam_layout, parent, false);
        holder = new HideVideoViewHolder(itemView, selectionListener);

        return holder;
    }

    @SuppressLint("WrongConstant") @Override
    public void onBindViewHolder(HideVideoViewHolder holder, int position) {

        this.bindHolder((HideVideoViewHolder) holder, position);

    }

    @SuppressLint("WrongConstant") public void bindHolder(HideVideoViewHolder holder, int position) {

        // The size comes from integer division of the screen width by the number of wide-grid
        // columns. For example, 720 px over 4 columns gives 180 px for both sides of the preview.
        int previewWidth = HomeActivity.screenWidth / GridColumns.getWideGridColumns();

        // Glide loads the video file's URI into the thumbnail, showing the vloding placeholder
        // until the preview is ready.
        Glide.with(activity)
                .load(Uri.fromFile(new File(mediaItems.get(position).getPrimary())).toString())
                .placeholder(R.drawable.vloding).override(previewWidth, previewWidth)
                .into(holder.thumbnail);


        // Both branches set visibility, so a recycled holder never keeps another item's selection
        // overlay.
        holder.selectedOverlay.setVisibility(
                isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        // Selected items skip the scale-in animation, so a rebind after a selection change does
        // not animate them.
        if(!isSelected(position)) new com.selrano.effects.ScaleInAnimator(holder.itemView).start();

        if(position == 0 && TutorialHelper.getShowcaseCount(activity) == 0) {
            // The showcase count is stored before the tutorial is shown, so even a failure while
            // showing it leaves the tutorial marked as seen.
            TutorialHelper.setShowcaseCount(activity, 1);
            TutorialHelper.showImageTutorial(holder.thumbnail, activity);
        }

    }

    /**
     * Finds the thumbnail, video icon and selection overlay, registers itself for clicks and long
     * clicks, and squares the thumbnail through GalleryUtils.
     */
    public static class HideVideoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        ImageView thumbnail;
        private final ImageView videoIcon;
        private final ImageView selectedOverlay;

        public interface VideoSelectionListener {
            //Called when the thumbnail was clicked
            public void onItemClick(int position);
            //Called when the thumbnail was long-clicked
            public boolean onItemLongClick(int position);
        }

        //Member that holds the event-handler
        private VideoSelectionListener listener;

        public HideVideoViewHolder(View view, VideoSelectionListener listener) {
            super(view);
            this.listener = listener;

            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.videoIcon = (ImageView) view.findViewById(R.id.videoicon);
            this.selectedOverlay = (ImageView) view.findViewById(R.id.selected_overlay);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            GalleryUtils.setSquareSize(this.thumbnail);
        }

        @Override
        public void onClick(View view) {
            if(this.listener!= null)
            {
                // getAdapterPosition is read at click time, so the listener receives the item's
                // current position.
                this.listener.onItemClick(getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View view)
        {
            if(this.listener != null)
            {
                return this.listener.onItemLongClick(getAdapterPosition());
            }
            // With no listener this returns false, leaving the long click unconsumed.
            return false;
        }
    }
}
