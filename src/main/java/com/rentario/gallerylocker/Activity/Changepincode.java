/*
 * Shows a PIN lock screen for the package named by the "PAKAGENAME" intent extra. onCreate records
 * screen size and the static instance, then setupLockScreen inflates the lockscreen layout, wires
 * the keypad through PinKeypad, applies theme backgrounds and tints, and optionally starts the
 * front camera and fingerprint authentication. The view is attached either as a WindowManager
 * overlay or as this activity's content. The static windowManager, lockScreenView, instance and
 * cancelSignal are shared so that hideLockScreen and the fingerprint, back and home handlers can
 * tear down whichever lock is currently shown.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.pin.DotMaskTransformation;
import com.rentario.gallerylocker.pin.PinKeypad;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.rentario.gallerylocker.task.SavePhotoTask;
import com.rentario.gallerylocker.task.TakePictureTask;
import com.rentario.gallerylocker.util.CameraHelper;
import com.rentario.gallerylocker.util.FingerprintHelper;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.HomeKeyListener;
import com.rentario.gallerylocker.util.SystemDialogWatcher;
import com.rentario.gallerylocker.view.AppIconLoader;
import com.rentario.gallerylocker.view.CameraPreview;

import java.util.Random;

/**
 * An Activity that hosts the lock screen. Most work happens once, in onCreate through
 * setupLockScreen. After that, state changes only through the fingerprint callbacks, the overflow
 * menu, the back key and the home or recents watcher.
 */
public class Changepincode extends Activity {

    TextView pinLabel9;
    TextView attemptView;
    TextView hintView;
    TextView pinLabel1;
    TextView pinLabel2;
    TextView pinLabel6;
    TextView pinLabel7;
    TextView pinLabel8;
    /**
     * The on-screen labels in fixed slot order 0 to 9, kept parallel to pinButtons. Slot i of both
     * arrays is set to the same digit by setupPinButtons. Both arrays are only filled in
     * setupLockScreen, after every view lookup.
     */
    TextView[] pinLabels;
    ImageView clearButton;
    EditText passcodeField;
    ImageView fingerprintIcon;
    FingerprintManager fingerprintManager;
    FingerprintManager.AuthenticationCallback authenticationCallback;
    TextView appNameLabel;
    ImageView appIconSet;
    TextView appNameUpper;
    ImageView appIconUpper;
    ImageView forgotButton;
    ImageView circleImage;
    ImageView headerImage;
    /**
     * Created fresh in each setupLockScreen call and handed all ten buttons, their labels, the
     * clear button and the passcode field in one setupKeypad call.
     */
    PinKeypad keypadHelper;
    Typeface typeface;
    AppIconLoader appIconLoader;
    ImageView pinButton0;
    ImageView pinButton1;
    ImageView pinButton2;
    ImageView pinButton3;
    ImageView pinButton4;
    ImageView pinButton5;
    ImageView pinButton6;
    ImageView pinButton7;
    ImageView pinButton8;
    ImageView pinButton9;
    /**
     * The digit ImageViews in slot order. The digit a slot enters is carried in its tag, which
     * setupPinButtons writes as "0" to "9".
     */
    ImageView[] pinButtons;
    TextView pinLabel0;
    TextView pinLabel3;
    TextView pinLabel4;
    TextView pinLabel5;
    ImageView addClickButton;
    FrameLayout frameLayout;
    /**
     * Created only by setupCamera, and only when the INTRUDERSELFE setting is on. In every other
     * case this stays null.
     */
    public CameraPreview cameraPreview;
    public SurfaceView surfaceView;
    /**
     * Set only together with cameraPreview. recordFailedAttempt passes it on only under the same
     * INTRUDERSELFE check, so it is non-null whenever it is used.
     */
    public Camera.PictureCallback pictureCallback;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. Its listener hides the
     * overlay and cancels fingerprint listening.
     */
    SystemDialogWatcher homeKeyWatcher;
    /**
     * Static and replaced by every startFingerprint call. Back, home and recents cancel it, and
     * onResume restarts fingerprint listening only when it finds it cancelled.
     */
    public static CancellationSignal cancelSignal;
    /**
     * The root of the inflated lockscreen layout. It is static so hideLockScreen can remove it
     * without an instance, and every lookup in setupLockScreen and setupCamera searches inside it.
     */
    static View lockScreenView;
    WindowManager.LayoutParams layoutParams;
    /**
     * The root background container. Theme TWO gives it a drawable or a decoded image, and other
     * themes give it a flat color.
     */
    public static LinearLayout multiOpLayout;
    RelativeLayout upperLayout;
    /**
     * Assigned in onCreate only after hideLockScreen has run, so that call finishes the previous
     * lock activity rather than this one. Later it is used as the Context passed to helpers and
     * preference checks.
     */
    public static Changepincode instance; // The instance reference



    public static Bitmap backgroundBitmap;

