package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of the QR pay aggregator's login.
 */
public class weixinBean {
    private String token;

    public String getToken() {
        return token;
    }
}
