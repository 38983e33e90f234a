/*
 * Shows a help screen. onCreate records the instance, loads the activity_howto_work layout, starts
 * ad loading and a banner, and then builds a toolbar with a custom title; the toolbar's home
 * button acts as back.
 */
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.AdManager;

public class HowtoWork extends AppCompatActivity {

    /**
     * Set to the newest instance at the start of onCreate.
     */
    public static HowtoWork instance;

    /**
     * Uses the same custom title view as the home screen. The Help string is cut to 9 characters
     * plus "..." when it is over 12 long, and the status bar is tinted on SDK levels above 19.
     */
    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.actionbar_layout_for_all, null);
        TextView textView1 = (TextView) customView.findViewById(R.id.screen_title);
        ImageView imgView = (ImageView) customView.findViewById(R.id.imageView2);
        imgView.setImageResource(R.drawable.imageicon);
        String title = "" + getResources().getString(R.string.Help);
        textView1.setText(title.length()>12?title.substring(0,9)+"...":title);
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(customView );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            // Let the window draw the status bar background in the app colour
            Window window = getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is set and handed to ActivityRegistry.finishAllOnHomeKey before
        // super.onCreate runs.
        this.instance = this;
        ActivityRegistry.finishAllOnHomeKey(this.instance);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_work);

        // AdManager is constructed with this activity before its static calls run. showBanner
        // looks up adViewContainer, so it must follow setContentView.
        new AdManager(this);
        AdManager.loadInterstitial();

        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));


       setupToolbar();
    }

    /**
     * Home acts as back. Every item returns true, so none is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