    /**
     * Non-null from setupLockScreen until hideLockScreen, or the "switchto" menu item, succeeds in
     * removing the view. While it is null, hideLockScreen does nothing.
     */
    static WindowManager windowManager;



    boolean visible = true;

    /**
     * Counts fingerprint failures toward the intruder photo. It is reset to -99999 after a
     * capture, so about 100,000 further failures are needed before it can pass the threshold
     * again.
     */
    int failedAttempts = 0;
    /**
     * Pixel height and width from the default display. They are first read in onCreate, before
     * setupLockScreen sizes layoutParams from them, and are read again by setupIconView and
     * setupAppLabel.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Records whether the theme TWO background came from the saved custom image rather than a
     * bundled drawable.
     */
    boolean useBitmapBackground = false;
    /**
     * Indices 0 to 9 hold the image for that digit and are read by setPinButtonImage. Indices 10
     * and 11 hold two further drawables that the code shown here never reads.
     */
    public static int[] digitDrawables;
    /**
     * Maps slot index to digit. It is the identity unless RANDOM_KEYBOARD is enabled, in which
     * case shuffleArray permutes it in place before the buttons are labelled.
     */
    int[] digitOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Filled from the "PAKAGENAME" extra in setupLockScreen. It decides the window type, the icon,
     * the label, whether addClickButton shows, and whether the view becomes an overlay.
     */
    String lockedPackage = "";

    static {
        // Runs once when the class loads, so the table is ready before any instance labels its
        // buttons.
        int[] iArr = new int[12];
        iArr[0] = R.drawable.w0;
        iArr[1] = R.drawable.w1;
        iArr[2] = R.drawable.w2;
        iArr[3] = R.drawable.w3;
        iArr[4] = R.drawable.w4;
        iArr[5] = R.drawable.w5;
        iArr[6] = R.drawable.w6;
        iArr[7] = R.drawable.w7;
        iArr[8] = R.drawable.w8;
        iArr[9] = R.drawable.w9;
        iArr[10] = R.drawable.t1arrow;
        iArr[11] = R.drawable.t1can;
        digitDrawables = iArr;
    }

    /**
     * Fisher-Yates shuffle in place. Walking i down from the last index, each step swaps slot i
     * with a random slot from 0 to i. For example, with {0,1,2}, nextInt(3) returning 0 swaps to
     * {2,1,0}, then nextInt(2) returning 1 leaves it unchanged. Every permutation is equally
     * likely. Arrays of length 0 or 1 are left as they are.
     */
    static void shuffleArray(int[] iArr) {
        Random rnd = new Random();
        for (int i = iArr.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            int temp = iArr[index];
            iArr[index] = iArr[i];
            iArr[i] = temp;
        }
    }

    /**
     * Before API 23 there is no runtime overlay permission check, so this answers true. From API
     * 23 on it defers to Settings.canDrawOverlays.
     */
    public static boolean canDrawOverlays(Activity activity) {
        return Build.VERSION.SDK_INT < 23 ? true : Settings.canDrawOverlays(activity);
    }

    /**
     * Writes each slot's digit into its button tag and label text from digitOrder. With a shuffled
     * order such as {7,0,...}, slot 0 shows and enters 7, and slot 1 shows and enters 0. It must
     * run after pinButtons and pinLabels are built, or it would dereference null arrays.
     */
    private void setupPinButtons() {
        if (AppPreferences.isSettingEnabled(getApplicationContext(), "RANDOM_KEYBOARD")) {
            shuffleArray(this.digitOrder);
        }

        // Every digitOrder value from 0 to 9 matches exactly one branch, so each slot gets a tag
        // and a label.
        for (int i = 0; i < this.digitOrder.length; i++) {

            if (this.digitOrder[i] == 0) {
                setPinButtonImage(this.pinButtons[i], 0);
                this.pinButtons[i].setTag("0");
                this.pinLabels[i].setText("0");
            } else if (this.digitOrder[i] == 1) {
                setPinButtonImage(this.pinButtons[i], 1);
                this.pinButtons[i].setTag("1");
                this.pinLabels[i].setText("1");
            } else if (this.digitOrder[i] == 2) {
                setPinButtonImage(this.pinButtons[i], 2);
                this.pinButtons[i].setTag("2");
                this.pinLabels[i].setText("2");
            } else if (this.digitOrder[i] == 3) {
                setPinButtonImage(this.pinButtons[i], 3);
                this.pinButtons[i].setTag("3");
                this.pinLabels[i].setText("3");
            } else if (this.digitOrder[i] == 4) {
                setPinButtonImage(this.pinButtons[i], 4);
                this.pinButtons[i].setTag("4");
                this.pinLabels[i].setText("4");
            } else if (this.digitOrder[i] == 5) {
                setPinButtonImage(this.pinButtons[i], 5);
                this.pinButtons[i].setTag("5");
                this.pinLabels[i].setText("5");
            } else if (this.digitOrder[i] == 6) {
                setPinButtonImage(this.pinButtons[i], 6);
                this.pinButtons[i].setTag("6");
                this.pinLabels[i].setText("6");
            } else if (this.digitOrder[i] == 7) {
                setPinButtonImage(this.pinButtons[i], 7);
                this.pinButtons[i].setTag("7");
                this.pinLabels[i].setText("7");
            } else if (this.digitOrder[i] == 8) {
                setPinButtonImage(this.pinButtons[i], 8);
                this.pinButtons[i].setTag("8");
                this.pinLabels[i].setText("8");
            } else if (this.digitOrder[i] == 9) {
                setPinButtonImage(this.pinButtons[i], 9);
                this.pinButtons[i].setTag("9");
                this.pinLabels[i].setText("9");
            }
        }
    }

