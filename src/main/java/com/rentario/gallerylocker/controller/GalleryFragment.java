package com.rentario.gallerylocker.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.h;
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
import com.rentario.gallerylocker.preferences.ThemePreferences;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid always lists the four built-in theme drawables first, then each stored image in the
 * order getImages returns them, so grid position minus 4 is the stored image's index. Grid, items
 * and adapter are static so refreshGrid can rebuild them from outside this fragment.
 */
public class GalleryFragment extends h {
    static GridView gridView;
    static ArrayList<Thumbnail> items;
    View rootView;
    List<byte[]> images;
    ContactImageDatabase imageStore;
    public static ThemeAdapter adapter;
    public static GalleryFragment instance;
    boolean firstLoad = true;
    public static int count = 0;
    /**
     * Exactly four entries. The loop below and the offset of 4 on long click both depend on this
     * length.
     */
    public static int[] themeDrawables = {R.drawable.t1d1, R.drawable.t2d2,R.drawable.t3d3,R.drawable.t4d4};

    private void confirmDelete(final String value, final int position) {
        new AlertDialog.Builder(f()).setTitle(g().getString(R.string.delete_title)).setMessage(g().getString(R.string.Are_Y_Sure_delete)).setPositiveButton(g().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GalleryFragment.this.imageStore.deleteByName(value);
                GalleryFragment.items.remove(position);
                // keep the stored image selection pointing at the same item after the removal
                if (ThemePreferences.getThemeType(GalleryFragment.this.f()).equalsIgnoreCase("TWO")) {
                    // Deleting the selected item itself falls back to position 0, the first
                    // built-in theme.
                    if (ThemePreferences.getThemePosition(GalleryFragment.this.f()) == position) {
                        ThemePreferences.setThemePosition(GalleryFragment.this.f(), 0);
                    } else if (ThemePreferences.getThemePosition(GalleryFragment.this.f()) >= position) {
                        ThemePreferences.setThemePosition(GalleryFragment.this.f(), ThemePreferences.getThemePosition(GalleryFragment.this.f()) - 1);
                    }
                }
                GalleryFragment.adapter = new ThemeAdapter(GalleryFragment.this.f(), R.layout.row_grid, GalleryFragment.items, GalleryFragment.gridView, HomeActivity.screenWidth);

                GalleryFragment.gridView.setAdapter(GalleryFragment.adapter);

            }
        }).setNegativeButton(g().getString(R.string.NO), null).show();
    }

    /**
     * Does nothing until a view has been created here, since adapter stays null until then. After
     * that it reuses the static instance, gridView and items from the last created view.
     */
    public static void refreshGrid() {
        if (adapter != null) {


            adapter = new ThemeAdapter(instance.f(), R.layout.row_grid, items, gridView, HomeActivity.screenWidth);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_calassic_theams, container, false);
        instance = this;
        int i;
        items = new ArrayList<>();
        this.imageStore = new ContactImageDatabase(f());
        this.images = this.imageStore.getImages();





        for( i =0;i < 4;i++)
        {
            items.add(new Thumbnail(BitmapFactory.decodeResource(g(), themeDrawables[i]), ""));
        }

        i = 0;
        while (i < this.images.size()) {
            // BitmapFactory returns null for bytes it cannot decode, so such an entry still takes
            // a grid slot and the position-to-index mapping stays aligned.
            items.add(new Thumbnail(BitmapFactory.decodeStream(new ByteArrayInputStream(this.images.get(i))), ""));
            i++;
        }
        gridView = (GridView) this.rootView.findViewById(R.id.gridView1);
        adapter = new ThemeAdapter(f(), R.layout.row_grid, items, gridView, HomeActivity.screenWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // the first four items are the built-in themes and cannot be deleted
                if (position > 3) {
                    // position - 4 turns a grid position into an index into imageStore.names,
                    // which has to follow the same order as the images list; grid position 5
                    // deletes names[1].
                    GalleryFragment.this.confirmDelete(GalleryFragment.this.imageStore.names.get(position-4), position);
                }
                return false;
            }
        });
        return this.rootView;
    }
}
