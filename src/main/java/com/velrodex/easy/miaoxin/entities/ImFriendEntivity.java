/*
 * Describes a user in any role the server sends (friend, group member, search hit or one's own
 * profile) and stores it through Sugar ORM, which maps each non-static field to a column. Nearly
 * every value, including flags such as isBlack, receiveTip and isBanned, is a string, so checks
 * compare text like "1" rather than numbers. The SugarRecord id doubles as the user's id, while
 * currentid ties the row to the logged-in account that saved it. A query filtered on currentid
 * therefore returns only that account's rows. getGroupFriendEntivity passes this object to
 * GroupFriendEntivity to make a group-member row.
 */
package com.velrodex.easy.miaoxin.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A user as the server describes it (friend, group member, search result, my own profile), stored
 * with Sugar ORM (table IM_FRIEND_ENTIVITY). The row id is the user's id; currentid is the
 * logged-in user the row belongs to.
 */
public class ImFriendEntivity extends SugarRecord implements Serializable {
    private String headUrl;//头像
    private String name;//昵称
    /**
     * Kept beside name as its own column; the two are set and read independently.
     */
    private String nickName;
    private String remark;//备注
    private String markName;//群昵称
    /**
     * Stored as text, so leading zeros and a plus sign are kept as the server sends them.
     */
    private String mobile;
    private String sex;
    private String sign;//签名
    private String birthday;
    private String province;
    private String city;
    private String district;
    private String detail;
    private String mail;
    private String createTime;
    /**
     * A string status with no meaning defined in this class.
     */
    private String status;
    /**
     * A string, not a boolean, so it must be compared as text.
     */
    private String isOnline;
    private String isBlack;//"1" 黑名单
    private String receiveTip;//"0" 免打扰
    /**
     * A string flag; this class does not turn it into a boolean.
     */
    private String needAuth;//加好友需验证
    private String newNotification;
    private String searchMobile;//可通过手机号搜索
    private String pwd;
    private String payInfo;//支付密码
    private String realName;
    private String idNo;
    /**
     * The only int flag apart from userId; a new object starts at 0 until setIsAuth changes it.
     */
    private int isAuth;//实名认证 0 未认证
    private String feedBackImage;//朋友圈封面
    /**
     * openId, alipayAccount and alipayName have getters but no setters, so only reflection, such
     * as a JSON parser or Sugar ORM when it loads a row, can fill them.
     */
    private String openId;
    private String alipayAccount;
    private String alipayName;
    /**
     * Primitive long, so it reads 0 for a user who is not a group member; it is stored apart from
     * the Sugar row id.
     */
    private long userId;//群成员的用户id
    /**
     * Kept as text, so a check for an administrator compares against "2".
     */
    private String role;//"2" 管理员
    private String isBanned;//"1" 禁言
    private String period;//选中状态
    /**
     * A boxed Long, so it can be null for a row saved without it, and then a query filtered on
     * currentid does not find that row.
     */
    private Long currentid;//所属登录用户id

    /**
     * Sugar ORM needs this no-argument constructor to build objects from database rows; removing
     * it breaks loading.
     */
    public ImFriendEntivity() {
    }

    /**
     * A group-member row made from this user.
     */
    public GroupFriendEntivity getGroupFriendEntivity() {
        // Builds a new GroupFriendEntivity on each call from this object's current values, so
        // later changes here do not reach an object returned earlier.
        return new GroupFriendEntivity(this);
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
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

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * Returns the primitive int, so an unset value reads as 0, not null.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getFeedBackImage() {
        return feedBackImage;
    }

    public void setFeedBackImage(String feedBackImage) {
        this.feedBackImage = feedBackImage;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    /**
     * The group-member user id, which can differ from getId(), the id of this row.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Changing this does not change the Sugar row id; the two are kept apart.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * A string selection state, so callers compare it as text.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getCurrentid() {
        return currentid;
    }

    /**
     * Has to be set before save so that the row can later be found for its account.
     */
    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    /**
     * Includes getId(), which is null until the record has been saved or loaded, and every other
     * field, so the output is long.
     */
    @Override
    public String toString() {
        return "ImFriendEntivity{" +
                "id=" + getId() +
                ", headUrl='" + headUrl + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", remark='" + remark + '\'' +
                ", markName='" + markName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", sign='" + sign + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", detail='" + detail + '\'' +
                ", mail='" + mail + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status='" + status + '\'' +
                ", isOnline='" + isOnline + '\'' +
                ", isBlack='" + isBlack + '\'' +
                ", receiveTip='" + receiveTip + '\'' +
                ", needAuth='" + needAuth + '\'' +
                ", newNotification='" + newNotification + '\'' +
                ", searchMobile='" + searchMobile + '\'' +
                ", pwd='" + pwd + '\'' +
                ", payInfo='" + payInfo + '\'' +
                ", realName='" + realName + '\'' +
                ", idNo='" + idNo + '\'' +
                ", isAuth=" + isAuth +
                ", feedBackImage='" + feedBackImage + '\'' +
                ", openId='" + openId + '\'' +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", alipayName='" + alipayName + '\'' +
                ", userId=" + userId +
                ", role='" + role + '\'' +
                ", isBanned='" + isBanned + '\'' +
                ", period='" + period + '\'' +
                ", currentid=" + currentid +
                '}';
    }
}
