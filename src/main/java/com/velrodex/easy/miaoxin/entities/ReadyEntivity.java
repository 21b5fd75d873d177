/*
 * Holds a bundle of account data: the user's own profile, friends, groups, pinned items, sessions,
 * halls and H5 URLs. Most members are plain accessors. Friends are reachable only through derived
 * views: whitelisted and blacklisted subsets split on isBlack, the raw list, and a lookup by id.
 * Groups also have an id lookup. Every lookup scans its list linearly and returns an empty or null
 * result when the list is null or empty.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.ArrayList;
import java.util.List;

public class ReadyEntivity {

    private ImFriendEntivity myInfo;//我的详细资料


    private String payInfo;

    private List<ImFriendEntivity> friendsInfo;// 好友集合


    private List<TipEntity> topList;//置顶列表
    private List<MessageListBean> sessionList;//会话列表
    private List<Hallsbean> halls;//大厅列表


    private List<H5urlBean> h5UrlInfo;//H5网页地址

    private List<ImGroupEntivity> groupsInfo;// 群集合

    public List<H5urlBean> getH5UrlInfo() {
        return h5UrlInfo;
    }

    /**
     * The parameter name differs from the field, but the list is stored as h5UrlInfo.
     */
    public void setH5UrlInfo(List<H5urlBean> userFromMessage) {
        this.h5UrlInfo = userFromMessage;
    }

    public List<Hallsbean> getHalls() {
        return halls;
    }

    public void setHalls(List<Hallsbean> halls) {
        this.halls = halls;
    }

    public List<MessageListBean> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<MessageListBean> sessionList) {
        this.sessionList = sessionList;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }


    public List<TipEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<TipEntity> topList) {
        this.topList = topList;
    }

    public ImFriendEntivity getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(ImFriendEntivity myInfo) {
        this.myInfo = myInfo;
    }

    /**
     * 获取白名单
     */
    public List<ImFriendEntivity> getWFriendsInfo() {
        // Returns a new list, empty when friendsInfo is null or empty, holding every friend whose
        // isBlack is not "1", including friends whose isBlack is null.
        List<ImFriendEntivity> wList = new ArrayList<>();
        if (null != friendsInfo && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {
                if (!"1".equals(friendsInfo.get(i).getIsBlack())) {
                    wList.add(friendsInfo.get(i));
                }
            }
        }

        return wList;
    }

    /**
     * 获取黑名单
     */
    public List<ImFriendEntivity> getBFriendsInfo() {
        // Same scan as getWFriendsInfo, but keeps only friends whose isBlack equals "1"; together
        // the two lists place every friend in exactly one of them.
        List<ImFriendEntivity> wList = new ArrayList<>();
        if (null != friendsInfo && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {
                if ("1".equals(friendsInfo.get(i).getIsBlack())) {
                    wList.add(friendsInfo.get(i));
                }
            }
        }

        return wList;
    }

    /**
     * 获取全部好友
     */
    public List<ImFriendEntivity> getAllFriendsInfo() {
        // Returns the stored list itself, which may be null, rather than a copy.
        return friendsInfo;
    }


    /**
     * 获取通过id获取用户信息
     */

    public ImFriendEntivity getIdFriendsInfo(Long id) {
        if (null != friendsInfo && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {

                // Compares ids as decimal text, so values match by their digits rather than by
                // object identity; for example, id 42 matches a friend whose getId() gives 42. A
                // null id becomes "null" and matches only a friend whose id is also null. The
                // first match wins.
                if (("" + id).equals("" + friendsInfo.get(i).getId())) {
                    return friendsInfo.get(i);
                }
            }
        }

        return null;
    }

    /**
     * 获取通过id获取群信息
     */

    public ImGroupEntivity getIdGroupsInfo(Long id) {
        if (null != groupsInfo && groupsInfo.size() > 0) {
            for (int i = 0; i < groupsInfo.size(); i++) {

                // Uses the same text comparison as the friend lookup and returns the first
                // matching group, or null.
                if (("" + id).equals("" + groupsInfo.get(i).getId())) {
                    return groupsInfo.get(i);
                }
            }
        }

        return null;
    }

    public void setFriendsInfo(List<ImFriendEntivity> friendsInfo) {
        this.friendsInfo = friendsInfo;
    }

    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }

    public void setGroupsInfo(List<ImGroupEntivity> groupsInfo) {
        this.groupsInfo = groupsInfo;
    }


}
