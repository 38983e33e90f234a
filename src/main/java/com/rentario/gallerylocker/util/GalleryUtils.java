/*
 * Shared static state and geometry for the gallery grid. It holds thumbnail, image and album
 * lists, a selection array and count, storage paths and a color palette. The sizing helpers divide
 * HomeActivity.screenWidth by the column count from GridColumns, so screenWidth must be set before
 * they run, or every size comes out as 0. startCheckService starts AppCheckServices from the given
 * activity.
 */
package com.rentario.gallerylocker.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.model.SortableMedia;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.AppCheckServices;

import java.util.ArrayList;

public class GalleryUtils {
    public static ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
    public static String folderName = ".Gallery Lock/";
    public static ArrayList<SortableMedia> images;
    public static ArrayList<TextPair> albums;
    public static String externalDataDir = Environment.getExternalStorageDirectory().toString()+"/Android/data";
    public static String cacheDir = Environment.getExternalStorageDirectory().toString()+"/Android/data/"+"bestapp.gallerylock"+"/cache";
    public static boolean[] selected;
    public static int selectedCount;
    public static String[] colors = {"#8BCC53", "#2C33A0", "#F44336", "#135C93", "#5F7D88",
            "#DF9D00", "#E91E63", "#2196F3", "#009688", "#FF9800", "#9C27B0",
            "#9B7159", "#F97800", "#673AB7","#67CBB7","#000000","#000000" };


    public static void startCheckService(Activity context){
        context.startService(new Intent(context,AppCheckServices.class));

    }


    public static void setSquareSize(ImageView view){
        // Uses the wide column count: for example, a width of 1080 over 3 columns gives a 360 by
        // 360 cell.
        int height = HomeActivity.screenWidth / GridColumns.getWideGridColumns();
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = height;
    }

    public static void setSquareSizeWithPadding(ImageView container,ImageView inner){
        // For a width of 1080 over 2 columns, the container is 540 square and the inner image is
        // 540-54 = 486, a margin of one tenth.
        int h = HomeActivity.screenWidth / GridColumns.getGridColumns();
        container.getLayoutParams().height = h;
        container.getLayoutParams().width = h;
        inner.getLayoutParams().height = h - (h/10);
        inner.getLayoutParams().width = h - (h/10);
    }

    public static void layoutLabel(TextView label) {
        int h = HomeActivity.screenWidth / GridColumns.getGridColumns();
        // For a cell of 540, y = 540 - 158.8 = 381.2 and x is 54, which puts the label in the
        // lower part of the cell.
        float y = h - (float) (h / 3.4);

        if (HomeActivity.screenWidth <= 480) {
            label.setTextSize(10);
        } else {
            label.setTextSize(12);
        }

        label.setY(y);
        label.setX(h / 10.0F);
    }

    public static void positionIcon(ImageView icon) {
        int h = HomeActivity.screenWidth / GridColumns.getGridColumns();
        float y, x;
        // For a width of 480, the cell is 240; y = 240 - 72.7 = 167.3, and x = 120 + 48 = 168
        // because both terms use integer division.
        if (HomeActivity.screenWidth <= 480) {
            y = h - (float) (h / 3.3);
            x = (h / 2) + (h / 5);
        } else {
            y = h - (float) (h / 3.5);
            x = (h / 2) + (float) (h / 4.4);
        }
        icon.setY(y);
        icon.setX(x);
    }
}
