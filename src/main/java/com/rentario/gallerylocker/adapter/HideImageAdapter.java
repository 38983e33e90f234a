/*
 * Shows hidden images from a TextPair list as a selectable grid, using each pair's primary value
 * as the file path. On construction it resets the shared GalleryUtils.selected array to one flag
 * per item. Each bind loads a square thumbnail sized to one wide-grid column and shows the
 * selection overlay according to SelectionAdapter.isSelected. It also shows the image tutorial
 * once, on the first item. Clicks and long clicks on a row go through the holder to
 * SelectionListener with the adapter position.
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
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.TutorialHelper;

import java.io.File;
import java.util.ArrayList;

public class HideImageAdapter extends SelectionAdapter<HideImageAdapter.HideImageViewHolder> {

    private Activity activity;
    ArrayList<TextPair> mediaItems;
    private LayoutInflater inflater;
    boolean selectable = false;
    /**
     * This field is static, so every instance shares the same RecyclerView. The constructor
     * overwrites it with the view it is given.
     */
    static RecyclerView recyclerView;

    private HideImageViewHolder.SelectionListener selectionListener;

    public HideImageAdapter(Activity activity, ArrayList<TextPair> mediaItems, boolean selectable, RecyclerView recyclerView, HideImageViewHolder.SelectionListener selectListener) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.selectable = selectable;
        this.recyclerView = recyclerView;
        // A fresh array of all-false flags, one per item, replaces whatever the shared static held
        // before.
        GalleryUtils.selected = new boolean[this.mediaItems.size()];
        this.selectionListener = selectListener;

    }

    @Override
    public int getItemCount() {
        return this.mediaItems.size();
    }

    @Override
    public HideImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HideImageViewHolder createHolder(ViewGroup parent, int viewType) {
        HideImageViewHolder holder = null;
        getItemViewType(viewType);

        inflater = LayoutInflater.from(activity);
        System.out.println("sssppspsps=" + All_Album_Image.mode);
        View itemView;

        itemView = inflater.inflate(R.layout.hideimage_iteam_layout, parent, false);
        holder = new HideImageViewHolder(itemView, selectionListener);
        return holder;
    }

    @SuppressLint("WrongConstant") @Override
    public void onBindViewHolder(HideImageViewHolder holder, int position) {

        this.bindHolder((HideImageViewHolder) holder, position);

    }

    @SuppressLint("WrongConstant") public void bindHolder(HideImageViewHolder holder, int position) {

        // The screen width is divided by the number of wide-grid columns with integer division.
        // For example, 1080 px over 3 columns gives 360 px, and Glide decodes each thumbnail at
        // that square size.
        int size = HomeActivity.screenWidth / GridColumns.getWideGridColumns();
        Glide.with(activity)
                .load(Uri.fromFile(new File(mediaItems.get(position).getPrimary())).toString())
                .placeholder(R.drawable.limage)
                .override(size, size)
                .into(new GlideDrawableImageViewTarget(holder.thumbnail));

        // Both cases set visibility, so a recycled holder shows exactly this position's selection
        // state.
        holder.selectedOverlay.setVisibility(
                isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        // Only unselected items replay the scale-in animation, so rebinding a row after selecting
        // it does not animate it.
        if(!isSelected(position)) new com.selrano.effects.ScaleInAnimator(holder.itemView).start();

        // The tutorial shows only for position 0 while the stored showcase count is 0. Setting the
        // count to 1 afterwards keeps later binds from showing it again.
        if(position == 0 && TutorialHelper.getShowcaseCount(activity) == 0) {
            TutorialHelper.showImageTutorial(holder.thumbnail, activity);
            TutorialHelper.setShowcaseCount(activity,1);
        }
    }

    /**
     * Registers itself as the row's click and long-click listener, forwarding the adapter position
     * to SelectionListener, and squares the thumbnail through GalleryUtils.
     */
    public static class HideImageViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        ImageView thumbnail;
        private final ImageView selectedOverlay;


        public interface SelectionListener {
            //Called when the thumbnail was clicked
            public void onItemClick(int position);
            //Called when the thumbnail was long-clicked
            public boolean onItemLongClick(int position);
        }

        //Member that holds the event-handler
        private SelectionListener listener;

        public HideImageViewHolder(View view, SelectionListener listener) {
            super(view);
            selectedOverlay = (ImageView) view.findViewById(R.id.selected_overlay);
            this.listener = listener;

            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            GalleryUtils.setSquareSize(thumbnail);
        }

        @Override
        public void onClick(View view) {
            if(this.listener != null)
            {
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
            // With no listener the long click is not consumed.
            return false;
        }
    }

}
