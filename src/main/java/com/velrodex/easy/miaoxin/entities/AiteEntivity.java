package com.velrodex.easy.miaoxin.entities;

import com.orm.SugarRecord;

/**
 * A message that mentions me (@), stored with Sugar ORM (table AITE_ENTIVITY) until its
 * conversation is opened.
 */
public class AiteEntivity extends SugarRecord {
    private String msgId;
    private Long destId;//会话(群)id

    public AiteEntivity() {
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }
}
