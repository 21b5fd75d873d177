package com.velrodex.easy.miaoxin.entities;

/**
 * An error body whose data is a text, {"code":n,"data":"..."}.
 */
public class RequstBean {
    private String data;

    public String getData() {
        return data;
    }
}
