/*
 * Holds one page of moments, as a list of ListBean items, each with its own comment and praise
 * lists. Apart from expand, the items offer getters only, so their content is read as delivered.
 * Because the outer class and ListBean are Serializable, a page can be passed whole where
 * serialization is needed.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of moments.
 */
public class MyCircleItem implements Serializable {
    /**
     * getList returns this list itself, not a copy, so changes made through it change the page.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One moment; feedImgs "u1,u2" (the cover of a video), feedVideos the video, voice or file url.
     */
    public static class ListBean implements Serializable {
        /**
         * id is a primitive long and reads 0 when absent, while feedId and userId are strings.
         */
        private long id;
        private String feedId;
        private String userId;
        private String belongUserId;
        private String userName;
        private String userHeadUrl;
        private String type;
        private String feedText;
        /**
         * Splitting "u1,u2" on "," gives two image URLs; for a video the first entry is the cover
         * and feedVideos holds the media URL.
         */
        private String feedImgs;
        private String feedVideos;
        private String createTime;
        private String address;
        private String status;
        /**
         * Serializing a ListBean serializes these lists as well, so their element types must be
         * Serializable too or serialization throws NotSerializableException.
         */
        private List<CommontsEntity> imFeedComments;
        private List<FeedPraisesEntity> imFeedPraises;
        /**
         * Only expand has a setter, so it is the one field changed after the item is built; it
         * starts as false.
         */
        private boolean expand;//正文是否展开

        public long getId() {
            return id;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getUserId() {
            return userId;
        }

        public String getBelongUserId() {
            return belongUserId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public String getType() {
            return type;
        }

        public String getFeedText() {
            return feedText;
        }

        public String getFeedImgs() {
            return feedImgs;
        }

        public String getFeedVideos() {
            return feedVideos;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }

        public List<CommontsEntity> getImFeedComments() {
            return imFeedComments;
        }

        public List<FeedPraisesEntity> getImFeedPraises() {
            return imFeedPraises;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
