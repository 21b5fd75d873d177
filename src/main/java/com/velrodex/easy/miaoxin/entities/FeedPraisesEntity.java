/*
 * Holds one like of a moment as the liker's id and name; it is Serializable.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * One like of a moment.
 */
public class FeedPraisesEntity implements Serializable {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
