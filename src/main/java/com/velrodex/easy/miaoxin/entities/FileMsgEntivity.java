/*
 * Holds the content of a file message as a plain bean, with a getter and setter for each field.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a file message (type 4); filished tells whether the file is on this phone.
 */
public class FileMsgEntivity {
    private String fileName;
    /**
     * Kept as text, so this class enforces no unit or number format.
     */
    private String fileSize;
    private String fileUrl;
    /**
     * False for a new instance until setFilished(true) is called; nothing here checks the file on
     * the phone.
     */
    private boolean filished;

    public FileMsgEntivity() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFilished() {
        return filished;
    }

    public void setFilished(boolean filished) {
        this.filished = filished;
    }
}
