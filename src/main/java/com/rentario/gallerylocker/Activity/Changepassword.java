/*
 * Lets the user replace the stored password. On save, the three fields are read, and a form with
 * all three empty is rejected. The old entry must equal, ignoring case, the value
 * PrefsHelper.getPassword returns. The two new entries must also equal each other ignoring case,
 * and if they do the new value goes to PrefsHelper.setPassword and the screen closes. onCreate
 * sets up ads, the status bar color, icon sizes and the static currentActivity before attaching
 * the save listener.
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

public class Changepassword extends android.support.v7.app.AppCompatActivity {
    public static Changepassword currentActivity;
    PrefsHelper credentials;
    AppCompatButton saveButton;
    private EditText oldPassField;
    private EditText newPassField;
    private EditText confirmPassField;

    /**
     * Icon and circle are 17% and 35% of the screen width, using integer division. A 720 px screen
     * gives onePercent 7, so 119 px and 245 px.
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
        setContentView(R.layout.activity_changepassword);
        AdManager adManager = new AdManager(this);
        adManager.loadInterstitial();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdManager.showBanner(adContainer);

        // From API 21, the status bar is tinted with R.color.status instead of staying
        // translucent.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }

        currentActivity = this;
        ActivityRegistry.finishAllOnHomeKey(currentActivity);
        credentials = new PrefsHelper(this);
        // These view ids do not follow the field names. The new password is read from
        // R.id.reenterpass and the confirmation from R.id.enteremailid.
        oldPassField = (EditText) findViewById(R.id.enterpass);
        newPassField = (EditText) findViewById(R.id.reenterpass);
        confirmPassField = (EditText) findViewById(R.id.enteremailid);
        initLayoutSizes();
        saveButton = (AppCompatButton) findViewById(R.id.savebutton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            // Toast durations are the literal 0, which is LENGTH_SHORT, hence the WrongConstant
            // suppression.
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {


                String oldPass = oldPassField.getText().toString();
                String newPass = newPassField.getText().toString();
                String confirmPass = confirmPassField.getText().toString();
                // The prompt appears only when all three fields are empty. Any partly filled form
                // goes on to the old-password check.
                if ((oldPass.equalsIgnoreCase("")) && (newPass.equalsIgnoreCase("")) && (confirmPass.equalsIgnoreCase(""))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Enter_PIN_TOST), 0).show();
                } else {
                    if (!oldPass.equalsIgnoreCase(PrefsHelper.getPassword(getApplicationContext()))) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.oldpasswordnothmath_TOST), 0).show();
                        return;
                    }
                    // The comparison ignores case, so "Abc" confirms "abc" and the first spelling
                    // is stored. If the old password matches and both new fields are empty, they
                    // compare equal and an empty string is stored. The success toast is shown
                    // before the value is written.
                    if (newPass.equalsIgnoreCase(confirmPass)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Password_Changed_successfully), 0).show();
                        credentials.setPassword(newPass);
                        finish();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PINs_dontmatch_TOST), 0).show();

                }

            }
        });
    }


}
