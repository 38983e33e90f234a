/*
 * Records vault folders in the table MALLOW_VALUT_FOLDER, each row pairing a display name (o_i_p)
 * with a key (nochange) and a type (foldertype). The database file sits outside the app's default
 * database folder: databasePath creates a hidden .Data folder under GalleryUtils.externalDataDir,
 * and the helper opens the file there. getFolders lists {name, key} pairs for one type and
 * hasFolder checks a name. updateFolder and deleteByNoChange find rows by key.
 */
package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

public class FolderDatabase extends SQLiteOpenHelper {

		public static String selectedId = "-1";
		public FolderDatabase(Context context) {
	      // databasePath runs before the superclass constructor, so the folder exists before the
	      // helper first opens the file.
	      super(context,databasePath(), null, 1);
	   }

		/**
		 * This is a method used in the Constructor.
		 * 
		 * It creates the hidden data folder if needed and returns
		 * the path of the database file inside it.
		 */
		private static String databasePath(){
			File path = new File( 
					GalleryUtils.externalDataDir + 
					File.separator + GalleryUtils.folderName + ".Data/");
            
            // mkdirs also creates missing parents, and does nothing when the folder is already
            // there.
            path.mkdirs();
            // getAbsolutePath drops the trailing separator, hence the added slash. For example,
            // base /x and folder name v give /x/v.Data/VAULT_HIDE_FOLDERNAME.
            return path.getAbsolutePath()+"/VAULT_HIDE_FOLDERNAME";
		}

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // CLICK_POSS is never written by this class, so it stays NULL. getFolders relies on
	        // o_i_p at index 1 and nochange at index 2.
	        String CREATE_TABLE = "CREATE TABLE MALLOW_VALUT_FOLDER"+ "("
	                + "id INTEGER PRIMARY KEY ,o_i_p TEXT,nochange TEXT,"
	                + "foldertype TEXT,CLICK_POSS INTEGER "
	                +")";
	        db.execSQL(CREATE_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS MALLOW_VALUT_FOLDER");
	        onCreate(db);
	    }

	    public void deleteByNoChange(String folderKey){
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("MALLOW_VALUT_FOLDER", "nochange =?", new String[]{String.valueOf(folderKey)});

			db.close();
		}

	    public void insertFolder(String folderName,String folderKey,String folderType){

	    	SQLiteDatabase db = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();

	        values.put("o_i_p", folderName);
	        values.put("nochange", folderKey);
	        values.put("foldertype", folderType);

	        // No duplicate check is made here. hasFolder tells whether a row with the same name
	        // already exists.
	        db.insert("MALLOW_VALUT_FOLDER", null, values);
	    }

		public ArrayList<String[]> getFolders(String folderType){

			ArrayList<String[]> entries = new ArrayList<String[]>();
			SQLiteDatabase db = this.getWritableDatabase();		    
			String selectQuery = "select * FROM MALLOW_VALUT_FOLDER where foldertype = ?" ;
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folderType)});

			if (cursor.moveToFirst()) {
				do {
					String folderName = cursor.getString(1);
					String folderKey=cursor.getString(2);


					entries.add(new String[]{folderName, folderKey});
					System.out.println("" + entries);
				} while (cursor.moveToNext());
			}

			cursor.close();

			db.close();
			return entries;
		}


        public void updateFolder(String folderName,String folderKey,String folderType){

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("o_i_p", folderName);
            values.put("nochange", folderKey);
            values.put("foldertype", folderType);

            // The key is both the match and a written value, so this can change a folder's name
            // and type but never its key.
            db.update("MALLOW_VALUT_FOLDER", values, "nochange = ?", new String[]{String.valueOf(folderKey)});
        }


	/**
	 * True when any row's folder name equals the given name.
	 */
	public boolean hasFolder(String folderName) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Compares names only, across every folder type.
		Cursor cursor = db.rawQuery("select * FROM MALLOW_VALUT_FOLDER where o_i_p = ?", new String[]{String.valueOf(folderName)});
		boolean found = cursor.moveToFirst();
		cursor.close();
		db.close();
		return found;
	}

}
