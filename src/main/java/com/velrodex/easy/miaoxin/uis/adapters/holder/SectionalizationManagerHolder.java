/*
 * Holds one row of the group-management list: the group name and a delete control. Only the delete
 * control is clickable here. It reports the row's adapter position to
 * SectionalizationManagerListClickListener.onDeleteGroupClick, and taps on the name or the rest of
 * the row are not handled.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.SectionalizationManagerAdpter;

public class SectionalizationManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final View mView;
    public final TextView group_name;
    public final TextView delete;
    private SectionalizationManagerAdpter.SectionalizationManagerListClickListener mSectionalizationManagerListClickListener;
    public SectionalizationManagerHolder(View view, SectionalizationManagerAdpter.SectionalizationManagerListClickListener sectionalizationManagerListClickListener) {
        super(view);
        mView = view;
        mSectionalizationManagerListClickListener=sectionalizationManagerListClickListener;
        group_name= (TextView) view.findViewById(R.id.group_name);
        delete= (TextView) view.findViewById(R.id.delete);
        // The holder itself is the listener, so a delete tap goes to onClick below.
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSectionalizationManagerListClickListener != null) {
            mSectionalizationManagerListClickListener.onDeleteGroupClick(v,getAdapterPosition());
        }
    }
}
