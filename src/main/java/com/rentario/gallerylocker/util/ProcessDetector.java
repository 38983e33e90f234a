/*
 * Returns the package of the foreground app by asking ActivityManager for the single most recent
 * task.
 */
package com.rentario.gallerylocker.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * AppDetector used below Lollipop: the top activity of the most recent running task (needs
 * GET_TASKS).
 */
public class ProcessDetector implements AppDetector {
    @Override
    public String getForegroundPackage(Context context) {
        // Any runtime failure gives null, which callers must treat as unknown; this includes an
        // empty task list or a denied call.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks.get(0).topActivity.getPackageName();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
