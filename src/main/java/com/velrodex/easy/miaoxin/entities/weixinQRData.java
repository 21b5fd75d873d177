package com.velrodex.easy.miaoxin.entities;

/**
 * A pay QR code of the aggregator: its url and order number.
 */
public class weixinQRData {
    private String native_code_url;
    private String out_trade_no;

    public String getNative_code_url() {
        return native_code_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
