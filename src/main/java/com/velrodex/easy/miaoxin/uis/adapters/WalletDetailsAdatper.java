/*
 * Fills a list view with wallet history entries. Each row shows the remark, or the type when the
 * remark is empty, then the time and the amount. Row views are recycled through a tag holding
 * their text views. The list passed to the constructor is kept by reference, so the caller changes
 * it and then calls notifyDataSetChanged.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.WalletDetailsEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钱包明细: one line per wallet change, its remark (or type), time and amount.
 */
public class WalletDetailsAdatper extends BaseAdapter {
    private List<WalletDetailsEntity> datas;
    private Context context;

    public WalletDetailsAdatper(List<WalletDetailsEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView is never asked to index it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public WalletDetailsEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its three text views once and stores them in its tag; a recycled row
        // reads them back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_details, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletDetailsEntity entity = datas.get(position);
        // An empty or null remark falls back to the entry's type text.
        holder.type.setText(TextUtils.isEmpty(entity.getRemark()) ? entity.getType() : entity.getRemark());
        String time = entity.getTime();
        // Only an all-digit time is read as epoch milliseconds and shown with year, month, day,
        // hour and minute. Any other text is shown unchanged.
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        }
        holder.time.setText(time);
        holder.money.setText(entity.getAmount());
        return convertView;
    }

    private static class ViewHolder {
        TextView type;
        TextView time;
        TextView money;
    }
}
