/*
 * Keeps app entries (name, package and status integer) in one SQLite table named applock_scr1.
 * addApp inserts a row only when isAppLocked reports the package as absent, and the list reads
 * return rows sorted by a_name. isAppLocked also records the queried package in the static
 * lastCheckedPackage. At schema version 1, onUpgrade drops the table and recreates it, so every
 * stored row is lost.
 */
package com.rentario.gallerylocker.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentario.gallerylocker.view.GalleryItem;

import java.util.ArrayList;

public class AppLockDatabase extends SQLiteOpenHelper {
	Cursor mCurs;

	public static String lastCheckedPackage="";

	public AppLockDatabase(Context context) {
		super(context, "animesh_applock1",null, 1);
	}

	// Add a new row to the database
	public void addApp(String appname, String pkgname, int state) {
		// isAppLocked returns false for com.android.incallui even when a row exists, so that
		// package passes this guard and can be inserted more than once.
		if(!isAppLocked(pkgname)==true){
			SQLiteDatabase database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("a_name", appname);
			values.put("p_name", pkgname);
			values.put("status", state);
			database.insert("applock_scr1", null, values);
		}
	}

	public void removeApp(String pkgname) {
		SQLiteDatabase database = getWritableDatabase();
		// Deletes every row whose p_name matches, duplicates included.
		database.delete("applock_scr1", "p_name = ?", new String[]{String.valueOf(pkgname)});

		Log.i("Deleted", "Uninstalled App deleted from DataBase - " + pkgname);

		database.close();
	}

	public ArrayList<String> getPackageNames() {
		ArrayList<String> packageNames = new ArrayList<String>();
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT  * FROM applock_scr1 ORDER BY a_name",null);

		if (cursor.moveToFirst()) {
			do {
				// Column 2 is p_name, given the column order id, a_name, p_name, status.
				packageNames.add(cursor.getString(2));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return packageNames;
	}
	
	public ArrayList<GalleryItem> getAppList() {
		ArrayList<GalleryItem> apps = new ArrayList<>();
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT  * FROM applock_scr1 ORDER BY a_name", null);
		if (cursor.moveToFirst()) {
			do {
                GalleryItem app = new GalleryItem();
				// The title comes from a_name and the path holds the package name. Every returned
				// item starts out selected.
				app.setTitle(cursor.getString(1));
				app.setPath(cursor.getString(2));
				app.setSelected(true);
				apps.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return apps;
	}

	/**
	 * Returns true only when a row with this package exists and the package is not
	 * com.android.incallui. The cursor is closed in finally on every path.
	 */
	public boolean isAppLocked(String packName) {
		try {
			// lastCheckedPackage is static, so it holds the last package queried by any instance.
			lastCheckedPackage = packName;
			SQLiteDatabase database = getWritableDatabase();
			mCurs = database.rawQuery( "select p_name from applock_scr1 where p_name = ?", new String[]{String.valueOf(packName)});
			if (!mCurs.moveToFirst()) {
				database.close();
			} else {
				if(!packName.equalsIgnoreCase("com.android.incallui")){
					return true;
				}
				return false;
			}

		} finally {
			if (mCurs != null) {
				mCurs.close();
			}
		}
		return false;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The columns are id, a_name, p_name and status. The list reads rely on this order for
		// their indexes.
		database.execSQL("CREATE TABLE applock_scr1(id INTEGER PRIMARY KEY ,a_name TEXT,p_name TEXT,status INTEGER )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + "applock_scr1");
		onCreate(database);
	}

	/**
	 * Counts every row in the table. The sort has no effect on the count.
	 */
	public int getAppCount() {
		 SQLiteDatabase database = this.getWritableDatabase();
		 Cursor cursor = database.rawQuery("SELECT  * FROM applock_scr1 ORDER BY a_name",null);
		 int count = cursor.getCount();
		 cursor.close();
		 return count;
	}

}
