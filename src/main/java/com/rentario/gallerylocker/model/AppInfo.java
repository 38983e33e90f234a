/*
 * Mutable holder for one application's icon, name, package name and index, filled field by field
 * through setters; each field stays null or zero until its setter runs.
 */
package com.rentario.gallerylocker.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
   private Drawable icon; //ICON
    private String name; //APPLICATION NAME
    private int index; // APPLICATION INDEX
    /**
     * Read back through getPackageName; null until setPackageName is called.
     */
    private String packageName;

    public Drawable getIcon() {
        return icon;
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
    public String getName() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getPackageName() {
        return packageName;
    }
}
