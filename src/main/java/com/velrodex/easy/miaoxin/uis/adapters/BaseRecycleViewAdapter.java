/*
 * Keeps the moment feed items that the adapters built on it display. setDatas replaces the list
 * reference without copying it and without notifying the RecyclerView, so the caller must trigger
 * the refresh.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.support.v7.widget.RecyclerView;

import com.velrodex.easy.miaoxin.entities.MyCircleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the moments adapters: holds the feed list they show.
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<MyCircleItem.ListBean> datas = new ArrayList<>();

    public List<MyCircleItem.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MyCircleItem.ListBean> datas) {
        // A null argument is stored as is, and getDatas then returns null.
        this.datas = datas;
    }
}
