// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter (venshine WheelView): shows each item's
// text in one wheel row; WheelView adds blank rows above and below so every item can sit centred.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mList = new ArrayList<>();
    private int mPad;
    private int mItemHeight;
    private int mSelection;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by WheelView: the data, the number of blank rows at each end, the row height. */
    public void setData(List<T> list, int pad, int itemHeight) {
        mList = list == null ? new ArrayList<T>() : list;
        mPad = pad;
        mItemHeight = itemHeight;
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        mSelection = index;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mList.size();
    }

    public T getData(int index) {
        return mList.get(index);
    }

    @Override
    public int getCount() {
        return mList.size() + 2 * mPad;
    }

    @Override
    public Object getItem(int position) {
        int index = position - mPad;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        Object item = getItem(position);
        tv.setText(item == null ? "" : item.toString());
        // This stub fixes the text size at 16 and the colours at black for the selected row and
        // gray for the others, while the library's WheelView takes them from a WheelViewStyle
        // passed to setStyle.
        tv.setTextColor(position - mPad == mSelection ? Color.BLACK : Color.GRAY);
        return tv;
    }
}
