/*
 * Chooses column counts from HomeActivity.screenWidth: above 1500 both methods return 4, otherwise
 * the normal grid has 2 and the wide grid 3. Each call also stores its result in the shared
 * columns field.
 */
package com.rentario.gallerylocker.util;

import com.rentario.gallerylocker.Activity.HomeActivity;

public class GridColumns {
    static int columns = 2;

    public static int getGridColumns(){

        if(HomeActivity.screenWidth>1500)
            columns = 4;
        else columns = 2;

        return columns;
    }

    public static int getWideGridColumns(){

        if(HomeActivity.screenWidth>1500)
            columns = 4;
        else columns = 3;

        return columns;
    }
}
