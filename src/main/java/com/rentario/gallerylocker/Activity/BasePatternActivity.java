/*
 * Shows a full-screen lock overlay for the package named in the launching intent's PAKAGENAME
 * extra. The overlay holds a pattern view, the locked app's icon and label, and optional
 * fingerprint and intruder-photo features. onCreate fixes portrait, measures the screen, removes
 * any earlier overlay, stores itself in the static instance, installs the home/recents watcher and
 * calls showLockView. showLockView inflates and fills the layout, picks a background from the
 * theme and attaches the layout either to the system window manager or to the activity's own
 * content. The static windowManager, overlayView and instance are shared so that dismissLock can
 * tear the overlay down from anywhere.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.task.TakePictureTask;
import com.rentario.gallerylocker.util.CameraHelper;
import com.rentario.gallerylocker.util.FingerprintHelper;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.HomeKeyListener;
import com.rentario.gallerylocker.util.SystemDialogWatcher;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.view.CameraPreview;
import me.zhanghai.android.patternlock.PatternView;

public class BasePatternActivity extends AppCompatActivity {

    /**
     * Built in showLockView; the same parameters serve both the system-window path and the
     * addContentView path.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Static root that showLockView attaches and themes; it is replaced each time a new overlay is
     * inflated.
     */
    static LinearLayout multiOpLayout;
    public static BasePatternActivity instance;
    /**
     * Null until showLockView obtains it, and reset to null by dismissLock. dismissLock uses it as
     * the sign that there is something to remove.
     */
    public static WindowManager windowManager;
    /**
     * Most recently inflated lock layout. dismissLock removes it, and setupCamera looks up its
     * views there, so setupCamera must run after inflation.
     */
    static View overlayView;

    FingerprintManager.AuthenticationCallback authCallback;
    /**
     * Static and replaced on every fingerprint session. onBackPressed cancels it, and onResume
     * starts a new session when it finds it cancelled.
     */
    public static CancellationSignal cancellationSignal;

    ImageView
            appIconUpper,
            appIconView,
            circleImage,
            addClickButton,
            fingerprintIcon,
            forgotPassIcon;

    TextView appNameView, appNameUpper;
    protected LinearLayout topArea;
    RelativeLayout upperLayout;
    protected PatternView patternView;
    static LinearLayout topPanel;
    /**
     * Screen size in pixels, filled in onCreate and again in setAppLabel and setupAppIcon. It
     * sizes the overlay window, the icons and the label text.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Clears whatever pattern is drawn; it is scheduled only through postHideCallback.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
    protected TextView messageText;
    public CameraPreview cameraPreview;
    public SurfaceView surfaceView;

    Typeface typeface;
    FrameLayout cameraLayout;
    public Camera.PictureCallback pictureCallback;


    Button button;
    int createCount = 0;
    Drawable appIcon;
    boolean isActive = true;

    private SystemDialogWatcher homeKeyWatcher;
    /**
     * Failed fingerprint attempts, counted only while the intruder-photo setting is on. After a
     * photo is triggered it drops to -99999, so further failures in this activity will not reach
     * the threshold again.
     */
    int wrongAttempts = 0;
    /**
     * Package being locked, taken from the intent in showLockView. The home-key listener and
     * several layout choices compare against it.
     */
    String lockedPackage = "";


    @SuppressLint("WrongConstant")
    private void showAppInfo(String pakName, ImageView appIconSet, TextView textView) {

        appIconSet.setImageDrawable(pakName.equalsIgnoreCase("com.android.incallui") ? instance.getResources().getDrawable(R.drawable.incomingcall) : loadAppIcon(pakName));
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/bold-font.ttf");
        PackageManager packageManager = getPackageManager();
        String appLabel = "";
        if (pakName.equalsIgnoreCase("com.android.incallui")) {
            appLabel = "Incoming Call";
        } else {
            try {
                appLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(pakName, PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (appLabel.length() > 10) {
            textView.setText(appLabel.subSequence(0, 8) + "..");
        } else {
            textView.setText(appLabel);
        }
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setMaxLines(1);
        textView.setTextSize(screenWidth <= 480 ? 17 : 20);
        textView.setTypeface(typeface);
    }


    @SuppressLint("WrongConstant")
    private Drawable loadAppIcon(String packageName) {
        try {
            appIcon = getPackageManager().getApplicationIcon(packageName + "");
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "error in getting icon", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return appIcon;
    }


    /**
     * Removes overlayView, clears windowManager so that a second call does nothing, and finishes
     * the current static instance. If removal throws, the exception is swallowed, windowManager
     * stays set and finish is skipped.
     */
    public static void dismissLock() {
        try {
            if (windowManager != null) {
                windowManager.removeViewImmediate(overlayView);
                windowManager = null;
                instance.finish();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Home and recents both dismiss the overlay, except when the in-call UI is locked, where the
     * lock stays up. The watcher is registered once here from onCreate and unregistered in
     * onDestroy.
     */
    private void setupHomeKeyWatcher() {
        homeKeyWatcher = new SystemDialogWatcher(BasePatternActivity.this);
        homeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                if (!lockedPackage.equalsIgnoreCase("com.android.incallui")) {
                    dismissLock();
                }
            }

            @Override
            public void onRecentApps() {
                if (!lockedPackage.equalsIgnoreCase("com.android.incallui")) {
                    dismissLock();
                }
            }
        });
        homeKeyWatcher.register();
    }


    /**
     * Needs overlayView to be inflated already. It puts a full-size camera preview into the layout
     * frame and keeps the screen on. Each picture taken is passed, with the locked app's short
     * label, to SavePhotoTask to be saved in the background.
     */
    private void setupCamera() {
        surfaceView = (SurfaceView) overlayView.findViewById(R.id.surfaceView);
        cameraPreview = new CameraPreview(this, surfaceView);
        cameraPreview.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cameraLayout = (FrameLayout) overlayView.findViewById(R.id.layout);
        cameraLayout.addView(cameraPreview);
        cameraPreview.setKeepScreenOn(true);
        pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                SavePhotoTask savePhotoTask = new SavePhotoTask(data, getApplicationContext(), getShortAppLabel());
                savePhotoTask.execute();
            }
        };
    }


    /**
     * Starts a new fingerprint session with a fresh cancellation signal, after FingerprintHelper
     * has set the icon's initial state. Any exception, for example when no fingerprint service is
     * available, is swallowed and leaves pattern entry as the remaining input.
     */
    private void startFingerprintAuth() {
        try {

            FingerprintManager fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);

            new FingerprintHelper().updateFingerprintIcon(fingerprintManager, fingerprintIcon, instance);

            cancellationSignal = new CancellationSignal();
            authCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {

                    System.out.println("code==" + errorCode);
                    // Only lockout and hardware-unavailable errors turn the icon red and show a
                    // message; every other error code is printed and otherwise ignored.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                        messageText.setText(getResources().getString(R.string.To_many_Attempt));
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE) {
                        fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                        messageText.setText(getResources().getString(R.string.Fingerprint_hardware_not_available));
                    }
                    super.onAuthenticationError(errorCode, errString);

                }

                @Override
                public void onAuthenticationFailed() {
                    // Each failure counts toward the intruder photo before the red icon and the
                    // message are shown. 500 ms later the usual prompt comes back.
                    recordFailedAttempt();
                    fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                    messageText.setText(getResources().getString(R.string.Fingerprint_not_recognized) + "");
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    int whiteColor = Color.parseColor("#ffffff");
                                    int blueColor = Color.parseColor("#AAEBFD");
                                    // The restored icon colour depends on the theme: theme "TWO"
                                    // with counter 0 gets light blue, and every other combination
                                    // gets white.
                                    int iconColor = AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO") && (AppPreferences.getCounter(getApplicationContext()) == 0) ? blueColor : whiteColor;
                                    messageText.setText(R.string.pl_draw_pattern_to_unlock);
                                    fingerprintIcon.setColorFilter(iconColor);
                                }
                            }, 500);
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // On success the icon turns green and a broadcast names
                    // AppLockDatabase.lastCheckedPackage as passed. 600 ms later the code opens
                    // home if this app was the one locked, removes the overlay and finishes.
                    fingerprintIcon.setColorFilter(Color.parseColor("#3BBC00"));
                    sendBroadcast(new Intent()
                            .setAction("com.example.designdemo.applicationpassedtest")
                            .putExtra("com.inglax.AppzLock.extra.package.name", AppLockDatabase.lastCheckedPackage));
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    openHome();
                                    dismissLock();
                                    finish();
                                }
                            }, 600);
                    super.onAuthenticationSucceeded(result);
                }
            };
            // Authenticates with no crypto object and flag 0. With a null handler, callbacks are
            // delivered on the main looper, which the UI updates above rely on.
            fingerprintManager.authenticate(null, cancellationSignal, 0, authCallback, null);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    private void openHome() {
        if (getIntent().getExtras().getString("PAKAGENAME").equalsIgnoreCase( getApplicationContext().getPackageName() )) {
            Intent intent = new Intent( getApplicationContext(),HomeActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( intent );
            finish();
        }
    }


    /**
     * Example: with a pass count of 2, the third failure makes wrongAttempts 3, and 3 > 2 starts
     * TakePictureTask with pictureCallback. pictureCallback is only set by setupCamera, which
     * showLockView calls only while the same setting is on.
     */
    private void recordFailedAttempt() {
        if (AppPreferences.isSettingEnabled(getApplicationContext(), "INTRUDERSELFE")) {
            wrongAttempts++;
            if (wrongAttempts > AppPreferences.getPassCount(getApplicationContext())) {
                wrongAttempts = -99999;
                TakePictureTask takePictureTask = new TakePictureTask(pictureCallback, instance);
                takePictureTask.execute("");
            }
        }
    }


    /**
     * Decodes Base64 text to a bitmap. Any exception during decoding returns null, and
     * BitmapFactory also yields null when the bytes are not an image.
     */
    public Bitmap decodeBase64Image(String image) {
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Reads the "Image" string from the given activity's private "PROJECT_NAME" preferences, or
     * empty if it is absent. showLockView decodes it for the custom background.
     */
    public String readSavedImage(Activity instance) {
        SharedPreferences sharedPreferences = instance.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Image", "");
    }


    @SuppressLint("WrongConstant")
    public void showLockView(Context context) throws PackageManager.NameNotFoundException {
        createCount++;
        lockedPackage = getIntent().getExtras().getString("PAKAGENAME");
        System.out.print("pppspppp000==" + lockedPackage);
        // Clears any overlay still registered before a new window manager is taken. When called
        // from onCreate, that method's own earlier call has normally already done this.
        dismissLock();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The in-call UI gets a system-error layer window that watches outside touches and lays
        // out over the whole screen. Other apps get a priority-phone window that is neither
        // focusable nor touch-modal.
        layoutParams = lockedPackage.equalsIgnoreCase("com.android.incallui") ?
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSPARENT) :
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSPARENT);

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        // The orientation returned by getScreenOrientation replaces the portrait value set just
        // above; the other fields keep the same values.
        layoutParams.screenOrientation = getScreenOrientation(context);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        overlayView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pattnerlock2, null);
        button = (Button) overlayView.findViewById(R.id.button1);
        addClickButton = (ImageView) overlayView.findViewById(R.id.addclickbutton);
        multiOpLayout = (LinearLayout) overlayView.findViewById(R.id.multiop);
        topArea = (LinearLayout) overlayView.findViewById(R.id.top888_area2);
        upperLayout = (RelativeLayout) overlayView.findViewById(R.id.uperlayout);
        messageText = (TextView) overlayView.findViewById(R.id.pl_message_text);
        patternView = (PatternView) overlayView.findViewById(R.id.pl_pattern);
        topPanel = (LinearLayout) overlayView.findViewById(R.id.top_area2);
        appIconView = (ImageView) overlayView.findViewById(R.id.appiconset);
        appNameView = (TextView) overlayView.findViewById(R.id.appname);
        appIconUpper = (ImageView) overlayView.findViewById(R.id.appiconuper);
        appNameUpper = (TextView) overlayView.findViewById(R.id.appnameuper);
        circleImage = (ImageView) overlayView.findViewById(R.id.circleimage);
        fingerprintIcon = (ImageView) overlayView.findViewById(R.id.fingerprint);
        forgotPassIcon = (ImageView) overlayView.findViewById(R.id.forgtpass480);
        forgotPassIcon.setVisibility(View.GONE);
        // setAppLabel runs first because it measures the screen and loads the typeface.
        // setupAppIcon and showAppInfo then use screenWidth. A NameNotFoundException from
        // setAppLabel ends showLockView here, so nothing is attached.
        setAppLabel(appNameView, lockedPackage);
        setupAppIcon(appIconView);
        showAppInfo(lockedPackage, appIconUpper, appNameUpper);

        // A theme other than "TWO" gets a solid colour from GalleryUtils.colors, indexed by the
        // saved colour number. "TWO" with counter above 3 gets the saved Base64 image. Counters 0
        // to 3 index LoginScreen.drawableIds.
        if (!AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {
            multiOpLayout.setBackgroundColor(Color.parseColor(GalleryUtils.colors[AppPreferences.getNoThemeColor(getApplicationContext())]));
            circleImage.setImageResource(R.drawable.iconcircel);
        } else if (AppPreferences.getCounter(getApplicationContext()) > 3) {
            multiOpLayout.setBackground(new BitmapDrawable(getResources(), decodeBase64Image(readSavedImage(instance))));
        } else {
            multiOpLayout.setBackgroundResource(LoginScreen.drawableIds[AppPreferences.getCounter(getApplicationContext())]);
        }

        // The extra button is hidden only when this app itself is the one locked.
        if (lockedPackage.equalsIgnoreCase(getPackageName())) {
            addClickButton.setVisibility(View.GONE);
        } else {
            addClickButton.setVisibility(View.VISIBLE);
        }

        // The front camera opens as soon as the overlay is shown whenever intruder photos are
        // enabled, so it is ready before any failure occurs.
        if (AppPreferences.isSettingEnabled(instance, "INTRUDERSELFE")) {
            setupCamera();
            CameraHelper.openFrontCamera(instance, cameraPreview);
        }

        // Fingerprint needs both the setting and API 23 or later, where FingerprintManager exists.
        if (AppPreferences.isSettingEnabled(instance, "FINGERPRINT") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startFingerprintAuth();
        }

        // The system window is used only when overlays are allowed and another app is being
        // locked. Otherwise the layout becomes part of this activity's own content.
        if (Changepincode.canDrawOverlays(this) && !lockedPackage.equalsIgnoreCase(this.getPackageName())) {
            windowManager.addView(multiOpLayout, layoutParams);
        } else {
            addContentView(multiOpLayout, layoutParams);
        }

    }


    /**
     * Icon size is 17% and circle size is 30% of screen width, computed from screenWidth / 100 in
     * integer division. At 1080 pixels this gives 10, so the icon is 170 pixels and the circle
     * 300. The launcher image is shown first and then replaced by the locked app's icon.
     */
    public void setupAppIcon(ImageView view) {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        view.setImageResource(R.mipmap.ic_launcher);
        double totalwidth1 = screenWidth / 100;
        int imgheight = (int) (totalwidth1 * 17);
        view.getLayoutParams().height = imgheight;
        view.getLayoutParams().width = imgheight;
        double totalwidth = screenWidth / 100;
        int circleheight = (int) (totalwidth * 30);
        circleImage.getLayoutParams().height = circleheight;
        circleImage.getLayoutParams().width = circleheight;
        view.setImageDrawable(lockedPackage.equalsIgnoreCase("com.android.incallui") ? instance.getResources().getDrawable(R.drawable.incomingcall) : loadAppIcon(lockedPackage));
    }


    @SuppressLint("WrongConstant")
    public void setAppLabel(TextView textView, String pakName) throws PackageManager.NameNotFoundException {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/bold-font.ttf");
        PackageManager packageManager = getPackageManager();
        CharSequence appLabel;
        if (pakName.equalsIgnoreCase("com.android.incallui")) {
            appLabel = "Incoming Call";
        } else {
            appLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(pakName, PackageManager.GET_META_DATA));
        }

        if (appLabel.length() > 15) {
            textView.setText("  " + appLabel.subSequence(0, 13) + "..  ");
        } else {
            textView.setText("  " + appLabel + "  ");
        }
    }


    /**
     * Returns USER when the current rotation and reported orientation disagree the way they do on
     * a device whose natural orientation is landscape. Example: rotation 0 while the configuration
     * reports landscape. Every other combination, such as an upright phone at rotation 0 reporting
     * portrait, returns PORTRAIT.
     */
    public int getScreenOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }


    protected void removeHideCallback(){
        patternView.removeCallbacks(hideRunnable);
    }


    /**
     * Cancels any pending clear before posting a new one, so repeated calls restart the timer. The
     * pattern clears 500 ms after the last call.
     */
    protected void postHideCallback(){
        removeHideCallback();
        patternView.postDelayed(hideRunnable, 500);
    }


    /**
     * Applies the same 10-then-8 cut as showAppInfo. An unknown package returns an empty string,
     * and this label goes to SavePhotoTask with each intruder photo.
     */
    public String getShortAppLabel() {
        try {
            PackageManager localPackageManager = getPackageManager();
            CharSequence appLabel = localPackageManager.getApplicationLabel(localPackageManager.getApplicationInfo(lockedPackage, PackageManager.GET_META_DATA));
            String shortAppLabel = (String) appLabel;
            if (appLabel.length() > 10) {
                shortAppLabel = appLabel.subSequence(0, 8) + "..";
            }
            return shortAppLabel;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return "";
    }


    @Override
    public void onBackPressed () {
        // Back is handled only above API 18 or while LoginScreen.isLaunching is set; otherwise the
        // key is ignored. When handled, the fingerprint session is cancelled and the overlay
        // removed.
        if (Build.VERSION.SDK_INT > 18 || LoginScreen.isLaunching) {
            super.onBackPressed();
            // Leaving a lock screen goes home, so the locked app stays hidden; the set-pattern
            // screen goes back to the screen that opened it.
            if (this instanceof PatternPromptActivity) {
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            dismissLock();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters. The screen is measured before showLockView because the window size
        // comes from it. dismissLock runs before instance is reassigned, so a leftover overlay
        // finishes its own activity and not this one.
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        try {
            // getActionBar can be null under an AppCompat theme; the resulting exception is
            // ignored.
            if (Build.VERSION.SDK_INT >= 11) {
                getActionBar().hide();
            }
        } catch (Exception e) {
        }

        dismissLock();
        instance = this;
        setupHomeKeyWatcher();
        try {
            showLockView(getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the watcher that onCreate always registers, so home and recents stop
        // dismissing overlays once this activity is gone.
        homeKeyWatcher.unregister();
    }


    @Override
    protected void onResume() {
        // A new session starts only after the previous signal was cancelled. A running session is
        // left alone, and when fingerprint was never started the signal is null and nothing
        // happens.
        if(cancellationSignal != null && cancellationSignal.isCanceled()){
            startFingerprintAuth();
        }
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
