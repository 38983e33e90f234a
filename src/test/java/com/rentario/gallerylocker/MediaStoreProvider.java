/*
 * Serves media store rows from one in-memory SQLite database, shared by every entry point, that
 * holds an images table and a video table. register yields a provider whose onCreate builds both
 * tables. addImage and addVideo then write a real file and insert its row, while call("scan_file")
 * inserts a row for a path that other code already wrote. Each uri-based method maps the uri to a
 * table with table() and narrows an item uri to its _id with where(), and file and paths read rows
 * back for the test's assertions.
 */
package com.rentario.gallerylocker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store for tests: registered for the "media" authority, it serves the Images
 * and Video tables of external storage from an in-memory SQLite database, with the columns in the
 * order the platform's MediaProvider kept them up to SDK 22 (the app reads a null-projection cursor
 * by position), and rows only for files the test made under Robolectric's external storage.
 * Queries go through SQLiteQueryBuilder as MediaProvider's did, so the album screens' GROUP BY
 * selection works; a delete (MediaHider deletes by _data) removes the rows and, as the legacy
 * MediaProvider did, their files. The platform's capture intents ask it to scan the output file
 * ("scan_file") and get a content uri for it.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Each name is both a table name and the second segment of the store's uris, e.g.
     * external/images/media, so table() can return the segment itself.
     */
    private static final String IMAGES = "images";
    private static final String VIDEO = "video";

    /**
     * Owned by this provider instance alone, so the provider from a new register() starts with no
     * rows.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty media store; call it in each test's set-up. */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // AUTOINCREMENT keeps _id values from being reused after a delete, so an item uri handed
        // out earlier never points at a later row.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " _display_name TEXT, mime_type TEXT, title TEXT, date_added INTEGER, date_modified INTEGER,"
                + " description TEXT, picasa_id TEXT, isprivate INTEGER, latitude DOUBLE, longitude DOUBLE,"
                + " datetaken INTEGER, orientation INTEGER, mini_thumb_magic INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT,"
                + " duration INTEGER, artist TEXT, album TEXT, resolution TEXT, description TEXT, isprivate INTEGER,"
                + " tags TEXT, category TEXT, language TEXT, mini_thumb_data TEXT, latitude DOUBLE, longitude DOUBLE,"
                + " datetaken INTEGER, mini_thumb_magic INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " bookmark INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** Makes an image file at this path under external storage (e.g. "DCIM/Camera/a.jpg") and lists it. */
    public File addImage(String relativePath) {
        return add(IMAGES, relativePath, "image/jpeg");
    }

    /** Makes a video file at this path under external storage and lists it. */
    public File addVideo(String relativePath) {
        return add(VIDEO, relativePath, "video/mp4");
    }

    /** The file a content uri of this store stands for, as a camera app resolves it. */
    public File file(Uri uri) {
        // Goes through query so the id in an item uri selects the row; a uri with no matching row
        // gives null.
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        try {
            return c.moveToFirst() ? new File(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    /** The _data paths the table behind this uri lists. */
    public List<String> paths(Uri uri) {
        // Reads the table directly in _id order, which is insertion order; an id at the end of the
        // uri is not applied here, so an item uri lists its whole table.
        Cursor c = db.query(table(uri), new String[]{"_data"}, null, null, null, null, "_id");
        try {
            List<String> paths = new ArrayList<>();
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            return paths;
        } finally {
            c.close();
        }
    }

    private File add(String table, String relativePath, String mime) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // The parent folders must exist before FileOutputStream opens the file, or it fails with
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the path as content makes the file non-empty, so the _size column gets a
            // real length.
            out.write(("media " + relativePath).getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        insertRow(table, file, mime);
        return file;
    }

    /**
     * Returns the id SQLiteDatabase.insert gives, or -1 if the insert failed; a path with no file
     * behind it gets size 0 and date_modified 0.
     */
    private long insertRow(String table, File file, String mime) {
        File parent = file.getParentFile();
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_size", file.length());
        v.put("_display_name", file.getName());
        v.put("title", file.getName());
        v.put("mime_type", mime);
        v.put("date_added", now / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        // Adding the table's current row count keeps datetaken rising even within one millisecond:
        // two images inserted at now = 1000 get 1000 and 1001.
        v.put("datetaken", now + DatabaseUtils.queryNumEntries(db, table));
        // MediaProvider's bucket id: the hash of the lower-cased parent path.
        v.put("bucket_id", parent.getPath().toLowerCase().hashCode());
        v.put("bucket_display_name", parent.getName());
        v.put("width", 640);
        v.put("height", 480);
        return db.insert(table, null, v);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        boolean video = arg.endsWith(".mp4");
        long id = insertRow(video ? VIDEO : IMAGES, new File(arg), video ? "video/mp4" : "image/jpeg");
        Bundle out = new Bundle();
        // The result is the table's external content uri with the new id appended, e.g.
        // .../external/video/media/3 for video row 3.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
        return out;
    }

    /**
     * Accepts only external/images/media and external/video/media, with or without an id after
     * them; an internal or audio uri, or any other shape, throws IllegalArgumentException.
     */
    private static String table(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() >= 3 && "external".equals(s.get(0)) && "media".equals(s.get(2))
                && (IMAGES.equals(s.get(1)) || VIDEO.equals(s.get(1)))) {
            return s.get(1);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * A fourth path segment marks an item uri; it must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
        // The parentheses keep an OR in the caller's selection inside the id filter: id 7 with
        // bucket_id=5 OR bucket_id=6 becomes _id=7 AND (bucket_id=5 OR bucket_id=6).
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri));
        // With no projection map set, the projection passes through as given, and a null
        // projection returns every column in table order.
        return qb.query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The matching paths are read before the rows go, because after db.delete nothing is left
        // to say which files belonged to them.
        Cursor c = db.query(table(uri), new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null);
        while (c.moveToNext()) {
            new File(c.getString(0)).delete();
        }
        c.close();
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
