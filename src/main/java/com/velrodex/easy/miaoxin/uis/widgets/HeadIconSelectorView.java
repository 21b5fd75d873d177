package com.velrodex.easy.miaoxin.uis.widgets;

/**
 * Holds the listener through which the chat's bottom panels (ChatBottomViews, ChatBottomViews2)
 * report which entry was tapped, as one of their FROM_* codes.
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        void onClick(int from);
    }
}
