/*
 * Caches the views of one FriendAdpter row, among them the tvDelete, jinYan, guanLi and qunzhu
 * buttons and the guanLilayout container. Taps and long presses on the row root go to two separate
 * adapter callbacks, and each gets the row's current adapter position. Either callback may be
 * null; that gesture then does nothing, though a long press is still consumed.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.FriendAdpter;

public class FriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final TextView name;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button tvDelete;
    public final Button jinYan;
    public final Button guanLi;
    public final Button qunzhu;
    public final TextView tvView;
    public final LinearLayout guanLilayout;


    /**
     * Receives plain taps through onAgreeNewFriendClick, the same callback name that
     * BlackFriendHolder uses.
     */
    private FriendAdpter.FriendListClickListener mFriendListClickListener;
    /**
     * Receives long presses; unlike the tap callback, it gets only the position and not the view.
     */
    private FriendAdpter.onLongclickLisetler onLongclickLisetler;

    public FriendHolder(View itemView, FriendAdpter.FriendListClickListener friendListClickListener, FriendAdpter.onLongclickLisetler longclickLisetler) {
        super(itemView);
        mView = itemView;
        mFriendListClickListener = friendListClickListener;
        onLongclickLisetler = longclickLisetler;

        head_image = (ImageView) itemView.findViewById(R.id.img);
        state_image = (ImageView) itemView.findViewById(R.id.invitation_state_image);
        name = (TextView) itemView.findViewById(R.id.item_name);
        text_pinyin = (TextView) itemView.findViewById(R.id.text_pinyin);
        item_detail = (TextView) itemView.findViewById(R.id.item_detail);
        tvDelete= (Button)itemView.findViewById(R.id.delete);
        jinYan = (Button) itemView.findViewById(R.id.btjinyan);
        guanLi = (Button)itemView.findViewById(R.id.btguanli);
        qunzhu = (Button)itemView.findViewById(R.id.btqunzhu);
        tvView = (TextView)itemView.findViewById(R.id.tvchengyuan);
        guanLilayout = (LinearLayout)itemView.findViewById(R.id.guanlilayout);

        // Both listeners sit on the row root only; the buttons found above get none here.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mFriendListClickListener != null){
            mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onLongclickLisetler != null){
            onLongclickLisetler.onLongclick(getAdapterPosition());
        }
        // Returning true marks the long press as handled even when no callback is set, so the
        // framework does not also deliver a click to onClick after the press.
        return true;
    }
}
