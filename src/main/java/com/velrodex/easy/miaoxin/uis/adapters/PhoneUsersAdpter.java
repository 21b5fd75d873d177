/*
 * Lists phone contacts with photo, name, number and an invite button, followed by one footer row
 * for loading more. Binding the footer asks iShowMore for the next page. After
 * setShowFinish(true), the footer swaps its progress bar for a text view the next time it is
 * bound. Both row kinds share one holder class.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.PhoneUserEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.PhoneUserHolder;

import java.util.List;

public class PhoneUsersAdpter extends RecyclerView.Adapter<PhoneUserHolder> {
    private static final String TAG = "PhoneUsersAdpter";
    private List<PhoneUserEntivity> mFrientEntivities;
    private Context context;
    /**
     * Read only when the footer binds, so setting it takes effect on the footer's next bind.
     */
    private boolean showFinish = false;
    private FriendListClickListener mItemClickListener;
    private int type = 0;
    private IShowMore iShowMore;

    public void setiShowMore(IShowMore iShowMore) {
        this.iShowMore = iShowMore;
    }

    public PhoneUsersAdpter(Context context) {
        this.context = context;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> friendEntivity) {
        this.context = context;
        mFrientEntivities = friendEntivity;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> friendEntivity, int type) {
        this.context = context;
        mFrientEntivities = friendEntivity;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows are type 0 and the single footer at index size is type 1. With 5 contacts,
        // positions 0 to 4 are type 0 and position 5 is type 1.
        if (position < mFrientEntivities.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setItemClickListener(FriendListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public PhoneUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemview = null;
        switch (viewType) {
            case 0:
                itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_user, parent, false);
                break;
            case 1:
                // The footer layout holds the item_progress bar and the item_text view used in
                // onBindViewHolder.
                itemview = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
                break;
        }
        return new PhoneUserHolder(itemview, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PhoneUserHolder holder, int position) {
        // The footer is bound whenever it scrolls into view, so showMore can be called more than
        // once for the same page.
        if (position == mFrientEntivities.size()) {
            if (iShowMore != null) {
                iShowMore.showMore();
            }
            if (showFinish) {
                TextView text = holder.getmView().findViewById(R.id.item_text);
                text.setVisibility(View.VISIBLE);
                ProgressBar pro = holder.getmView().findViewById(R.id.item_progress);
                pro.setVisibility(View.GONE);
            }
            return;
        }
        holder.head_image.setImageBitmap(mFrientEntivities.get(position).getPhone());
        holder.name.setText(mFrientEntivities.get(position).getName());
        holder.item_detail.setText(mFrientEntivities.get(position).getNumber());
        // An isHave of "1" gives the invite button the gray background. Any other value, null
        // included, gives the normal one.
        if ("1".equals(mFrientEntivities.get(position).getIsHave())) {
            holder.yaoqing.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        } else {
            holder.yaoqing.setBackgroundResource(R.drawable.bg_circle_btn);
        }
    }

    public void setShowFinish(boolean showFinish) {
        this.showFinish = showFinish;
    }

    @Override
    public int getItemCount() {
        // One more than the contact count for the footer, or 0 when no list was given, so no
        // footer is shown then.
        return mFrientEntivities != null ? mFrientEntivities.size() + 1 : 0;
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position, int type);
    }

    public interface IShowMore {
        void showMore();
    }
}
