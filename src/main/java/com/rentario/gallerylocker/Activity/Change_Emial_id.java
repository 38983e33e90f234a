/*
 * Lets the user replace the stored email address. The save handler reads both fields and rejects
 * the form only when both are empty. Otherwise it compares the old address, ignoring case, with
 * the one PrefsHelper.getEmail returns, and checks the new one against isValidEmail. Only if both
 * checks pass is the new address stored through PrefsHelper.setEmail and the screen closed.
 * onCreate must finish before any click, because it sets the static currentActivity that the
 * handler passes to getEmail.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.view.AppIconLoader;

public class Change_Emial_id extends android.support.v7.app.AppCompatActivity {

    public static Change_Emial_id currentActivity;
    PrefsHelper credentials;
    AppCompatButton saveButton;
    private EditText oldEmailField;
    private EditText newEmailField;

    protected static boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        boolean valid;
        if (email.matches(emailPattern))
            valid = true;
        else
            valid = false;
        return valid;
    }

    /**
     * Sizes are whole-number percentages of the screen width. At 1080 px wide, onePercent is 10,
     * so the icon becomes 170 px square and the circle 350 px square. Widths under 100 px give 0.
     */
    public void initLayoutSizes() {
        ImageView circleimage = (ImageView) findViewById(R.id.circleimage);
        ImageView appiconset = (ImageView) findViewById(R.id.appiconset);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int onePercent = width / 100;
        int iconSize = onePercent * 17;
        appiconset.getLayoutParams().height = iconSize;
        appiconset.getLayoutParams().width = iconSize;
        int circleSize = onePercent * 35;
        circleimage.getLayoutParams().height = circleSize;
        circleimage.getLayoutParams().width = circleSize;
        AppIconLoader appIconLoader = new AppIconLoader(this);
        appiconset.setImageDrawable(appIconLoader.loadAppIcon(getApplicationContext().getPackageName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__emial_id);
        AdManager adManager = new AdManager(this);
        adManager.loadInterstitial();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdManager.showBanner(adContainer);

        // Saved before the listener is attached, because onClick passes this static reference to
        // PrefsHelper.getEmail.
        currentActivity = this;
        ActivityRegistry.finishAllOnHomeKey(currentActivity);
        credentials = new PrefsHelper(this);
        oldEmailField = (EditText) findViewById(R.id.oldgmail);
        newEmailField = (EditText) findViewById(R.id.newgmail);
        // setStatusBarColor exists only from API 21. The color is drawn only once translucency is
        // cleared and the window is flagged to draw its own system bar backgrounds.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
        initLayoutSizes();
        saveButton = (AppCompatButton) findViewById(R.id.savebutton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                String oldemail = oldEmailField.getText().toString();
                String newemail = newEmailField.getText().toString();
                // Only the both-empty case gets this message. If just the old field is empty, it
                // fails the match below. If just the new one is empty, it fails the pattern check.
                if ((oldemail.equalsIgnoreCase("")) && (newemail.equalsIgnoreCase(""))) {
                    Toast.makeText(getApplicationContext(), R.string.Email_address_format_error_Tost, 0).show();
                } else {
                    // Returns early on a mismatch, so the new address is never validated or stored
                    // unless the old one matches.
                    if (!oldemail.equalsIgnoreCase(PrefsHelper.getEmail(currentActivity))) {
                        Toast.makeText(getApplicationContext(), R.string.Old_ID_DO_notmatch_Tost, 0).show();
                        return;
                    }
                    boolean validEmail = isValidEmail(newemail);
                    if (validEmail) {
                        credentials.setEmail(newemail);
                        Toast.makeText(getApplicationContext(), "Gmail id successfully  changed", 0).show();
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), R.string.Email_address_format_error_Tost, 0).show();


                }

            }
        });
    }


}
