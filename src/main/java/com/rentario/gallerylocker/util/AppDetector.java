package com.rentario.gallerylocker.util;

import android.content.Context;

/**
 * AppWatcher picks one implementation according to the Android version.
 */
public interface AppDetector {
    /**
     * Returns the package name of the current foreground app, or {@code null} if it couldn't be identified.
     */
    String getForegroundPackage(Context context);
}
