/*
 * Lists nearby place results as a title plus a full address line, and marks at most one row as
 * selected. The list comes from a constructor or refresh, setShowPosition picks the marked row,
 * and row taps go through the listener that each holder gets when it is created.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.adapters.holder.NearLocationHolder;

import java.util.List;

public class NearLocationAdpter extends RecyclerView.Adapter<NearLocationHolder> {
    private List<PoiItem> mPoiInfos;
    private Context context;
    private NearListClickListener mItemClickListener;
    private int type = 0;
    /**
     * Index of the row that shows the selection mark, where -1 marks no row.
     */
    private int showPosition = -1;

    public NearLocationAdpter(Context context) {
        this.context = context;
    }

    public NearLocationAdpter(Context context, List<PoiItem> groupEntivities) {
        this.context = context;
        mPoiInfos = groupEntivities;
    }

    public NearLocationAdpter(Context context, List<PoiItem> groupEntivities, int type) {
        this.context = context;
        mPoiInfos = groupEntivities;
        this.type = type;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
        // Rebinds all rows so the previous mark is cleared and the new one is shown.
        notifyDataSetChanged();
    }

    public void refresh(List<PoiItem> groupEntivities) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // on the next rebind.
        mPoiInfos = groupEntivities;
        notifyDataSetChanged();
    }

    public void setItemClickListener(NearListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public NearLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_item_layout, parent, false);
        // Each holder keeps the listener current at creation, so setItemClickListener should be
        // called before the list is first laid out.
        return new NearLocationHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NearLocationHolder holder, int position) {
        final PoiItem groupInfo = mPoiInfos.get(position);
        Log.i("info", "适配器中 item== " + groupInfo.getTitle());
        holder.address.setText(groupInfo.getTitle());
        // Province, city, district and snippet are joined with no separators.
        holder.addr.setText(groupInfo.getProvinceName()+groupInfo.getCityName()+groupInfo.getAdName()+groupInfo.getSnippet());
        if (showPosition == position) {
            holder.select_address.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so rows don't shift when the
            // selection moves.
            holder.select_address.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return mPoiInfos == null ? 0 : mPoiInfos.size();
    }

    public interface NearListClickListener {
        void onSelectClick(View view, int position);
    }
}
