package com.velrodex.easy.miaoxin.entities;

/**
 * Answer of getVersion: the newest version's code, what it brings, where to download it and whether it must be installed.
 */
public class VersionEntivity {
    private int versionCode;
    private String content;
    private String url;
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
