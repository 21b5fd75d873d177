/*
 * Holds a transfer's id, note and amount as text; it is Serializable so it can be passed whole.
 */
package com.velrodex.easy.miaoxin.entities;

import java.io.Serializable;

/**
 * A transfer as viewTransfer and confimTransfer answer it.
 */
public class TransferViewEntivity implements Serializable {
    private String id;
    private String msg;
    private String amount;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
