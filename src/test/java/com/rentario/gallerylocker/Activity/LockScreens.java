/*
 * Shared helpers for the lock-screen tests. resetDevice and register put the app in a known state;
 * startApp and open build activities from intents as the system would. type, draw, tapRow and
 * pickMenuItem act on screens as a finger would, while frames, idle and awaitStarted advance the
 * main looper so delayed work runs. FrontCamera is a Camera shadow that tests enable with @Config;
 * install gives the device a front camera, and takePicture returns real JPEG bytes.
 */
package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.AppStartTest;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.pin.PinKeypad;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util.CameraHelper;

import me.zhanghai.android.patternlock.PatternView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** What the lock-screen tests share: the device's home app, a registered user, the start, the keypad. */
class LockScreens {

    /**
     * KEYS and LABELS are parallel: index i holds the image key and the text label of the same
     * keypad slot, which is how type finds the key showing a digit.
     */
    static final int[] KEYS = {R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4,
            R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9};
    static final int[] LABELS = {R.id.Tpin_btn0, R.id.Tpin_btn1, R.id.Tpin_btn2, R.id.Tpin_btn3, R.id.Tpin_btn4,
            R.id.Tpin_btn5, R.id.Tpin_btn6, R.id.Tpin_btn7, R.id.Tpin_btn8, R.id.Tpin_btn9};

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears what the app keeps in statics from one test to the next, and puts a home app on the device. */
    static void resetDevice() {
        LoginScreen.isLaunching = false;
        PinKeypad.enteredPin = "";
        CameraHelper.camera = null;
        Changepincode.hideLockScreen();
        BasePatternActivity.dismissLock();
        AppStartTest.installHomeApp(app());
    }

    /** A user who went through the first run: PIN, recovery e-mail and FIRSTTIME, through PrefsHelper. */
    static void register(String pin, String email) {
        // The bare Activity is only created, not set up, and serves PrefsHelper as a Context.
        PrefsHelper prefs = new PrefsHelper(Robolectric.buildActivity(Activity.class).get());
        prefs.setPassword(pin);
        prefs.setEmail(email);
        prefs.setFirstTime(true);
    }

    static void setFlag(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the next screen built reads
        // it.
        app().getSharedPreferences("PROJECT_NAME", 0).edit().putBoolean(key, value).commit();
    }

    /** A fingerprint reader with one enrolled finger. */
    static ShadowFingerprintManager enrolledFinger() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app().getSystemService(Context.FINGERPRINT_SERVICE));
        // Hardware detected plus one default fingerprint is what makes the manager report an
        // enrolled finger.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        return fingerprints;
    }

    /** A lock shown as the screen's own content (no overlay right) closes on a recognised finger. */
    static void assertAFingerClosesTheLock(Intent lockIntent) {
        // Without overlay rights the lock draws as its own content; authenticationSucceeds fires
        // the callback, and 600 ms of frames let the delayed finish run before isFinishing is
        // checked.
        ShadowSettings.setCanDrawOverlays(false);
        setFlag("FINGERPRINT", true);
        ShadowFingerprintManager fingerprints = enrolledFinger();
        Activity lock = open(lockIntent);
        fingerprints.authenticationSucceeds();
        frames(600);
        assertTrue(lock.isFinishing());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app from its launcher icon and opens the screen the entry screen starts. */
    static Activity startApp() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // LoginScreen is set up with the package's launch intent, and whatever it starts next is
        // opened; open needs a non-null intent with a component, so LoginScreen must start
        // something.
        Robolectric.buildActivity(LoginScreen.class, launch).setup();
        return open(nextStarted());
    }

    /** Opens the activity an intent names, as the system would. */
    static Activity open(Intent intent) {
        try {
            // Loads the class the component names and checks it is an Activity; a missing class
            // becomes an AssertionError so callers need not declare the checked exception.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the keys that show the digits of the PIN, wherever the keypad put them. */
    static void type(Activity lock, String pin) {
        // The keypad may place digits in any slot, so each digit is found by scanning LABELS for a
        // label with that text: if "1" is shown in slot 7, KEYS[7] is clicked. A digit no label
        // shows runs the scan past the array and throws.
        for (char digit : pin.toCharArray()) {
            int position = 0;
            while (!((TextView) lock.findViewById(LABELS[position])).getText().toString().equals(String.valueOf(digit))) {
                position++;
            }
            // Clicks the image key when it is visible, otherwise the text label of the same slot.
            View image = lock.findViewById(KEYS[position]);
            (image.getVisibility() == View.VISIBLE ? image : lock.findViewById(LABELS[position])).performClick();
        }
    }

    /** Lets the given time pass on the main thread, frame by frame, as the screen draws. */
    static void frames(int millis) {
        // Advances in 10 ms steps instead of one jump, so work posted during a step with a short
        // delay still runs within the total; frames(500) makes 50 steps.
        for (int time = 0; time < millis; time += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps the row at an adapter position of a list, as a finger does: down and up on its middle. */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The touch point is the row's centre in the list's own coordinates, since a child's left
        // and top are relative to its parent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down at the same point, so the pair reads as a
        // short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row at an adapter position, laid out on screen. */
    static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at a fixed 480 by 800, makes the list bind a
        // holder for the position before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screens that lists open start after a short timer of their own: waits for the start. */
    static Intent awaitStarted() throws InterruptedException {
        // Tries up to 500 times, idling the looper and sleeping 10 ms of real time between tries,
        // about five seconds in all, so the screen's timer can fire; throws if nothing was
        // started.
        for (int wait = 0; wait < 500; wait++) {
            idle();
            Intent started = nextStarted();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    /** Draws a pattern on the pattern view with a finger, cell by cell (cells numbered 0..8 by rows). */
    static void draw(PatternView view, int... cells) {
        // Each cell is a third of the view's width and height inside the padding; cell n sits in
        // column n % 3 and row n / 3 and is touched at its centre, so cell 7 is column 1, row 2.
        float width = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float height = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3) * width + width / 2;
            float y = view.getPaddingTop() + (cells[i] / 3) * height + height / 2;
            // The first cell gets ACTION_DOWN and later cells ACTION_MOVE at 20 ms steps;
            // ACTION_UP follows 10 ms after the last cell at the same point, which ends the
            // pattern.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the popup menu on screen by its title, as a tap on the row does. */
    static void pickMenuItem(String title) {
        // Uses the latest popup window the application shadow recorded, whose content is expected
        // to be a ListView of MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // performItemClick with the row's id fires the list's item listener as a tap
                // would; a title not found fails the test.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** A front camera whose shutter gives a real JPEG, like a phone's (Robolectric's gives no bytes). */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed back to the JPEG callback.
         */
        @RealObject Camera camera;

        static void install() {
            // Declares the front camera feature and registers camera info under the
            // CAMERA_FACING_FRONT index, facing front and rotated 270 degrees.
            shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            front.orientation = 270;
            ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Compresses a blank 40 by 30 bitmap at quality 90 and calls only the JPEG callback,
            // synchronously; the shutter and raw callbacks are never called.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    static String className(Intent intent) {
        // Returns null for a null intent so it can be compared directly; a non-null intent must
        // name a component.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
