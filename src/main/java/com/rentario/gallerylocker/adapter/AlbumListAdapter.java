/*
 * Shows folder entries as grid or list rows, each with a thumbnail, a "name\ncount" label and an
 * options button. The thumbnail is the first hidden image that HiddenFileDatabase finds for the
 * folder, unless CoverPicDatabase holds a cover path that exists on disk. The count on the label
 * is read from the resolver's lastQueryCount, so it depends on the lookup that runs just before
 * it. Row clicks and long clicks go through the holder to ItemActionListener with the adapter
 * position. The options button calls ImageFolderFragment.imageAlbumInstance with the position from
 * the bind.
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
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumListAdapter extends SelectionAdapter<AlbumListAdapter.AlbumListViewHolder> {

    private Context context;

    /**
     * In each entry, element 0 is the display name and element 1 is the key passed to both
     * database lookups.
     */
    private ArrayList<String[]> folders;
    private LayoutInflater inflater;
    private AlbumListViewHolder.ItemActionListener listener;
    boolean gridMode = false;
    /**
     * Decides only whether the scale-in animation runs on bind. The options button is shown in
     * both cases.
     */
    boolean showMenu = false;
    RecyclerView recyclerView;
    /**
     * Created once in the constructor and shared by all binds. Its lastQueryCount reflects the
     * most recent getFirstHiddenPath call.
     */
    HiddenFileDatabase thumbnailResolver;

    CoverPicDatabase coverDatabase;


    public AlbumListAdapter(Context context, ArrayList<String[]> folders,boolean gridMode, RecyclerView recyclerView, AlbumListViewHolder.ItemActionListener listener,boolean showMenu) {
        this.context = context;
        this.gridMode = gridMode;
        this.folders = folders;
        this.recyclerView = recyclerView;
        this.thumbnailResolver = new HiddenFileDatabase(this.context);
        this.coverDatabase = new CoverPicDatabase(this.context);
        this.listener = listener;
        this.showMenu = showMenu;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);

    }

    @Override
    public AlbumListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AlbumListViewHolder createHolder(ViewGroup parent, int viewType) {
        AlbumListViewHolder holder = null;

        inflater = LayoutInflater.from(context);
        View itemView;

        if (gridMode) {
            itemView = inflater.inflate(R.layout.album_grid_iteam, parent, false);

        } else {
            itemView = inflater.inflate(R.layout.album_list_iteam, parent, false);

        }
        // The holder constructor then registers itself as the click listener on the same view. A
        // View keeps only one click listener, so this no-op listener is replaced.
        itemView.setOnClickListener(new NoOpClickListener());
        holder = new AlbumListViewHolder(itemView, listener);

        return holder;
    }

    /**
     * No-op click listener set on the itemView.
     */
    class NoOpClickListener implements View.OnClickListener { @Override public void onClick(View v) {}}

    @SuppressLint("WrongConstant") @Override
    public void onBindViewHolder(AlbumListViewHolder holder, int position) {

        this.bindHolder((AlbumListViewHolder) holder, position);
    }

    @SuppressLint("WrongConstant") public void bindHolder(AlbumListViewHolder holder, final int position) {

        String[] folder = folders.get(position);

        // The label below reads thumbnailResolver.lastQueryCount after this lookup for the same
        // folder, so keep this call first.
        String defaultpath = thumbnailResolver.getFirstHiddenPath("image",folder[1]);

        String albumname =  folder[0];

        // Names longer than 20 characters are cut to their first 18 characters plus "...", so a
        // 25-character name becomes 21 characters. The count goes on the second line.
        if(albumname.length() > 20){
            String limitedTitle = albumname.substring(0, 18) + "...";
            holder.albumName.setText(limitedTitle +"\n"+"" + thumbnailResolver.lastQueryCount);
        }else {
            holder.albumName.setText(albumname + "\n" + "" + thumbnailResolver.lastQueryCount);
        }

        // Element 1 of the first cover entry is the cover file path.
        ArrayList<String[]> coverEntries = coverDatabase.getCoverEntries("image", folder[1]);
        // The string "null" stands for "no cover". A stored value of "null" in any letter case is
        // treated the same way.
        String coverpath = "null";
        if(coverEntries.size() > 0) coverpath = coverEntries.get(0)[1];

        File coverPathFile = new File(coverpath);

        // The cover replaces the first hidden path only when it is not "null" and the file still
        // exists. Otherwise the hidden file found above stays as the thumbnail.
        if(coverpath.equalsIgnoreCase("null") || !coverPathFile.exists()) {

        } else {
            defaultpath = coverpath;
        }

        Uri fileUri1 = Uri.fromFile(new File(defaultpath));
        Glide.with(context).load(fileUri1.toString()).placeholder(R.drawable.limage).into(new GlideDrawableImageViewTarget(holder.albumImage));

        if(showMenu) new com.selrano.effects.ScaleInAnimator(holder.itemView).start();

        holder.optionMenuButton.setVisibility(View.VISIBLE);

        // The position is captured when the row is bound, whereas a row click uses
        // getAdapterPosition at click time.
        holder.optionMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the static fragment instance is null, pressing the button does nothing.
                if(ImageFolderFragment.imageAlbumInstance != null)
                    ImageFolderFragment.imageAlbumInstance.showFolderOptions(position);
            }
        });

    }

    /**
     * Registers itself as the row's click and long-click listener and forwards getAdapterPosition
     * to the ItemActionListener given at construction.
     */
    public static class AlbumListViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener  {

        private TextView albumName;
        ImageView albumImage;
        ImageView transparentImage;
        ImageView optionMenuButton;
        private ItemActionListener listener;

            public interface ItemActionListener {
            //Called when the thumbnail was clicked
            public void onItemClick(int position);
            //Called when the thumbnail was long-clicked
            public boolean onItemLongClick(int position);
        }

        public  AlbumListViewHolder(View view, ItemActionListener listener) {
            super(view);
            this.listener = listener;

            this.albumName = (TextView) view.findViewById(R.id.list_gallery_album_tv_albumname);
            this.transparentImage = (ImageView) view.findViewById(R.id.transimage);
            this.albumImage = (ImageView) view.findViewById(R.id.albumimage);

            // The overlay gets the imagebg drawable, and GalleryUtils then sizes it together with
            // albumImage as padded squares.
            this.transparentImage.setImageResource(R.drawable.imagebg);
            this.optionMenuButton = (ImageView) view.findViewById(R.id.optionmenubutton);
            GalleryUtils.setSquareSizeWithPadding(transparentImage, albumImage);
            GalleryUtils.layoutLabel(albumName);
            GalleryUtils.positionIcon(optionMenuButton);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(this.listener!= null)
            {
                this.listener.onItemClick(getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View view)
        {
            if(this.listener != null)
            {
                // Returns the listener's result. With no listener it returns false, so the long
                // click is not consumed.
                return this.listener.onItemLongClick(getAdapterPosition());
            }
            return false;
        }
    }

}
