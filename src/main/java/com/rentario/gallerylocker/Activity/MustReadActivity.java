/*
 * A text-only guide screen that loads ads, hands itself to ActivityRegistry and builds its toolbar
 * through setupToolbar. The other plain screens call setupToolbar too, so a change to it changes
 * every one of them. Up and Back both leave with the push-down animation.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.AdManager;

/**
 * Anti-lost guide: a static text screen warning that hidden files live in the app's storage and
 * are lost when the app is uninstalled. Opened from the drawer and the folder banners.
 */
public class MustReadActivity extends AppCompatActivity {

    public static MustReadActivity instance;

    /**
     * The toolbar of the plain screens: the shared custom view with the screen's icon and title
     * (over 12 characters keeps the first 9 plus "..."), home as up and the status bar colour.
     */
    @SuppressLint("NewApi")
    static void setupToolbar(AppCompatActivity activity, int iconId, int titleId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // Inflated with no parent, because setCustomView attaches it to the action bar.
        View customView = LayoutInflater.from(activity).inflate(R.layout.actionbar_layout_for_all, null);
        TextView titleView = (TextView) customView.findViewById(R.id.screen_title);
        ImageView iconView = (ImageView) customView.findViewById(R.id.imageView2);
        iconView.setImageResource(iconId);
        String title = activity.getResources().getString(titleId);
        // For example, a 15-character title becomes its first 9 characters plus "...", 12
        // characters in all, while a 12-character title is shown whole.
        titleView.setText(title.length() > 12 ? title.substring(0, 9) + "..." : title);
        // Setting only DISPLAY_SHOW_CUSTOM hides the default title and logo. Home-as-up is turned
        // back on by the next call.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The translucent-status flag is cleared and the system-bar-background flag added, which
        // the window needs before it paints the status bar in R.color.status.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.status));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        setupToolbar(this, R.drawable.imageicon, R.string.antilostguide_V);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this animation replaces the default one as the screen closes.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
