package com.velrodex.easy.miaoxin.entities;

/**
 * The latest moment pictures of a user, album = "url1,url2,url3".
 */
public class Circlepreview {
    private String album;

    public String getAlbum() {
        return album;
    }
}
