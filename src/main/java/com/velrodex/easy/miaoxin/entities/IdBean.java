/*
 * Serializable holder for a contact's id, nickname and head image URL. The accessor names differ
 * from the fields: getId/setId use contactId, getName/setName use nickName, and
 * getHeadurl/setHeadurl use headUrl.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

public class IdBean implements Serializable {
    String headUrl;
    String contactId;
    String nickName;

    public String getHeadurl() {
        return headUrl;
    }

    public void setHeadurl(String headurl) {
        this.headUrl = headurl;
    }

    public String getId() {
        return contactId;
    }

    public void setId(String id) {
        this.contactId = id;
    }

    public String getName() {
        return nickName;
    }

    public void setName(String name) {
        this.nickName = name;
    }

    @Override
    public String toString() {
        return "IdBean{" +
                "headurl='" + headUrl + '\'' +
                ", id='" + contactId + '\'' +
                ", name='" + nickName + '\'' +
                '}';
    }
}
