package com.velrodex.easy.miaoxin.entities;

/**
 * An AA collection message (type 40): the note, the total, the number of payers and each one's share.
 */
public class AAentivity {
    private String msg;
    private String totalAmt;
    private String counts;
    private String amt;

    public AAentivity() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
