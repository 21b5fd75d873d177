package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a friend request (type 11): the requester's name and avatar.
 */
public class FriendHeadEntity {
    private String name;
    private String headUrl;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
