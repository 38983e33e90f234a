/*
 * Restores selected hidden images or videos of FOLDERNAME, or moves them to the recycle bin, as
 * the ACTIVITY extra says. The selection is a comma-separated list of indices saved in the
 * preferences of the open grid screen, reached through its static reference, and each index picks
 * an entry from getHiddenItems for that type and folder. "deleteimage" and "deletevideo" run
 * DeleteTask; any other action runs UnhideTask. Both tasks report through the static
 * processedCount and totalCount to FileOperationProgressDialog and stop the service when they
 * finish.
 */
package com.rentario.gallerylocker.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FileOperationProgressDialog;
import com.rentario.gallerylocker.model.TextPair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class UNhide_servics extends Service{

    /**
     * While nonzero, neither task reopens its dialog; it is reset to 0 when a task returns "ok".
     */
    public static int processedCount;

    public static int totalCount;

	ArrayList<TextPair> hiddenItems;

	HiddenFileDatabase hiddenList;

    AppDatabaseHelper recycleBin;

	String action;

    String folderName;

	List<Integer> positions;

    private ArrayList<Integer> loadPositions(String key) {

        // Needs Show_Hide_image_Gridview.instance to be set; reads that activity's own
        // preferences. "3,0,7" gives [3, 0, 7], an empty value gives an empty list, and a
        // non-numeric token throws NumberFormatException.
        SharedPreferences pref = Show_Hide_image_Gridview.instance
                .getPreferences(0);

        String position = pref.getString(key, "");
        StringTokenizer st = new StringTokenizer(position, ",");
        ArrayList<Integer> selected = new ArrayList<Integer>();
        while (st.hasMoreTokens()) {
            int pos = Integer.parseInt(st.nextToken());
            selected.add(pos);
        }
        return selected;
    }

    private ArrayList<Integer> loadVideoPositions(String key) {

        // Same parsing as loadPositions, but reads the video grid activity's preferences, and
        // callers pass a different key.
        SharedPreferences pref = Show_Hide_Video_Gridview.activity
                .getPreferences(0);

        String position = pref.getString(key, "");
        StringTokenizer st = new StringTokenizer(position, ",");
        ArrayList<Integer> selected = new ArrayList<Integer>();
        while (st.hasMoreTokens()) {
            int pos = Integer.parseInt(st.nextToken());
            selected.add(pos);
        }
        return selected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new UnhideTask().cancel(true);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        hiddenList = new HiddenFileDatabase(getApplicationContext());

        if (intent != null) {
            Bundle extras = intent.getExtras();
            action = extras.getString("ACTIVITY");
            folderName = extras.getString("FOLDERNAME");
            // Every action other than the two delete values, unknown ones included, runs
            // UnhideTask.
            if (!action.equalsIgnoreCase("deleteimage")
                    && !action.equalsIgnoreCase("deletevideo")) {
                FileOperationProgressDialog.keepProcessing = true;
                new UnhideTask().execute("");
                // Returning here keeps DeleteTask from also starting.
                return START_STICKY;
            }
            FileOperationProgressDialog.keepProcessing = true;
            new DeleteTask().execute("");
        }
        // A null intent, as after a sticky restart, starts no task.
        return START_STICKY;
    }

    private class DeleteTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("ok")) {
                processedCount = 0;
                stopService(new Intent(getApplicationContext(),
                        UNhide_servics.class));
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            if (action.equalsIgnoreCase("deleteimage")) {
                if (processedCount == 0) {
                    Show_Hide_image_Gridview.showOperationDialog("DELETE");
                }
            } else if (action.equalsIgnoreCase("deletevideo")) {
                if (processedCount == 0) {
                    Show_Hide_Video_Gridview.showVideoDialog("DELETE");
                }
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            recycleBin = new AppDatabaseHelper(getApplicationContext());
            HiddenFileDatabase hiddenlist = new HiddenFileDatabase(
                    getApplicationContext());

            if (action.equalsIgnoreCase("deleteimage")) {
                // Positions index into this list, so its order must match the grid the selection
                // came from; position 2 picks the third entry.
                hiddenItems = hiddenlist.getHiddenItems("image", folderName);
                positions = loadPositions("positionsave");
            } else {
                hiddenItems = hiddenlist.getHiddenItems("video", folderName);
                positions = loadVideoPositions("positionsave_videounhide");
            }

            totalCount = positions.size();

            for (int i = 0; i < positions.size(); i++) {
                if (FileOperationProgressDialog.keepProcessing) {
                    String path = hiddenItems.get(positions.get(i))
                            .getPrimary();

                    // The secondary string is the item's original path, which the recycle bin
                    // keeps with the hidden path.
                    String originalPath = hiddenItems.get(positions.get(i))
                            .getSecondary();

                    if (action.equalsIgnoreCase("deleteimage")) {

                        CoverPicDatabase coverPicDatabase;
                        // The item goes into the recycle bin with its type and original path before it
                        // is removed from the hidden list.
                        recycleBin.insertImage(path, "image", originalPath);

                        coverPicDatabase = new CoverPicDatabase(getApplicationContext());

                        // Drops any cover-picture entry keyed by this hidden path, so no cover
                        // refers to an item that has left the hidden list.
                        if (coverPicDatabase.containsNoChange(path))
                            coverPicDatabase.deleteByNoChange(path);

                    } else {
                        recycleBin.insertImage(path, "video", originalPath);

                        CoverPicDatabase coverPicDatabase = new CoverPicDatabase(getApplicationContext());

                        if (coverPicDatabase.containsNoChange(path))
                            coverPicDatabase.deleteByNoChange(path);
                    }

                    // This task changes only database rows: the entry goes into the recycle bin,
                    // then leaves the hidden list, with no MediaHider call.
                    hiddenlist.deleteByHiddenPath(path);
                    processedCount++;

                    FileOperationProgressDialog.updateProgress(totalCount, processedCount);
                }
            }

            return "ok";
        }

    }

    private class UnhideTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // "unhideimage" opens the image dialog and "unhide_Image" opens the video dialog;
            // because of the underscore the two values differ even when case is ignored.
            if (action.equalsIgnoreCase("unhideimage")) {
                if (processedCount == 0) {
                    Show_Hide_image_Gridview.showOperationDialog("UNHIDE");
                }
            } else if (action.equalsIgnoreCase("unhide_Image")) {
                if (processedCount == 0) {
                    Show_Hide_Video_Gridview.showVideoDialog("UNHIDE");
                }
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            MediaHider mediahider = new MediaHider();

            if (action.equalsIgnoreCase("unhideimage")) {
                positions = loadPositions("positionsave");
                hiddenItems = hiddenList.getHiddenItems("image", folderName);
            } else {
                positions = loadVideoPositions("positionsave_videounhide");
                hiddenItems = hiddenList.getHiddenItems("video", folderName);
            }

            totalCount = positions.size();

            for (int i = 0; i < positions.size(); i++) {
                try {
                    if (FileOperationProgressDialog.keepProcessing) {
                        if (action.equalsIgnoreCase("unhideimage")) {
                            TextPair item = hiddenItems.get(positions.get(i));
                            // The primary string is the hidden path and the secondary is the
                            // original path it is restored to.
                            mediahider.restoreFileTo(item.getPrimary(),
                                    item.getSecondary(), getApplicationContext(), true);
                            processedCount++;
                            FileOperationProgressDialog.updateProgress(totalCount, processedCount);
                        } else if (action.equalsIgnoreCase("unhide_Image")) {
                            TextPair item = hiddenItems.get(positions.get(i));
                            mediahider.restoreFile(item.getPrimary(),
                                    item.getSecondary(), getApplicationContext());
                            processedCount++;
                            FileOperationProgressDialog.updateProgress(totalCount, processedCount);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            // "ok" is always returned, so the counter is reset and the service stopped after every
            // run.
            if (result.equalsIgnoreCase("ok")) {
                processedCount = 0;
                stopService(new Intent(getApplicationContext(),
                        UNhide_servics.class));
            }
            super.onPostExecute(result);
        }

    }
}
