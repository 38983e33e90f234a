package com.rentario.gallerylocker.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rentario.gallerylocker.R;

/**
 * Shows the activity_settings_lollipop layout and closes when it is tapped.
 */
public class SettingsLollipop extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lollipop);

    /*
     * Tapping the layout closes this screen.
    */
        ((LinearLayout) findViewById(R.id.multiop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() sets no result, so a caller that used startActivityForResult receives
                // RESULT_CANCELED.
                finish();
            }
        });
    }
}
