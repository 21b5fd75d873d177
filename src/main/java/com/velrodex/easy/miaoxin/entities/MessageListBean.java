/*
 * Carries one row of the conversation list exactly as text, so numbers such as unreadCount,
 * lastTime and destType have to be parsed before any arithmetic or comparison. Each field has a
 * plain getter and setter, and the class keeps no state beyond them.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * A conversation of ReadyEntivity.sessionList; every value is text.
 */
public class MessageListBean {
    /**
     * userId is the owner of the list, and destId with destType picks the friend or group the
     * conversation is with.
     */
    private String userId;
    private String destId;
    private String destType;
    private String msgType;
    /**
     * lastContent and msgType describe the newest message, so a preview can depend on msgType.
     */
    private String lastContent;
    /**
     * lastTime is text, so sorting conversations by it as strings orders them correctly only if
     * every value has the same length and format.
     */
    private String lastTime;
    /**
     * Integer.parseInt on this value throws NumberFormatException when it is null, empty or not
     * numeric, so guard it before showing a badge.
     */
    private String unreadCount;
    private String name;
    private String fromName;
    private String headUrl;

    /**
     * A public no-argument constructor lets the object be built empty and then filled through the
     * setters.
     */
    public MessageListBean() {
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

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        // Every field is printed quoted, so a missing value shows as 'null'.
        return "MessageListBean{" +
                "userId='" + userId + '\'' +
                ", destId='" + destId + '\'' +
                ", destType='" + destType + '\'' +
                ", msgType='" + msgType + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", unreadCount='" + unreadCount + '\'' +
                ", name='" + name + '\'' +
                ", fromName='" + fromName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
