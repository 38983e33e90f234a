/*
 * Decodes camera image bytes on a background thread and rotates the bitmap by the negative of
 * CameraHelper.previewOrientation, undoing the rotation applied to the preview. It re-encodes the
 * result as JPEG and writes it under galleryPath as a file named by the current millisecond time.
 * After the write it records that same time under the album in PicNameDatabase, sets the "SELFE"
 * flag and refreshes CameraPreview. Any RuntimeException or OutOfMemoryError is swallowed, so a
 * failed capture leaves neither a file nor a record.
 */
package com.rentario.gallerylocker.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.rentario.gallerylocker.database.PicNameDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.CameraHelper;
import com.rentario.gallerylocker.view.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePhotoTask extends AsyncTask<String, String, Void>{
	byte[] imageBytes;
    Context context;
    String albumName;
    /**
     * Built once, when the class loads, from the external storage root; the directory is created
     * on demand before each write.
     */
    public static String galleryPath = Environment.getExternalStorageDirectory().toString()+"/Android/data/gallery_pic";

    public SavePhotoTask(byte[] imageBytes, Context context, String albumName) {
		this.imageBytes = imageBytes;
		this.context = context;
		this.albumName = albumName;
	}

    @Override
    protected Void doInBackground(String... strings) {
            try{
            	// The name row is inserted only once the file is written, under the file's own time.
            	long time = System.currentTimeMillis();

                // decodeByteArray returns null for bytes it can't decode; the rotation then throws
                // a NullPointerException, which the outer catch swallows.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // For example, a preview orientation of 270 rotates by -270, which is the same as
                // turning 90 degrees clockwise.
                Bitmap rotatedBitmap =CameraHelper.rotateBitmap(bitmap, -CameraHelper.previewOrientation);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                byte[] byteArray = bos.toByteArray();

                try {
                    File photo = new File(galleryPath);
                    photo.mkdirs();
                    FileOutputStream fos = new FileOutputStream(new File(photo, String.format("%d.jpg", time)));
                    fos.write(byteArray);
                    fos.close();
                    new PicNameDatabase(context).insertPic(albumName, time +"");
                    
                    // set selfie flag
                	AppPreferences.setFlag(context, "SELFE", true);
                	CameraPreview.refresh();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }catch (RuntimeException | OutOfMemoryError e){}

        return null;
    }


}
