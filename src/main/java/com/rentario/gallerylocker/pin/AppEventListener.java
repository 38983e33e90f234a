/*
 * Callback reporting that an application's activity has opened.
 */
package com.rentario.gallerylocker.pin;

public interface AppEventListener {
        void onAppOpened(String applicationId, String activityName);
}
