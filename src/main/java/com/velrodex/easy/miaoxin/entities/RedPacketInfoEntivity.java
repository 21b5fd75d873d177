/*
 * Carries one red packet's sender, amount, count, type and status, all as text and exposed through
 * getters only. status and redPacketType are compared as strings, so "1" and 1 do not match.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * A red packet: status "1" can be opened, "2" finished, else expired; type "1" lucky, "2" normal.
 */
public class RedPacketInfoEntivity implements Serializable {
    private String userId;
    private String name;
    private String headUrl;
    /**
     * Amount and count are strings; parse them before dividing an amount by a count, for instance.
     */
    private String redPacketAmount;
    private String redPacketCount;
    private String redPacketType;
    private String redPacketContent;
    /**
     * Any status other than "1" or "2", null included, falls into the expired case.
     */
    private String status;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public String getStatus() {
        return status;
    }
}
