/*
 * Mutable holder for a short video message's content: a local video path and its uploaded url, a
 * local preview-picture path and its uploaded url, and a size. Each value is read and written
 * through a plain getter and setter pair.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a short video message (type 30): local paths, uploaded urls and size.
 */
public class VedioEntity {
    private String vedioPath;
    private String vedioUrl;
    private String vedioBitmappath;
    /**
     * The field name itself begins with "get", so its accessors are getGetVedioBitmapUrl and
     * setGetVedioBitmapUrl, and any bean-style mapping sees the property under that doubled name.
     */
    private String getVedioBitmapUrl;
    private int vedioSize;

    public VedioEntity() {
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }

    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }
}