    /**
     * Replaces a button's image with the bundled digit drawable only when the counter preference
     * is 0 and the theme is "TWO". In all other cases the image from the layout is kept and only
     * the tag and label change.
     */
    private void setPinButtonImage(ImageView imageView, int i) {
        if (AppPreferences.getCounter(getApplicationContext()) == 0 && AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {
            imageView.setImageResource(digitDrawables[i]);
        }
    }

    /**
     * Fills the upper icon and name pair. The incoming-call UI package gets a fixed drawable and
     * the text "Incoming Call". Other packages are resolved through PackageManager. An unknown
     * package is only logged and leaves the label empty rather than aborting setup.
     */
    @SuppressLint("WrongConstant")
    private void setAppIconAndLabel(String packageName, ImageView imageView, TextView textView) {
        imageView.setImageDrawable(packageName.equalsIgnoreCase("com.android.incallui") ? instance.getResources().getDrawable(R.drawable.incomingcall) : this.appIconLoader.loadAppIcon(packageName));
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold-font.ttf");
        PackageManager packageManager = getPackageManager();
        String appLabel = "";
        if (packageName.equalsIgnoreCase("com.android.incallui")) {
            appLabel = "Incoming Call";

        } else {
            try {
                appLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Labels over 10 characters are cut to their first 8 plus "..". For example, "Calculator
        // Pro" (14 characters) becomes "Calculat..". A label of exactly 10 characters is shown
        // whole.
        if (appLabel.length() > 10) {
            textView.setText(appLabel.subSequence(0, 8) + "..");
        } else {
            textView.setText(appLabel);
        }
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setMaxLines(1);
        // Screens 480 pixels wide or narrower get size 17, and wider ones get 20.
        textView.setTextSize(this.screenWidth <= 480 ? 17 : 20);
        textView.setTypeface(boldTypeface);
    }

    /**
     * Does nothing when no pattern has been saved. Otherwise it opens the pattern confirmation
     * screen for the given package as a new, cleared, unanimated task and finishes this lock.
     */
    @SuppressLint("WrongConstant")
    private void openConfirmPattern(String str, String str2) {
        if (!getSavedPatternLock(getApplicationContext()).equalsIgnoreCase("")) {
            Intent intent = new Intent(getApplicationContext(), SampleConfirmPatternActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PAKAGENAME", str);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Removes the overlay, finishes the activity held in instance, and clears windowManager so
     * later calls do nothing. If removal throws, for example when the view was attached with
     * addContentView instead, the catch swallows it and neither finish nor the null reset runs.
     */
    public static void hideLockScreen() {
        try {
            if (windowManager != null) {
                windowManager.removeViewImmediate(lockScreenView);
                instance.finish();
                windowManager = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Hides all twenty digit views, then shows exactly one set. Counter 0 shows the image buttons,
     * and any other counter shows the text labels. It must run after all twenty lookups in
     * setupLockScreen.
     */
    @SuppressLint("WrongConstant")
    private void resetPinVisibility() {
        this.pinButton0.setVisibility(ImageView.INVISIBLE);
        this.pinButton1.setVisibility(ImageView.INVISIBLE);
        this.pinButton2.setVisibility(ImageView.INVISIBLE);
        this.pinButton3.setVisibility(ImageView.INVISIBLE);
        this.pinButton4.setVisibility(ImageView.INVISIBLE);
        this.pinButton5.setVisibility(ImageView.INVISIBLE);
        this.pinButton6.setVisibility(ImageView.INVISIBLE);
        this.pinButton7.setVisibility(ImageView.INVISIBLE);
        this.pinButton8.setVisibility(ImageView.INVISIBLE);
        this.pinButton9.setVisibility(ImageView.INVISIBLE);
        this.pinLabel0.setVisibility(TextView.INVISIBLE);
        this.pinLabel1.setVisibility(TextView.INVISIBLE);
        this.pinLabel2.setVisibility(TextView.INVISIBLE);
        this.pinLabel3.setVisibility(TextView.INVISIBLE);
        this.pinLabel4.setVisibility(TextView.INVISIBLE);
        this.pinLabel5.setVisibility(TextView.INVISIBLE);
        this.pinLabel6.setVisibility(TextView.INVISIBLE);
        this.pinLabel7.setVisibility(TextView.INVISIBLE);
        this.pinLabel8.setVisibility(TextView.INVISIBLE);
        this.pinLabel9.setVisibility(TextView.INVISIBLE);
        if (AppPreferences.getCounter(getApplicationContext()) == 0) {
            this.pinButton0.setVisibility(ImageView.VISIBLE);
            this.pinButton1.setVisibility(ImageView.VISIBLE);
            this.pinButton2.setVisibility(ImageView.VISIBLE);
            this.pinButton3.setVisibility(ImageView.VISIBLE);
            this.pinButton4.setVisibility(ImageView.VISIBLE);
            this.pinButton5.setVisibility(ImageView.VISIBLE);
            this.pinButton6.setVisibility(ImageView.VISIBLE);
            this.pinButton7.setVisibility(ImageView.VISIBLE);
            this.pinButton8.setVisibility(ImageView.VISIBLE);
            this.pinButton9.setVisibility(ImageView.VISIBLE);
            return;
        }
        this.pinLabel0.setVisibility(TextView.VISIBLE);
        this.pinLabel1.setVisibility(TextView.VISIBLE);
        this.pinLabel2.setVisibility(TextView.VISIBLE);
        this.pinLabel3.setVisibility(TextView.VISIBLE);
        this.pinLabel4.setVisibility(TextView.VISIBLE);
        this.pinLabel5.setVisibility(TextView.VISIBLE);
        this.pinLabel6.setVisibility(TextView.VISIBLE);
        this.pinLabel7.setVisibility(TextView.VISIBLE);
        this.pinLabel8.setVisibility(TextView.VISIBLE);
        this.pinLabel9.setVisibility(TextView.VISIBLE);
    }

    /**
     * Only counts when INTRUDERSELFE is on. With a pass count of 2, failures one and two do
     * nothing, and the third makes 3 > 2, which runs TakePictureTask with pictureCallback and sets
     * the count to -99999.
     */
    private void recordFailedAttempt() {
        if (AppPreferences.isSettingEnabled(getApplicationContext(), "INTRUDERSELFE")) {
            this.failedAttempts++;
            if (this.failedAttempts > AppPreferences.getPassCount(getApplicationContext())) {
                this.failedAttempts = -99999;
                new TakePictureTask(this.pictureCallback, instance).execute(new String[]{""});
            }
        }
    }

    /**
     * Must run after lockScreenView is inflated, because it finds the surface and container inside
     * it. The picture callback saves the captured bytes in a SavePhotoTask, tagged with
     * getAppLabel of the locked package.
     */
    private void setupCamera() {
        this.surfaceView = (SurfaceView) lockScreenView.findViewById(R.id.surfaceView);
        this.cameraPreview = new CameraPreview(this, this.surfaceView);
        this.cameraPreview.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.frameLayout = (FrameLayout) lockScreenView.findViewById(R.id.layout);
        this.frameLayout.addView(this.cameraPreview);
        this.cameraPreview.setKeepScreenOn(true);
        this.pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                new SavePhotoTask(data, Changepincode.this.getApplicationContext(), Changepincode.this.getAppLabel()).execute(new String[0]);
            }
        };
    }

    /**
     * Decodes Base64 text into a Bitmap. Any exception during decoding yields null instead of
     * propagating.
     */
    public Bitmap decodeBase64Bitmap(String str) {
        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Reads the saved custom background, stored as Base64 text, from the "PROJECT_NAME"
     * preferences under key "Image".
     */
    public String getSavedImage(Activity activity) {
        return activity.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getString("Image", "");
    }

    /**
     * Only runs for a nonzero counter, the case where resetPinVisibility shows the labels. It
     * tints all ten images and all ten labels with the saved keyboard color. It runs after
     * setupPinButtons, so the final images are the ones tinted.
     */
    private void applyThemeColors() {
        if (AppPreferences.getCounter(getApplicationContext()) != 0) {
            int keyboardColor = AppPreferences.getKeyboardColor(getApplicationContext());
            this.pinButton0.setColorFilter(keyboardColor);
            this.pinButton1.setColorFilter(keyboardColor);
            this.pinButton2.setColorFilter(keyboardColor);
            this.pinButton3.setColorFilter(keyboardColor);
            this.pinButton4.setColorFilter(keyboardColor);
            this.pinButton5.setColorFilter(keyboardColor);
            this.pinButton6.setColorFilter(keyboardColor);
            this.pinButton7.setColorFilter(keyboardColor);
            this.pinButton8.setColorFilter(keyboardColor);
            this.pinButton9.setColorFilter(keyboardColor);
            this.pinLabel0.setTextColor(keyboardColor);
            this.pinLabel1.setTextColor(keyboardColor);
            this.pinLabel2.setTextColor(keyboardColor);
            this.pinLabel3.setTextColor(keyboardColor);
            this.pinLabel4.setTextColor(keyboardColor);
            this.pinLabel5.setTextColor(keyboardColor);
            this.pinLabel6.setTextColor(keyboardColor);
            this.pinLabel7.setTextColor(keyboardColor);
            this.pinLabel8.setTextColor(keyboardColor);
            this.pinLabel9.setTextColor(keyboardColor);
        }
    }

    /**
     * Anchored to the forgot button. "fpass" opens pattern confirmation for this app's own
     * package. "switchto" detaches the overlay directly, without finishing through hideLockScreen,
     * then opens ForgotPassword and finishes this activity. Any other item is reported as
     * unhandled.
     */
    private void showOverflowMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.fpass, popupMenu.getMenu());
        popupMenu.setGravity(Gravity.CENTER);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.fpass) {
                    openConfirmPattern(getPackageName(), "");
                    return true;
                } else if (itemId != R.id.switchto) {
                    return false;
                } else {
                    try {
                        if (windowManager != null) {
                            windowManager.removeViewImmediate(lockScreenView);
                            windowManager = null;
                        }
                    } catch (Exception e) {
                    }
                    Changepincode.this.startActivity(new Intent(Changepincode.this, ForgotPassword.class));
                    Changepincode.this.finish();
                    return true;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Creates a new static CancellationSignal and callback each time, then starts listening. Any
     * exception during setup, including a missing fingerprint service, is caught and only prints
     * an empty line, so the PIN keypad still works.
     */
    @SuppressLint("WrongConstant")
    private void startFingerprint() {
        try {
            this.fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
            new FingerprintHelper().updateFingerprintIcon(this.fingerprintManager, this.fingerprintIcon, instance);
            cancelSignal = new CancellationSignal();
            this.authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    TextView textView;
                    Resources resources;
                    int messageId;
                    // Only lockout and hardware-unavailable errors get a visible message. Every
                    // other error code goes straight to the superclass and leaves the UI
                    // unchanged.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        Changepincode.this.fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                        textView = Changepincode.this.attemptView;
                        resources = Changepincode.this.getResources();
                        messageId = R.string.To_many_Attempt;
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE) {
                        Changepincode.this.fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                        textView = Changepincode.this.attemptView;
                        resources = Changepincode.this.getResources();
                        messageId = R.string.Fingerprint_hardware_not_available;
                    } else {
                        super.onAuthenticationError(errorCode, errString);
                        return;
                    }
                    // On those two errors the passcode field is hidden and emptied and the hint is
                    // hidden. The message stays visible, because nothing schedules a restore here,
                    // unlike the failure path.
                    textView.setText(resources.getString(messageId));
                    Changepincode.this.attemptView.setVisibility(TextView.VISIBLE);
                    Changepincode.this.passcodeField.setVisibility(TextView.INVISIBLE);
                    Changepincode.this.passcodeField.setText("");
                    Changepincode.this.hintView.setVisibility(TextView.INVISIBLE);
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A rejected finger counts toward the intruder photo threshold, just as
                    // recordFailedAttempt would count it elsewhere.
                    Changepincode.this.recordFailedAttempt();
                    Changepincode.this.fingerprintIcon.setColorFilter(Color.parseColor("#FF1000"));
                    Changepincode.this.attemptView.setText(Changepincode.this.getResources().getString(R.string.Fingerprint_not_recognized));
                    Changepincode.this.attemptView.setVisibility(TextView.VISIBLE);
                    Changepincode.this.passcodeField.setVisibility(TextView.INVISIBLE);
                    Changepincode.this.passcodeField.setText("");
                    Changepincode.this.hintView.setVisibility(TextView.INVISIBLE);
                    // After 500 ms the field and hint come back and the icon tint is restored. The
                    // tint is the theme TWO color when the counter is 0, and white otherwise.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int parseColor = Color.parseColor("#ffffff");
                            if (AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO") && AppPreferences.getCounter(getApplicationContext()) == 0) {
                                parseColor = Color.parseColor("#AAEBFD");
                            }
                            fingerprintIcon.setColorFilter(parseColor);
                            attemptView.setText("Wrong Finger_Utility");
                            attemptView.setVisibility(TextView.INVISIBLE);
                            passcodeField.setVisibility(TextView.VISIBLE);
                            hintView.setVisibility(TextView.VISIBLE);
                        }
                    }, 500);
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int i, CharSequence charSequence) {
                    super.onAuthenticationHelp(i, charSequence);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
                    // On success it broadcasts the package from
                    // AppLockDatabase.lastCheckedPackage, not lockedPackage. After 600 ms it runs
                    // unlockToHome, hideLockScreen and finish, in that order.
                    Changepincode.this.fingerprintIcon.setColorFilter(Color.parseColor("#3BBC00"));
                    Changepincode.this.sendBroadcast(new Intent().setAction("com.example.designdemo.applicationpassedtest").putExtra("com.example.AppzLock.extra.package.name", AppLockDatabase.lastCheckedPackage));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Changepincode.this.unlockToHome();
                            Changepincode.hideLockScreen();
                            Changepincode.this.finish();
                        }
                    }, 600);
                    super.onAuthenticationSucceeded(authenticationResult);
                }
            };
            // Uses no crypto object, flags 0 and a null handler. Listening stays active until
            // cancelSignal is cancelled or the framework ends authentication.
            this.fingerprintManager.authenticate(null, cancelSignal, 0, this.authenticationCallback, null);
        } catch (Exception e) {
            System.out.println("");
        }
    }

    /**
     * Precondition: the launching intent carries extras with "PAKAGENAME". Otherwise getExtras or
     * getString yields null and the comparison throws.
     */
    @SuppressLint("WrongConstant")
    private void unlockToHome() {
        // Goes to HomeActivity only when the locked package is this app. For other apps the caller
        // just removes the overlay and finishes, which reveals the app underneath.
        if (getIntent().getExtras().getString("PAKAGENAME").equalsIgnoreCase(getApplicationContext().getPackageName())) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the saved pattern, or an empty string when none is stored. openConfirmPattern uses
     * this to decide whether to leave the PIN screen.
     */
    public String getSavedPatternLock(Context context) {
        return context.getSharedPreferences("SplashScreen_sportGuru", Context.MODE_PRIVATE).getString("PATTERNLOCK", "");
    }

    /**
     * Sizes are whole percentages of the width after integer division. For width 720, 720/100 = 7,
     * so the icon is 7*17 = 119 px and the circle is 7*30 = 210 px. For width 1080 they are 170
     * and 300. The launcher icon set first is then replaced by the locked package's icon.
     */
    public void setupIconView(ImageView imageView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        imageView.setImageResource(R.mipmap.ic_launcher);
        int iconSize = (this.screenWidth / 100) * 17;
        imageView.getLayoutParams().height = iconSize;
        imageView.getLayoutParams().width = iconSize;
        int circleSize = (this.screenWidth / 100) * 30;
        this.circleImage.getLayoutParams().height = circleSize;
        this.circleImage.getLayoutParams().width = circleSize;
        imageView.setImageDrawable(this.lockedPackage.equalsIgnoreCase("com.android.incallui") ? instance.getResources().getDrawable(R.drawable.incomingcall) : this.appIconLoader.loadAppIcon(this.lockedPackage));
    }

    /**
     * Unlike setAppIconAndLabel, an unknown package throws NameNotFoundException out of here. That
     * aborts the rest of setupLockScreen, so the view is never attached, and onCreate only logs
     * it.
     */
    @SuppressLint("WrongConstant")
    public void setupAppLabel(TextView textView, String packageName) throws PackageManager.NameNotFoundException {
        String appLabel;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/bold-font.ttf");
        PackageManager packageManager = getPackageManager();
        if (packageName.equalsIgnoreCase("com.android.incallui")) {
            appLabel = "Incoming Call";
        } else {
            appLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
        }
        if (appLabel.length() > 10) {
            textView.setText(appLabel.subSequence(0, 8) + "..");
        } else {
            textView.setText(appLabel);
        }
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setMaxLines(1);
        textView.setTextSize(this.screenWidth <= 480 ? 17 : 20);
        textView.setTypeface(this.typeface);
        // Only non-TWO themes position the label absolutely. For 1080x1920 that is x ≈ 1080/3.27 ≈
        // 330.3 and y ≈ 1920/5.5 ≈ 349.1.
        if (!AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {
            textView.setX((float) (this.screenWidth / 3.27));
            textView.setY((float) (this.screenHeight / 5.5));
        }
    }

    /**
     * Truncates the same way as the label setters, but returns an empty string for an unknown
     * package instead of throwing. This makes it usable from the photo callback.
     */
    public String getAppLabel() {
        try {
            PackageManager packageManager = getPackageManager();
            String str = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(this.lockedPackage, PackageManager.GET_META_DATA));
            if (str.length() > 10) {
                return str.subSequence(0, 8) + "..";
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Builds and attaches the lock view. The order matters: the prior overlay is removed first,
     * views are looked up before anything that reads them, the arrays exist before keypad and
     * digit setup, and the view is attached last.
     */
    @SuppressLint("WrongConstant")
    public void setupLockScreen(Context context) throws PackageManager.NameNotFoundException {
        hideLockScreen();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lockedPackage = getIntent().getExtras().getString("PAKAGENAME");
        // The incoming-call UI gets a system-error window that watches outside touches. Every
        // other package gets a priority-phone window that is neither focusable nor touch-modal, so
        // touches outside it reach the windows beneath.
        if (lockedPackage.equalsIgnoreCase("com.android.incallui")) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
        }
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The window is sized to the full display measured in onCreate, overriding the
        // WRAP_CONTENT passed to the constructor.
        layoutParams.width = this.screenWidth;
        layoutParams.height = this.screenHeight;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        // This later assignment wins, so the final format is transparent (-2).
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = this.screenWidth;
        layoutParams.height = this.screenHeight;
        layoutParams.gravity = Gravity.CENTER;
        // Inflated with no parent, so the view's own layout params come only from layoutParams
        // when it is attached.
        lockScreenView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lockscreen, null);
        multiOpLayout = (LinearLayout) lockScreenView.findViewById(R.id.multiop);
        upperLayout = (RelativeLayout) lockScreenView.findViewById(R.id.uperlayout);
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/bold-font.ttf");
        this.keypadHelper = new PinKeypad();
        this.pinButton0 = (ImageView) lockScreenView.findViewById(R.id.pin_btn0);
        this.pinButton1 = (ImageView) lockScreenView.findViewById(R.id.pin_btn1);
        this.pinButton2 = (ImageView) lockScreenView.findViewById(R.id.pin_btn2);
        this.pinButton3 = (ImageView) lockScreenView.findViewById(R.id.pin_btn3);
        this.pinButton4 = (ImageView) lockScreenView.findViewById(R.id.pin_btn4);
        this.pinButton5 = (ImageView) lockScreenView.findViewById(R.id.pin_btn5);
        this.pinButton6 = (ImageView) lockScreenView.findViewById(R.id.pin_btn6);
        this.pinButton7 = (ImageView) lockScreenView.findViewById(R.id.pin_btn7);
        this.pinButton8 = (ImageView) lockScreenView.findViewById(R.id.pin_btn8);
        this.pinButton9 = (ImageView) lockScreenView.findViewById(R.id.pin_btn9);
        this.pinLabel0 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn0);
        this.pinLabel1 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn1);
        this.pinLabel2 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn2);
        this.pinLabel3 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn3);
        this.pinLabel4 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn4);
        this.pinLabel5 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn5);
        this.pinLabel6 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn6);
        this.pinLabel7 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn7);
        this.pinLabel8 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn8);
        this.pinLabel9 = (TextView) lockScreenView.findViewById(R.id.Tpin_btn9);
        resetPinVisibility();
        this.clearButton = (ImageView) lockScreenView.findViewById(R.id.number_button_clear);
        this.passcodeField = (EditText) lockScreenView.findViewById(R.id.passcode);
        this.forgotButton = (ImageView) lockScreenView.findViewById(R.id.forgtpass480);
        this.headerImage = (ImageView) lockScreenView.findViewById(R.id.imageView2);
        this.circleImage = (ImageView) lockScreenView.findViewById(R.id.circleimage);
        this.appIconSet = (ImageView) lockScreenView.findViewById(R.id.appiconset);
        this.appNameLabel = (TextView) lockScreenView.findViewById(R.id.appname);
        this.appIconUpper = (ImageView) lockScreenView.findViewById(R.id.appiconuper);
        this.appNameUpper = (TextView) lockScreenView.findViewById(R.id.appnameuper);
        this.addClickButton = (ImageView) lockScreenView.findViewById(R.id.addclickbutton);
        this.attemptView = (TextView) lockScreenView.findViewById(R.id.attempt);
        this.hintView = (TextView) lockScreenView.findViewById(R.id.textViewhint);
        this.fingerprintIcon = (ImageView) lockScreenView.findViewById(R.id.fingerprint);
        // These three calls need circleImage and appIconLoader already set. The label step can
        // throw for an unknown package.
        setupIconView(this.appIconSet);
        setupAppLabel(this.appNameLabel, this.lockedPackage);
        setAppIconAndLabel(this.lockedPackage, this.appIconUpper, this.appNameUpper);
        this.pinButtons = new ImageView[]{this.pinButton0, this.pinButton1, this.pinButton2, this.pinButton3, this.pinButton4, this.pinButton5, this.pinButton6, this.pinButton7, this.pinButton8, this.pinButton9};
        this.pinLabels = new TextView[]{this.pinLabel0, this.pinLabel1, this.pinLabel2, this.pinLabel3, this.pinLabel4, this.pinLabel5, this.pinLabel6, this.pinLabel7, this.pinLabel8, this.pinLabel9};
        // From here on, digit entry and clearing are handled by PinKeypad using these views. This
        // activity only supplies the layout and the tags.
        this.keypadHelper.setupKeypad(this.pinButton0, this.pinButton1, this.pinButton2, this.pinButton3, this.pinButton4, this.pinButton5, this.pinButton6, this.pinButton7, this.pinButton8, this.pinButton9, this.clearButton, this.passcodeField, instance, "Changepincode", this.attemptView, this.hintView, this.pinLabel0, this.pinLabel1, this.pinLabel2, this.pinLabel3, this.pinLabel4, this.pinLabel5, this.pinLabel6, this.pinLabel7, this.pinLabel8, this.pinLabel9);
        this.passcodeField.setTransformationMethod(new DotMaskTransformation());
        // The forgot button appears only while LoginScreen.isLaunching is true. Its click opens
        // the overflow menu.
        this.forgotButton.setVisibility(ImageView.GONE);
        if (LoginScreen.isLaunching) {
            this.forgotButton.setVisibility(ImageView.VISIBLE);
        }
        this.forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverflowMenu(view);
            }
        });
        if (AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {
            try {
                // Counters above 3 use the saved custom image, and 0 to 3 index
                // LoginScreen.drawableIds. Any failure falls back to the first background.
                if (AppPreferences.getCounter(getApplicationContext()) > 3) {
                    multiOpLayout.setBackground(new BitmapDrawable(getResources(), decodeBase64Bitmap(getSavedImage(instance))));
                    useBitmapBackground = true;
                } else {
                    this.useBitmapBackground = false;
                    multiOpLayout.setBackgroundResource(LoginScreen.drawableIds[AppPreferences.getCounter(getApplicationContext())]);
                }
            } catch (Exception e) {
                multiOpLayout.setBackgroundResource(LoginScreen.drawableIds[0]);
            }
        } else {
            // Non-TWO themes take a color string from GalleryUtils.colors, at the index stored as
            // the no-theme color, and use the plain circle drawable.
            multiOpLayout.setBackgroundColor(Color.parseColor(GalleryUtils.colors[AppPreferences.getNoThemeColor(getApplicationContext())]));
            this.circleImage.setImageResource(R.drawable.iconcircel);
        }
        setupPinButtons();
        // The add button is shown only when the locked package is some other app.
        if (this.lockedPackage.equalsIgnoreCase(getPackageName())) {
            this.addClickButton.setVisibility(ImageView.GONE);
        } else {
            this.addClickButton.setVisibility(ImageView.VISIBLE);
        }
        // The preview must be built by setupCamera before the front camera is opened into it.
        if (AppPreferences.isSettingEnabled(instance, "INTRUDERSELFE")) {
            setupCamera();
            CameraHelper.openFrontCamera(this, this.cameraPreview);
        }
        applyThemeColors();
        if (AppPreferences.isSettingEnabled(instance, "FINGERPRINT") && Build.VERSION.SDK_INT >= 23) {
            startFingerprint();
        }
        // The view becomes a system overlay only when overlays are permitted and the locked
        // package is another app. Locking this app itself, or lacking the permission, attaches it
        // to this activity's own window instead.
        if (canDrawOverlays(instance) && !this.lockedPackage.equalsIgnoreCase(getPackageName())) {
            windowManager.addView(lockScreenView, layoutParams);
        } else {
            addContentView(lockScreenView, layoutParams);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // On API 18 and below, back does nothing unless LoginScreen.isLaunching is set. Otherwise
        // it removes the lock, sends the user to the home launcher, stops fingerprint listening
        // and finishes.
        if (Build.VERSION.SDK_INT > 18 || LoginScreen.isLaunching) {
            super.onBackPressed();
            hideLockScreen();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (cancelSignal != null) {
                cancelSignal.cancel();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Sequence: close any previous lock, record this instance, go fullscreen, measure the
        // display (setupLockScreen sizes the window from it), hide the action bar, then build the
        // lock and register the home and recents watcher.
        super.onCreate(bundle);
        // The lock shown before this one is closed while instance still points at it.
        hideLockScreen();
        instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BasePatternActivity.dismissLock();
        System.out.println("AccessibilityEvent=functioncall");
        this.appIconLoader = new AppIconLoader(instance);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        try {
            // getActionBar can return null, for example for a theme without one. The resulting
            // exception is swallowed.
            if (Build.VERSION.SDK_INT >= 11) {
                getActionBar().hide();
            }
        } catch (Exception e) {
        }
        try {
            // The current package is recorded as last unlocked before the lock view is built.
            AppCheckServices.lastUnlockedPackage = AppCheckServices.currentPackage;
            setupLockScreen(getApplicationContext());
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        this.homeKeyWatcher = new SystemDialogWatcher(this);
        this.homeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                // Home and recents remove the overlay except during an incoming call. Fingerprint
                // listening is cancelled in every case, so onResume will restart it.
                if (!lockedPackage.equalsIgnoreCase("com.android.incallui")) {
                    hideLockScreen();
                }
                if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
            }

            @Override
            public void onRecentApps() {
                if (!lockedPackage.equalsIgnoreCase("com.android.incallui")) {
                    hideLockScreen();
                }
                if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
            }
        });
        this.homeKeyWatcher.register();
    }


    /**
     * Unregisters the watcher so its listener no longer runs after this activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.homeKeyWatcher != null) {
            this.homeKeyWatcher.unregister();
        }
    }

    /**
     * Passes every key straight to the default Activity handling. The back key still reaches
     * onBackPressed through it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts fingerprint listening only when a previous signal exists and was cancelled, as
     * after back, home or recents. It does nothing on a first resume, when cancelSignal may still
     * be null.
     */
    @Override
    protected void onResume() {
        if (cancelSignal != null && cancelSignal.isCanceled()) {
            startFingerprint();
        }
        super.onResume();
    }
}
