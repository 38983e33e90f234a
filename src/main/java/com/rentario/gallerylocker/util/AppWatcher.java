package com.rentario.gallerylocker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Polls the foreground package on one background thread and reports to listeners on the main
 * thread.
 */
public class AppWatcher {
    ScheduledExecutorService executor;
    Handler handler = new Handler(Looper.getMainLooper());
    AppChangeListener listener, fallbackListener;
    Map<String, AppChangeListener> listenersByPackage = new HashMap<>();
    int intervalMillis = 1000;
    /**
     * Chosen once, when the watcher is created: usage-stats events from Lollipop on, the
     * process-based detector before.
     */
    AppDetector detector = MediaUtils.isLollipopOrLater() ? new UsageStatsDetector() : new ProcessDetector();
    Runnable pollTask;

    /**
     * Returns a new poll task to enqueue.
     */
    private Runnable createPollTask(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                checkForeground(context);
                // Each run schedules the next, so the interval counts from the end of a check. An
                // exception thrown by checkForeground stops polling for good.
                executor.schedule(createPollTask(context), intervalMillis, TimeUnit.MILLISECONDS);
            }
        };
    }

    private void checkForeground(Context context) {
        String packageName = getForegroundPackage(context);
        if (packageName != null) {
            boolean notified = false;
            // Listeners keyed by package are notified first. The fallback is notified only when no
            // key matched.
            for (String pk : listenersByPackage.keySet()) {
                if (pk.equalsIgnoreCase(packageName)) {
                    notified = true;
                    notifyListener(listenersByPackage.get(pk), packageName);
                }
            }
            if (!notified) {
                if (fallbackListener != null) {
                    notifyListener(fallbackListener, packageName);
                }
            }

        }
        // The general listener is called on every poll, including when packageName is null.
        if (listener != null) {
            notifyListener(listener, packageName);
        }
    }

    /**
     * Sets the polling interval. A smaller value results in more frequent requests and higher CPU usage,
     * while a higher value will make your code less responsive to foreground changes.
     */
    public AppWatcher setIntervalMillis(int intervalMillis) {
        // Read each time a run is scheduled, so a change applies from the next run.
        this.intervalMillis = intervalMillis;
        return this;
    }


    public AppWatcher setListener(AppChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public void stop() {
        if (executor != null) {
            // Cancels the pending run. A run already in progress can still post a notification.
            executor.shutdownNow();
            executor = null;
        }
        pollTask = null;
    }

    public void start(Context context) {
        // Only the application context is kept, so polling doesn't hold on to an activity.
        pollTask = createPollTask(context.getApplicationContext());
        executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(pollTask, intervalMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Notifies {@code listener} on the main thread.
     */
    void notifyListener(final AppChangeListener listener, final String packageName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onForegroundChanged(packageName);
            }
        });

    }


    /**
     * Returns the package name of the current foreground app, or {@code null} if it couldn't be identified.
     */
    public String getForegroundPackage(Context context) {
        return detector.getForegroundPackage(context);
    }

    public interface AppChangeListener {
        /**
         * Called on the UI thread with the current foreground package on every poll.
         */
        void onForegroundChanged(String packageName);
    }
}
