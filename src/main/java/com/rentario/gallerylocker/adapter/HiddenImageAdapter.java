/*
 * Binds a grid of thumbnails for hidden media files, loading each TextPair's primary value as a
 * file path through Glide. The mediaType string given at construction decides, for every row,
 * whether a video play icon is shown. Selection comes from isSelected in SelectionAdapter and is
 * drawn as an overlay. Each ImageViewHolder forwards clicks and long clicks, with its adapter
 * position, to the shared ThumbnailListener, and the caller decides what a click means.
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
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.Cover_pic_Activity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class HiddenImageAdapter extends SelectionAdapter {


    private LayoutInflater inflater;
    ArrayList<TextPair> images;
    private Context context;
    /**
     * Handed to every holder this adapter creates; it may be null, which ImageViewHolder
     * tolerates.
     */
    private ImageViewHolder.ThumbnailListener listener;
    /**
     * Compared case-insensitively with "video" on each bind; any other value, including the empty
     * default, shows every item as an image.
     */
    String mediaType = "";

    public HiddenImageAdapter(Cover_pic_Activity coverPicActivity, ArrayList<TextPair> images,
                              boolean isSelectionMode,  final RecyclerView recyclerView,
                              ImageViewHolder.ThumbnailListener thumbnailListener,String type) {
        this.context = coverPicActivity;
        this.images = images;
        this.selectionMode = isSelectionMode;
        this.listener = thumbnailListener;
        this.mediaType = type;
    }

    /**
     * Java runs field initializers before the constructor body, so this false is set first and the
     * constructor's assignment is the value that remains, even though the field is declared below
     * the constructor.
     */
    boolean selectionMode = false;

    @Override
    public int getItemCount() {
        return images.size();
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ImageViewHolder holder = null;
        inflater = LayoutInflater.from(context);
        System.out.println("sssppspsps="+All_Album_Image.mode);
        if(selectionMode){
            holder = new  ImageViewHolder(inflater.inflate(R.layout.hideimage_iteam_layout,parent,false),listener);
        }else{
            holder = new  ImageViewHolder(inflater.inflate(R.layout.hideimage_iteam_layout,parent,false),listener);
        }
        return holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageViewHolder) holder,position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("WrongConstant")
    public void bindViewHolder(final ImageViewHolder holder, final int position ) {
        TextPair item = images.get(position);
        // Wraps the holder's thumbnail view so the Glide request below draws its result into it.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.thumbnailView);

        // Set in both branches because a recycled holder keeps whatever visibility the previous
        // row left.
        if(mediaType.equalsIgnoreCase("video")){
            holder.videoIconView.setVisibility(View.VISIBLE);
        }else{
            holder.videoIconView.setVisibility(View.GONE);
        }
        if(mediaType.equalsIgnoreCase("video")) {

            // The stored path is turned into a file URI string, and the placeholder drawable shows
            // until the file is decoded.
            Glide.with(context).load( Uri.fromFile(new File(item.getPrimary())).toString()).placeholder(R.drawable.limage).into(target);

        }else {

            Glide.with(context).load( Uri.fromFile(new File(item.getPrimary())).toString()).placeholder(R.drawable.limage).into(target);
        }
        // Also set on every bind, so a deselected position never keeps an overlay left by an
        // earlier row.
        holder.selectedOverlayView.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * Click and long click forward getAdapterPosition() to the listener. With no listener, clicks do nothing and
     * long clicks report not handled.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,
            View.OnLongClickListener {

        ImageView thumbnailView;
        private final ImageView selectedOverlayView;
        private final ImageView videoIconView;

        private ThumbnailListener listener;

        // Constructor
        public ImageViewHolder(View view, ThumbnailListener listener) {
            super(view);
            selectedOverlayView = (ImageView) view.findViewById(R.id.selected_overlay);
            this.listener = listener;
            thumbnailView = (ImageView) view.findViewById(R.id.imgThumbnail);
            videoIconView = (ImageView)view.findViewById(R.id.videoiconcover);
            // Listeners go on the whole item view, so a tap anywhere in the cell counts, not only
            // a tap on the thumbnail.
            view.setOnClickListener(this);
            GalleryUtils.setSquareSize(thumbnailView);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is passed on unchanged, so the listener can receive
                // RecyclerView.NO_POSITION when the holder is not bound to an adapter position.
                listener.onThumbnailClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener's result decides whether the long click is consumed; false lets the
            // framework treat it as unhandled.
            if (listener != null) {
                return listener.onThumbnailLongClick(getAdapterPosition());
            }
            return false;
        }

        /**
         * interface which will listen on thumbnail.
         */
        public interface ThumbnailListener {
            /**
             * it will executed when thumbnail is clicked.
             *
             */
            public void onThumbnailClick(int position);

            /**
             * it will executed when thumbnail is long clicked.
             *
             */
            public boolean onThumbnailLongClick(int position);

        }

    }

}
