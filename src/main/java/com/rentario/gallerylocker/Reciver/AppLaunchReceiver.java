/*
 * Decides on each broadcast whether the app in the foreground must be locked. The package comes
 * from the static AppCheckServices.currentPackage and is checked against AppLockDatabase: a locked
 * one goes to a fresh LockDetector, otherwise both lock screens are dismissed.
 */
package com.rentario.gallerylocker.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentario.gallerylocker.Activity.BasePatternActivity;
import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.pin.AppEventListener;
import com.rentario.gallerylocker.pin.LockDetector;
import com.rentario.gallerylocker.service.AppCheckServices;

public class AppLaunchReceiver extends BroadcastReceiver {


    AppEventListener lockManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The result depends on whatever the service stored in this static field before the
        // broadcast arrived.
        String foregroundPackage = AppCheckServices.currentPackage;
        AppLockDatabase db = new AppLockDatabase(context);
        if(db.isAppLocked(foregroundPackage)){
            lockManager= new LockDetector(context);
            lockManager.onAppOpened(foregroundPackage,"");
        }else{
            BasePatternActivity.dismissLock();
            Changepincode.hideLockScreen();
        }

    }

}
