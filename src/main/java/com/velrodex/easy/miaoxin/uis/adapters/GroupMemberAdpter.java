/*
 * Shows group members as round avatars in a RecyclerView, one item per ImFriendEntivity with no
 * header. The type passed to the constructor decides whether nicknames appear under the avatars.
 * refresh swaps the list, and the click listener set beforehand goes to each holder when it is
 * created.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.GroupMemberHolder;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class GroupMemberAdpter extends RecyclerView.Adapter<GroupMemberHolder> {
    private List<ImFriendEntivity> mFriendEntivities;
    private Context context;
    /**
     * Only the value 1 makes onBindViewHolder set and show the member's nickname.
     */
    private int type = 0;

    public GroupMemberAdpter(Context context) {
        this.context = context;
    }

    public GroupMemberAdpter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public GroupMemberAdpter(Context context, List<ImFriendEntivity> mFriendEntivities) {
        this.context = context;
        this.mFriendEntivities = mFriendEntivities;
    }

    /**
     * Returns the same list the adapter displays, so changes to it show up after the next notify
     * or refresh.
     */
    public List<ImFriendEntivity> getmFriendEntivities() {
        return mFriendEntivities;
    }

    /**
     * Replaces the list by reference and rebinds everything; a null list gives zero items.
     */
    public void refresh(List<ImFriendEntivity> data) {
        this.mFriendEntivities = data;
        notifyDataSetChanged();
    }

    public interface GroupMemberListClickListener {
        void onGroupMemberListClick(View caller, int id);
    }

    private GroupMemberListClickListener mItemClickListener;

    /**
     * Must be set before items are created, since onCreateViewHolder passes the current listener
     * into each new holder.
     */
    public void setItemClickListener(GroupMemberListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    @Override
    public GroupMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, which the image loader uses when binding.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, parent, false);
        return new GroupMemberHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(GroupMemberHolder holder, int position) {
        GlideUtils.loadHeadCircularImage(context, mFriendEntivities.get(position).getHeadUrl(), holder.img);
        // For any other type, txt_name is neither set nor shown here, so it keeps whatever the
        // layout or an earlier bind left.
        if (type == 1) {
            holder.txt_name.setText(ToolsUtils.getNick(mFriendEntivities.get(position)));
            holder.txt_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (mFriendEntivities != null) {
            // One item per member; a null list yields none.
            return mFriendEntivities.size();

        }
        return 0;
    }
}
