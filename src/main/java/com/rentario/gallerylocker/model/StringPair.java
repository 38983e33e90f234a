/*
 * Holds two strings fixed at construction and read through getFirst and getSecond; either may be
 * null.
 */
package com.rentario.gallerylocker.model;

public class StringPair {
    private  String first = null;
    private String second = null;

    public StringPair(String one, String two) {
        first = one;
        second = two;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
