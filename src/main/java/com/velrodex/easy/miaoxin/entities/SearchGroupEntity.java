/*
 * Wraps the group search result list in info, which is null until set.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

public class SearchGroupEntity {
    private List<ImGroupEntivity> info;//搜索群列表

    public List<ImGroupEntivity> getInfo() {
        return info;
    }

    public void setInfo(List<ImGroupEntivity> info) {
        this.info = info;
    }
}
