package com.velrodex.easy.miaoxin.entities;

/**
 * A moments notice made from a chat message: its layout type and the sender's nick.
 */
public class CircleEntivity {
    private int type;
    private String nick;

    public void setType(int type) {
        this.type = type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
