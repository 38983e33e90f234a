package com.rentario.gallerylocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GalleryUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Maps an item's original path (o_i_p) to its hidden path (h_i_p), grouped by CLICK_POSS and
 * foldername. The file lives in the same .Data folder as FolderDatabase.
 */
public class HiddenFileDatabase extends SQLiteOpenHelper {

		public static String selectedId = "-1";
		// Row count of the last getFirstHiddenPath query.
		public static int lastQueryCount;

		public HiddenFileDatabase(Context context) {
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
            
            path.mkdirs();
            return path.getAbsolutePath()+"/VAULT_HIDE";
		}
	 
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        String CREATE_TABLE = "CREATE TABLE MALLOW_VALUT_HIDE"+ "("
	                + "id INTEGER PRIMARY KEY ,o_i_p TEXT,h_i_p TEXT,"
	                + "foldername TEXT,CLICK_POSS INTEGER "
	                +")";
	        db.execSQL(CREATE_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS MALLOW_VALUT_HIDE");
	        onCreate(db);
	    }
	    
	    // Reads the hidden items stored for a media type and folder name.
		public ArrayList<TextPair> getHiddenItems(String mediaType, String folderName){

			ArrayList<TextPair> entries = new ArrayList<TextPair>();

			SQLiteDatabase db = this.getWritableDatabase();		    

			// Arguments go in the order media type, then folder name, matching queryHidden's
			// placeholders.
			Cursor cursor = queryHidden(mediaType,folderName);

			if (cursor.moveToFirst()) {
				do {
					TextPair item = new TextPair();

					String originalPath = cursor.getString(1);// o_i_p
					String hiddenPath=cursor.getString(2);// h_i_p

					// Primary holds the hidden path and secondary the original path, the reverse
					// of column order.
					item.setPrimary(hiddenPath);
					item.setSecondary(originalPath);

					entries.add(item);
					System.out.println("" + originalPath);
				} while (cursor.moveToNext());
			}

			cursor.close();

			db.close();
			return entries;
		}

		public void deleteByHiddenPath(String hiddenPath){
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("MALLOW_VALUT_HIDE", "h_i_p =?", new String[]{String.valueOf(hiddenPath)});
			db.close();
		}
	    
	    public void insertHidden(String originalPath,String hiddenPath,String mediaType,String folderName){
			SQLiteDatabase db = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();

	        values.put("o_i_p", originalPath);
	        values.put("h_i_p", hiddenPath);
	        // The column has INTEGER affinity, so the text "3" is stored as 3. A query binding "3"
	        // still matches because the same affinity applies to the bound value.
	        values.put("CLICK_POSS", mediaType);
	        values.put("foldername", folderName);

	        db.insert("MALLOW_VALUT_HIDE", null, values);
	    }

			/**
			 * The caller owns the returned cursor and has to close it.
			 */
			public  synchronized Cursor queryHidden(String mediaType, String folderName){

				SQLiteDatabase db = getReadableDatabase();
				return db.rawQuery("SELECT * FROM MALLOW_VALUT_HIDE where CLICK_POSS = ? AND foldername = ?",
						new String[]{String.valueOf(mediaType), String.valueOf(folderName)});

			}

		// Delete all entries stored under a folder name
		public void deleteByFolder(String folderName) {
			// Removes every row under this folder name, whatever its media type.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("MALLOW_VALUT_HIDE", "foldername =?", new String[]{String.valueOf(folderName)});
			db.close();
		}

		public int countByType(String mediaType) {

			// Counts rows for the media type across all folder names.
			Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM MALLOW_VALUT_HIDE where CLICK_POSS = ?",
					new String[]{String.valueOf(mediaType)});
			System.out.println();
			return cursor.getCount();
		}

	/**
	 * Returns the hidden path of the first matching entry, or an empty string if there is none.
	 */
		public String getFirstHiddenPath(String mediaType,String folderName) {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = queryHidden(mediaType, folderName);
		// Set before the empty check, so it is 0 when "" is returned. It can exceed 1, though only
		// the first hidden path is returned.
		lastQueryCount = cursor.getCount();
			String hiddenPath = "";
			if(cursor.moveToFirst())
				hiddenPath = cursor.getString(2);

			cursor.close();

			db.close();

			return hiddenPath;

		};


}
