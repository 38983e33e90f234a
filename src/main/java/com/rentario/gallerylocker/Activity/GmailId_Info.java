/*
 * Shows the saved recovery e-mail under the shared toolbar, with an interstitial loaded and a
 * banner in adViewContainer. The address is filled in onResume rather than onCreate. Both the
 * toolbar's up arrow and Back close the screen with the push-down animation.
 */
package com.rentario.gallerylocker.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util.AdManager;

/**
 * Account screen of the drawer header: shows the recovery e-mail the password is sent to.
 */
public class GmailId_Info extends AppCompatActivity {

    public static GmailId_Info instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmail_id_info);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        MustReadActivity.setupToolbar(this, R.drawable.email, R.string.Update_Security_E_mail_Utext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so a change made in Change_Emial_id shows on return.
        ((TextView) findViewById(R.id.gmailid_text)).setText(PrefsHelper.getEmail(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same exit animation as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so it replaces the default close transition.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
