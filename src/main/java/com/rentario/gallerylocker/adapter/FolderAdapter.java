/*
 * Gives a ListView-style BaseAdapter for folders of one media type, where each row holds a title
 * and a thumbnail. Each getView reuses the row's tagged FolderViewHolder and looks up both a cover
 * entry and the first hidden file for the folder key. The cover wins only when its file exists on
 * disk. The placeholder depends on whether the type is "video" or "image".
 */
package com.rentario.gallerylocker.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
    ArrayList<String[]> folders;
    /**
     * Overwritten on every getView call, so it only describes the row that is currently being
     * built.
     */
    ArrayList<String[]> coverEntries;
    Activity activity;
    CoverPicDatabase coverDatabase;
    HiddenFileDatabase thumbnailResolver;
    /**
     * Passed as the type to both database lookups, and compared without regard to case when
     * choosing the placeholder.
     */
    String mediaType;
    class FolderViewHolder {
        TextView title;
        ImageView thumbnail;

    }
    @Override
    public int getCount() {
        return folders.size();
    }

    public FolderAdapter(ArrayList<String[]> folders, Activity activity,String mediaType) {
        this.activity = activity;
        this.folders = folders;
        this.inflater = LayoutInflater.from(activity);
        this.coverDatabase = new CoverPicDatabase(activity);
        this.thumbnailResolver = new HiddenFileDatabase(activity);
        this.mediaType = mediaType;
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LayoutInflater inflater;


    @Override
    public View getView(final int i, View v, ViewGroup vg) {

        FolderViewHolder holder;

        // New rows are inflated once and their holder is stored as the tag. Recycled rows read the
        // holder back, which skips the findViewById calls.
        if(v==null)
        {
            v = inflater.inflate(R.layout.recylevirefolderadpter, null);
            holder = new FolderViewHolder();
            holder.title = (TextView) v.findViewById(R.id.fanem);
            holder.thumbnail = (ImageView) v.findViewById(R.id.coverpic);
            v.setTag(holder);
        }
        else
            holder = (FolderViewHolder) v.getTag();

        // Element 1 of the folder entry is the lookup key. Element 1 of the first cover entry is
        // the cover path.
        coverEntries = coverDatabase.getCoverEntries(""+this.mediaType, folders.get(i)[1]);
        String filepath = thumbnailResolver.getFirstHiddenPath(""+this.mediaType, folders.get(i)[1]);
        String coverPath = "null";
        if(coverEntries.size() > 0) coverPath = coverEntries.get(0)[1];
        File coverPathFile = new File(coverPath);
        // Without a usable cover, filepath stays as the first hidden file of this type in the
        // folder.
        if(coverPath.equalsIgnoreCase("null") || !coverPathFile.exists()) {

        } else {
            filepath = coverPath;
        }

        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.thumbnail);
        // Only the video and image types start a Glide load, each with its own placeholder. Any
        // other type starts no load.
        if(this.mediaType.equalsIgnoreCase("video")){
            Glide.with(activity)
                    .load(Uri.fromFile(new File(filepath)).toString())
                    .placeholder(R.drawable.vloding).into(target);
        }else if(this.mediaType.equalsIgnoreCase("image")){
            Glide.with(activity)
                    .load(Uri.fromFile(new File(filepath)).toString())
                    .placeholder(R.drawable.limage).into(target);
        }

        // Element 0 of the folder entry is the title.
        holder.title.setText(folders.get(i)[0]);
        return v;
    }
}
