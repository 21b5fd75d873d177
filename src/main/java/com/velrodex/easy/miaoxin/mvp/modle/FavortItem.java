package com.velrodex.easy.miaoxin.mvp.modle;

/**
 * A praise the user is adding to a feed.
 */
public class FavortItem {
    public String userId;
}
