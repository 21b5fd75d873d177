/*
 * Fills the shared child_item_layout rows with the blacklisted friends from an ImFriendEntivity
 * list held by reference. Each bind hides the parts of that layout this list does not use and
 * turns the delete button into the "移除" action. The row-tap listener is handed to
 * BlackFriendHolder when the row is created. The remove listener is read when the button is tapped
 * and gets the row's current adapter position.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.BlackFriendHolder;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 黑名单适配器. Each row shows a blacklisted friend with a button that takes the friend off the
 * list; the row tap goes to FriendListClickListener, the button to BlackListClickListener.
 */
public class BlackFriendAdpter extends RecyclerView.Adapter<BlackFriendHolder> {
    private Context context;
    private List<ImFriendEntivity> mFriendEntivities;
    private FriendListClickListener mItemClickListener;
    private BlackListClickListener mItemRmClickListener;

    public BlackFriendAdpter(Context context, List<ImFriendEntivity> friendEntivities) {
        this.context = context;
        this.mFriendEntivities = friendEntivities;
    }

    /**
     * BlackFriendHolder receives this listener in onCreateViewHolder. It must be set before the
     * RecyclerView creates its rows, because rows created earlier keep the listener they got then.
     */
    public void setItemClickListener(FriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemRmClickListener(BlackListClickListener itemRmClickListener) {
        this.mItemRmClickListener = itemRmClickListener;
    }

    @Override
    public BlackFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView can add the row itself
        // with the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item_layout, parent, false);
        return new BlackFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final BlackFriendHolder holder, int position) {
        ImFriendEntivity friend = mFriendEntivities.get(position);
        GlideUtils.loadHeadCircularImage(context, friend.getHeadUrl(), holder.head_image);
        holder.name.setText(ToolsUtils.getNick(friend));
        // Every optional part is hidden on every bind, because a recycled row may come from any
        // bind, and this keeps each row's look the same.
        holder.state_image.setVisibility(View.GONE);
        holder.text_pinyin.setVisibility(View.GONE);
        holder.item_detail.setVisibility(View.GONE);
        // The admin group is looked up by id on every bind instead of through the holder.
        holder.itemView.findViewById(R.id.guanlilayout).setVisibility(View.GONE); // the row layout's group-admin buttons
        holder.delete.setText("移除");
        holder.delete.setVisibility(View.VISIBLE);
        // A new listener is set on each bind. It reads mItemRmClickListener at tap time, so a
        // listener set after binding is still used.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemRmClickListener != null) {
                    // getAdapterPosition instead of the bound position keeps the index right after
                    // rows above have been removed. It is RecyclerView.NO_POSITION (-1) while the
                    // row itself is being removed.
                    mItemRmClickListener.onBlackListClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mFriendEntivities == null ? 0 : mFriendEntivities.size();
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }

    //移出黑名单
    public interface BlackListClickListener {
        void onBlackListClickListener(View view, int position);
    }
}
