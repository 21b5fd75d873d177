/*
 * Holds one message from the server's history, with its ids, sender type, message type, content,
 * send time, sender name and avatar. Every value is a string, so numeric fields need parsing
 * before they can be compared or used as ids. It has getters only and a toString that prints every
 * field.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * A message of the server's history (getMsgHistory); every value is text.
 */
public class HttpMsgBean {
    /**
     * Separate from msgId; both are kept, so a caller can match either key.
     */
    private String id;
    private String msgId;
    private String fromId;
    private String destId;
    private String fromType;
    /**
     * Text such as "47", which must be parsed to compare with the int message types used
     * elsewhere; a null or non-numeric value makes Integer.parseInt throw.
     */
    private String messagetype;
    private String content;
    /**
     * Kept as text, so ordering by it is text ordering unless the caller parses it.
     */
    private String sendTime;
    private String fromName;
    /**
     * The avatar shown for the sender; it may be null when the history gives no image.
     */
    private String imageIconUrl;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getDestId() {
        return destId;
    }

    public String getFromType() {
        return fromType;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getFromName() {
        return fromName;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    /**
     * Prints the content unshortened, so long messages give long output.
     */
    @Override
    public String toString() {
        return "HttpMsgBean{" +
                "id='" + id + '\'' +
                ", msgId='" + msgId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", destId='" + destId + '\'' +
                ", fromType='" + fromType + '\'' +
                ", messagetype='" + messagetype + '\'' +
                ", content='" + content + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", fromName='" + fromName + '\'' +
                ", imageIconUrl='" + imageIconUrl + '\'' +
                '}';
    }
}
