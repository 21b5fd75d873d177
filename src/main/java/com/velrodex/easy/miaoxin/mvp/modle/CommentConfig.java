package com.velrodex.easy.miaoxin.mvp.modle;

/**
 * What the comment box is open for: a public comment on the feed at circlePosition, or a reply to
 * the comment at commentPosition written by replyUserid / userName.
 */
public class CommentConfig {
    public static enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    private String replyUserid;
    private String userName;

    public String getReplyUserid() {
        return replyUserid;
    }

    public void setReplyUserid(String replyUserid) {
        this.replyUserid = replyUserid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
