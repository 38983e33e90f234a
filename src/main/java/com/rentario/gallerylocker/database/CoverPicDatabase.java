/*
 * Stores cover entries for vault folders in the table MALLOW_VALUT_COVERPIC of database
 * VAULT_HIDE_COVERNAME. Each row holds a folder name (o_i_p), a cover path (nochange), a media
 * type (foldertype) and a position (possition). insertCover and updateCover write all four
 * columns, queryCovers selects rows by media type and folder name, and getCoverEntries turns that
 * cursor into {position, coverPath} pairs. containsNoChange, deleteByNoChange and deleteByFolder
 * look rows up by cover path or folder name alone.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CoverPicDatabase extends SQLiteOpenHelper {

		public static String selectedId = "-1";
		public CoverPicDatabase(Context context) {
	      super(context,"VAULT_HIDE_COVERNAME", null, 1);
	   }
	 
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // getCoverEntries reads columns by index (2 for nochange, 4 for possition), so this
	        // column order must not change.
	        String CREATE_TABLE = "CREATE TABLE MALLOW_VALUT_COVERPIC"+ "("
	                + "id INTEGER PRIMARY KEY ,o_i_p TEXT,nochange TEXT,"
	                + "foldertype TEXT,possition TEXT "
	                +")";
	        db.execSQL(CREATE_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS MALLOW_VALUT_COVERPIC");
	        // An upgrade discards every stored cover entry.
	        onCreate(db);
	    }

		/**
		 * Returns {possition, nochange} pairs for rows matching both the media type and the
		 * folder name. Any exception returns the list built so far, which may be empty.
		 */
		public ArrayList<String[]> getCoverEntries(String mediaType,String folderName){

			ArrayList<String[]> entries = new ArrayList<>();

			Cursor cursor = null;
			String position = null;
			String coverPath = null;

			try{

				SQLiteDatabase db = this.getWritableDatabase();

				cursor = queryCovers(mediaType,folderName);

				if (cursor.moveToFirst())
				{
					do
					{
						// Index 4 goes first, so entry[0] is the position and entry[1] the cover
						// path.
						position = cursor.getString(4);// possition
						coverPath = cursor.getString(2);// nochange

						entries.add(new String[]{position, coverPath});

					}  while (cursor.moveToNext());
				}

				cursor.close();

				db.close();

			}catch(Exception e){
				System.out.println("");
			}
			return entries;
		}

	    public void deleteByFolder(String folderName) {
            SQLiteDatabase db = this.getWritableDatabase();
            // String.valueOf turns a null folder name into the text "null", so it matches only rows
            // storing that text, never SQL NULL.
            db.delete("MALLOW_VALUT_COVERPIC", "o_i_p =?", new String[]{String.valueOf(folderName)});

            db.close();
        }

        public void insertCover(String folderName,String coverPath,String mediaType,String position){

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("o_i_p", folderName);
            values.put("nochange", coverPath);
            values.put("foldertype", mediaType);
            values.put("possition", position);

            // There is no uniqueness check, so inserting twice for the same folder and type leaves
            // two rows, and getCoverEntries returns both.
            db.insert("MALLOW_VALUT_COVERPIC", null, values);
        }

        /**
         * The returned cursor stays open and the caller closes it, as getCoverEntries does after
         * reading all rows.
         */
        public  synchronized Cursor queryCovers(String mediaType,String folderName){

            SQLiteDatabase db = getReadableDatabase();
            // Both values must match exactly, and a null argument becomes the text "null" through
            // String.valueOf. For example ("image", "Trip") returns only rows whose foldertype is
            // image and whose o_i_p is Trip.
            return db.rawQuery("SELECT * FROM MALLOW_VALUT_COVERPIC where foldertype = ? AND o_i_p = ?",
                    new String[]{String.valueOf(mediaType), String.valueOf(folderName)});

        }

        public void updateCover(String folderName,String coverPath,String mediaType,String position){

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("o_i_p", folderName);
            values.put("nochange", coverPath);
            values.put("foldertype", mediaType);
            values.put("possition", position);

            // Rows are matched on o_i_p, so every row with that folder name gets all four
            // columns overwritten, foldertype included.
            db.update("MALLOW_VALUT_COVERPIC", values, "o_i_p = ?", new String[]{String.valueOf(folderName)});
        }


	public boolean containsNoChange(String path) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on cover path alone, so a row in any folder or media type makes this true.
		Cursor cursor = db.rawQuery("select * FROM MALLOW_VALUT_COVERPIC where nochange = ?", new String[]{String.valueOf(path)});
		boolean found = cursor.moveToFirst();
		cursor.close();
		db.close();
		return found;
	};

	public void deleteByNoChange(String path) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row with this cover path, across all folders.
		db.delete("MALLOW_VALUT_COVERPIC", "nochange =?", new String[]{String.valueOf(path)});

		db.close();
	}
}
