/*
 * Checks whether fingerprint unlock is usable and tells the user when it isn't. On API 23 and
 * above, checkFingerprintSupport sets the static fingerprintReady flag and shows a one-button,
 * non-cancelable dialog naming the reason: no reader, or no enrolled fingerprint. On API 22 and
 * below it only shows the no-reader dialog and leaves fingerprintReady as it was, false by
 * default. updateFingerprintIcon shows the icon only when the hardware is present, a fingerprint
 * is enrolled and the "FINGERPRINT" setting is on.
 */
package com.rentario.gallerylocker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;

public class FingerprintHelper {
    /**
     * Written only by checkFingerprintSupport on API 23 and above, where each check overwrites it.
     */
    public static boolean fingerprintReady;
    public void checkFingerprintSupport(Activity activity) {
        String fingerprintNotSupported = "";
        // ok
        String btnOk = activity.getResources().getString(R.string.ok);
        // FingerprintManager first exists on API 23, so anything lower is treated as having no
        // reader.
        if (Build.VERSION.SDK_INT <= 22){
            fingerprintNotSupported = activity.getResources().getString(R.string.No_fingerprint_reader);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(fingerprintNotSupported+"").setCancelable(false)
                    .setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else {
            FingerprintManager fingerprintManager = (FingerprintManager) activity
                    .getSystemService(Context.FINGERPRINT_SERVICE);
            // A null service is handled the same way as missing hardware, so the second check runs
            // only when a reader exists.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                fingerprintNotSupported = activity.getResources().getString(R.string.No_fingerprint_reader);
                fingerprintReady = false;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintNotSupported = activity.getResources().getString(
                        R.string.fingerprint_not_added);
                fingerprintReady = false;
            } else {
                fingerprintReady = true;
            }
            if(!fingerprintReady){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(fingerprintNotSupported+"").setCancelable(false)
                        .setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }

    }


    @SuppressLint("WrongConstant")
    public void updateFingerprintIcon(FingerprintManager fingerprintManager, ImageView fingerprintIcon,
            Activity activity) {
        // The manager passed in is used directly, so callers must hand over a non-null instance.
        if (fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()
                && AppPreferences.isSettingEnabled(activity,
               "FINGERPRINT")) {
            // When hidden, the icon uses INVISIBLE rather than GONE, so it keeps its layout space
            // either way.
            fingerprintIcon.setVisibility(View.VISIBLE);
        } else {
            // Hide the fingerprint icon
            fingerprintIcon.setVisibility(View.INVISIBLE);
        }
    }
}
