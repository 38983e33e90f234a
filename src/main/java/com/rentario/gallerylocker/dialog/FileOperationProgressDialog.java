/*
 * Shows the progress of a delete or restore run and lets the user cancel it, or leave once it
 * finishes. The views, the activity, the counts and the running flag are static, so a worker can
 * call updateProgress without holding the dialog. The constructor sets the counts and marks the
 * run as running, and onCreate binds the views and chooses the status and completion texts.
 * updateProgress posts each update to the UI thread, and when current reaches total it clears
 * running and shows the completion text. onClick reads running to decide whether to stop
 * UNhide_servics before reopening the image or video grid.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.service.UNhide_servics;

public class FileOperationProgressDialog extends Dialog implements View.OnClickListener {
    public static TextView statusText;
    public static TextView countText;
    public static TextView percentText;
    public static Activity activity;
    /**
     * Set true by the constructor and false by updateProgress on the final step; onClick uses it
     * to decide whether the service still needs stopping.
     */
    public static boolean running = true;
    /**
     * Cleared when the user cancels a job that is still running.
     */
    public static boolean keepProcessing = false;
    public static boolean dismissAllowed = true;
    public static TextView cancelText;
    static ProgressBar progressBar;
    static int totalCount;
    static int copiedCount;
    /**
     * Completion message chosen in onCreate and shown in statusText when the last update arrives.
     */
    static String resultMessage = "";
    RelativeLayout cancelLayout;
    String sourceActivity = "";
    String operation = "";

    /**
     * Writes the static activity and counts through this, so a new dialog replaces the values seen
     * by every caller of updateProgress.
     */
    public FileOperationProgressDialog(Activity a, int copied, int total, String activity, String operation) {
        super(a);
        this.activity = a;
        this.copiedCount = copied;
        this.totalCount = total;
        this.sourceActivity = activity;
        this.operation = operation;
        running = true;
    }

    /**
     * Can be called off the UI thread because the view changes are posted with runOnUiThread. It
     * does nothing if no activity is set, and inside the runnable it skips the update until
     * onCreate has bound the views.
     */
    public static void updateProgress(final int total, final int current) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public void run() {
                    if (countText != null && percentText != null && progressBar != null) {
                        countText.setText(current + "/" + total);
                        // Integer percent, e.g. 3 of 8 gives 300 / 8 = 37; total must not be 0
                        // because it is the divisor.
                        int percent = current * 100 / total;
                        percentText.setText(percent + "%");
                        progressBar.setProgress(percent);
                        // The final step, e.g. 8/8, ends the run: the count is hidden, the cancel
                        // button reads Done and the status shows resultMessage.
                        if (total == current) {
                            running = false;
                            countText.setVisibility(View.GONE);
                            cancelText.setText(activity.getResources().getString(R.string.Done));
                            statusText.setText("" + resultMessage);
                        }
                    }

                }
            });
        }
    }


    /**
     * Left empty, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancellayoyt:
            case R.id.canceltext:
                dismissAllowed = true;
                // While the job runs, cancelling also clears keepProcessing and stops the service;
                // in both cases the matching grid screen is started and the current activity is
                // finished.
                if (running) {
                    keepProcessing = false;
                    activity.stopService(new Intent(activity, UNhide_servics.class));
                    if (sourceActivity.equalsIgnoreCase("imageactivity")) {
                        activity.startActivity(new Intent(activity, Show_Hide_image_Gridview.class));
                    } else {
                        activity.startActivity(new Intent(activity, Show_Hide_Video_Gridview.class));
                    }
                    activity.finish();
                    dismiss();
                } else {
                    if (sourceActivity.equalsIgnoreCase("imageactivity")) {
                        activity.startActivity(new Intent(activity, Show_Hide_image_Gridview.class));
                    } else {
                        activity.startActivity(new Intent(activity, Show_Hide_Video_Gridview.class));
                    }
                    activity.finish();
                    dismiss();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copydilog);
        countText = (TextView) findViewById(R.id.totalnoofcount);
        percentText = (TextView) findViewById(R.id.percenatageText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancellayoyt);
        cancelText = (TextView) findViewById(R.id.canceltext);
        statusText = (TextView) findViewById(R.id.textView4);
        cancelLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // operation and sourceActivity are compared ignoring case; any operation other than DELETE
        // is treated as a restore, and any source other than imageactivity as videos.
        if (operation.equalsIgnoreCase("DELETE")) {
            if (!sourceActivity.equalsIgnoreCase("imageactivity")) {
                resultMessage = activity.getResources().getString(R.string.Videos_delete_successfully_V);
                statusText.setText(activity.getResources().getString(R.string.Videos_Deleteing_V));
            } else {
                statusText.setText(activity.getResources().getString(R.string.Images_Deleteing_V));
                resultMessage = activity.getResources().getString(R.string.Images_delete_successfully_V);
            }

        } else {
            if (!sourceActivity.equalsIgnoreCase("imageactivity")) {
                statusText.setText(activity.getString(R.string.Please_wait_restoring_videos_V));
            } else {
                statusText.setText(activity.getResources().getString(R.string.Please_wait_restoring_images_V));
            }
            resultMessage = activity.getResources().getString(R.string.Your_files_was_restored_successfully_V);
        }


        // Starts from the constructor's counts, e.g. 0/12 with 00%, until the first updateProgress
        // call.
        progressBar.setProgress(0);
        countText.setText(copiedCount + "/" + totalCount);
        percentText.setText("00%");
    }
}
