/*
 * Stores a group member as a Sugar ORM record that Gson can also serialize through its @Expose
 * fields. Each record holds a copy of a friend's profile plus a friend type and an owning group
 * id. The constructor and setGroupFriendEntivity copy the same twenty-six profile fields out of an
 * ImFriendEntivity. getImFriend copies them back into a new ImFriendEntivity, so data can move
 * between the group-member table and the contact model. None of these copies touches type,
 * belongGroupId or remark, which callers must set through their own setters.
 */
package com.velrodex.easy.miaoxin.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class GroupFriendEntivity extends SugarRecord implements Serializable {
    /**
     * Starts at 0 and changes only through setType; neither copy from an ImFriendEntivity nor
     * getImFriend reads or writes it.
     */
    @Expose
    private int type=0;//好友类型
    /**
     * Has no counterpart in the friend copies, so callers must set it themselves after building a
     * member from a friend.
     */
    @Expose
    private long belongGroupId;//属于群id
    /**
     * Holds the friend's id taken from ImFriendEntivity.getId(), kept apart from the id this
     * record inherits from SugarRecord. A value of 0 means no friend id was copied, and
     * getImFriend then leaves the contact's id unset.
     */
    @Expose
    private long uid;
    @Expose
    private String birthday;
    @Expose
    private String city;
    @Expose
    private String createTime;
    @Expose
    private String detail;
    @Expose
    private String district;
    @Expose
    private String headUrl;
    /**
     * ReadyEntivity treats the text "1" on a friend as blacklisted; this value is copied through
     * unchanged in both directions.
     */
    @Expose
    private String isBlack;
    @Expose
    private String isOnline;
    @Expose
    private String mail;
    @Expose
    private String mobile;
    @Expose
    private String name;
    @Expose
    private String nickName;
    @Expose
    private String province;
    @Expose
    private String receiveTip;
    /**
     * Neither copy from ImFriendEntivity fills it and getImFriend does not pass it on, so it keeps
     * its value across setGroupFriendEntivity calls.
     */
    @Expose
    private String remark;
    @Expose
    private String markName;
    @Expose
    private String sex;
    @Expose
    private String sign;
    @Expose
    private String status;
    @Expose
    private String needAuth;
    @Expose
    private String newNotification;
    @Expose
    private String pwd;
    @Expose
    private String searchMobile;
    @Expose
    private String realName;
    @Expose
    private String payInfo;
    /**
     * Boxed Long, so unlike the primitive uid and belongGroupId it can hold null.
     */
    @Expose
    private Long currentid;

    /**
     * No-argument constructor that Sugar ORM uses to build instances when loading rows.
     */
    public GroupFriendEntivity() {
    }

    /**
     * Builds a member from a friend by copying the profile fields one by one, with the friend's
     * getId() going into uid. A null friend throws NullPointerException at the first getter. Keep
     * this list in step with setGroupFriendEntivity and getImFriend when adding a field.
     */
    public GroupFriendEntivity(ImFriendEntivity friend) {
        setMobile(friend.getMobile());
        setName(friend.getName());
        setReceiveTip(friend.getReceiveTip());
        setUid(friend.getId());
        setMarkName(friend.getMarkName());
        setSign(friend.getSign());
        setBirthday(friend.getBirthday());
        setCity(friend.getCity());
        setCreateTime(friend.getCreateTime());
        setCurrentid(friend.getCurrentid());
        setDetail(friend.getDetail());
        setDistrict(friend.getDistrict());
        setHeadUrl(friend.getHeadUrl());
        setIsBlack(friend.getIsBlack());
        setIsOnline(friend.getIsOnline());
        setMail(friend.getMail());
        setNeedAuth(friend.getNeedAuth());
        setNewNotification(friend.getNewNotification());
        setPayInfo(friend.getPayInfo());
        setProvince(friend.getProvince());
        setPwd(friend.getPwd());
        setRealName(friend.getRealName());
        setSearchMobile(friend.getSearchMobile());
        setSex(friend.getSex());
        setStatus(friend.getStatus());
        setNickName(friend.getNickName());

    }

    /**
     * Returns 0 unless setType was called.
     */
    public int getType() {
        return type;
    }

    /**
     * Lists every field declared in this class in declaration order, quoting the strings, but
     * leaves out the id inherited from SugarRecord.
     */
    @Override
    public String toString() {
        return "GroupFriendEntivity{" +
                "type=" + type +
                ", belongGroupId=" + belongGroupId +
                ", uid=" + uid +
                ", birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", createTime='" + createTime + '\'' +
                ", detail='" + detail + '\'' +
                ", district='" + district + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", isBlack='" + isBlack + '\'' +
                ", isOnline='" + isOnline + '\'' +
                ", mail='" + mail + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", province='" + province + '\'' +
                ", receiveTip='" + receiveTip + '\'' +
                ", remark='" + remark + '\'' +
                ", markName='" + markName + '\'' +
                ", sex='" + sex + '\'' +
                ", sign='" + sign + '\'' +
                ", status='" + status + '\'' +
                ", needAuth='" + needAuth + '\'' +
                ", newNotification='" + newNotification + '\'' +
                ", pwd='" + pwd + '\'' +
                ", searchMobile='" + searchMobile + '\'' +
                ", realName='" + realName + '\'' +
                ", payInfo='" + payInfo + '\'' +
                ", currentid=" + currentid +
                '}';
    }

    /**
     * Overwrites this member's profile in place from a friend, copying exactly the fields the
     * constructor copies. The record id, type, group id and remark are left as they were. Nothing
     * is written to the database here; save() must be called afterwards to persist the change.
     */
    public void setGroupFriendEntivity(ImFriendEntivity friend){

        setMobile(friend.getMobile());
        setName(friend.getName());
        setReceiveTip(friend.getReceiveTip());
        setUid(friend.getId());
        setMarkName(friend.getMarkName());
        setSign(friend.getSign());
        setBirthday(friend.getBirthday());
        setCity(friend.getCity());
        setCreateTime(friend.getCreateTime());
        setCurrentid(friend.getCurrentid());
        setDetail(friend.getDetail());
        setDistrict(friend.getDistrict());
        setHeadUrl(friend.getHeadUrl());
        setIsBlack(friend.getIsBlack());
        setIsOnline(friend.getIsOnline());
        setMail(friend.getMail());
        setNeedAuth(friend.getNeedAuth());
        setNewNotification(friend.getNewNotification());
        setPayInfo(friend.getPayInfo());
        setProvince(friend.getProvince());
        setPwd(friend.getPwd());
        setRealName(friend.getRealName());
        setSearchMobile(friend.getSearchMobile());
        setSex(friend.getSex());
        setStatus(friend.getStatus());
        setNickName(friend.getNickName());
    }
    // 转换为联系人
    public ImFriendEntivity getImFriend() {
        // Builds a fresh contact from this member's profile, always writing uid into userId.
        ImFriendEntivity entivy = new ImFriendEntivity();
        entivy.setName(getName());
        entivy.setStatus(getStatus());
        entivy.setSign(getSign());
        entivy.setSex(getSex());
        entivy.setReceiveTip(getReceiveTip());
        entivy.setUserId(getUid());
        entivy.setBirthday(getBirthday());
        entivy.setCity(getCity());
        entivy.setCreateTime(getCreateTime());
        entivy.setCurrentid(getCurrentid());
        entivy.setDetail(getDetail());
        entivy.setDistrict(getDistrict());
        entivy.setHeadUrl(getHeadUrl());
        entivy.setIsBlack(getIsBlack());
        entivy.setIsOnline(getIsOnline());
        entivy.setMail(getMail());
        entivy.setMarkName(getMarkName());
        entivy.setMobile(getMobile());
        entivy.setNeedAuth(getNeedAuth());
        entivy.setNewNotification(getNewNotification());
        entivy.setNickName(getNickName());
        entivy.setPayInfo(getPayInfo());
        entivy.setProvince(getProvince());
        entivy.setPwd(getPwd());
        entivy.setRealName(getRealName());
        entivy.setSearchMobile(getSearchMobile());
        // Only a non-zero uid also becomes the contact's id. For example, uid 1024 gives userId
        // 1024 and id 1024, while uid 0 gives userId 0 and setId is never called.
        if (0 != uid) {
            entivy.setId(getUid());
        }
        return entivy;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(String newNotification) {
        this.newNotification = newNotification;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Can return null, so check for null before unboxing into a long.
     */
    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }
}
