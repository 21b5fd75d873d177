package com.velrodex.easy.miaoxin.entities;

import com.orm.SugarRecord;

/**
 * A pinned conversation (置顶), stored with Sugar ORM (table TIP_ENTITY): userId pinned the
 * friend or group destId; destType 1 friend, 2 group.
 */
public class TipEntity extends SugarRecord {
    private String userId;
    private String destId;
    private int destType;

    public TipEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }
}
