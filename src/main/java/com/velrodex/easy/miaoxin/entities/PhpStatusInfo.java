package com.velrodex.easy.miaoxin.entities;

/**
 * Real-name state: status "0" none, "1" done, "2" pending.
 */
public class PhpStatusInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
