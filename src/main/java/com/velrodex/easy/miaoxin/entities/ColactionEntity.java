/*
 * Holds one page of favourites returned by the server as a list of ListBean items. Each item
 * carries an id, category, content, sender name and avatar, owner id and creation time, all as
 * strings. Both classes are read-only, with no setters, and have toString methods that print every
 * field.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * A page of favourites (getcolaction).
 */
public class ColactionEntity {
    /**
     * Stays null if the answer has no list; toString then prints "list=null".
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ColactionEntity{" +
                "list=" + list +
                '}';
    }

    /**
     * One favourite: category 1 text, 2 image, 3 voice, 4 video; content as it was sent.
     */
    public static class ListBean {
        private String id;
        /**
         * Kept as text, so checks for text, image, voice or video compare against "1" to "4" as
         * strings.
         */
        private String category;
        /**
         * Stored as sent, so it has to be read according to the category, for example as plain
         * text for "1".
         */
        private String content;
        private String fromName;
        private String fromHeadUrl;
        private String userId;
        /**
         * A string with no parsing here, so sorting by it compares text rather than times.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getFromName() {
            return fromName;
        }

        public String getFromHeadUrl() {
            return fromHeadUrl;
        }

        public String getUserId() {
            return userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Prints every field, including the full content, which can make long output for large
         * favourites.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", category='" + category + '\'' +
                    ", content='" + content + '\'' +
                    ", fromName='" + fromName + '\'' +
                    ", fromHeadUrl='" + fromHeadUrl + '\'' +
                    ", userId='" + userId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }
}
