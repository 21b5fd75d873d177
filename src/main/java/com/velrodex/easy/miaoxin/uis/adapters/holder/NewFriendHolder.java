/*
 * Holds one row of a new-friend request list and sends its clicks to
 * NewFriendListClickListener.onAgreeNewFriendClick as (view, adapter position, kind). A tap on the
 * row body sends kind 0. The agree and ignore buttons both send kind 1, so the listener has to
 * tell them apart by the clicked view.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.NewFriendAdpter;

public class NewFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
    public final View mView;
    public final ImageView head_image;
    public final TextView nick;
    public final TextView agree;
    public final TextView ignore;
    private NewFriendAdpter.NewFriendListClickListener mNewFriendListClickListener;

    public NewFriendHolder(View view, NewFriendAdpter.NewFriendListClickListener newFriendListClickListener) {
        super(view);
        mView = view;
        mNewFriendListClickListener=newFriendListClickListener;
        head_image= (ImageView) view.findViewById(R.id.head_image);
        nick= (TextView) view.findViewById(R.id.nick);
        agree= (TextView) view.findViewById(R.id.agree);
        ignore= (TextView) view.findViewById(R.id.ignore);
        agree.setOnClickListener(this);
        ignore.setOnClickListener(this);

        // Row taps report kind 0. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
        // the row is being removed, so the listener must check the index before using it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewFriendListClickListener != null) {
                   mNewFriendListClickListener.onAgreeNewFriendClick(v,getAdapterPosition(),0);
                }
            }
        });

    }

    /**
     * This is the shared handler for agree and ignore. It reports kind 1 with whichever of the two
     * views was tapped.
     */
    @Override
    public void onClick(View v) {
        if (mNewFriendListClickListener != null) {
            mNewFriendListClickListener.onAgreeNewFriendClick(v,getAdapterPosition(),1);
        }
    }
}
