/*
 * Reads and writes values in the SplashScreen_sportGuru preferences file, the same file that holds
 * the pattern hash. The static getters take a Context or Activity on each call. The setters and
 * isFirstTime use the Activity passed to the constructor, which is kept in a static field. Missing
 * string keys read as "", and a missing FIRSTTIME reads as false.
 */
package com.rentario.gallerylocker.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Static, so every PrefsHelper shares it and each constructor call replaces it; instance
     * methods use whichever Activity was passed last.
     */
    static Activity activity;

    public PrefsHelper(Activity mActivity) {
        activity = mActivity;
    }


    public static String getEmail(Activity mActivity) {
        SharedPreferences mPreferences = mActivity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        return mPreferences.getString("EMAIL_ID", "");
    }

    public static String getStringPref(Activity mActivity, String key) {
        SharedPreferences mPreferences = mActivity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        return mPreferences.getString(key, "");
    }

    public static String getPassword(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("SplashScreen_sportGuru",
                0);
        return mPreferences.getString("PASSWORD", "");
    }

    public void setFirstTime(Boolean firsttime) {
        SharedPreferences mPreferences = activity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        SharedPreferences.Editor editer = mPreferences.edit();
        editer.putBoolean("FIRSTTIME", firsttime);
        // apply() queues an asynchronous write, then commit() writes the same edits synchronously,
        // so the value is on disk when this returns.
        editer.apply();
        editer.commit();
    }

    public void setPassword(String password) {
        SharedPreferences mPreferences = activity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        SharedPreferences.Editor editer = mPreferences.edit();
        editer.putString("PASSWORD", password);
        editer.apply();
        editer.commit();
    }

    public void setStringPref(String key, String value) {
        SharedPreferences mPreferences = activity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        SharedPreferences.Editor editer = mPreferences.edit();
        editer.putString(key, value);
        editer.apply();
        editer.commit();
    }

    public boolean isFirstTime() {
        SharedPreferences mPreferences = activity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        // Stays false until setFirstTime(true) has been called.
        return mPreferences.getBoolean("FIRSTTIME", false);
    }

    public void setEmail(String aEmail) {
        SharedPreferences mPreferences = activity.getSharedPreferences("SplashScreen_sportGuru",
                0);
        SharedPreferences.Editor editer = mPreferences.edit();
        editer.putString("EMAIL_ID", aEmail);
        editer.apply();
        editer.commit();

    }

}
