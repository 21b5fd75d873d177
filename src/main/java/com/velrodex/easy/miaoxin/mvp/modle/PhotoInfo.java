package com.velrodex.easy.miaoxin.mvp.modle;

/**
 * One picture of a feed, shown by MultiImageView.
 */
public class PhotoInfo {
    public String url;
}
