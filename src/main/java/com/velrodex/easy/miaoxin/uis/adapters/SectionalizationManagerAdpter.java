package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.GroupEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.SectionalizationManagerHolder;

import java.util.List;

/**
 * 分组管理列表: one row per friend group, each with a delete label.
 */
public class SectionalizationManagerAdpter extends RecyclerView.Adapter<SectionalizationManagerHolder> {
    private Context context;
    private List<GroupEntivity> mGroupEntivities;

    public SectionalizationManagerAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<GroupEntivity> groupEntivities) {
        this.mGroupEntivities = groupEntivities;
        notifyDataSetChanged();
    }

    @Override
    public SectionalizationManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectionalization_manager, parent, false);
        return new SectionalizationManagerHolder(view, null);
    }

    /**
     * GroupEntivity has no accessors, so a row keeps the group name its layout shows; no screen
     * listens to the delete label yet.
     */
    @Override
    public void onBindViewHolder(SectionalizationManagerHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mGroupEntivities == null ? 0 : mGroupEntivities.size();
    }

    public interface SectionalizationManagerListClickListener {
        void onDeleteGroupClick(View view, int position);
    }
}
