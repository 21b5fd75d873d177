/*
 * Serializable holder for one red packet's details, its list of RedPacketUserEntivity history
 * entries and a time string. All three are null until set and are returned as stored, without
 * copying.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;
import java.util.List;

public class RedPacketHistoryEntivity implements Serializable {
    private RedPacketInfoEntivity redPacket;
    private List<RedPacketUserEntivity> redPacketHistory;
    private String time;

    public RedPacketInfoEntivity getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketInfoEntivity redPacket) {
        this.redPacket = redPacket;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<RedPacketUserEntivity> getRedPacketHistory() {
        return redPacketHistory;
    }

    public void setRedPacketHistory(List<RedPacketUserEntivity> redPacketHistory) {
        this.redPacketHistory = redPacketHistory;
    }
}
