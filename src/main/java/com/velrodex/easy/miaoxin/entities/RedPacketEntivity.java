/*
 * Pairs a message string with a red packet id; the id is a primitive long, so it is 0 when never
 * set.
 */
package com.velrodex.easy.miaoxin.entities;

public class RedPacketEntivity {
    private String msg;
    private long redPacketId;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }
}
