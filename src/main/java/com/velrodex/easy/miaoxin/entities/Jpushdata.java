package com.velrodex.easy.miaoxin.entities;

/**
 * The extra of a push notification: which message opened it.
 */
public class Jpushdata {
    private int messageType;
    private long fromId;
    private int fromType;

    public int getMessageType() {
        return messageType;
    }

    public long getFromId() {
        return fromId;
    }

    public int getFromType() {
        return fromType;
    }
}
