/*
 * Binds a list of video albums into RecyclerView rows. Each album is a String[] whose element 0 is
 * the displayed name and element 1 is the key for looking up its hidden videos and chosen cover.
 * Construction fixes the grid-or-list choice, the animation flag and the click listener, and opens
 * the two databases used while binding. bindAlbum reads the first hidden video path, which also
 * sets the static count shown under the name, then picks a cover and loads it with Glide. Row taps
 * and long presses go through AlbumViewHolder to the listener, while the option button goes to the
 * static VideoFolderFragment instance.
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
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.VideoFolderFragment;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * An adapter displaying albums.
 */
public class AlbumAdapter2 extends SelectionAdapter {

    private Context context;
    private ArrayList<String[]> albums;
    private LayoutInflater inflater;
    private AlbumViewHolder.AlbumActionListener selectionListener;
    boolean isGridMode = false;
    boolean showOverlay = false;

    HiddenFileDatabase thumbnailStore;
    CoverPicDatabase coverDatabase;
    RecyclerView recyclerView;
    /**
     * Creates a new {@link AlbumAdapter2}.
     *
     * @param context the context
     * @param albums  the albums
     */
    public AlbumAdapter2(Context context, ArrayList<String[]> albums, boolean gridMode, RecyclerView recyclerview, boolean showOverlay, AlbumViewHolder.AlbumActionListener listener) {
        this.context = context;
        isGridMode = gridMode;
        this.albums = albums;
        this.recyclerView = recyclerview;
        // One instance of each database helper is opened per adapter and reused by every bindAlbum
        // call.
        this.thumbnailStore = new HiddenFileDatabase(this.context);
        this.coverDatabase = new CoverPicDatabase(this.context);
        this.selectionListener = listener;
        this.showOverlay = showOverlay;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        View view = null;
        // isGridMode picks the layout only when a row is inflated, so rows already created keep
        // the layout they were built with.
        if (isGridMode) {
            view = inflater.inflate(R.layout.album_grid_iteam, parent, false);
        } else {
            view = inflater.inflate(R.layout.album_list_iteam, parent, false);
        }

        return new AlbumViewHolder(view, selectionListener);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        bindAlbum(holder, position);
    }

    @SuppressLint("WrongConstant")
    public void bindAlbum(AlbumViewHolder holder, final int position) {
        String[] album = albums.get(position);
        // This lookup runs before lastQueryCount is read below, so the label shows the static count
        // as it stands after this call.
        String videoPath = thumbnailStore.getFirstHiddenPath("video", album[1]);

        String folderName = album[0];
        // Names longer than 12 characters keep their first 11 and gain "...": "Summer Holidays"
        // (15 characters) becomes "Summer Holi...", while a name of exactly 12 characters is shown
        // whole.
        String shortened = folderName.length() > 12 ? folderName.substring(0, 11) + "..." : folderName;

        holder.nameText.setText(shortened + "\n" + HiddenFileDatabase.lastQueryCount);

        ArrayList<String[]> coverEntries = coverDatabase.getCoverEntries("video", album[1]);
        String coverPath = null;
        // Only the first cover entry is used. With no entries, the text "null" marks the absence
        // of a cover, so the test below covers both cases with one check.
        if (coverEntries.size() > 0) {
            coverPath = coverEntries.get(0)[1];
        } else {
            coverPath = "null";
        }


        // The cover falls back to the first hidden video when no cover is recorded, or when the
        // recorded file no longer exists on disk.
        if (coverPath.equalsIgnoreCase("null")||!new File(coverPath).exists()) {
            coverPath = videoPath;
        }

        // Glide is given the file URI as a string, and the placeholder shows until the frame
        // loads.
        Uri myUri = Uri.fromFile(new File(coverPath));
        Glide.with(context)
                .load(myUri.toString())
                .placeholder(R.drawable.vloding)
                .into(holder.albumImage);

        if (showOverlay) {
            // When showOverlay is set, the row view runs a ScaleInAnimator on every bind,
            // including rebinds of rows already on screen.
            new com.selrano.effects.ScaleInAnimator(holder.itemView).start();
        }

        holder.optionButton.setVisibility(View.VISIBLE);
        // The listener captures the position from this bind, so it names the row's index as of the
        // last bind.
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is reached through its static field; while that field is null, the
                // button does nothing.
                if(VideoFolderFragment.videoAlbumInstance != null){
                    VideoFolderFragment.videoAlbumInstance.showFolderOptions(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Hold the view associated with the album.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private AlbumActionListener listener;
        private TextView nameText;
        ImageView albumImage;
        ImageView transparentImage;
        ImageView optionButton;
        /**
         * Creates a new {@link AlbumViewHolder}.
         *
         * @param view     the view
         * @param listener listen for events
         */
        public AlbumViewHolder(View view, AlbumActionListener listener) {
            // Finds the row's views and sets the album background on the overlay image. It sizes
            // the label, images and option icon through GalleryUtils and makes the whole row
            // respond to taps and long presses.
            super(view);
            this.listener = listener;
            nameText = (TextView) view.findViewById(R.id.list_gallery_album_tv_albumname);
            optionButton = (ImageView) view.findViewById(R.id.optionmenubutton);
            albumImage = (ImageView) view.findViewById(R.id.albumimage);
            transparentImage = (ImageView) view.findViewById(R.id.transimage);
            transparentImage.setImageResource(R.drawable.valbumbg);
            GalleryUtils.layoutLabel(nameText);
            GalleryUtils.setSquareSizeWithPadding(transparentImage,albumImage);
            GalleryUtils.positionIcon(optionButton);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is tapped, so it follows inserts and moves since
            // the last bind; with no listener the tap is ignored.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                return listener.onItemLongClick(getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }

        /**
         * Listens for album clicks.
         */
        public interface AlbumActionListener {

            /**
             * Called when an album is clicked.
             *
             * @param position the position of the album
             */
            void onItemClick(int position);

            /**
             * Called when an album is long clicked.
             *
             * @param position the position of the album
             * @return true if the event was handled
             */
            boolean onItemLongClick(int position);

        }

    }

}
