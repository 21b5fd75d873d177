package com.velrodex.easy.miaoxin.mvp.modle;

/**
 * One action of the moments popup (praise / comment). The title is changed in place by the feed
 * adapters, and the chosen item is handed back to SnsPopupWindow's click listener.
 */
public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
