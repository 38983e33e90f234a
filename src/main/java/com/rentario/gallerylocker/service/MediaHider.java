/*
 * Hides gallery media by copying each file to a dot-prefixed name inside a timestamped folder
 * under GalleryUtils.externalDataDir, and restores it later. Hiding records the original and
 * hidden paths in HiddenFileDatabase and removes the original's MediaStore row. Restoring copies
 * the file back, rescans it with MediaScanner, drops the record and deletes the hidden copy. Each
 * public method opens its own database from the given Context, so no setup call is needed, and
 * most failures are swallowed without a signal to the caller.
 */
package com.rentario.gallerylocker.service;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaHider {

    /**
     * Reassigned at the start of every hide and restore call, so it holds whichever database the
     * most recent call opened.
     */
    HiddenFileDatabase database;

    public void hideImage(String path,Context context,String albumName) {

            try {
                this.database = new HiddenFileDatabase(context);
                new File(GalleryUtils.externalDataDir + File.separator + GalleryUtils.folderName + ".Image/").mkdirs();

                File oldFile = new File(path);

                 // creates several timestamped folders; the file goes into a new one on the sixth pass
                 for(int i=0 ;i<10; i++)
                 {
                     new File(GalleryUtils.externalDataDir+"/"+GalleryUtils.folderName+".Image/"+System.currentTimeMillis()).mkdir();
                     if(i==5)
                     {
                         String hiddenPath=GalleryUtils.externalDataDir+"/"+GalleryUtils.folderName+".Image/"+System.currentTimeMillis()+"/."+System.currentTimeMillis();
                         org.apache.commons.io.FileUtils.copyFile(oldFile, new File(hiddenPath));
                         // Recorded only after the copy has returned, so a failed copy leaves no
                         // database row that points at a missing file.
                         database.insertHidden(path,hiddenPath,"image",albumName);
                         // Only the gallery index row for the original path is removed; the
                         // original file itself is not deleted here.
                         context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{oldFile.getPath()});

                     }
                 }

            } catch (Exception ex) {
            }

    }

    public void restoreFile(String oldPath, String newPath,Context context)
    {
     this.database=new HiddenFileDatabase(context);
        try {
            // The steps run in order: copy out, rescan so the gallery sees the restored file, drop
            // the record, then delete the hidden copy. An exception from any of them jumps to the
            // fallback below.
            org.apache.commons.io.FileUtils.copyFile(new File(oldPath), new File(newPath));

            new MediaScanner(context,new File(newPath));
            database.deleteByHiddenPath(oldPath);
            new File(oldPath).delete();


        } catch (Exception e) {
            // fall back to the "Gallery Lock" folder on external storage
            try {
                File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Gallery Lock");
                dir.mkdirs();

                // Only the file name is kept, so a target of /sdcard/DCIM/a.jpg becomes <external
                // storage>/Gallery Lock/a.jpg.
                newPath= dir.getPath() + "/" + new File(newPath).getName();
                org.apache.commons.io.FileUtils.copyFile(new File(oldPath), new File(newPath));
                new MediaScanner(context,new File(newPath));
                database.deleteByHiddenPath(oldPath);
                new File(oldPath).delete();

            }catch (Exception e2)
            {
            }
        }
    }

    /**
     * When userPref is true this behaves like restoreFile, falling back to Gallery Lock on
     * failure. When it is false the file goes straight to Gallery Lock, and an IOException from
     * the copy reaches the caller with the record and hidden file left in place.
     */
    public void restoreFileTo(String oldPath,String newPath_,Context context,boolean userPref) throws IOException {


        String newPath;
        this.database=new HiddenFileDatabase(context);
     if(userPref) {
         newPath=newPath_;
         try {
             org.apache.commons.io.FileUtils.copyFile(new File(oldPath), new File(newPath));

             new MediaScanner(context, new File(newPath));
             database.deleteByHiddenPath(oldPath);
             new File(oldPath).delete();


         } catch (Exception e) {
             try {
                 File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Gallery Lock");
                 dir.mkdirs();

                 newPath = dir.getPath() + "/" + new File(newPath).getName();
                 org.apache.commons.io.FileUtils.copyFile(new File(oldPath), new File(newPath));
                 new MediaScanner(context, new File(newPath));
                 database.deleteByHiddenPath(oldPath);
                 new File(oldPath).delete();

             } catch (Exception e2) {
             }
         }
     }
     else
      {
          newPath=newPath_;
          File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Gallery Lock");
          dir.mkdirs();

          newPath = dir.getPath() + "/" + new File(newPath).getName();
          org.apache.commons.io.FileUtils.copyFile(new File(oldPath), new File(newPath));
          new MediaScanner(context, new File(newPath));
          database.deleteByHiddenPath(oldPath);
          new File(oldPath).delete();
      }



        }


    public void hideVideo(String path, Context context,String albumName) {
        try {
            this.database = new HiddenFileDatabase(context);
            new File(GalleryUtils.externalDataDir + File.separator + GalleryUtils.folderName + ".VIDEO/").mkdirs();
            File oldFile = new File(path);

            // Whole mebibytes by integer division. A 3 GiB file (3221225472 bytes) gives 3072 and
            // takes the hand-written copy, while any size that truncates to exactly 2048 goes
            // through commons-io.
            long fileSizeInMB = oldFile.length() / (1024 * 1024);

        for(int i=0 ;i<10; i++)
        {
            new File(GalleryUtils.externalDataDir+"/"+GalleryUtils.folderName+".VIDEO/"+System.currentTimeMillis()).mkdir();
            if(i==5)
            {
                String hiddenPath=GalleryUtils.externalDataDir+"/"+GalleryUtils.folderName+".VIDEO/"+System.currentTimeMillis()+"/."+System.currentTimeMillis();
                // Files over 2048 MB go through copyFile. The database record is written on both
                // branches, once the copy returned without throwing.
                if (fileSizeInMB > 2048)
                {
                    copyFile(oldFile, new File(hiddenPath));
                } else {
                    org.apache.commons.io.FileUtils.copyFile(oldFile, new File(hiddenPath));

                }
                database.insertHidden(path,hiddenPath,"video",albumName);

                // As with images, the original file stays on disk and only its video MediaStore
                // row is removed.
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{oldFile.getPath()});


            }
        }


        } catch (RuntimeException re) {
        } catch (Exception ex) {
            System.out.println();
        }
    }


    /**
     * Copies src to dst in 1024-byte chunks and leaves src in place. An exception is passed on
     * to the caller, so a failed copy is neither recorded nor followed by the gallery row's removal.
     */
    public void copyFile(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop, so an empty src yields an
            // empty dst.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            System.out.println();
            throw new RuntimeException(ex);
        }
    }
}
