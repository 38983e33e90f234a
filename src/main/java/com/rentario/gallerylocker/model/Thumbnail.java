/*
 * Pairs a bitmap with a path string, both fixed by the constructor and read back through getters.
 */
package com.rentario.gallerylocker.model;

import android.graphics.Bitmap;

public class Thumbnail {


  Bitmap bitmap;
  String path;

  public Thumbnail(Bitmap bitmap, String path)
  {
      this.bitmap=bitmap;
      this.path=path;
  }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }
}
