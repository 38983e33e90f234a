/*
 * Turns a file or content uri into a File. Content uris go through a ContentResolver query for the
 * MediaStore DATA column.
 */
package com.rentario.gallerylocker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Finds the file behind a uri, such as the crop result **/
public class FileResolver {

    /**
     * A file uri gives its own path. A content uri gives the path in its _data column, or null
     * when the provider has none.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Only DATA is requested, which is why it is read as column 0 below. A null cursor means
        // the provider returned nothing.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        // An empty cursor leaves path null, so the method returns null.
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path == null ? null : new File(path);
    }
}
