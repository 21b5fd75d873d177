/*
 * Wraps one list of IsShowNameBDEntivity items, storing and returning the same reference; the list
 * is null until set.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

public class IsShowNameOne {
    private List<IsShowNameBDEntivity> isShowNameBDEntivities;

    public List<IsShowNameBDEntivity> getIsShowNameBDEntivities() {
        return isShowNameBDEntivities;
    }

    public void setIsShowNameBDEntivities(List<IsShowNameBDEntivity> isShowNameBDEntivities) {
        this.isShowNameBDEntivities = isShowNameBDEntivities;
    }
}
