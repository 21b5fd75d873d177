/*
 * Carries the payer's identity and the amount read from a payment QR code, so a payment screen can
 * show who pays before the transfer. It is Serializable so it can be passed whole.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * A payment QR code: who pays, how much.
 */
public class PayTransferEntivity implements Serializable {
    private String paymentId;
    private String paymentName;
    private String paymentHeadUrl;
    /**
     * amount is text, so parse it, for example with BigDecimal, before any arithmetic or
     * comparison.
     */
    private String amount;

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPaymentHeadUrl() {
        return paymentHeadUrl;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "PayTransferEntivity{" +
                "paymentId='" + paymentId + '\'' +
                ", paymentName='" + paymentName + '\'' +
                ", paymentHeadUrl='" + paymentHeadUrl + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
