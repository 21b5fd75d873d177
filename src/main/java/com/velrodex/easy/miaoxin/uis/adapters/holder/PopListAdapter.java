/*
 * Backs an AdapterView with a list of strings, inflating item_pop_list when no row can be recycled
 * and putting the entry's text into tv_pop_item.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

import java.util.List;

/**
 * Rows of the list popup (PopupWindowManages): one text line per entry.
 */
public class PopListAdapter extends BaseAdapter {
    private Context context;
    private List<String> strs;

    public PopListAdapter(Context context, List<String> strs) {
        this.context = context;
        this.strs = strs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows.
        return strs == null ? 0 : strs.size();
    }

    @Override
    public String getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no row to recycle; a reused row keeps its layout and
        // only gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_pop_item);
        tv.setText(strs.get(position));
        return convertView;
    }
}
