package com.velrodex.easy.miaoxin.entities.model;

/**
 * Content of a withdraw message (type 32): the withdrawn message's msgid.
 */
public class WithdrawEntity {
    private String msgid;

    public WithdrawEntity() {
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
