/*
 * Describes one chat message as both the data sent over the socket and a Sugar ORM row. The boxed
 * wire fields carry what the server knows, while the primitive fields (type, sendState, read,
 * payed, userVoiceTime) hold local display and delivery state. The local fields start at 0 or
 * false, so a new message reads as unread and unpaid until a setter changes it. uniqueness ties
 * each row to a conversation, so all messages of one chat share that value.
 */
package com.velrodex.easy.miaoxin.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One chat message, stored with Sugar ORM (table IM_MESSAGE). The wire fields (version ... ext)
 * are boxed, so an unset one is null and travels as "null"; fromid is the owner of the row (me),
 * destid the other side. uniqueness names the conversation: "fromid_destid" for a friend,
 * "me__groupId" for a group.
 */
public class ImMessage extends SugarRecord implements Serializable {
    /**
     * Boxed, like the fields down to ext, so an unset value stays null; unboxing it into an int
     * throws NullPointerException.
     */
    private Integer version;
    private Integer devType;
    private Integer geoId;
    private String msgId;
    private Long fromid;
    /**
     * Read fromType together with uniqueness: a group message has a double underscore in its
     * conversation key, a friend message a single one.
     */
    private Integer fromType;//1 单聊 2 群聊 3 系统
    private Long destid;
    private String content;
    private Integer messageType;
    /**
     * Both times are boxed Longs and may be null on a row that has not been filled in.
     */
    private Long sendTime;
    private Long receiveTime;
    private Integer status;
    private String imageIconUrl;//发送人头像
    private String fromname;
    private String groupName;
    private String groupUrl;
    private String ext;
    private String fileUrl;
    private String filePath;//本地文件路径
    /**
     * type is primitive, so a message that never had setType called reads as layout 0.
     */
    private int type;//布局类型
    private int sendState;//发送状态
    /**
     * read defaults to false, so a freshly built message counts as unread until setRead(true).
     */
    private boolean read;//已读
    private boolean payed;//已领取
    /**
     * userVoiceTime is a float and reads 0.0 until it is set.
     */
    private float userVoiceTime;
    private String userVoiceUrl;
    private String userVoicePath;
    /**
     * Example: for me 12 chatting with friend 34 the key is "12_34"; in group 56 it is "12__56".
     * Queries that select a conversation must match this exact text.
     */
    private String uniqueness;//会话标识
    /**
     * isShowFY is a String, so compare it with equals; content_fy holds text only when a
     * translation exists.
     */
    private String isShowFY;//是否显示翻译
    private String content_fy;//翻译内容

    /**
     * Sugar ORM needs this public no-argument constructor to rebuild rows from a query.
     */
    public ImMessage() {
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public Integer getGeoId() {
        return geoId;
    }

    public void setGeoId(Integer geoId) {
        this.geoId = geoId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    /**
     * Returns the boxed value; assigning it to an int while it is null throws
     * NullPointerException.
     */
    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * Boolean getters use the is-prefix (isRead, isPayed), so the value is read through these
     * methods rather than through getRead or getPayed.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text "null", and content and content_fy may be
        // long, so this output can be large.
        return "ImMessage{" +
                "id=" + getId() +
                ", version=" + version +
                ", devType=" + devType +
                ", geoId=" + geoId +
                ", msgId='" + msgId + '\'' +
                ", fromid=" + fromid +
                ", fromType=" + fromType +
                ", destid=" + destid +
                ", content='" + content + '\'' +
                ", messageType=" + messageType +
                ", sendTime=" + sendTime +
                ", receiveTime=" + receiveTime +
                ", status=" + status +
                ", imageIconUrl='" + imageIconUrl + '\'' +
                ", fromname='" + fromname + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupUrl='" + groupUrl + '\'' +
                ", ext='" + ext + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", type=" + type +
                ", sendState=" + sendState +
                ", read=" + read +
                ", payed=" + payed +
                ", userVoiceTime=" + userVoiceTime +
                ", userVoiceUrl='" + userVoiceUrl + '\'' +
                ", uniqueness='" + uniqueness + '\'' +
                ", isShowFY='" + isShowFY + '\'' +
                ", content_fy='" + content_fy + '\'' +
                '}';
    }
}
