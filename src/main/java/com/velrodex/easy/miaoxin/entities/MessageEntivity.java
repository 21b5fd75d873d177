/*
 * Stores one chat message row as a Sugar ORM record that Gson can also serialize through its
 * @Expose fields. Each row holds content, sender and target ids, time, an unread count, and
 * per-conversation flags for pinning, receiving and do-not-disturb. uniqueness can be set through
 * its own constructor. All other members are plain accessors with no checks, so callers must keep
 * related fields consistent themselves.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class MessageEntivity extends SugarRecord implements Serializable {
    // 消息内容
    @Expose
    private String content;
    // 消息类型
    @Expose
    private int type;
    // 消息来源类型
    @Expose
    private int fromtype;
    // dest 是人还是群
    @Expose
    private int fromType;
    // 头像Url
    @Expose
    private String imgUrl;
    // 昵称
    @Expose
    private String nick;
    // 本条消息的来源id
    @Expose
    private long fromid;
    // 该条消息发给谁
    @Expose
    private long destid;
    // 发送时间
    @Expose
    private long time;
    // 未读长度
    @Expose
    private long messageNum;
    // 哪个用户的消息
    @Expose
    private long currentuserid;
    //是否置顶
    @Expose
    private int istop;
    //是否接收群消息
    @Expose
    private int isreceive;

    /**
     * This is a separate field from groupname below. The two names differ only in case, so Gson
     * maps them to two different JSON keys, and each has its own accessors.
     */
    @Expose
    private String groupName;

    /**
     * The serialized name equals the field name, so the JSON key stays uniqueness; this is also
     * the only value the one-argument constructor sets.
     */
    @Expose
    @SerializedName(value = "uniqueness")
    private String uniqueness;
    /**
     * Primitive long, so it reads 0 rather than null when no value was given.
     */
    @Expose
    private long groupid;//会话id
    @Expose
    private String groupname;
    /**
     * False by default; a boolean, unlike the int flags istop and isreceive.
     */
    @Expose
    private boolean dontremind; // 消息免打扰

    /**
     * Omits groupName, groupid and dontremind, so two messages differing only in those fields
     * print identically.
     */
    @Override
    public String toString() {
        return "MessageEntivity{" +
                "content='" + content + '\'' +
                ", type=" + type +
                ", fromtype=" + fromtype +
                ", fromType=" + fromType +
                ", imgUrl='" + imgUrl + '\'' +
                ", nick='" + nick + '\'' +
                ", fromid=" + fromid +
                ", destid=" + destid +
                ", time=" + time +
                ", messageNum=" + messageNum +
                ", currentuserid=" + currentuserid +
                ", istop=" + istop +
                ", isreceive=" + isreceive +
                ", uniqueness='" + uniqueness + '\'' +
                ", groupname=" + groupname +
                '}';
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Sets uniqueness only; every other field keeps its default.
     */
    public MessageEntivity(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    /**
     * No-argument constructor that Sugar ORM uses to build instances when loading rows.
     */
    public MessageEntivity() {
    }

    public boolean isDontremind() {
        return dontremind;
    }

    public void setDontremind(boolean dontremind) {
        this.dontremind = dontremind;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(long messageNum) {
        this.messageNum = messageNum;
    }

    /**
     * Reads the camel-case fromType, which is stored independently of the lowercase fromtype used
     * by getFromtype.
     */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getCurrentuserid() {
        return currentuserid;
    }

    public void setCurrentuserid(long currentuserid) {
        this.currentuserid = currentuserid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(int isreceive) {
        this.isreceive = isreceive;
    }
}
