/*
 * Holds one phone-contact row and forwards its clicks to
 * FriendListClickListener.onAgreeNewFriendClick with the row's adapter position. A tap on the
 * invite button yaoqing sends kind 1 and a tap elsewhere on the row sends kind 0. Both listeners
 * are attached only when the layout contains yaoqing; otherwise the holder leaves the row without
 * click handling.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.PhoneUsersAdpter;

public class PhoneUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final TextView name;
    public final TextView item_detail;
    public final Button yaoqing;
    private PhoneUsersAdpter.FriendListClickListener mFriendListClickListener;

    public PhoneUserHolder(View view, PhoneUsersAdpter.FriendListClickListener phoneListClickListener) {
        super(view);
        mView = view;
        mFriendListClickListener = phoneListClickListener;
        head_image = (ImageView) view.findViewById(R.id.img);
        name = (TextView) view.findViewById(R.id.item_name);
        item_detail = (TextView) view.findViewById(R.id.item_detail);
        yaoqing = (Button) view.findViewById(R.id.yaoqing);

        // A layout without the invite button gets neither listener, including the row-level one
        // set inside this block.
        if (yaoqing != null) {
            yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFriendListClickListener != null) {
                        mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 1);
                    }
                }
            });

            // The row click goes to onClick below, which reports kind 0. A tap on the button is
            // consumed by the button, so it reports only kind 1.
            view.setOnClickListener(this);

        }


    }

    /**
     * Returns the root item view given to the constructor.
     */
    public View getmView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (mFriendListClickListener != null) {
            mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 0);
        }
    }
}
