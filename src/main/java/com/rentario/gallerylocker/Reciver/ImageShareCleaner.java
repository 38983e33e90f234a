/*
 * On any broadcast, removes the .Imageshare folder under GalleryUtils.cacheDir and everything in
 * it, working depth first through deleteRecursively.
 */
package com.rentario.gallerylocker.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;

public class ImageShareCleaner extends BroadcastReceiver {

    public static int retryLimit = 3;
    static int pendingCount = 0;

    /**
     * Delete a directory and all of its contents.
     *
     * @param fileOrDirectory the file or directory to delete
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Only directories are processed; a plain file passed in here is left as it is.
        if (fileOrDirectory.isDirectory()) {
            for (String name : fileOrDirectory.list()) {
                File f = new File(fileOrDirectory, name);
                if (f.isDirectory()) {
                    // Subfolders are emptied first because File.delete fails on a directory that
                    // is not empty; the results of delete are ignored.
                    deleteRecursively(f);
                }
                f.delete();
            }
            fileOrDirectory.delete();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        File cacheDir = new File(GalleryUtils.cacheDir + File.separator + ".Imageshare");
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir);
        }
    }


}
