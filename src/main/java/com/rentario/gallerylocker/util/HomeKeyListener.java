package com.rentario.gallerylocker.util;

/**
 * Called from SystemDialogWatcher's broadcast receiver, on the main thread.
 */
public interface HomeKeyListener {
    void onHomeKey(); //Press Home button
    void onRecentApps(); //Press the recently used app button
}
