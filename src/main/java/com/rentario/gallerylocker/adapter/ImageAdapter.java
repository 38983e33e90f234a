/*
 * Shows a list of SortableMedia images as square thumbnails, each with its pixel size and a
 * selection overlay. Selection state comes from SelectionAdapter's isSelected, so the overlay
 * follows whatever that base class holds for the position. Taps and long presses on a row go
 * through ImageViewHolder to the ImageActionListener with the row's adapter position. Glide
 * decodes each thumbnail at a square size derived from the screen width.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.model.SortableMedia;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * An adapter displaying images.
 */
public class ImageAdapter extends SelectionAdapter {

    private Context context;
    private ArrayList<SortableMedia> images;
    private LayoutInflater inflater;
    private ImageViewHolder.ImageActionListener listener;
    /**
     * Static, so it holds the RecyclerView of the most recently constructed adapter, shared by all
     * instances.
     */
    static RecyclerView gridView;
    VaultNameDatabase imageStore;
    boolean isGridMode = false;

    /**
     * Creates a new {@link ImageAdapter}.
     *
     * @param context  the context
     */
    public ImageAdapter(Context context, ArrayList<SortableMedia> images, boolean gridMode, RecyclerView recyclerview, ImageViewHolder.ImageActionListener listener) {
        this.context = context;
        isGridMode = gridMode;
        this.images = images;
        this.gridView = recyclerview;
        this.listener = listener;
        // One VaultNameDatabase is opened per adapter, at construction.
        this.imageStore = new VaultNameDatabase(this.context);

    }
    @Override
    public int getItemCount() {
        return images.size();
    }
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        View view = null;
        System.out.println("sssppspsps=" + All_Album_Image.mode);
        // Both branches inflate the same layout, so rows look the same in either mode.
        if (isGridMode) {
            view = inflater.inflate(R.layout.addimageiteamlayout, parent, false);
        } else {
            view = inflater.inflate(R.layout.addimageiteamlayout, parent, false);
        }

        return new ImageViewHolder(view, listener);
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        bindImage(holder, position);
    }
    @SuppressLint("WrongConstant")
    public void bindImage(ImageViewHolder holder, final int position) {
        SortableMedia image = images.get(position);
        // Side length in pixels for each decoded thumbnail: with screenWidth 1080 and 4 wide
        // columns it is 270, and with 7 columns integer division gives 154.
        int screenGridWidth = HomeActivity.screenWidth / GridColumns.getWideGridColumns();
        // The title is used as the image's file path.
        Uri myUri = Uri.fromFile(new File(image.getTitle()));
        // centerCrop with the square override fills the cell and decodes no more pixels than the
        // cell shows.
        Glide.with(context)
                .load(myUri.toString())
                .centerCrop()
                .placeholder(R.drawable.limage).override(screenGridWidth, screenGridWidth).into(new GlideDrawableImageViewTarget(holder.thumbnail));

        // INVISIBLE keeps the overlay's space.
        int v = isSelected(position) ? View.VISIBLE : View.INVISIBLE;
        holder.selectedOverlay.setVisibility(v);
        // Shown as width, "x", height, for example "1920x1080".
        holder.sizeText.setText(image.getWidth() + "x" + image.getHeight());
        // Only unselected rows animate on bind, so a row bound while selected appears without the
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
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageActionListener listener;
        ImageView thumbnail;
        private final ImageView selectedOverlay;
        private TextView sizeText;
        /**
         * Creates a new {@link ImageViewHolder}.
         *
         * @param view     the view
         * @param listener listen for events
         */
        public ImageViewHolder(View view, ImageActionListener listener) {
            // Sizes the thumbnail square through GalleryUtils once per holder and makes the whole
            // row respond to taps and long presses.
            super(view);
            this.listener = listener;
            selectedOverlay = (ImageView) view.findViewById(R.id.selected_overlay);
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            sizeText = (TextView) view.findViewById(R.id.imagesize);
            GalleryUtils.setSquareSize(thumbnail);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at tap time, so it follows moves since the last bind.
                listener.onImageClick(getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                return listener.onImageLongClick(getAdapterPosition());
            }
            // With no listener the long press is left unconsumed.
            return false;
        }
        /**
         * Listens for image clicks.
         */
        public interface ImageActionListener {
            /**
             * Called when an image is clicked.
             *
             * @param position the position of the image
             */
            void onImageClick(int position);
            /**
             * Called when an image is long clicked.
             *
             * @param position the position of the image
             * @return true if the event was handled
             */
            boolean onImageLongClick(int position);
        }
    }


}
