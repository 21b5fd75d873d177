package com.velrodex.easy.miaoxin.entities.model;

/**
 * Upload progress of the file of message msgID: commitsize bytes sent of lenth.
 */
public class FileProEtivity {
    private int commitsize;
    private String lenth;
    private String msgID;

    public FileProEtivity(int commitsize, String lenth, String msgID) {
        this.commitsize = commitsize;
        this.lenth = lenth;
        this.msgID = msgID;
    }

    public int getCommitsize() {
        return commitsize;
    }

    public String getLenth() {
        return lenth;
    }

    public String getMsgID() {
        return msgID;
    }
}
