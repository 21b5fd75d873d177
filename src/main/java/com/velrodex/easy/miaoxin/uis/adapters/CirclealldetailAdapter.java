/*
 * Adapter whose getItemCount always returns zero, so a RecyclerView using it shows no rows and
 * never needs the null returned by onCreateViewHolder.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class CirclealldetailAdapter extends BaseRecycleViewAdapter {
    private Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }


    @Override
    public int getItemCount() {
        return 0;
    }
}
