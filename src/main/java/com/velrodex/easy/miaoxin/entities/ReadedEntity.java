/*
 * Sugar ORM record, also serializable through Gson's @Expose fields, that pairs a message id
 * string with a uniqueness string, both stored as plain text with no checks.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class ReadedEntity extends SugarRecord {
    @Expose
    private String msgid;
    @Expose
    private String uniqueness;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
