/*
 * Holds a transfer message's id, note and amount as text, read through getters only.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a transfer message (type 18).
 */
public class TransferEntivity {
    private String transId;
    private String msg;
    private String amount;

    public String getTransId() {
        return transId;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
