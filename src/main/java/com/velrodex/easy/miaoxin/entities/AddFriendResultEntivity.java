/*
 * Holds a result made of a String code plus a ValidateEntivity payload, each reached through a
 * plain getter and setter pair.
 */
package com.velrodex.easy.miaoxin.entities;

public class AddFriendResultEntivity {

    private String code;
    private ValidateEntivity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public ValidateEntivity getData() {
        return data;
    }

    public void setData(ValidateEntivity data) {
        this.data = data;
    }
}
