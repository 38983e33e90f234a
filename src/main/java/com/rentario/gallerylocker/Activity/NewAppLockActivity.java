/*
 * Shows a floating prompt asking whether to lock the app whose package name is held in the static
 * InstallReceiver.pendingPackage. onCreate passes that package to loadAppInfo, which finds its
 * label and icon. showLockDialog then adds an overlay view through WindowManager to display them.
 * Choosing lock records the app in AppLockDatabase and updates it in UnlockAppDatabase, and either
 * button removes the overlay and finishes the activity. The overlay lives outside the activity's
 * own window, so every exit path has to remove it explicitly.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.InstallReceiver;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.database.VaultNameDatabase;

import java.util.List;

public class NewAppLockActivity extends Activity {

    /**
     * Kept as fields so the button handlers and onBackPressed can remove the same overlay view
     * that showLockDialog added.
     */
    WindowManager windowManager;
    View dialogView;
    NewAppLockActivity self;
    WindowManager.LayoutParams windowParams;
    /**
     * Filled by loadAppInfo; stays null when no installed package matches, and the dialog is shown
     * anyway.
     */
    CharSequence appLabel;
    Drawable appIcon;

    /**
     * Scans every installed package in order and stops at the first whose name matches. Any
     * exception is reported with a toast and printed. showLockDialog is still called afterwards,
     * so the prompt appears whether or not the lookup succeeded.
     */
    @SuppressLint("WrongConstant")
    private void loadAppInfo(String packageName) {
        try {
            List<PackageInfo> packages = self.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                if (p.packageName.equals(packageName)) {
                    this.appLabel = p.applicationInfo.loadLabel(self.getPackageManager()).toString();
                    this.appIcon = p.applicationInfo.loadIcon(self.getPackageManager());
                    break;
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, "error in getting icon", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        showLockDialog(self);
    }

    @SuppressLint("WrongConstant")
    public void showLockDialog(final Context context) {

        TextView title;
        TextView description;
        final Button lockButton;
        Button dismissButton;
        ImageView image;
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // The overlay type lets the view sit above other windows. FLAG_NOT_FOCUSABLE keeps key
        // input with the activity, which is why onBackPressed still fires. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the prompt reach the windows beneath it.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);

        // Overrides the TRANSPARENT format passed to the constructor just above.
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater =
                LayoutInflater.from(context.getApplicationContext());
        dialogView = layoutInflater.inflate(R.layout.activity_alert_dialog, null);

        description = (TextView) dialogView.findViewById(R.id.content_text);
        image = (ImageView) dialogView.findViewById(R.id.error_x);
        dismissButton = (Button) dialogView.findViewById(R.id.cancel_button);
        lockButton = (Button) dialogView.findViewById(R.id.confirm_button);
        title = (TextView) dialogView.findViewById(R.id.title_text);

        title.setText(this.appLabel);
        description.setText(getResources().getString(R.string.do_you_want_to_lock));

        image.setImageDrawable(this.appIcon);

        // From here the view stays on screen until removeView is called, even if the activity
        // itself finishes.
        windowManager.addView(dialogView, windowParams);

        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VaultNameDatabase vaultnamedatabase = new VaultNameDatabase(getApplicationContext());
                windowManager.removeView(dialogView);
                finish();
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackageManager pm = getApplicationContext().getPackageManager();
                UnlockAppDatabase unlockapp = new UnlockAppDatabase(context);
                AppLockDatabase locker = new AppLockDatabase(self);
                // The label comes from loadAppInfo, so this step relies on that lookup having
                // found the package. Both databases receive the same label and pending package
                // name.
                locker.addApp(NewAppLockActivity.this.appLabel.toString(), InstallReceiver.pendingPackage, 1);
                unlockapp.updateStatus(NewAppLockActivity.this.appLabel.toString(),
                        InstallReceiver.pendingPackage, 2);
                // Removed before finish() because the overlay belongs to the WindowManager, not to
                // this activity.
                windowManager.removeView(dialogView);
                finish();

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // windowManager is assigned only once showLockDialog has run, so this guards against
        // removing a view that was never added.
        if (windowManager != null) {
            windowManager.removeView(dialogView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        // The lookup and the overlay run before the fullscreen flag is set; the flag affects only
        // the activity's own window, not the overlay.
        this.loadAppInfo(InstallReceiver.pendingPackage);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

}
