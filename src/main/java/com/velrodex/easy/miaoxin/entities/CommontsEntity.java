/*
 * Holds one comment on a moment: its id, the commenter's id and name, and the text. It is
 * Serializable.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * One comment of a moment.
 */
public class CommontsEntity implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String commentText;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentText() {
        return commentText;
    }
}
