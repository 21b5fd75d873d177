/*
 * Holds one page of nearby users as text fields that are only read through getters. Latitude and
 * longitude come as strings, so they must be parsed before any distance or map use.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * A page of people nearby.
 */
public class NearbyEntivity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A person nearby and where.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String headUrl;
        private String sex;
        private String sign;
        /**
         * Double.parseDouble on these throws NumberFormatException on malformed text and
         * NullPointerException on null.
         */
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
