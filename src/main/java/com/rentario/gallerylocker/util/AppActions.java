/*
 * Static helpers that send the user outside the app: a connectivity check, plus intents for
 * sharing, rating, the more-apps and like pages, and e-mail. The page and mail launches go through
 * start, which catches ActivityNotFoundException. rateApp first tries the store app and falls back
 * to the store's web page through that same path.
 */
package com.rentario.gallerylocker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.rentario.gallerylocker.R;

/**
 * The app's outside actions: network check, share, rate, more apps, like page and contact, each
 * a plain intent. The page addresses and the contact address are strings (strings_B.xml).
 */
public class AppActions {

    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * ConnectivityManager counts as offline. The toast appears only when the device is offline and
     * the caller asked for it.
     */
    public static boolean isOnline(Context context, boolean toastWhenOffline) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean online = networkInfo != null && networkInfo.isConnected();
        if (!online && toastWhenOffline) {
            Toast.makeText(context, context.getResources().getString(R.string.network_disconnect_msg), Toast.LENGTH_SHORT).show();
        }
        return online;
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The message is the app name plus a store link built from the package name, so it follows
        // whichever package is installed.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser shows the app picker each time instead of a remembered default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void rateApp(Activity activity) {
        // The store app when there is one, else the store's web page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openPage(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    public static void openMoreApps(Activity activity) {
        openPage(activity, activity.getString(R.string.more_apps_url));
    }

    public static void openLikePage(Activity activity) {
        openPage(activity, activity.getString(R.string.like_page_url));
    }

    public static void contactUs(Activity activity) {
        // ACTION_SENDTO with a mailto uri limits the handlers to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        start(activity, intent);
    }

    private static void openPage(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Activity activity, Intent intent) {
        // A device with no app for the intent just does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
