package com.velrodex.easy.miaoxin.entities;

import android.graphics.Bitmap;

/**
 * A contact of the phone book: name, number, photo and whether the number has an account ("1").
 */
public class PhoneUserEntivity {
    private String name;
    private String number;
    private Bitmap phone;
    private String isHave;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Bitmap getPhone() {
        return phone;
    }

    public void setPhone(Bitmap phone) {
        this.phone = phone;
    }

    public String getIsHave() {
        return isHave;
    }

    public void setIsHave(String isHave) {
        this.isHave = isHave;
    }
}
