/*
 * Mutable record for one media item holding file path, title, folder name and a long timestamp,
 * each filled through its setter and null or zero until then.
 */
package com.rentario.gallerylocker.model;

/**
 * Information about each media
 */

public class MediaRecord {

    private String filePath;

    private long timestamp;
    private String title;
    private String folderName;


    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the value given as dateTaken into timestamp unchanged.
     */
    public void setTimestamp(long dateTaken) {
        this.timestamp = dateTaken;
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

    public void setFilePath(String uri) {
        this.filePath = uri;
    }



}
