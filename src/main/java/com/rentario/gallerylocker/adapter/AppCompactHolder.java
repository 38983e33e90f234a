/*
 * Holds the title, icon and switch views of one app row, shrinking the switch on short screens.
 */
package com.rentario.gallerylocker.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;

public class AppCompactHolder extends RecyclerView.ViewHolder {
     TextView title;
     ImageView icon;
     SwitchCompat toggle;
    public AppCompactHolder(View view) {
        super(view);
        title = (TextView)view.findViewById(R.id.app_text);
        icon = (ImageView)view.findViewById(R.id.app_icon);
        toggle = (SwitchCompat)view.findViewById(R.id.checkbox);
        // Reads HomeActivity.screenHeight when the holder is built; heights up to 900 give a 45 by
        // 25 pixel switch.
        if (HomeActivity.screenHeight <= 900) {
            toggle.setSwitchMinWidth(45);
            toggle.setWidth(45);
            toggle.setHeight(25);

        }
    }

}
