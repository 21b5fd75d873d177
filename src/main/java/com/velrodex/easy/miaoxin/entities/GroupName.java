package com.velrodex.easy.miaoxin.entities;

/**
 * The ext of a group message: the group's name and avatar url.
 */
public class GroupName {
    private String url;
    private String name;

    public GroupName(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
