/*
 * Wraps a single PhpStatusInfo in info, which is null until set.
 */
package com.velrodex.easy.miaoxin.entities;

public class PhpStatusEntivity {
    private PhpStatusInfo info;

    public PhpStatusInfo getInfo() {
        return info;
    }

    public void setInfo(PhpStatusInfo info) {
        this.info = info;
    }
}
