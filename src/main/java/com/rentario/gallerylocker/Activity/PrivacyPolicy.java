/*
 * Shows the privacy policy text from its layout under the shared toolbar and closes on the up
 * arrow through onBackPressed. Unlike the other info screens, it loads no ads and keeps the
 * default close animation.
 */
package com.rentario.gallerylocker.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.rentario.gallerylocker.R;

/**
 * Static text screen with the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    public static PrivacyPolicy instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        MustReadActivity.setupToolbar(this, R.drawable.imageicon, R.string.privacy_policy_title);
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
