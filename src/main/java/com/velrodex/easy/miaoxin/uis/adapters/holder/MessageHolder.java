/*
 * Caches the views of one MessageAdpter row: the avatar images and a TribeAvatar, the nick and
 * time texts, the content as a BQMMMessageText, the network state and unread count texts, and the
 * root and message layouts. Taps and long presses on the row both go to one
 * MessageListClickListener, through onMessageListClick and onMessageLongListClick, each with the
 * row's current adapter position. A null listener makes both gestures no-ops, though a long press
 * is still consumed.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.MessageAdpter;
import com.velrodex.easy.miaoxin.utils.TribeAvatar;
import com.melink.bqmmsdk.widget.BQMMMessageText;

public class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    public final View mView;

    public final ImageView img;
    public final ImageView img1;
    public final ImageView img2;
    public final TextView nick;
    public final TextView time;
    public final BQMMMessageText content;
    public final TextView net_state;
    public final TextView unread_number;
    public final TextView tvaite;
    public final LinearLayout imgLine;
    public final TribeAvatar tribeAvatar;
    public final RelativeLayout root;
    public final RelativeLayout layout_msg;

    /**
     * One listener serves both gestures here, whereas FriendHolder uses two.
     */
    private MessageAdpter.MessageListClickListener mMessageListClickListener;

    public MessageHolder(View itemView, MessageAdpter.MessageListClickListener messageListClickListener) {
        super(itemView);
        mView = itemView;
        mMessageListClickListener = messageListClickListener;

        img = (ImageView) itemView.findViewById(R.id.img);
        // content is cast to BQMMMessageText, so R.id.content in the layout must be that widget or
        // construction throws ClassCastException.
        content = (BQMMMessageText) itemView.findViewById(R.id.content);
        nick = (TextView) itemView.findViewById(R.id.nick);
        time = (TextView) itemView.findViewById(R.id.time);
        unread_number = (TextView) itemView.findViewById(R.id.unread_number);
        tvaite = (TextView)itemView.findViewById(R.id.tv_aite);
        img1 = (ImageView)itemView.findViewById(R.id.img1);
        img2 = (ImageView)itemView.findViewById(R.id.img2);
        imgLine =(LinearLayout) itemView.findViewById(R.id.img_line);
        layout_msg = (RelativeLayout)itemView.findViewById(R.id.layout_msg);
        net_state = (TextView)itemView.findViewById(R.id.net_state);
        tribeAvatar= (TribeAvatar)itemView.findViewById(R.id.tribeavatar);
        root = (RelativeLayout)itemView.findViewById(R.id.root);

        mView.setOnClickListener(this);
        // mView is itemView, so both gestures are caught on the whole row, not on root or
        // layout_msg alone.
        mView.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mMessageListClickListener != null){
            mMessageListClickListener.onMessageListClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mMessageListClickListener != null){
            mMessageListClickListener.onMessageLongListClick(v, getAdapterPosition());
        }
        // Always true, so a long press never falls through to onClick, whether or not a listener
        // is set.
        return true;
    }
}
