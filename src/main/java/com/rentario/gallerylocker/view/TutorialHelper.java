/*
 * Saves small tutorial settings and shows first-use hints. A showcase counter (default 0) and a
 * show-view flag (default true) live in two separate private preference files. Two showcase
 * methods highlight a floating button and an image, each with a translucent black mask, white hint
 * text and a dismiss label.
 */
package com.rentario.gallerylocker.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.widget.ImageView;

import com.rentario.gallerylocker.R;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class TutorialHelper {
    public static int  getShowcaseCount(Context context){
        SharedPreferences prefs =context.
                getSharedPreferences("SplashScreen_sportGuru",
                        Context.MODE_PRIVATE);
        // Returns 0 until setShowcaseCount has stored a value.
        return prefs.getInt("SHOWCASEVIEW", 0);
    }

    /**
     * The application context opens the same named file as the getter, so both read and write the
     * same counter.
     */
    public static void setShowcaseCount(Context context,int count){
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences("SplashScreen_sportGuru",
                        Context.MODE_PRIVATE)
                .edit();

        editor.putInt("SHOWCASEVIEW", count);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    public static void setShowView(Context context,boolean show){
        SharedPreferences.Editor editor = context.getSharedPreferences("PROJECT_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("SHOWVIEW", show);
        editor.commit();
    }
    /**
     * The 30 px padding widens the highlight around the button; the image hint below uses 12.
     */
    public static void showFabTutorial(FloatingActionButton fab, Activity mActivity){
        new MaterialShowcaseView.Builder(mActivity)
                .setTarget(fab)
                .setShapePadding(30)
                .setDismissText(mActivity.getResources().getString(R.string.GOT_It))
                .setContentText(mActivity.getResources().getString(R.string.Tap_to_create_folders))
                .setContentTextColor(mActivity.getResources().getColor(R.color.white))
                .setMaskColour(Color.parseColor("#BF000000"))
                .show();
    }
    public static void showImageTutorial(ImageView imageView, Activity mActivity){
        new MaterialShowcaseView.Builder(mActivity)
                .setTarget(imageView)
                .setShapePadding(12)
                .setDismissText(mActivity.getResources().getString(R.string.GOT_It))
                .setContentText(mActivity.getResources().getString(R.string.Long_Press_to_enter_edit_mode))
                .setContentTextColor(mActivity.getResources().getColor(R.color.white))
                .setMaskColour(Color.parseColor("#BF000000"))
                .show();
    }
    public static boolean getShowView(Context context){
        SharedPreferences prefs =context.
                getSharedPreferences("PROJECT_NAME",
                        Context.MODE_PRIVATE);
        // Defaults to true, so views are shown until setShowView stores false.
        return prefs.getBoolean("SHOWVIEW", true);
    }

}
