/*
 * Holds one title string, null until setTitle runs.
 */
package com.rentario.gallerylocker.model;

public class TitleHolder {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
