/*
 * A plain mutable holder for one gallery entry: a display title, a file path and a selected flag,
 * which stay null or false until set.
 */
package com.rentario.gallerylocker.view;

public class GalleryItem {
    private String title;
    private String path;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath()
    {
        return path;
    }
    public void setPath(String path)
    {
        this.path=path;
    }


}
