package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.R;

/**
 * Static text screen with the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    public static PrivacyPolicy instance;

    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
        TextView titleView = (TextView) customView.findViewById(R.id.screen_title);
        ImageView iconView = (ImageView) customView.findViewById(R.id.imageView2);
        iconView.setImageResource(R.drawable.imageicon);
        String title = getResources().getString(R.string.privacy_policy_title);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        instance = this;
        ActivityRegistry.initAds(instance);
        setupToolbar();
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
