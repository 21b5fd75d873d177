/*
 * Read-only holder of the seven values the weixinPay call returns for one WeChat Pay order.
 * Nothing in the class assigns its fields, so they hold only what the parsed answer put there, and
 * toString joins them all into one line.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * A WeChat Pay order.
 */
public class WxpayBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Lists every field, sign included, in declaration order; a field that was never filled
        // prints as the text null.
        return "WxpayBean{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
