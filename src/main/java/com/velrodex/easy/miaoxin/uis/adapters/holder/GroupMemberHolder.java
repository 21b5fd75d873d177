/*
 * Caches the image and name views of one GroupMemberAdpter row, and reports a tap on the row to
 * the adapter's GroupMemberListClickListener with its current adapter position.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.GroupMemberAdpter;

public class GroupMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final View mView;

    public final ImageView img;
    public final TextView txt_name;

    /**
     * Set once from the constructor and may be null, in which case taps are ignored.
     */
    private GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener;

    public GroupMemberHolder(View itemView, GroupMemberAdpter.GroupMemberListClickListener groupMemberListClickListener) {
        super(itemView);
        mView = itemView;
        mGroupMemberListClickListener = groupMemberListClickListener;

        img = (ImageView) itemView.findViewById(R.id.img);
        txt_name = (TextView) itemView.findViewById(R.id.txt_name);

        mView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mGroupMemberListClickListener != null){
            // The position is looked up when the tap happens, so it reflects moves since binding;
            // it is -1 while a data change waits for layout.
            mGroupMemberListClickListener.onGroupMemberListClick(v, getAdapterPosition());
        }
    }
}
