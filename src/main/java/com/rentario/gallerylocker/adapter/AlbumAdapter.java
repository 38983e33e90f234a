/*
 * Shows a list of MediaFile albums as RecyclerView rows, using the grid or list layout chosen at
 * construction. Each bind starts an AlbumCountTask, which counts the MediaStore images in the
 * album's bucket on a background thread and then writes "name\ncount" into the label. While that
 * runs, Glide loads the album's file path as the thumbnail, and an icon appears for paths that
 * don't contain "emulated". A row click is resolved to its position through the shared
 * recyclerView and opens Show_All_Album_Image for that album. The fields currentAlbum and
 * imageCount are overwritten by every bind and every count.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.Activity.All_Album_Image;
import com.rentario.gallerylocker.Activity.Show_All_Album_Image;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.MediaFile;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumGridViewHolder> {

    private Context context;

    private ArrayList<MediaFile> albums;

    /**
     * Read only in createHolder, so it fixes the row layout for every holder this adapter creates.
     */
    boolean gridMode = false;
    /**
     * Written by each successful count from any task, so it holds the most recent count rather
     * than the count of any one row.
     */
    int imageCount = 0;
    Activity activity;
    /**
     * Replaced on every bind. Each AlbumCountTask receives its own album reference, so a later
     * bind doesn't change what an earlier task reports.
     */
    MediaFile currentAlbum;
    /**
     * Used by the click listener to turn a clicked row view back into an index into albums.
     */
    RecyclerView recyclerView;
    private LayoutInflater inflater;

    public AlbumAdapter(Activity activity,Context context, ArrayList<MediaFile> albums, boolean gridMode, RecyclerView recyclerView) {
        this.context = context;
        this.gridMode = gridMode;
        this.albums = albums;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public AlbumGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Each row gets its own click listener, and the position is looked up at click time, so a
     * recycled view still opens the album it currently shows.
     */
    public AlbumGridViewHolder createHolder(ViewGroup parent, int viewType) {
        AlbumGridViewHolder holder = null;

        inflater = LayoutInflater.from(context);
        System.out.println("sssppspsps="+All_Album_Image.mode);
        View itemView;

        if (gridMode) {
            itemView = inflater.inflate(R.layout.album_grid_iteam, parent, false);

        } else {
           itemView = inflater.inflate(R.layout.album_list_iteam, parent, false);

        }
        itemView.setOnClickListener(new AlbumClickListener());
        holder = new AlbumGridViewHolder(itemView);

        return holder;
    }

    @SuppressLint("WrongConstant") @Override
    public void onBindViewHolder(AlbumGridViewHolder holder, int position) {

        this.bindHolder((AlbumGridViewHolder) holder, position);

    }

    @SuppressLint("WrongConstant") public void bindHolder(AlbumGridViewHolder holder, int position) {


        this.currentAlbum = albums.get(position);

        // The label text is set only by this task, once its count is back on the main thread.
        new AlbumCountTask(currentAlbum.getDateTaken(), holder.albumName, currentAlbum).execute("");

        // The album's file path becomes a file URI string for Glide, and the placeholder shows
        // until the image loads.
        Uri fileUri = Uri.fromFile(new File(currentAlbum.getFilePath()));
        Glide.with(context).load(fileUri.toString()).placeholder(R.drawable.limage).into(new GlideDrawableImageViewTarget(holder.albumImage));

        // Both branches set the icon's visibility, so a recycled holder never keeps the previous
        // row's state. A path without "emulated", such as one on removable storage, shows the
        // sdicon image.
        if(currentAlbum.getFilePath().contains("emulated")){
            holder.sdCardIcon.setVisibility(View.GONE);
        }else {
            holder.sdCardIcon.setImageResource(R.drawable.sdicon);
            holder.sdCardIcon.setVisibility(View.VISIBLE);
        }

        new com.selrano.effects.ScaleInAnimator(holder.itemView).start();
    }

    class AlbumClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // This is the view's layout position at click time, and it indexes albums directly.
            int itemPosition = recyclerView.getChildLayoutPosition(view);
            Intent i = new Intent(context, Show_All_Album_Image.class);
            // The date-taken value sent as FOLDER_ID is the same value the count task uses as the
            // bucket id.
            i.putExtra("FOLDER_ID", albums.get(itemPosition).getDateTaken());
            i.putExtra("FOLDERNAME", albums.get(itemPosition).getFolderName());
            activity.startActivity(i);
        }
    }

    /**
     * Queries external images whose bucket_id equals bucketId and returns the number of rows, so a
     * bucket of 12 images returns 12. The datetaken sort has no effect on the count.
     */
    private int countImagesInBucket(long bucketId, Activity activity, TextView countView, MediaFile currentAlbum) {
        try {
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "bucket_id" + " = " + "\"" + bucketId + "\"", null, "datetaken DESC");
            // With zero rows this returns 0. Any exception, including one from a null cursor, is
            // printed and also yields 0.
            if (cursor.getCount() > 0) {
                imageCount = cursor.getCount();
                cursor.close();
                return imageCount;
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * doInBackground hands off to countImages. onPostExecute hands off to showCount, which writes
     * the label on the main thread.
     */
    class AlbumCountTask extends AsyncTask<String, Integer, String> {
        /**
         * Captured at construction, so the task reports on the album and label it was created with
         * even after the adapter moves on.
         */
        long bucketId;
        TextView countView;
        MediaFile album;

        public AlbumCountTask(long bucketId, TextView countView, MediaFile album) {
            this.bucketId = bucketId;
            this.countView = countView;
            this.album = album;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs through doInBackground off the main thread and builds the label text, for example
         * "Camera\n12", which is the folder name, a newline and the bucket count.
         */
        protected String countImages(String... params) {
            return album.getFolderName() + "\n" + countImagesInBucket(this.bucketId, activity, countView, album);
        }

        protected void showCount(String result) {
            super.onPostExecute(result);
            countView.setText(result);
        }

        @Override
        protected String doInBackground(String... params) {

            return  countImages(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showCount(result);
        }
    }

    /**
     * Finds the label, thumbnail, overlay and storage icon, then has GalleryUtils size the overlay
     * and thumbnail as padded squares and lay out the label.
     */
    static class AlbumGridViewHolder extends RecyclerView.ViewHolder {
        private TextView albumName;
        ImageView albumImage;
        ImageView overlay;
        ImageView sdCardIcon;

        public AlbumGridViewHolder(View view) {
            super(view);
            this.albumName = (TextView) view.findViewById(R.id.list_gallery_album_tv_albumname);
            this.overlay = (ImageView) view.findViewById(R.id.transimage);
            this.albumImage = (ImageView) view.findViewById(R.id.albumimage);
            this.sdCardIcon = (ImageView) view.findViewById(R.id.sdcardicon);
            GalleryUtils.setSquareSizeWithPadding(overlay, albumImage);
            GalleryUtils.layoutLabel(albumName);
        }
    }


}
