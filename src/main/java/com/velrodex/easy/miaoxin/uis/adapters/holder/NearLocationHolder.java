/*
 * Caches the address texts and selection image of one NearLocationAdpter row. A tap is reported as
 * a NearListClickListener selection, with the adapter position shifted down by two before it is
 * passed on.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.NearLocationAdpter;

public class NearLocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;

    public final TextView address;
    public final ImageView select_address;
    public final TextView addr;
    private NearLocationAdpter.NearListClickListener mNearListClickListener;


    public NearLocationHolder(View itemView, NearLocationAdpter.NearListClickListener nearListClickListener) {
        super(itemView);
        mView = itemView;
        mNearListClickListener = nearListClickListener;


        select_address = (ImageView) itemView.findViewById(R.id.select_address);
        address = (TextView) itemView.findViewById(R.id.address);
        addr = (TextView) itemView.findViewById(R.id.tv_addr);


        mView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (mNearListClickListener != null) {
            // The index passed is the adapter position minus 2: adapter position 2 arrives as 0
            // and 5 as 3. Positions 0 and 1 would arrive as -2 and -1, and NO_POSITION (-1) as -3.
            mNearListClickListener.onSelectClick(v, getAdapterPosition() - 2);
        }
    }
}
