/*
 * The entry screen whose component LauncherHide can disable. On creation it applies the chosen
 * language and starts a check service. It also deletes the saved picture files once their table is
 * empty, removes share folders that hold no hidden items, and records the package of the default
 * home launcher. When PrefsHelper.isFirstTime() is true, it finishes other open screens through
 * their static instance fields and forwards to the pattern or PIN screen that the LOCKTYPE setting
 * selects. Otherwise it shows a two-field password form, keeps an accepted value in the static
 * password field, and opens Get_Email_Id.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.database.PicNameDatabase;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.view.AppIconLoader;

import java.io.File;
import java.util.Locale;

public class LoginScreen extends AppCompatActivity {

    /**
     * Set in onCreate before other work and passed to GalleryUtils.startCheckService.
     */
    public static LoginScreen instance = null;

    /**
     * Set to true whenever openNextScreen starts the pattern or PIN screen.
     */
    public static boolean isLaunching = false;

    public static String[] colorNames = {"#E68353", "#6875CD", "#A4CA4E", "#FF5DB0"};
    public static int[] drawableIds = {R.drawable.bgm, R.drawable.ct2, R.drawable.ct4, R.drawable.ct3};
    public static String password;

    AppCompatButton saveButton;
    PrefsHelper securityHelper;
    Handler handler = new Handler();

    private EditText rePasswordEdit;
    private EditText passwordEdit;

    /**
     * Each screen that exposes a static instance and currently has one set is finished, so the
     * pattern or PIN screen opened next starts without them in the back stack; screens whose field
     * is null are skipped.
     */
    private void closeOpenActivities() {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.finish();
        }

        if (Settings.instance != null) {
            Settings.instance.finish();
        }

        if (LockedApplication.instance != null) {
            LockedApplication.instance.finish();
        }

        if (UnlockedApplication.instance != null) {
            UnlockedApplication.instance.finish();
        }

        if (Theamemain.instance != null) {
            Theamemain.instance.finish();
        }

        if (LauncherHide.instance != null) {
            LauncherHide.instance.finish();
        }

        if (Uninstallfragement.instance != null) {
            Uninstallfragement.instance.finish();
        }

        if (Changepassword.currentActivity != null) {
            Changepassword.currentActivity.finish();
        }

        if (Change_Emial_id.currentActivity != null) {
            Change_Emial_id.currentActivity.finish();
        }

        if (BasePatternActivity.instance != null) {
            BasePatternActivity.instance.finish();
        }

        if (SampleConfirmPatternActivity.instance != null) {
            SampleConfirmPatternActivity.instance.finish();
        }
        if (Changepincode.instance != null) {
    System.out.println("finifi1111111111");
            Changepincode.instance.finish();
        }

    }

    @SuppressLint("WrongConstant")
    private void openNextScreen() {
        Intent intent;
        // The LOCKTYPE setting picks the screen: the pattern check when it is enabled, the PIN
        // screen otherwise. Both branches set isLaunching.
        if (AppPreferences.isSettingEnabled(this.getApplicationContext(), "LOCKTYPE")) {
            isLaunching = true;
            intent = new Intent(this.getApplicationContext(), SampleConfirmPatternActivity.class);
        } else {
            isLaunching = true;
            intent = new Intent(this, Changepincode.class);
        }

        // NEW_TASK, NO_ANIMATION, CLEAR_TOP and REORDER_TO_FRONT are all added, and the extra
        // carries this app's own package name under "PAKAGENAME". This screen then finishes, so
        // going back from the next screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("PAKAGENAME", this.getApplicationContext().getPackageName());
        this.startActivity(intent);
        this.finish();
    }

    private void deleteLeftoverIntruderPhotos() {
        // Any RuntimeException from the database or the file system is caught and ignored, so
        // onCreate carries on.
        try {
            PicNameDatabase picDatabase = new PicNameDatabase(this.getApplicationContext());
            // With no stored pictures left, clear the table and the leftover files
            if (picDatabase.getAllPics().size() == 0) {
                picDatabase.clearPics();
                File folder = new File(SavePhotoTask.galleryPath);
                if (folder.isDirectory()) {
                    String[] fileNames = folder.list();
                    int count = fileNames.length;

                    for (int i = 0; i < count; ++i) {
                        (new File(folder, fileNames[i])).delete();
                    }
                }
            }
        } catch (RuntimeException e) {

        }

    }

    private void removeEmptyShareFolders() {
        // For each of the two share folders, one for images and one for videos, the folder record
        // is deleted only when HiddenFileDatabase has no hidden item of that type under that name.
        // A RuntimeException from either database is caught and ignored.
        try {
            FolderDatabase folderDatabase = new FolderDatabase(this);
            HiddenFileDatabase hiddenFileDatabase = new HiddenFileDatabase(this);
            if (hiddenFileDatabase.getHiddenItems("image", "From Share_img").size() == 0) {
                folderDatabase.deleteByNoChange("From Share_img");
            }

            if (hiddenFileDatabase.getHiddenItems("video", "From Share_Vid").size() == 0) {
                folderDatabase.deleteByNoChange("From Share_Vid");
            }
        } catch (RuntimeException e) {

        }

    }

    private void applyLocale() {
        Locale locale;
        // Position 0 follows the system locale. Otherwise the stored code decides: "ptBR" gives
        // pt_BR, "zh" gives zh_CN, and any other code is lowercased and used as a language alone,
        // so "FR" gives fr with no country. These comparisons ignore case.
        if (AppPreferences.getLanPosition(this.getApplicationContext()) == 0) {
            locale = new Locale(this.getSystemLanguage(), this.getSystemCountry());
        } else if (AppPreferences.getLanguageCode(this.getApplicationContext()).equalsIgnoreCase("ptBR")) {
            locale = new Locale("pt", "BR");
        } else if (AppPreferences.getLanguageCode(this.getApplicationContext()).equalsIgnoreCase("zh")) {
            locale = new Locale("zh", "CN");
        } else {
            locale = new Locale(AppPreferences.getLanguageCode(this.getApplicationContext()).toLowerCase());
        }

        // The locale is set both as the JVM default and on this activity's resources.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        this.getResources().updateConfiguration(configuration, this.getApplicationContext().getResources().getDisplayMetrics());
    }

    private String getSystemLanguage() {
        String language = "en";

        try {
            // Reading from the "android" package gives the system framework's configuration, not
            // this app's resources, which applyLocale overrides. If the lookup fails, the default
            // "en" is kept.
            language = this.getPackageManager().getResourcesForApplication("android").getConfiguration().locale.getLanguage();
            System.out.println();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return language;
    }

    private String getSystemCountry() {
        String country = "US";

        try {
            // The same lookup for the country, falling back to "US".
            country = this.getPackageManager().getResourcesForApplication("android").getConfiguration().locale.getCountry();
            System.out.println();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return country;
    }

    public void saveLauncherPackage(String packagename) {
        // Mode 0 is MODE_PRIVATE; the launcher package is stored under "LAUNCHERPKG" in the
        // "PROJECT_NAME" file.
        SharedPreferences.Editor editor = this.getSharedPreferences("PROJECT_NAME", 0).edit();
        System.out.println("game coin here save" + packagename);
        editor.putString("LAUNCHERPKG", packagename);
        editor.commit();
        editor.apply();
    }

    public void setAppIcon() {
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) this.findViewById(R.id.adViewContainer));

        ImageView circleimage = (ImageView) this.findViewById(R.id.circleimage);
        ImageView appiconset = (ImageView) this.findViewById(R.id.appiconset);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // Integer percent of the width. At 1080 px, onePercent is 10, the icon is 170 px and the
        // circle is 350 px, and the .8 is lost.
        int onePercent = widthPixels / 100;

        // Icon sizes are percentages of the screen width
        int iconSize = onePercent * 17;

        // The new sizes are written straight into the existing layout params; since this runs from
        // onCreate before the first layout pass, they take effect without a requestLayout call.
        appiconset.getLayoutParams().height = iconSize;
        appiconset.getLayoutParams().width = iconSize;

        int circleSize = onePercent * 35;
        circleimage.getLayoutParams().height = circleSize;
        circleimage.getLayoutParams().width = circleSize;

        // The icon shown is the one AppIconLoader returns for this app's own package.
        AppIconLoader appiconLoader = new AppIconLoader(this);
        String pkgname = this.getApplicationContext().getPackageName();
        Drawable img = appiconLoader.loadAppIcon(pkgname);
        appiconset.setImageDrawable(img);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.setFlag(this.getApplicationContext(), "ISTC", true);
        instance = this;
        // applyLocale runs before setContentView below, so the inflated layout uses the chosen
        // language.
        this.applyLocale();
        GalleryUtils.startCheckService(instance);
        if (AppPreferences.isSettingEnabled(this.getApplicationContext(), "ISTC")) {

            setContentView(R.layout.activity_login_screen);
            this.deleteLeftoverIntruderPhotos();
            this.removeEmptyShareFolders();

            try {
                // getActionBar() returns the framework bar, which an AppCompat theme may leave
                // null; the catch keeps any exception here from stopping startup.
                if (Build.VERSION.SDK_INT >= 11) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActionBar().hide();
                }
            } catch (Exception e) {
            }


            // Remember the package of the default home launcher
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // MATCH_DEFAULT_ONLY resolves the HOME intent to the activity that would handle it by
            // default, and that activity's package name is what gets stored.
            this.saveLauncherPackage(this.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName);

            securityHelper = new PrefsHelper(this);
            // finish() only schedules the close, so the rest of onCreate, including the password
            // form setup, still runs for this instance after the next screen has been started.
            if (securityHelper.isFirstTime()) {
                this.closeOpenActivities();
                this.openNextScreen();
                this.finish();
            }

            passwordEdit = (EditText) this.findViewById(R.id.enterpass);
            rePasswordEdit = (EditText) this.findViewById(R.id.reenterpass);
            this.setAppIcon();

            saveButton = (AppCompatButton) this.findViewById(R.id.savebutton);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are read as typed, without trimming, so a trailing space counts
                    // toward the length and must also appear in the confirmation.
                    password = passwordEdit.getText().toString();
                    String confirmation = rePasswordEdit.getText().toString();
                    // An empty entry is rejected, and so is one of 3 characters or fewer, so at
                    // least 4 are needed. The confirmation must match exactly. The static password
                    // stays set after this screen finishes.
                    if (password.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_cannot_empty), Toast.LENGTH_SHORT).show();
                    } else {
                        // A 4-character entry such as 1234 passes this check; 123 gets the
                        // at-least-4 message.
                        if (password.length() <= 3) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_atleast_4_digit), Toast.LENGTH_SHORT).show();
                        } else {
                            if (password.equals(confirmation)) {
                                // On a match, Get_Email_Id opens and this screen finishes.
                                startActivity(new Intent(LoginScreen.this, Get_Email_Id.class));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Password_not_match), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is reported as handled and none reaches the superclass; only back does
        // anything, through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
