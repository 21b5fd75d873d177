/*
 * Adds a fixed top offset to each row of a RecyclerView, the first row included, and leaves the
 * other sides at zero.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels above every row of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 10, every row sits 10 px below the one above it, and the first row sits 10 px
        // below the list's top.
        outRect.top = space;
    }
}
