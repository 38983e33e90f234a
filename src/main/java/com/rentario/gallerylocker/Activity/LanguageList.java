/*
 * Lists the app's selectable languages in a RecyclerView through LanguageAdapter, with a banner ad
 * and a custom toolbar. onCreate fills languageNames from string resources, reads the system
 * language into the static currentLanguage, and only then builds the list, because
 * setupRecyclerView iterates languageNames. The first entry is the system-language option, and the
 * rest are fixed languages in display order.
 */
package com.rentario.gallerylocker.Activity;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.rentario.gallerylocker.adapter.LanguageAdapter;
import com.rentario.gallerylocker.model.TitleHolder;
import com.rentario.gallerylocker.util.AdManager;

import java.util.ArrayList;

public class LanguageList extends AppCompatActivity {
    String[] languageNames;
    /**
     * Set in onCreate before setupRecyclerView hands it to LanguageAdapter.
     */
    public static LanguageList instance = null;
    /**
     * Language code of the system locale, for example "de". It is public and static, so other
     * classes can read it, and it keeps its previous value (initially "") if the lookup fails.
     */
    public static String currentLanguage = "";
    private RecyclerView recyclerView;
    private ArrayList<TitleHolder> languageItems;
    private LanguageAdapter languageAdapter;

    private void setupRecyclerView() {
        // init the views
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // add the items to the array list
        languageItems = new ArrayList<>();

        // One TitleHolder per name, in array order, so list position n corresponds to
        // languageNames[n].
        for (String name : languageNames) {
            TitleHolder holder = new TitleHolder();
            holder.setTitle(name);
            languageItems.add(holder);
        }

        // set layout the settings recycler
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the activity through the static instance, which onCreate assigns
        // before calling this method.
        languageAdapter = new LanguageAdapter(languageItems, instance);
        recyclerView.setAdapter(languageAdapter);


    }

    //*********************************************************************************************
    //******************************** ToolBar Methods ********************************************
    //*********************************************************************************************

    /**
     * Support for the actionbar toolbar
     */
    private void setupToolbar() {
        // add the new toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // add the custom views to the action bar
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView _title = (TextView) v.findViewById(R.id.screen_title);
        ImageView _image = (ImageView) v.findViewById(R.id.imageView2);
        _image.setImageResource(R.drawable.languageicon);
        String title = this.getResources().getString(R.string.Lnaguage);
        // Titles over 12 characters keep their first 9 plus "...".
        if (title.length() > 12)
            title = title.substring(0, 9) + "...";

        _title.setText(title);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);

        // The status bar color is set only on API levels above 19.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();


            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(LanguageList.this.getResources().getColor(R.color.status));

        }
    }

    /**
     * Load the current system language
     */
    private void loadSystemLanguage() {
        try {
            // The locale is read from the configuration of the resources of the "android" system
            // package.
            android.content.res.Resources resources = this.getPackageManager().getResourcesForApplication("android");
            Configuration config = resources.getConfiguration();

            // getLanguage gives the lowercase language code of that locale, for example "de" for
            // German.
            currentLanguage = config.locale.getLanguage();
            System.out.println();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);

        setContentView(R.layout.activity_language_list);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        // The order here is the on-screen order: index 0 is the system-language entry and indices
        // 1 to 13 are fixed languages, 14 entries in all.
        languageNames = new String[]{
                this.getResources().getString(R.string.SyatamLanguage),
                this.getResources().getString(R.string.English),
                this.getResources().getString(R.string.german),
                this.getResources().getString(R.string.Espanlo),
                this.getResources().getString(R.string.French),
                this.getResources().getString(R.string.Portugese),
                this.getResources().getString(R.string.Russian),
                this.getResources().getString(R.string.Italian),
                this.getResources().getString(R.string.indonesian),
                this.getResources().getString(R.string.Hindi),
                this.getResources().getString(R.string.Arabic),
                this.getResources().getString(R.string.korean),
                this.getResources().getString(R.string.chinese),
                this.getResources().getString(R.string.Japanese),

        };


        // setup the tool bar
        setupToolbar();

        // load the current system language
        loadSystemLanguage();

        // setup the recycler view
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, marking the selection as handled; the home arrow behaves as
        // back.
        return true;
    }
}
