/*
 * Connects to the media scanner in its constructor. Once connected, it requests a scan of the
 * file's absolute path with no MIME type, then disconnects when the scan completes, so creating
 * the object is all a caller does.
 */
package com.rentario.gallerylocker.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/** Asks the media scanner to scan a single file **/
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection msc;
    private File file;
    public MediaScanner(Context context, File file) {
        this.file = file;
        msc = new MediaScannerConnection(context, this);
        msc.connect();
    }
    @Override
    public void onMediaScannerConnected() {
        msc.scanFile(file.getAbsolutePath(), null);
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        msc.disconnect();
    }
}
