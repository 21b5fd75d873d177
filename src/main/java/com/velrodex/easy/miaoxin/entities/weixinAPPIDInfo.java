package com.velrodex.easy.miaoxin.entities;

/**
 * An app of the QR pay aggregator.
 */
public class weixinAPPIDInfo {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
