/*
 * Tracks apps in the table unlockappdatabase of database Unlockappdbname; each row holds a name, a
 * package name and a status. insertUnlockedApp adds rows with status 1, skipping packages already
 * stored and two excluded packages. lockAppsByName hands matching rows to AppLockDatabase and
 * marks them status 2 here. Readers either return fresh lists or add AppInfo items to the static
 * Installapplication.systemApps list, so loadAppItems(true), loadAppItemsByName and
 * loadAppItemsByPackage all grow that one shared list, and repeated calls add the same apps again.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.model.AppInfo;
import com.rentario.gallerylocker.model.AppItem;

import java.util.ArrayList;

public class UnlockAppDatabase extends SQLiteOpenHelper {

		public UnlockAppDatabase(Context context) {
	      super(context,"Unlockappdbname", null, 1);
	   }
	 
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // Every reader uses index 1 for a_name, 2 for p_name and 3 for status, so the column
	        // order must stay fixed.
	        String CREATE_TABLE = "CREATE TABLE unlockappdatabase"+ "("
	                + "id INTEGER PRIMARY KEY ,a_name TEXT,"
	                + "p_name TEXT,status INTEGER " +")";
	        db.execSQL(CREATE_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS unlockappdatabase");
	        // An upgrade loses every stored app and its status.
	        onCreate(db);
	    }

		// Retrieve Unlocked Apps Database.
		public ArrayList<AppItem> getUnlockedApps() {
			ArrayList<AppItem> apps = new ArrayList<AppItem>();
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "SELECT  * FROM unlockappdatabase ORDER BY a_name ASC";

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {

					AppItem item = new AppItem();

					// Rows named "ds", "zzz" or "com.rentario.gallerylocker", in any letter case,
					// are left out of the result.
					if(cursor.getString(1).equalsIgnoreCase("ds") || cursor.getString(1).equalsIgnoreCase("zzz")
							|| cursor.getString(1).equalsIgnoreCase("com.rentario.gallerylocker")){

					}
					else{
						item.setName(cursor.getString(1));
						item.setPackageName(cursor.getString(2)); // package name
						// The item's index carries the status column: 1 for newly inserted apps
						// and 2 after lockAppsByName.
						item.setIndex(cursor.getInt(3));

						apps.add(item);
					}

				} while (cursor.moveToNext());
			}

			cursor.close();

			db.close();
			return apps;

		}

		// Retrieve Unlocked Apps Database.
		public ArrayList<AppInfo> loadAppItems(boolean appendToSystemApps) {

			// With appendToSystemApps true, items are appended to the shared Installapplication.systemApps and
			// that list is returned. If no row passes the filter, the fresh empty list is returned
			// instead. With appendToSystemApps false, only a fresh list is filled.
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "SELECT  * FROM unlockappdatabase ORDER BY a_name ASC";

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {

					AppInfo item = new AppInfo();

					// This filter differs from getUnlockedApps. It also drops Play Store,
					// Settings, Package installer and Incoming Call, but not the app's own package
					// string.
					if(cursor.getString(1).equalsIgnoreCase("Play Store") || cursor.getString(1).equalsIgnoreCase("Settings")
							|| cursor.getString(1).equalsIgnoreCase("Package installer")
							|| cursor.getString(1).equalsIgnoreCase("Incoming Call")
							|| cursor.getString(1).equalsIgnoreCase("ds")
							|| cursor.getString(1).equalsIgnoreCase("zzz")){

					}
					else {

						item.setName(cursor.getString(1));
						item.setPackageName(cursor.getString(2)); // package name
						item.setIndex(cursor.getInt(3));

						if(appendToSystemApps) {
							Installapplication.systemApps.add(item);
							// Once any row passes, the shared list becomes the result. For
							// example, if systemApps held 3 items and 2 rows pass, the returned
							// list is systemApps with 5 items.
							apps = Installapplication.systemApps;
						}
						else{
							apps.add(item);
						}
					}

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
            return apps;

		}

		public void insertUnlockedApp(AppItem item){

			// existsPackage matches the package exactly, while the two excluded packages are
			// compared ignoring case. An app already stored is not inserted again.
			if(!existsPackage(item.getPackageName()) && !item.getPackageName().equalsIgnoreCase("com.google.android.googlequicksearchbox")
					&& !item.getPackageName().equalsIgnoreCase("com.rentario.gallerylocker")) {

				System.out.println("unlockAppData" + item.getName());

				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put("a_name", item.getName());
				values.put("p_name", item.getPackageName());
				// New rows start at status 1, and lockAppsByName moves them to 2.
				values.put("status", 1);

				db.insert("unlockappdatabase", null, values);

			}

		}

		public void deleteByPackage(String pkg){
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("unlockappdatabase", "p_name =?", new String[]{String.valueOf(pkg)});
			Log.i("Deleted", "Uninstalled App deleted from DataBase - " + pkg);
			db.close();
		}

		public void lockAppsByName(String name, Context context){

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor;

			String query = "select * FROM unlockappdatabase where a_name = ?";

			cursor = db.rawQuery(query, new String[]{String.valueOf(name)});

			if (cursor.moveToFirst())
			{
				do
				{
					// Each matching row is added to AppLockDatabase with status 1 and then kept
					// here with status 2 rather than deleted. updateStatus rewrites every row
					// sharing that package.
					new AppLockDatabase(context).addApp(cursor.getString(1), cursor.getString(2), 1);

					updateStatus(cursor.getString(1), cursor.getString(2), 2);

				}
				while (cursor.moveToNext());
			}

			cursor.close();

			db.close();

		}

		public void updateStatus(String name, String pkg, int status){

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("a_name", name);
			values.put("p_name", pkg);
			values.put("status", status);

			// Matching on p_name means the name, package and status of every row with that package
			// are overwritten.
			db.update("unlockappdatabase", values, "p_name = ?", new String[]{String.valueOf(pkg)});

		}

		// Retrieving how many apps are saved in the database.
		public int countApps() {
			// The count covers every row, including those the list readers filter out; the ORDER
			// BY does not change it.
			String countQuery = "SELECT  * FROM unlockappdatabase ORDER BY a_name ASC";

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(countQuery, null);

			return cursor.getCount();
		}

	public boolean existsPackage(String pkg) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only p_name is selected, since just the row's presence matters.
		Cursor cursor = db.rawQuery("select p_name from unlockappdatabase where p_name = ?", new String[]{String.valueOf(pkg)});
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		db.close();
		return false;
	}


		/**
		 * Appends matches to the shared Installapplication.systemApps instead of returning them.
		 * No placeholder filtering applies here.
		 */
		public void loadAppItemsByName(String name) {



			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor;

			String query = "select * FROM unlockappdatabase where a_name = ?";

			cursor = db.rawQuery(query, new String[]{String.valueOf(name)});

			if (cursor.moveToFirst()) {
				do {

					AppInfo item = new AppInfo();

					item.setName(cursor.getString(1));
					item.setPackageName(cursor.getString(2)); // package name
					item.setIndex(cursor.getInt(3));

					// No filtering or duplicate check happens here, so calling twice with the same
					// name adds the items twice.
					Installapplication.systemApps.add(item);

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();

		}

		public void loadAppItemsByPackage(String pkg) {



			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor;

			String query = "select * FROM unlockappdatabase where p_name = ?";

			cursor = db.rawQuery(query, new String[]{String.valueOf(pkg)});

			if (cursor.moveToFirst()) {
				do {
					AppInfo item = new AppInfo();
					item.setName(cursor.getString(1));
					item.setPackageName(cursor.getString(2)); // package name
					item.setIndex(cursor.getInt(3));

					// Works like loadAppItemsByName, but rows are matched on package name.
					Installapplication.systemApps.add(item);

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();

		}
}
