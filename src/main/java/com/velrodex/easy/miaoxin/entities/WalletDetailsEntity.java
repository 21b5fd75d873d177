/*
 * Read-only record of one wallet history line; every value, the amount included, is kept as the
 * String it arrived as, so no number parsing or rounding happens here.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * One line of the wallet history.
 */
public class WalletDetailsEntity {
    private String type;
    private String amount;
    private String remark;
    private String time;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }
}
