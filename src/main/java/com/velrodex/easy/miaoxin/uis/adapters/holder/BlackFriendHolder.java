/*
 * Caches the views of one BlackFriendAdpter row once, at construction, so binding code can set
 * them without more lookups. A tap anywhere on the row becomes a call to the adapter's
 * FriendListClickListener with the row's current adapter position.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.BlackFriendAdpter;

public class BlackFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final TextView name;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button delete;

    /**
     * May be null; onClick then ignores taps.
     */
    private BlackFriendAdpter.FriendListClickListener mFriendListClickListener;

    public BlackFriendHolder(View itemView, BlackFriendAdpter.FriendListClickListener friendListClickListener) {
        super(itemView);
        mView = itemView;
        mFriendListClickListener = friendListClickListener;

        head_image = (ImageView) itemView.findViewById(R.id.img);
        state_image = (ImageView) itemView.findViewById(R.id.invitation_state_image);
        name = (TextView) itemView.findViewById(R.id.item_name);
        text_pinyin = (TextView) itemView.findViewById(R.id.text_pinyin);
        item_detail = (TextView) itemView.findViewById(R.id.item_detail);
        delete = (Button)itemView.findViewById(R.id.delete);

        // Only the row root gets a listener here; the delete button and the other children found
        // above get none.
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mFriendListClickListener != null){
            // getAdapterPosition is read at tap time rather than stored, so the index follows
            // inserts and removals. It is RecyclerView.NO_POSITION (-1) while a data change is
            // still waiting for layout.
            mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition());
        }
    }
}
