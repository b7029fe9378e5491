/*
 * Holds one media store record as plain values filled in through setters; the path is the only
 * value with a getter.
 */
package com.taltanix.base.widget.gallerypick.bean;

/**
 * One media file read from the device's media store (audio or video).
 */
public class FileBean {
    private int id;
    private String title;
    private String path;
    private long size;
    private String mimeType;
    private int duration;
    private int albumId;
    /**
     * 4 = video, 6 = audio.
     */
    private int mediaMimeType;
    /**
     * The three dates are kept exactly as given, with no unit conversion here.
     */
    private long dateAdded;
    private long dateModified;
    private long dateTaken;
    private int width;
    private int height;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the path as set, or null if setPath was never called.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setMediaMimeType(int mediaMimeType) {
        this.mediaMimeType = mediaMimeType;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
