/*
 * Caches the views of one GroupAdpter row: three image views, a TribeAvatar, an image container
 * and the name. A tap on the row is reported to the adapter's GroupListClickListener with the
 * current adapter position.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.GroupAdpter;
import com.velrodex.easy.miaoxin.utils.TribeAvatar;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final View mView;

    public final ImageView img;
    public final ImageView img1;
    public final ImageView img2;
    public final TextView name;
    public final LinearLayout imgLine;
    /**
     * The cast throws ClassCastException if R.id.tribeavatar in the row layout is some other view
     * type.
     */
    public final TribeAvatar tribeAvatar ;

    private GroupAdpter.GroupListClickListener mGroupListClickListener;

    public GroupHolder(View itemView, GroupAdpter.GroupListClickListener groupListClickListener) {
        super(itemView);
        mView = itemView;
        mGroupListClickListener = groupListClickListener;

        img1 = (ImageView)itemView.findViewById(R.id.img1);
        img2 = (ImageView)itemView.findViewById(R.id.img2);
        img = (ImageView) itemView.findViewById(R.id.img);
        tribeAvatar=(TribeAvatar) itemView.findViewById(R.id.tribeavatar);
        imgLine =(LinearLayout) itemView.findViewById(R.id.img_line);
        name = (TextView) itemView.findViewById(R.id.name);

        // mView is the same object as itemView, so this covers the whole row; with a null
        // listener, onClick does nothing.
        mView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mGroupListClickListener != null){
            // The position is RecyclerView.NO_POSITION (-1) if the row is tapped while an adapter
            // update waits for layout, so any callback that indexes data with it has to handle
            // that value.
            mGroupListClickListener.onGroupListClick(v, getAdapterPosition());
        }
    }
}
