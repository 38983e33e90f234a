/*
 * Shows a grid of hidden media, each item a String[] of file path and type, and marks images and
 * videos apart. An item whose type is "image", ignoring case, gets the image placeholder and no
 * video icon; any other type is treated as a video. Construction resets the static
 * GalleryUtils.selected array to one false entry per item. Selection overlays come from
 * SelectionAdapter's isSelected, and taps and long presses reach the MediaActionListener through
 * MediaViewHolder.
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
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * An adapter displaying images.
 */
public class MediaAdapter extends SelectionAdapter {

    private Activity activity;
    ArrayList<String[]> mediaItems;
    private LayoutInflater inflater;
    private MediaViewHolder.MediaActionListener listener;
    /**
     * Static, so all instances share the RecyclerView of the last one constructed.
     */
    static RecyclerView gridView;

    /**
     * Creates a new {@link MediaAdapter}.
     *
     * @param activity  the context
     */
    public MediaAdapter(Activity activity, ArrayList<String[]> mediaItems, RecyclerView recyclerview, MediaViewHolder.MediaActionListener listener) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.gridView = recyclerview;
        // A list of 10 items gives a fresh boolean[10], all false; its length is fixed here and
        // does not follow later changes to the list.
        GalleryUtils.selected = new boolean[mediaItems.size()];
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return mediaItems.size();
    }
    public MediaViewHolder createHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(activity);
        View view = null;
        System.out.println("sssppspsps=" + All_Album_Image.mode);

        // One layout serves both images and videos.
        view = inflater.inflate(R.layout.hideimage_iteam_layout, parent, false);


        return new MediaViewHolder(view, listener);
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        bindMedia(holder, position);
    }
    @SuppressLint("WrongConstant")
    public void bindMedia(MediaViewHolder holder, final int position) {
        String[] item = mediaItems.get(position);


        // One view target is made per bind and used by whichever branch below runs.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.thumbnail);
        // Both branches load the same file URI; only the placeholder differs.
        if(item[1].equalsIgnoreCase("image")) {
            Uri myUri = Uri.fromFile(new File(item[0]));
            Glide.with(activity)
                    .load(myUri.toString())
                    .placeholder(R.drawable.limage).into(target);
        }else{
            Uri myUri = Uri.fromFile(new File(item[0]));
            Glide.with(activity)
                    .load(myUri.toString())
                    .placeholder(R.drawable.vloding).into(target);
        }

        // INVISIBLE keeps the overlay's space when hidden.
        int v = isSelected(position) ? View.VISIBLE : View.INVISIBLE;
        holder.selectedOverlay.setVisibility(v);

        // Same test as above: the video icon is hidden only for images.
        if(item[1].equalsIgnoreCase("image")){
            holder.videoIcon.setVisibility(View.GONE);
        }else{
            holder.videoIcon.setVisibility(View.VISIBLE);
        }

        // Only unselected rows animate, so a row bound while selected appears without the
        // scale-in.
        if (!isSelected(position)){
        new com.selrano.effects.ScaleInAnimator( holder.itemView).start();}

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Hold the view associated with an image.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private MediaActionListener listener;
        ImageView thumbnail;
        ImageView videoIcon;
        private final ImageView selectedOverlay;
        /**
         * Finds the overlay, thumbnail and video icon, makes the row respond to taps and long
         * presses, and sizes the thumbnail square through GalleryUtils.
         */
        public MediaViewHolder(View view, MediaActionListener listener) {
            super(view);
            this.listener = listener;
            selectedOverlay = (ImageView) view.findViewById(R.id.selected_overlay);
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            videoIcon = (ImageView) view.findViewById(R.id.videoiconcover);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            GalleryUtils.setSquareSize(thumbnail);
        }
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at tap time, so it follows moves since the last bind.
                listener.onMediaClick(getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                return listener.onMediaLongClick(getAdapterPosition());
            }
            // Without a listener the long press stays unconsumed.
            return false;
        }
        /**
         * Listens for image clicks.
         */
        public interface MediaActionListener {
            /**
             * Called when an image is clicked.
             *
             * @param position the position of the image
             */
            void onMediaClick(int position);
            /**
             * Called when an image is long clicked.
             *
             * @param position the position of the image
             * @return true if the event was handled
             */
            boolean onMediaLongClick(int position);
        }
    }


}
