/*
 * Holds the data of a receipt QR code: the receiver's id, name and avatar, the amount, and the
 * code's type. It is a Serializable bean with a getter and setter for most fields.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * A receipt QR code: who receives, how much.
 */
public class GetmoneyEntivity implements Serializable {
    private String receiptId;
    private String receiptName;
    private String receiptHeadUrl;
    /**
     * Kept as text, so any arithmetic needs a parse, which fails on an empty or malformed value.
     */
    private String amount;
    /**
     * This field has only a setter; nothing in this class reads the type back.
     */
    private String qrcodeType;

    /**
     * The empty constructor lets the bean be built first and then filled field by field through
     * the setters.
     */
    public GetmoneyEntivity() {
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getReceiptHeadUrl() {
        return receiptHeadUrl;
    }

    public void setReceiptHeadUrl(String receiptHeadUrl) {
        this.receiptHeadUrl = receiptHeadUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }
}
