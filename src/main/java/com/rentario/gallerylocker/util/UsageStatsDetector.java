/*
 * Finds the foreground app from usage events. Without usage-stats access it returns null;
 * otherwise it scans the last hour of events and returns the package of the final
 * MOVE_TO_FOREGROUND event, or null if there was none.
 */
package com.rentario.gallerylocker.util;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

public class UsageStatsDetector implements AppDetector {
    @TargetApi(21)
    @Override
    public String getForegroundPackage(Context context) {
        if (!MediaUtils.hasUsageStatsAccess(context))
            return null;
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // The window is 1000*60*60 = 3,600,000 ms, which is one hour back from now.
        UsageEvents usageEvents = usm.queryEvents(time - (1000 * 60 * 60), time);

        // A single Event object is refilled by each getNextEvent call instead of a new one being
        // made per event.
        UsageEvents.Event event = new UsageEvents.Event();
        String runPackage = null;
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // Each later match overwrites the earlier one, so the result is the last
                // foreground move in the order the events are returned.
                runPackage = event.getPackageName();
            }
        }
        return runPackage;
    }
}
