/*
 * Binds ImGroupEntivity entries to group rows, one row per entry with no header, each showing a
 * single round avatar and the group name. refresh swaps the list, and the click listener set
 * beforehand is passed to each GroupHolder when it is created.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.GroupHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 群列表适配器
 */

public class GroupAdpter extends RecyclerView.Adapter<GroupHolder> {
    private List<ImGroupEntivity> mGroupEntivities;
    private Context context;

    public GroupAdpter(Context context, List<ImGroupEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public GroupAdpter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and rebinds every row; a null list gives zero rows.
     */
    public void refresh(List<ImGroupEntivity> data) {
        this.mGroupEntivities = data;
        notifyDataSetChanged();
    }

    public interface GroupListClickListener {
        void onGroupListClick(View caller, int id);
    }

    private GroupListClickListener mItemClickListener;

    /**
     * Must be set before rows are created, since onCreateViewHolder hands the current listener to
     * each new holder.
     */
    public void setItemClickListener(GroupListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, which the image loader uses in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
        return new GroupHolder(view, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {

        String headUrl = mGroupEntivities.get(position).getHeadUrl();

        Log.i("GroupAdapter", "onBindViewHolder: 头像：" + headUrl);

        // headUrl holds comma-separated image addresses, and only the first one is loaded, e.g.
        // "a,b,c" loads "a". headUrl must not be null here.
        String[] split = headUrl.split(",");

        // Reset on every bind because holders are recycled: the multi-avatar container is emptied
        // and hidden, the single image shown and the divider hidden.
        holder.tribeAvatar.removeAllViews();
        holder.tribeAvatar.setVisibility(View.GONE);
        holder.img.setVisibility(View.VISIBLE);
        holder.imgLine.setVisibility(View.GONE);

        GlideUtils.loadHeadGroupCircularImage(context, split[0], holder.img);
        holder.name.setText(mGroupEntivities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        if (mGroupEntivities != null) {
            // One row per group; a null list yields no rows.
            return mGroupEntivities.size();

        }
        return 0;
    }
}
