/*
 * Holds two long ids, userid and destid. It has no no-argument constructor, so every instance must
 * be given both values when it is made.
 */
package com.velrodex.easy.miaoxin.entities;

public class EventBean {

    /**
     * Package-private, so other classes in entities can read or write these fields without the
     * accessors.
     */
    long userid;
    long destid;

    public EventBean(long userid,long destid){
        this.userid = userid;
        this.destid = destid;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "userid=" + userid +
                ", destid=" + destid +
                '}';
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }


}
