package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * Picture grid of a new moment: one square cell per bitmap, the last one being the add tile.
 */
public class SendCircleAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> bitmaps;
    private GridView gridView;

    public SendCircleAdapter(Context context, List<Bitmap> bitmaps, GridView gridView) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // Cells are as high as the grid's columns are wide, once the grid has been laid out.
        int size = gridView.getColumnWidth();
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
