/*
 * Wraps the user search result list in info; toString prints it through the list's own toString.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

public class SearchUserEntity {
    private List<ImFriendEntivity> info;//搜索好友列表

    @Override
    public String toString() {
        return "SearchUserEntity{" +
                "info=" + info +
                '}';
    }

    public List<ImFriendEntivity> getInfo() {
        return info;
    }


    public void setInfo(List<ImFriendEntivity> info) {
        this.info = info;
    }
}
