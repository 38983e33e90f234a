package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.GalleryGridFragment;
import com.rentario.gallerylocker.util.AdManager;

/**
 * Recycle bin: one tab per media type, each showing GalleryGridFragment over the deleted items of
 * that type. The fragment reads the type from this screen's ACTIVITYNAME extra.
 */
public class RecyleviewActivityMain extends AppCompatActivity {

    public static RecyleviewActivityMain instance;

    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
        TextView titleView = (TextView) customView.findViewById(R.id.screen_title);
        ImageView iconView = (ImageView) customView.findViewById(R.id.imageView2);
        iconView.setImageResource(R.drawable.imageicon);
        String title = getResources().getString(R.string.recycle_bin_title);
        titleView.setText(title.length() > 12 ? title.substring(0, 9) + "..." : title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    /**
     * Sets ACTIVITYNAME to the type ("image" or "video") and shows a new grid, which reads it.
     */
    private void showType(String type) {
        getIntent().putExtra("ACTIVITYNAME", type);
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
        ActivityRegistry.initAds(instance);
        setupToolbar();
        // Opened from the home tile without a type, the bin starts on the images.
        String type = getIntent().getStringExtra("ACTIVITYNAME");
        if (type == null) {
            type = "image";
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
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
