package com.velrodex.easy.miaoxin.entities;

/**
 * Whether a phone number has an account (isHave).
 */
public class PhoneUserEntivity2 {
    private String phone;
    private String isHave;

    public String getPhone() {
        return phone;
    }

    public String getIsHave() {
        return isHave;
    }
}
