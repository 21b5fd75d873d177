package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * Answer of importPhone: one entry per number.
 */
public class ValuePhoneUserEntivity {
    private List<PhoneUserEntivity2> info;

    public List<PhoneUserEntivity2> getInfo() {
        return info;
    }
}
