/*
 * Describes one recipient's share of a red packet: who took it, how much and when. isZui is the
 * only field with a setter, so it is the one value that can be changed after the object is built.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * One share taken from a red packet; isZui marks the luckiest.
 */
public class RedPacketUserEntivity implements Serializable {
    private String userId;
    private String name;
    private String headUrl;
    private String amount;
    private String time;
    private String isZui;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getIsZui() {
        return isZui;
    }

    /**
     * The setter lets isZui be set on an existing share, for instance to mark the largest amount
     * in a list.
     */
    public void setIsZui(String isZui) {
        this.isZui = isZui;
    }
}
