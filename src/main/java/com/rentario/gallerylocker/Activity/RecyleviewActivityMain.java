/*
 * Recycle-bin screen with an Image tab and a Video tab. Each tab selection rewrites the activity's
 * own ACTIVITYNAME extra and replaces the container with a fresh GalleryGridFragment, which reads
 * that extra. The extra is therefore state shared between the screen and the fragment, and it must
 * be set before the fragment is created.
 */
package com.rentario.gallerylocker.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.GalleryGridFragment;
import com.rentario.gallerylocker.util.AdManager;

/**
 * Recycle bin: one tab per media type, each showing GalleryGridFragment over the deleted items of
 * that type. The fragment reads the type from this screen's ACTIVITYNAME extra.
 */
public class RecyleviewActivityMain extends AppCompatActivity {

    public static RecyleviewActivityMain instance;

    /**
     * Sets ACTIVITYNAME to the type ("image" or "video") and shows a new grid, which reads it.
     */
    private void showType(String type) {
        // getIntent returns the same Intent object each time, so the extra written here is what
        // the new fragment finds.
        getIntent().putExtra("ACTIVITYNAME", type);
        // A new fragment is created rather than reused, so it reads the type just written; replace
        // drops the previous grid.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recyclebin_container, new GalleryGridFragment()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview_main);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        MustReadActivity.setupToolbar(this, R.drawable.imageicon, R.string.recycle_bin_title);
        // Opened from the home tile without a type, the bin starts on the images.
        String type = getIntent().getStringExtra("ACTIVITYNAME");
        if (type == null) {
            type = "image";
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The second argument selects the tab, and any type other than "image" selects Video. The
        // tabs are added before the listener, so these selections fire no callback, and showType
        // at the end shows the first grid instead.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.image_V).setTag("image"), type.equals("image"));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.video_V).setTag("video"), !type.equals("image"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showType((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showType(type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
