/*
 * Pairs a String position with an int bqid. The constructor sets both together, and later each can
 * be changed alone through its setter.
 */
package com.velrodex.easy.miaoxin.entities;

public class BqBean {
    String position;
    int bqid;

    public BqBean(String position,int bqid){
        this.position = position;
        this.bqid = bqid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    public int getBqid() {
        return bqid;
    }

    public void setBqid(int bqid) {
        this.bqid = bqid;
    }
}
