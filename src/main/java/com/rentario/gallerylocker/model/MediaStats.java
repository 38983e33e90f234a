package com.rentario.gallerylocker.model;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.database.UnlockAppDatabase;

/**
 * Fills the home screen counters from the three databases and the MediaStore tables, and
 * publishes the image and video percentages through HomeActivity.selectedIndex and lastIndex.
 */
public class MediaStats {
    int imagePercent=0;
    int videoPercent=0;
   Activity activity=null;
   HiddenFileDatabase hiddenFileDatabase;
    UnlockAppDatabase unlockAppDatabase;
    AppLockDatabase appLockDatabase;
    public MediaStats(Activity activity)
    {
        this.activity=activity;
        hiddenFileDatabase=new HiddenFileDatabase(activity);
        appLockDatabase=new AppLockDatabase(activity);
        unlockAppDatabase=new UnlockAppDatabase(activity);
    }

    /**
     * Counts every image MediaStore lists on external storage; the projection does not change the
     * count.
     */
    public int getImageCount() {
        Cursor cursor;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        };

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public void updateStats(TextView imageCountText,TextView lockedImageCountText,TextView videoCountText,TextView lockedVideoCountText,TextView lockedAppCountText,TextView appCountText)
    {
        int hiddenImages=hiddenFileDatabase.countByType("image");
        // The total is the hidden image count plus the device image count.
        int totalImages=getImageCount()+hiddenImages;
        if(hiddenImages!=0) {
            // With 3 hidden and 9 device images the share is 3*100/12 = 25, and integer division
            // rounds down. A zero hidden count skips the division, so the field keeps its earlier
            // value.
            imagePercent = hiddenImages * 100 / totalImages;
            System.out.println("ssss" + imagePercent);
        }
        // The static is only written when the percentage changed.
        if(HomeActivity.selectedIndex!=imagePercent)
        {

            HomeActivity.selectedIndex=imagePercent;
        }
        imageCountText.setText(""+totalImages);
        lockedImageCountText.setText(" :"+hiddenImages);


        int hiddenVideos = hiddenFileDatabase.countByType("video");
        int totalVideos=getVideoCount()+hiddenVideos;
        if(hiddenVideos!=0) {
            videoPercent = hiddenVideos * 100 / totalVideos;
            System.out.println("ssss" + imagePercent);
        }

        if(HomeActivity.lastIndex!=videoPercent)
        {

            HomeActivity.lastIndex=videoPercent;
        }
        videoCountText.setText(""+totalVideos);
        lockedVideoCountText.setText(" :"+hiddenVideos);

        int storedApps = unlockAppDatabase.countApps();
        // The shown app count is two less than countApps whenever that is non-zero, so 5 shows 3
        // and 0 stays 0.
        int placeholders =(storedApps!=0)?2:0;
        lockedAppCountText.setText(" :"+appLockDatabase.getAppCount());
        appCountText.setText(""+(unlockAppDatabase.countApps()-placeholders));



    }

    public int getVideoCount() {
        Cursor cursor;

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        };

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);
        int count = cursor.getCount();
        cursor.close();

        System.out.println();
        return count;
    }
}
