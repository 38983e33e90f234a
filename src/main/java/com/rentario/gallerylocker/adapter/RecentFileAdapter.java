/*
 * Shows a fixed array of file paths as thumbnails, each with the file's last-modified time beneath
 * it. The array is used as given, so its length sets the row count and nothing here changes it.
 */
package com.rentario.gallerylocker.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentario.gallerylocker.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecentFileAdapter extends RecyclerView.Adapter  {
    /**
     * One row per path. getItemCount() returns the array length.
     */
    String[] filePaths;
    Activity activity;
    public RecentFileAdapter(String[] pathList,Activity activity) {
        this.filePaths = pathList;
        this.activity = activity;
    }
    /**
     * Formats epoch milliseconds with the default locale and time zone. The "hh" field is a
     * 12-hour clock with no AM/PM marker, so 14:05 and 02:05 both show as "02:05". Date and time
     * are separated by three spaces.
     */
    private String formatDate(long mTime) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy   hh:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mTime);
        System.out.println(df.format(cal.getTime()));
        return df.format(cal.getTime());
    }
    @Override
    public int getItemCount() {
        return filePaths.length;
    }
    public RecentFileAdapter.FileViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RecentFileAdapter.FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.potolistadpter,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecentFileAdapter.FileViewHolder holder = (RecentFileAdapter.FileViewHolder) viewHolder;
            bindFile(holder, position);
    }
    public void bindFile(RecentFileAdapter.FileViewHolder holder, final int position) {
        String path = filePaths[position];
        Uri myUri = Uri.fromFile(new File(path));
        Glide.with(activity)
                .load(myUri.toString())
                .centerCrop()
                .placeholder(R.drawable.lodingim).into(holder.thumbnail);
        // File.lastModified returns 0 for a missing file, so such a row shows the start of the
        // epoch in local time.
        holder.dateText.setText("  "+formatDate(new File(path).lastModified()));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView dateText;
        public FileViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.textView1);
            thumbnail = (ImageView) view.findViewById(R.id.piclayout);
        }
    }

}
