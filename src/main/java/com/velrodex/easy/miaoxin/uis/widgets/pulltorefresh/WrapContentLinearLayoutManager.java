package com.velrodex.easy.miaoxin.uis.widgets.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager of the chat list that survives RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException when rows change without the matching notify call.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
