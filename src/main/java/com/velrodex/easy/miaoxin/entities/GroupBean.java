/*
 * Holds the groups returned by a group search as a list of InfoBean items, each with an id, name,
 * avatar and this user's membership state.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * Groups found by searchgroup.
 */
public class GroupBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * A found group; ismygroup 0 not joined, 1 member, 2 applied.
     */
    public static class InfoBean {
        private String id;
        private String name;
        private String headUrl;
        /**
         * An int that defaults to 0, so a group whose state is never filled reads as not joined.
         */
        private int ismygroup;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        /**
         * Unlike the other getters, this one has no get prefix; it returns the raw 0, 1 or 2.
         */
        public int ismygroup() {
            return ismygroup;
        }

        /**
         * Changes only this object; nothing here sends the new state to the server.
         */
        public void setIsmygroup(int ismygroup) {
            this.ismygroup = ismygroup;
        }
    }
}
