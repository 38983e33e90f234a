/*
 * Mutable holder for an app's icon, name, index and package name, filled through setters; its
 * getters return only the name and the package name, each null until set.
 */
package com.rentario.gallerylocker.model;

import android.graphics.drawable.Drawable;

public class AppItem {
   private Drawable icon;
    private String name;
    private int index;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
