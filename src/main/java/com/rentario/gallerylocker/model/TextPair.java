/*
 * Mutable pair of primary and secondary strings; both start as empty strings rather than null.
 */
package com.rentario.gallerylocker.model;

public class TextPair {
    private String primary = "";
    private String secondary = "";

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
