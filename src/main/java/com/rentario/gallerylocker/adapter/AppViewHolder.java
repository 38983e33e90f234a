/*
 * Holds the views of one app row, including a container, a change image and a divider label. Both
 * the change image and the divider start hidden, and the switch is shrunk when the screen height
 * is 900 or less.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView title,divider;public RelativeLayout container;
    public ImageView icon,changeImage;
    public SwitchCompat toggle;
    @SuppressLint("WrongConstant")
    public AppViewHolder(View view) {
        super(view);
        title = (TextView)view.findViewById(R.id.app_text);
        icon = (ImageView)view.findViewById(R.id.app_icon);
        toggle = (SwitchCompat)view.findViewById(R.id.checkbox);
        changeImage=(ImageView)view.findViewById(R.id.chageimage);
        divider=(TextView)view.findViewById(R.id.dividername);
        // INVISIBLE rather than GONE keeps the space of these views in the layout, so rows keep
        // the same size whether or not they are later shown.
        changeImage.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        container=(RelativeLayout)view.findViewById(R.id.c1);
        // HomeActivity.screenHeight is read when each holder is built; up to 900 gives a 45 by 25
        // pixel switch.
        if (HomeActivity.screenHeight <= 900) {
            toggle.setSwitchMinWidth(45);
            toggle.setWidth(45);
            toggle.setHeight(25);

        }
    }
}
