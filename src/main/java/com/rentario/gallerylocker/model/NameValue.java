/*
 * Pairs a name string with a value string, both public and null until assigned.
 */
package com.rentario.gallerylocker.model;

public class NameValue {
    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
