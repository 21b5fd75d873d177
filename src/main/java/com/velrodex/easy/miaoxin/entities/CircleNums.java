/*
 * Describes one record stored through SugarRecord and marked for Gson. Each @Expose field is read
 * and written when a Gson built to honour that annotation handles it. Its own id field, with
 * overridden getId and setId, means calls to those methods on this object use this class's field.
 * Apart from toString, the other members are plain accessors.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class CircleNums extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    private String unicid;
    @Expose
    private String msg;
    @Expose
    private String imgurl;
    @Expose
    private String feedid;
    @Expose
    private String fromuserid;
    @Expose
    private String fromusername;
    @Expose
    private String fromuserimgurl;
    /**
     * A primitive long, so it reads as 0 when the JSON has no such key or no value was ever set.
     */
    @Expose
    private long creattime;
    @Expose
    private String feedmsg;
    /**
     * Read status is kept as a String, not a boolean, so checks must compare text.
     */
    @Expose
    private String isread;
    /**
     * A primitive int that defaults to 0 when absent.
     */
    @Expose
    private int type;

    public String getUnicid() {
        return unicid;
    }

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    /**
     * isread is printed without quotes, unlike the other String fields.
     */
    @Override
    public String toString() {
        return "CircleNums{" +
                "id=" + id +
                ", unicid='" + unicid + '\'' +
                ", msg='" + msg + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", feedid='" + feedid + '\'' +
                ", fromuserid='" + fromuserid + '\'' +
                ", fromusername='" + fromusername + '\'' +
                ", fromuserimgurl='" + fromuserimgurl + '\'' +
                ", creattime=" + creattime +
                ", feedmsg='" + feedmsg + '\'' +
                ", isread=" + isread +
                ", type=" + type +
                '}';
    }

    public String getFeedmsg() {
        return feedmsg;
    }

    public void setFeedmsg(String feedmsg) {
        this.feedmsg = feedmsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Named isread() with no "get" prefix and returns the stored String, so tools that look for a
     * getIsread accessor will not find this one.
     */
    public String isread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFromuserid() {
        return fromuserid;
    }

    public void setFromuserid(String fromuserid) {
        this.fromuserid = fromuserid;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }

    public long getCreattime() {
        return creattime;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }
}
