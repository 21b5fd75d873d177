/*
 * Binds one row per red-packet claimant from the list given to refresh. Each row shows a round
 * avatar through GlideUtils, the name, the amount followed by the yuan string, the claim time and
 * a best-share label. ViewHolder looks up the row views once for each inflated layout.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.RedPacketUserEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 红包领取记录: who took a share, when, how much, and the best share marked 手气最佳.
 */
public class RedPackageDetailsAdapter extends RecyclerView.Adapter<RedPackageDetailsAdapter.ViewHolder> {
    private Context context;
    private List<RedPacketUserEntivity> datas;

    public RedPackageDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and every row is redrawn.
     */
    public void refresh(List<RedPacketUserEntivity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_package_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows bind only after refresh has set a list, since getItemCount reports 0 while the list
        // is null.
        RedPacketUserEntivity entivity = datas.get(position);
        GlideUtils.loadHeadCircularImage(context, entivity.getHeadUrl(), holder.head);
        holder.name.setText(entivity.getName());
        // The amount is appended as given, so "5.20" becomes "5.20" followed by the yuan string.
        holder.money.setText(entivity.getAmount() + context.getString(R.string.yuan));
        String time = entivity.getTime();
        // Only an all-digit time is read as epoch milliseconds and shown as month-day hour:minute.
        // Any other text, such as a time that is already formatted, is shown unchanged.
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        }
        holder.time.setText(time);
        // The label shows only when isZui equals the string "1". Null or any other value hides it,
        // which also clears a recycled row.
        holder.best.setVisibility("1".equals(entivity.getIsZui()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView money;
        TextView best;

        ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            best = (TextView) itemView.findViewById(R.id.tv_best);
        }
    }
}
