/*
 * Lists friend search results from the list passed to refresh. Each row shows an avatar, name and
 * signature, and the agree button is always hidden. The click listener goes to each holder when it
 * is created, so set it before the list is first shown.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.SearchFriendHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 搜索好友结果列表. A row tap reports the adapter position to SearchFriendListClickListener.
 */
public class SearchFriendAdpter extends RecyclerView.Adapter<SearchFriendHolder> {
    private Context context;
    private List<ImFriendEntivity> mFriendEntivities;
    private SearchFriendListClickListener mItemClickListener;

    public SearchFriendAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<ImFriendEntivity> friendEntivities) {
        this.mFriendEntivities = friendEntivities;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SearchFriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public SearchFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
        // Each holder keeps the listener it was built with, so a later setItemClickListener call
        // does not reach existing holders.
        return new SearchFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SearchFriendHolder holder, int position) {
        ImFriendEntivity friend = mFriendEntivities.get(position);
        GlideUtils.loadHeadCircularImage(context, friend.getHeadUrl(), holder.head_image);
        holder.nick.setText(friend.getName());
        // Search results never show the holder's agree button.
        holder.agree.setVisibility(View.GONE);
        // An empty or null signature hides its line. Otherwise the signature is set and the line
        // made visible again, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(friend.getSign())) {
            holder.sign.setVisibility(View.GONE);
        } else {
            holder.sign.setText(friend.getSign());
            holder.sign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before the first refresh, shows no rows.
        return mFriendEntivities == null ? 0 : mFriendEntivities.size();
    }

    public interface SearchFriendListClickListener {
        void onSearchItemClick(View view, int position);
    }
}
