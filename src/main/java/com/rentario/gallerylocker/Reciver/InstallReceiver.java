/*
 * Keeps the app-lock tables in step with package installs and removals. On ACTION_PACKAGE_ADDED
 * for a package not yet in UnlockAppDatabase, registerInstalledApp stores it with its label. If
 * Lock_new_App is enabled, NewAppLockActivity is then opened and the package name is left in the
 * static pendingPackage. On ACTION_PACKAGE_REMOVED that is not part of a replace, the package is
 * deleted from both AppLockDatabase and UnlockAppDatabase.
 */
package com.rentario.gallerylocker.Reciver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rentario.gallerylocker.Activity.NewAppLockActivity;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.model.AppItem;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.List;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Static, so each call to registerInstalledApp overwrites it with the label of the latest
     * package.
     */
    public static String appLabel;
    /**
     * Set after startActivity returns, but onReceive runs on the main thread, so the activity is
     * created only after this method ends.
     */
    public static String pendingPackage;


    /**
     * The label is looked up in the installed-package list (the package name when it is not
     * listed), and the package is stored with index 1. Any failure is only printed, so no record
     * is written and the broadcast carries on.
     */
    private void registerInstalledApp(String packageName, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packs = pm.getInstalledPackages(0);
            appLabel = packageName;
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                if (p.packageName.equals(packageName)) {
                    ApplicationInfo applicationInfo = p.applicationInfo;
                    appLabel = applicationInfo.loadLabel(context.getPackageManager()).toString();
                    break;
                }
            }

            UnlockAppDatabase db = new UnlockAppDatabase(context);
            AppItem appInfo = new AppItem();
            appInfo.setPackageName(packageName);
            appInfo.setName(appLabel);
            appInfo.setIndex(1);
            db.insertUnlockedApp(appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(final Context context, Intent intent) {

        // EXTRA_REPLACING is true when a removal is part of an update, so an upgrade keeps the
        // package's lock records.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

            // The data URI has the form package:name, so its scheme-specific part is the package
            // name.
            String packageName = intent.getData().getSchemeSpecificPart();

            UnlockAppDatabase db = new UnlockAppDatabase(context);

            // Only unknown packages are recorded, so a package that is already listed gets no
            // second row and no prompt.
            if (db.existsPackage(packageName) == false) {
                registerInstalledApp(packageName, context);
                if (AppPreferences.isSettingEnabled(context, "Lock_new_App")) {
                    Intent i = new Intent(context, NewAppLockActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    pendingPackage = packageName;
                }
            }

        } else if (!replacing && intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.i("GLock", "GLock InstallReceiver  updated.");
            AppLockDatabase dbLock = new AppLockDatabase(context);
            dbLock.removeApp(packageName);
            UnlockAppDatabase unlockdb = new UnlockAppDatabase(context);
            unlockdb.deleteByPackage(packageName);

        }
    }
}
