/*
 * Carries a media entry's index, title, type, date and size, and orders entries newest first
 * through compareTo.
 */
package com.rentario.gallerylocker.model;

public class SortableMedia implements Comparable {
    private int index;
    private String title;
    private Long date;
    private MediaType type;
    int width,height;

    /**
     * Height comes before width in the arguments.
     */
    public SortableMedia(int index, String title, MediaType type, long date,int height,int width) {
        this.index = index;
        this.title = title;
        this.type = type;
        this.date = date;
         this.width=width;
         this.height=height;
    }

    // Newest first
    public int compareByDate(SortableMedia o) {
        // Reversed operands give descending order: this date 5 against another's date 3 gives a
        // negative result, so 5 sorts first.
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
        return compareByDate((SortableMedia) o);
    }
}
