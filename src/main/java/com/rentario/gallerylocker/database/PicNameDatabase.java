/*
 * Keeps pairs of a package name and a picture name in the table HACK of database HACKPAKAGE.
 * getAllPics returns every pair as {package, picture}, reversed from the order the cursor yields
 * them. deleteByPicName and clearPics remove rows, and insertPic adds one without any duplicate
 * check.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class PicNameDatabase extends SQLiteOpenHelper {

    public PicNameDatabase(Context context) {
        super(context, "HACKPAKAGE", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllPics reads p_name at index 1 and pic_name at index 2. status is never written
        // here, so it stays NULL.
        String CREATE_TABLE = "CREATE TABLE HACK"+ "("
                + "id INTEGER PRIMARY KEY ,p_name TEXT,"
                + "pic_name TEXT,status INTEGER " + ")";
        db.execSQL(CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS HACK");
        onCreate(db);
    }

    public ArrayList<String[]> getAllPics() {
		ArrayList<String[]> entries = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("select  * from  HACK", null);

		if (cursor.moveToFirst()) {
			do {
				String pkg = cursor.getString(1);
				String pic = cursor.getString(2);
				entries.add(new String[]{pkg, pic});
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// The list is reversed after the read, so cursor rows A, B, C come back as C, B, A.
		Collections.reverse(entries);
		return entries;
	}

    public void deleteByPicName(String pic){
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row with this picture name goes, whatever its package.
		db.delete("HACK", "pic_name =?", new String[]{String.valueOf(pic)});
		Log.i("Deleted", "Uninstalled App deleted from DataBase - " + pic);
		db.close();
	}

    public void insertPic(String pkg,String pic){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("p_name", pkg);
		values.put("pic_name", pic);

		db.insert("HACK", null, values);
	}

    public void clearPics() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Empties the table but keeps it, unlike onUpgrade, which drops and recreates it.
		db.execSQL("DELETE FROM HACK");
	}
}
