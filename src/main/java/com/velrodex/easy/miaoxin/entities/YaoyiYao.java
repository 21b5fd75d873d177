package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of a shake: the matched user (null = nobody) and the distance in metres.
 */
public class YaoyiYao {
    private UserBean user;
    private String distance;

    public UserBean getUser() {
        return user;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * The matched user.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String headUrl;
        private String sex;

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
    }
}
