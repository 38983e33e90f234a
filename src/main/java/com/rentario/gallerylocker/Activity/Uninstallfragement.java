/*
 * Asks the user whether to uninstall the app and shows a banner ad under a custom toolbar title.
 * The yes button sends an ACTION_DELETE intent for this app's own package, which opens the
 * system's uninstall prompt. The no button and the toolbar home arrow both go back.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.AdManager;

public class Uninstallfragement extends android.support.v7.app.AppCompatActivity {
    /**
     * Assigned at the very start of onCreate, before the superclass call.
     */
    public static Uninstallfragement instance;
    public Button yesButton, noButton;
    boolean backEnabled = true;

    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbartwo = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbartwo);


        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflator = LayoutInflater.from(Uninstallfragement.this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView textView = (TextView) v.findViewById(R.id.screen_title);
        ImageView iv = (ImageView) v.findViewById(R.id.imageView2);
        iv.setImageResource(R.drawable.imageicon);

        String title = getResources().getString(R.string.Uninstaller);
        // Same rule as the theme screen: a title longer than 12 characters shows its first 9
        // characters plus "...".
        if (title.length() > 12) {
            title = title.substring(0, 9) + "...";
        }
        textView.setText(title);
        // display option: show custom view
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        // On SDK levels above 19 the translucent status flag is cleared and the window draws the
        // status bar in the app's status color.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }


    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallfragement);
        new AdManager(this);
        AdManager.loadInterstitial();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        AdManager.showBanner(adContainer);
        setupToolbar();


        // Uses instance, which onCreate has already assigned at this point.
        ActivityRegistry.finishAllOnHomeKey(instance);


        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "package:" Uri naming this app's own package makes the system show its
                // uninstall confirmation for this app; the actual removal is left to the system
                // dialog.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", "" + getPackageName(), null)));
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining goes back exactly as the hardware back key would.
                onBackPressed();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home arrow is handled; every item, handled or not, reports as consumed.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


}
