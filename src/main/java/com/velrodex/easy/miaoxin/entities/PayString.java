package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event: the AA collection message msgid was paid.
 */
public class PayString {
    private String msgid;

    public PayString(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgid() {
        return msgid;
    }
}
