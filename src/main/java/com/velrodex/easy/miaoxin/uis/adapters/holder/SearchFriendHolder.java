/*
 * Holds one search-result row and reports taps on the whole row to
 * SearchFriendListClickListener.onSearchItemClick with the row's adapter position. The agree and
 * sign views are only exposed for binding. This holder attaches no listener to them, so a tap on
 * them goes to the row only if the views themselves do not consume it.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.SearchFriendAdpter;

public class SearchFriendHolder extends RecyclerView.ViewHolder  implements View.OnClickListener  {
    public final View mView;
    public final ImageView head_image;
    public final TextView nick;
    public final TextView agree;
    public final TextView sign;
    private SearchFriendAdpter.SearchFriendListClickListener mSearchFriendListClickListener;

    public SearchFriendHolder(View view, SearchFriendAdpter.SearchFriendListClickListener searchFriendListClickListener) {
        super(view);
        mView = view;
        mSearchFriendListClickListener=searchFriendListClickListener;
        head_image= (ImageView) view.findViewById(R.id.image);
        nick= (TextView) view.findViewById(R.id.nick);
        agree= (TextView) view.findViewById(R.id.agree);
        sign= (TextView) view.findViewById(R.id.sign);
        mView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The position can be RecyclerView.NO_POSITION (-1) during removal, so the receiver should
        // validate it before indexing its data.
        if (mSearchFriendListClickListener != null) {
            mSearchFriendListClickListener.onSearchItemClick(v,getAdapterPosition());
        }
    }
}
