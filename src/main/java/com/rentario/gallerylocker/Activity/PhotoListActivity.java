/*
 * Lists the intruder photos in a two-column grid and opens the full-screen pager on a tap, passing
 * the tapped index as POSITION. loadPhotoPaths sets the path order, and both this grid and
 * GallerySecurityExample call it, so an index in one is the same photo in the other. The list is
 * reloaded on every onResume, so photos taken while the screen was away appear on return. Opening
 * the screen also clears the SELFE flag.
 */
package com.rentario.gallerylocker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.RecentFileAdapter;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util2.TouchListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Break-in list: the intruder photos SavePhotoTask wrote, newest first. A tap opens
 * GallerySecurityExample on that photo; the toolbar's settings item opens IntrudurSettings.
 */
public class PhotoListActivity extends AppCompatActivity {

    public static PhotoListActivity instance;
    /**
     * Menu.FIRST is the id of the only item this screen adds, the settings action.
     */
    static final int MENU_INTRUDER_SETTINGS = Menu.FIRST;
    RecyclerView recyclerView;
    String[] photoPaths;

    /**
     * The photos are named by the time they were taken, so sorting the names backwards puts the
     * newest first, the order of PicNameDatabase.getAllPics().
     */
    public static String[] loadPhotoPaths() {
        // list() gives bare file names, or null when the folder is missing or cannot be read,
        // which becomes an empty array.
        String[] names = new File(SavePhotoTask.galleryPath).list();
        if (names == null) {
            return new String[0];
        }
        // For example, names 100.jpg and 200.jpg come back as 200.jpg, then 100.jpg.
        Arrays.sort(names, Collections.reverseOrder());
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // The folder prefix makes each entry a full path that callers can open as a file
            // directly.
            paths[i] = SavePhotoTask.galleryPath + File.separator + names[i];
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        // The photos are being looked at, so the home screen's red dot goes.
        AppPreferences.setFlag(this, "SELFE", false);
        MustReadActivity.setupToolbar(this, R.drawable.intdur, R.string.induderselfr);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // TouchListener turns taps on the grid into item positions; long presses are ignored.
        recyclerView.addOnItemTouchListener(new TouchListener(this, recyclerView, new TouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View child, int position) {
                Intent intent = new Intent(PhotoListActivity.this, GallerySecurityExample.class);
                // The position indexes loadPhotoPaths' order, which GallerySecurityExample reads
                // again on its own side.
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View child, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoPaths = loadPhotoPaths();
        // A new adapter is set because the array itself is replaced on each resume. The
        // empty-state text below shows only when there are no photos.
        recyclerView.setAdapter(new RecentFileAdapter(photoPaths, this));
        findViewById(R.id.no_im_v_text).setVisibility(photoPaths.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_INTRUDER_SETTINGS, Menu.NONE, R.string.action_settings)
                .setIcon(R.drawable.settingicon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // SHOW_AS_ACTION_ALWAYS keeps the settings icon in the toolbar instead of the overflow
        // menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_INTRUDER_SETTINGS) {
            startActivity(new Intent(this, IntrudurSettings.class));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
