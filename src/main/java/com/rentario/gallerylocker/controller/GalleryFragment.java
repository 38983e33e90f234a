/*
 * Builds a grid of theme thumbnails: the four built-in drawables come first, followed by each
 * image the image store returns, decoded to a bitmap. A long press on any entry after the fourth
 * asks for confirmation. On yes it deletes that image by name, drops it from the list, shifts the
 * stored selection when needed and rebuilds the adapter. The grid, list, adapter and instance are
 * static, so refreshGrid can rebuild the grid from other screens, such as the color picker, once
 * onCreateView has run.
 */
package com.rentario.gallerylocker.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.ThemeAdapter;
import com.rentario.gallerylocker.database.ContactImageDatabase;
import com.rentario.gallerylocker.model.Thumbnail;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    static GridView gridView;
    /**
     * Grid order: indexes 0 to 3 are the built-in themes, and index 4 onward follows the order of
     * the stored images.
     */
    static ArrayList<Thumbnail> items;
    View rootView;
    List<byte[]> images;
    ContactImageDatabase imageStore;
    public static ThemeAdapter adapter;
    /**
     * Set in onCreateView; refreshGrid takes its activity from here.
     */
    public static GalleryFragment instance;
    boolean firstLoad = true;
    public static int count = 0;
    public static int[] themeDrawables = {R.drawable.t1d1, R.drawable.t2d2,R.drawable.t3d3,R.drawable.t4d4};

    /**
     * position is the grid index with the built-ins included, and value is the stored name. The No
     * button only dismisses the dialog.
     */
    private void confirmDelete(final String value, final int position) {
        new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.delete_title)).setMessage(getResources().getString(R.string.Are_Y_Sure_delete)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GalleryFragment.this.imageStore.deleteByName(value);
                GalleryFragment.items.remove(position);
                // keep the stored image selection pointing at the same item after the removal
                if (AppPreferences.getThemeType(GalleryFragment.this.getActivity()).equalsIgnoreCase("TWO")) {
                    if (AppPreferences.getCounter(GalleryFragment.this.getActivity()) == position) {
                        AppPreferences.setCounter(GalleryFragment.this.getActivity(), 0);
                    } else if (AppPreferences.getCounter(GalleryFragment.this.getActivity()) >= position) {
                        // Example: counter 7 and deleted position 5. 7 is not 5 but is at least 5,
                        // so the counter becomes 6. Equal values were handled above, so this
                        // branch only sees larger counters.
                        AppPreferences.setCounter(GalleryFragment.this.getActivity(), AppPreferences.getCounter(GalleryFragment.this.getActivity()) - 1);
                    }
                }
                // A fresh adapter over the shortened list, set on the grid below, redraws the grid
                // without the removed entry.
                GalleryFragment.adapter = new ThemeAdapter(GalleryFragment.this.getActivity(), R.layout.row_grid, GalleryFragment.items, GalleryFragment.gridView, HomeActivity.screenWidth);

                GalleryFragment.gridView.setAdapter(GalleryFragment.adapter);

            }
        }).setNegativeButton(getResources().getString(R.string.NO), null).show();
    }

    public static void refreshGrid() {
        // adapter is only non-null once onCreateView has run, and that also sets instance and
        // gridView, so this guard keeps both from being null below.
        if (adapter != null) {


            adapter = new ThemeAdapter(instance.getActivity(), R.layout.row_grid, items, gridView, HomeActivity.screenWidth);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_calassic_theams, container, false);
        instance = this;
        int i;
        // Rebuilt on each view creation, so a recreated view does not append duplicates of the
        // same entries.
        items = new ArrayList<>();
        this.imageStore = new ContactImageDatabase(getActivity());
        this.images = this.imageStore.getImages();





        for( i =0;i < 4;i++)
        {
            items.add(new Thumbnail(BitmapFactory.decodeResource(getResources(), themeDrawables[i]), ""));
        }

        i = 0;
        while (i < this.images.size()) {
            items.add(new Thumbnail(BitmapFactory.decodeStream(new ByteArrayInputStream(this.images.get(i))), ""));
            i++;
        }
        gridView = (GridView) this.rootView.findViewById(R.id.gridView1);
        adapter = new ThemeAdapter(getActivity(), R.layout.row_grid, items, gridView, HomeActivity.screenWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the first four items are the built-in themes and cannot be deleted
                if (position > 3) {
                    // Grid position 4 maps to names index 0, so this relies on names holding one
                    // entry per stored image, in the same order as getImages.
                    GalleryFragment.this.confirmDelete(GalleryFragment.this.imageStore.names.get(position-4), position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return this.rootView;
    }
}
