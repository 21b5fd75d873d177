/*
 * Shows one grid page of sticker image URLs. Each cell's layout_emoji_img view is inflated once
 * and then reused, and Glide loads the URL at that position into its image. The item id is the
 * position, and a null list counts as zero cells.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;

import java.util.List;

/**
 * One page of the sticker grid in ChatBottomViews: each cell shows the sticker at that URL.
 */
public class BqAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;

    public BqAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the URL string itself; unlike getCount it does not check for a null list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a cell that has no view yet is inflated; a recycled view is reused as it is.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_emoji_img, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        // Glide clears the earlier request on the same ImageView when a reused cell is loaded
        // again, so a fast scroll does not leave an old sticker in a cell.
        Glide.with(context).load(datas.get(position)).into(img);
        return convertView;
    }
}
