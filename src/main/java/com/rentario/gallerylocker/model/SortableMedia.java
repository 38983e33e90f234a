package com.rentario.gallerylocker.model;

public class SortableMedia implements Comparable {
    private int index;
    private String title;
    private Long date;
    private MediaType type;
    int width,height;

    /**
     * The parameters run height then width, the opposite of the field order.
     */
    public SortableMedia(int i, String t, MediaType t2, long d,int height,int width) {
        index = i;
        title = t;
        type = t2;
        date = d;
         this.width=width;
         this.height=height;
    }

    // Newest first
    public int compareByDate(SortableMedia o) {
        // Comparing the other date against this one reverses natural order, so sorting puts the
        // newest first. The date is boxed from a primitive, so it is never null.
        return o.date.compareTo(date);
    }

    public String getTitle()
    {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Object o) {
        // Anything that is not a SortableMedia throws ClassCastException here.
        return compareByDate((SortableMedia) o);
    }
}
