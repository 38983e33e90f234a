/*
 * Keeps named images as blobs in one SQLite table, contacts, in the database imagedb. getImages
 * reads every row sorted by name and fills the public names list alongside the returned byte
 * arrays, so names.get(i) labels the i-th image. Read names only after calling getImages.
 * insertImage adds a row and deleteByName removes rows by name.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactImageDatabase extends SQLiteOpenHelper {
 
   public ContactImageDatabase(Context context) {
      super(context,"imagedb", null, 1);
   }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
        // getImages reads name and image by column index 1 and 2, so the column order here must
        // stay id, name, image.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE contacts"+ "("
                + "id INTEGER PRIMARY KEY,name TEXT,image BLOB"+")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS contacts");
        // Any version change drops the table and all stored images before recreating it empty.
        onCreate(db);
    }


	/**
	 * Replaced with a fresh list on each getImages call, and null before the first call.
	 */
	public List<String> names;
	public List<byte[]> getImages(){
		List<byte[]> bytes = new ArrayList<byte[]>();
		names = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();		    
		String selectQuery = "SELECT  * FROM contacts ORDER BY name" ;
		Cursor cursor = db.rawQuery(selectQuery, null);
		byte[] image; 
		if (cursor.moveToFirst()) {
			do {
				String name=cursor.getString(1);
				image=cursor.getBlob(2);

				bytes.add(image);
				names.add(name);

			} while (cursor.moveToNext());
		}
		db.close();
		return bytes;
	}
    
    public void deleteByName(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        // insertImage never checks for an existing name, so this removes every row sharing it.
        db.delete("contacts", "name =?", new String[]{String.valueOf(name)});
        Log.i("Deleted", "Uninstalled App deleted from DataBase - " + name);
        db.close();
    }

	public void insertImage(byte[] image, String name){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("image", image);

		db.insert("contacts", null, values);
		db.close();
	}

}
