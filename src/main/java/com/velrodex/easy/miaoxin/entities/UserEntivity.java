package com.velrodex.easy.miaoxin.entities;

/**
 * The account logged in on this phone: the profile of ImFriendEntivity plus what the login needs
 * (table USER_ENTIVITY). loginState 1 marks the account currently logged in.
 */
public class UserEntivity extends ImFriendEntivity {
    private String mobilePrefix;//国家区号
    private String password;
    private int loginState;//1 已登录

    public UserEntivity() {
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    @Override
    public String toString() {
        return "UserEntivity{" +
                "mobilePrefix='" + mobilePrefix + '\'' +
                ", loginState=" + loginState +
                ", " + super.toString() +
                '}';
    }
}
