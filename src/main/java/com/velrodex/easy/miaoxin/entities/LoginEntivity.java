package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of a login: the token ("x|socketToken") and the IM server's host.
 */
public class LoginEntivity {
    private String token;
    private String imServerUrl;

    public String getToken() {
        return token;
    }

    public String getImServerUrl() {
        return imServerUrl;
    }

    @Override
    public String toString() {
        return "LoginEntivity{" +
                "token='" + token + '\'' +
                ", imServerUrl='" + imServerUrl + '\'' +
                '}';
    }
}
