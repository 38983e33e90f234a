/*
 * Static helpers that build SortableMedia lists from a cursor read by fixed column positions,
 * check the platform level, and test whether usage-stats access has been granted, which
 * UsageStatsDetector needs before it queries events.
 */
package com.rentario.gallerylocker.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.rentario.gallerylocker.model.MediaType;
import com.rentario.gallerylocker.model.SortableMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {
    private static long getFileTimestamp(String path) {
        // File.lastModified returns 0 when the path doesn't exist, so missing files sort as oldest
        // rather than failing.
        return new File(path).lastModified();
    }

    public static List<SortableMedia> readImages(Cursor cursor, MediaType type) {
        List<SortableMedia> fileList = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // Columns are read by position: 0 is the id, 1 the path, 18 the width and 19 the
                // height, so the cursor's projection must keep that layout.
                int id = cursor.getInt(0);
                String pathString = cursor.getString(1);
                String widthString = cursor.getString(18);
                String heightString = cursor.getString(19);
                // If either dimension is missing, both become 0, which keeps parseInt away from
                // null.
                if ( widthString == null || heightString == null ) widthString = heightString = "0";
                SortableMedia media = new SortableMedia(id, pathString, type, getFileTimestamp(pathString), Integer.parseInt(widthString), Integer.parseInt(heightString));
                fileList.add(media);
            } while (cursor.moveToNext());
            // The cursor is closed only after at least one row was read; an empty cursor comes
            // back untouched and the list is empty.
            cursor.close();
        }
        return fileList;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager)context.getSystemService("appops");
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), context.getPackageName());
        // Any mode other than MODE_ALLOWED, including the default mode, counts as no access.
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
}
