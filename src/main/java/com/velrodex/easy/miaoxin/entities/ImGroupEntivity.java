/*
 * Keeps one group's settings for one account as a Sugar ORM row, so each private field maps to a
 * column and the inherited SugarRecord id serves as the group id. Callers fill it through the
 * setters, save it, and read it back with the getters.
 */
package com.velrodex.easy.miaoxin.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A group as the server describes it, stored with Sugar ORM (table IM_GROUP_ENTIVITY). The row
 * id is the group's id; currentid is the logged-in user the row belongs to.
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {
    private String name;//群名称
    private String headUrl;//群头像
    private Long createrId;//群主id
    private String markName;//我在群里的昵称
    /**
     * receiveTip, isBanned and isViewFriend are String flags, so test them with "1".equals(...)
     * rather than == or a boolean; a null value matches neither "1" nor "0".
     */
    private String receiveTip;//"1" 接收消息 "0" 免打扰
    private String isBanned;//"1" 全员禁言
    private String isViewFriend;//"1" 群成员可查看资料
    /**
     * currentid is boxed, so it stays null until setCurrentid is called and unboxing it into a
     * long before then throws NullPointerException.
     */
    private Long currentid;//所属登录用户id

    /**
     * Sugar ORM builds rows it loads through a public no-argument constructor, so keep this one.
     */
    public ImGroupEntivity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = createrId;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public String getIsViewFriend() {
        return isViewFriend;
    }

    public void setIsViewFriend(String isViewFriend) {
        this.isViewFriend = isViewFriend;
    }

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    @Override
    public String toString() {
        // getId() is inherited from SugarRecord, so the id printed is the row id, which is the
        // group id here.
        return "ImGroupEntivity{" +
                "id=" + getId() +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", createrId=" + createrId +
                ", markName='" + markName + '\'' +
                ", receiveTip='" + receiveTip + '\'' +
                ", isBanned='" + isBanned + '\'' +
                ", isViewFriend='" + isViewFriend + '\'' +
                ", currentid=" + currentid +
                '}';
    }
}
