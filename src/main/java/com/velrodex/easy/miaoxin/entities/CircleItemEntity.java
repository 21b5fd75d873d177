/*
 * Holds one moment as the server returns it: the poster's id, name and avatar, the text, pictures,
 * creation time, and its lists of comments and likes. It has only getters and no constructor that
 * takes values, so only reflection, such as a JSON parser, can fill the fields.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * One moment with its comments and likes (getonecircle).
 */
public class CircleItemEntity {
    private String feedId;
    private String userId;
    private String userName;
    private String userHeadUrl;
    private String feedText;
    /**
     * A single string rather than a list, so callers have to split it themselves.
     */
    private String feedImgs;
    private String createTime;
    /**
     * Left null if the source has no such list, so callers should check before iterating.
     */
    private List<CommontsEntity> imFeedComments;
    private List<FeedPraisesEntity> imFeedPraises;

    public String getFeedId() {
        return feedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getFeedText() {
        return feedText;
    }

    public String getFeedImgs() {
        return feedImgs;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<CommontsEntity> getImFeedComments() {
        return imFeedComments;
    }

    public List<FeedPraisesEntity> getImFeedPraises() {
        return imFeedPraises;
    }
}
