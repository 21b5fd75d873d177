/*
 * Holds a message as three text fields (msgCodes, msgString and msgType) plus a list of Long ids
 * in aiteId, with plain accessors and no checks.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * @描述: 消息
 */
public class MsgEntity {
    /**
     * Null until set; toString then prints "aiteId=null".
     */
    private List<Long> aiteId;
    private String msgCodes;
    private String msgString;
    private String msgType;


    /**
     * Prints the fields in a different order from their declaration, with aiteId last.
     */
    @Override
    public String toString() {
        return "MsgEntity{" +
                "msgCodes='" + msgCodes + '\'' +
                ", msgString='" + msgString + '\'' +
                ", msgType='" + msgType + '\'' +
                ", aiteId=" + aiteId +
                '}';
    }

    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
