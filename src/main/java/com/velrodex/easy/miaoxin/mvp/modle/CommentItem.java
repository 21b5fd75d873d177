package com.velrodex.easy.miaoxin.mvp.modle;

/**
 * A comment the user is adding to a feed; toReplyUserid is empty for a public comment.
 */
public class CommentItem {
    public String userId;
    public String content;
    public String toReplyUserid;
}
