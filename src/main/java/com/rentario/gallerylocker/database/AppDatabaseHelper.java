/*
 * Keeps records of image files, grouped by folder type, in one SQLite table inside a database file
 * under the app's external data folder. The path helper creates the folder before SQLiteOpenHelper
 * opens the file; onCreate builds the table and onUpgrade drops and rebuilds it. getFolderImages
 * reads on a background thread and signals a Handler when done, while insertImage and deleteFromDB
 * write on the caller's thread.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public static String currentDbName = "-1";

    public AppDatabaseHelper(Context context) {
        // The version is 1, so onUpgrade runs only if this number is raised. The absolute path
        // makes SQLiteOpenHelper open the file there instead of in the app's private database
        // directory.
        super(context, buildDatabasePath(), null, 1);
    }

    private static String buildDatabasePath() {
        File dataDir = new File(GalleryUtils.externalDataDir + File.separator + GalleryUtils.folderName + ".Data/");
        // mkdirs runs on every construction and returns false when the folder already exists; that
        // result is ignored.
        dataDir.mkdirs();
        return dataDir.getAbsolutePath() + "/VAULT_HIDE_RECYLEVIEW";
    }

    public ArrayList<String[]> getFolderImages(final String folderType, final Handler handler) {
        // The list is returned at once, still empty, and the thread fills it later; it is complete
        // only after handler receives message 0. That message is sent from finally, so it also
        // arrives after a failed read, when the list may be partial.
        final ArrayList list = new ArrayList();
        final SQLiteDatabase db = getWritableDatabase();
        final Cursor cursor = db.rawQuery("select * FROM MALLOW_VALUT_RECYLEVIEWIMAGE where foldertype = ?", new String[]{String.valueOf(folderType)});
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Columns 1 to 3 are imagepath, foldertype and imageorignlpath,
                            // following the column order in onCreate; id (0) and CLICK_POSS (4)
                            // are left out.
                            list.add(new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3)});
                            System.out.println("" + String.valueOf(list));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();
                } catch (Exception e) {
                } finally {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
        return list;
    }

    public void deleteFromDB(String path) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with exactly this image path, including duplicates.
        db.delete("MALLOW_VALUT_RECYLEVIEWIMAGE", "imagepath = ?", new String[]{String.valueOf(path)});
        db.close();
    }

    public void insertImage(String imagePath, String folderType, String originalPath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imagepath", imagePath);
        values.put("foldertype", folderType);
        values.put("imageorignlpath", originalPath);
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it, and CLICK_POSS stays null. Unlike
        // deleteFromDB, this method leaves the database open.
        db.insert("MALLOW_VALUT_RECYLEVIEWIMAGE", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MALLOW_VALUT_RECYLEVIEWIMAGE(id INTEGER PRIMARY KEY ,imagepath TEXT,foldertype TEXT,imageorignlpath TEXT,CLICK_POSS INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all stored rows before it is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS MALLOW_VALUT_RECYLEVIEWIMAGE");
        onCreate(db);
    }
}
