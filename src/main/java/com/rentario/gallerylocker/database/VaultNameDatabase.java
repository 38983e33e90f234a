/*
 * Keeps a list of vault names in the a_name column of table MALLOW_VALUT in database VAULT.
 * insertName adds a name without checking for duplicates, getNames returns all names sorted, and
 * clearAll empties the table.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class VaultNameDatabase extends SQLiteOpenHelper {

		public static String selectedId = "-1";
		public VaultNameDatabase(Context context) {
	      super(context,"VAULT", null, 1);
	   }
	 
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // insertName writes only a_name, so p_name and CLICK_POSS stay NULL.
	        String CREATE_TABLE = "CREATE TABLE MALLOW_VALUT"+ "("
	                + "id INTEGER PRIMARY KEY ,a_name TEXT,"
	                + "p_name TEXT,CLICK_POSS INTEGER "+")";
	        db.execSQL(CREATE_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS MALLOW_VALUT");
	        onCreate(db);
	    }

	public ArrayList<String> getNames() {
		ArrayList<String> entries = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();

		// SQLite's default binary collation sorts by character code, so "Zoo" comes before
		// "apple".
		String selectQuery = "SELECT  * FROM MALLOW_VALUT ORDER BY a_name";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst())
		{
			do
			{
				// Index 1 is a_name, so the read depends on the column order in onCreate.
				String name = cursor.getString(1);

				entries.add(name);

				System.out.println("" + name);
			}  while (cursor.moveToNext());
		}

		cursor.close();

		db.close();

		return entries;
	}

	public void insertName(String name){
		System.out.println("ppppppp==" + name );

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("a_name", name);

		db.insert("MALLOW_VALUT", null, values);
	}

	public void clearAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row while keeping the table.
		db.delete("MALLOW_VALUT", null, null);
	}

}
