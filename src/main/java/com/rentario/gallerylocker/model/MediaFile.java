/*
 * Mutable record for one media item: file path, title, folder name and capture time, each set
 * separately and null or zero until then; count starts at 0.
 */
package com.rentario.gallerylocker.model;

/**
 * Information about each media
 */

public class MediaFile {

    private String filePath;


    private String title;
    private String folderName;
    private long dateTaken;
    private int count=0;


    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public  void setFolderName(String folderName) {
        this.folderName = folderName;
    }
    public  String getFolderName() {
        return folderName;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getFilePath() {
        return filePath;
    }

    /**
     * Stores the argument as filePath unchanged.
     */
    public void setFilePath(String uri) {
        this.filePath = uri;
    }



}
