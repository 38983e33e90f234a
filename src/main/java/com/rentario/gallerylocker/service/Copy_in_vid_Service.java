/*
 * Hides every media path that VaultNameDatabase.getNames returns into folderName in the
 * background, as images or videos according to the ACTIVITY extra. onStart reads the extras and
 * runs a CopyTask. The task opens the matching album screen's copy dialog, loops over the paths
 * calling MediaHider and reports progress to CopyProgressDialog through the static counters, then
 * resets the count and stops the service. Clearing CopyProgressDialog.keepCopying makes the
 * remaining items be skipped, though the loop still runs to the end.
 */
package com.rentario.gallerylocker.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.rentario.gallerylocker.Activity.Show_All_Album_Image;
import com.rentario.gallerylocker.Activity.Show_All_Album_Video;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

public class Copy_in_vid_Service extends Service {

    VaultNameDatabase mediaLister;
    String folderName = "";
    /**
     * Static so the progress dialog side can read them; copiedCount returns to 0 only when the
     * task finishes with "ok".
     */
    public static int copiedCount, totalCount;
    String sourceActivity;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new CopyTask().cancel(true);
    }


    @Override
    public void onStart(Intent intent, int startId) {

        mediaLister = new VaultNameDatabase(getApplicationContext());

        // A null intent starts no task; otherwise the extras and the ACTIVITY value must be
        // present, or this throws.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            sourceActivity = extras.getString("ACTIVITY");
            folderName = extras.getString("Foldername");
            // Set before the task runs so the loop's check passes on a new run.
            CopyProgressDialog.keepCopying = true;
            new CopyTask().execute("");
        }
    }

    public class CopyTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            if (sourceActivity.equalsIgnoreCase("image")) {
                // The dialog opens only when no copy is in progress, so a run that is already
                // counting does not open it again.
                if (copiedCount == 0) {
                    Show_All_Album_Image.showCopyDialog();
                }

            } else if (sourceActivity.equalsIgnoreCase("video")) {
                if (copiedCount == 0) {
                    Show_All_Album_Video.showCopyDialog();
                }
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            MediaHider mediahider = new MediaHider();

            ArrayList<String> paths = mediaLister.getNames();

            // With an empty list totalCount is 0 and the task goes straight to onPostExecute.
            totalCount = paths.size();

            for (int i = 0; i < paths.size(); i++) {
                try {
                    if (CopyProgressDialog.keepCopying) {
                        if (sourceActivity.equalsIgnoreCase("image")) {

                            mediahider.hideImage(paths.get(i),
                                    getApplicationContext(), folderName);
                            copiedCount++;
                            System.out.println("filecopycount" + copiedCount);
                            CopyProgressDialog.update(totalCount,
                                    copiedCount);

                        } else if (sourceActivity.equalsIgnoreCase("video")) {
                            // Videos are counted before hideVideo runs, so one that throws is
                            // still counted; images are counted only after hideImage succeeds.
                            copiedCount++;

                            mediahider.hideVideo(paths.get(i),
                                    getApplicationContext(), folderName);
                            CopyProgressDialog.update(totalCount,
                                    copiedCount);
                        }
                    }
                } catch (Exception e) {
                    // An exception skips just that item; the loop continues and still returns
                    // "ok".
                    e.printStackTrace();
                }
            }
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground always returns "ok", so this branch always resets the counter and
            // stops the service.
            if (result.equalsIgnoreCase("ok")) {
                copiedCount = 0;

                stopService(new Intent(getApplicationContext(), Copy_in_vid_Service.class));

            }

            super.onPostExecute(result);
        }
    }
}
