/*
 * Builds a small horizontal two-item menu in code and shows it as a popup beside an anchor view.
 * mActionItems and mItemViews are parallel lists filled together in the constructor, so index i in
 * one matches index i in the other. Titles live in the ActionItem objects, and refreshTitles
 * copies them into the views whenever the popup is shown or updated.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.mvp.modle.ActionItem;

import java.util.ArrayList;

/**
 * The praise / comment popup beside a moment's action button. Item 0 is the praise toggle (its title
 * is set by the feed screens to "赞" or "取消"), item 1 opens the comment box; a tap hands the item
 * and its index to OnItemClickListener and closes the popup.
 */
public class SnsPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private final ArrayList<TextView> mItemViews = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4c5154"));
        background.setCornerRadius(4 * density);
        layout.setBackground(background);
        mActionItems.add(new ActionItem(context.getString(R.string.praise)));
        mActionItems.add(new ActionItem(context.getString(R.string.pinglun)));
        for (int i = 0; i < mActionItems.size(); i++) {
            TextView item = new TextView(context);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            // Sizes are in dp scaled by density, so at density 2 each item is at least 160 px
            // wide, with 20 px above and below its text.
            item.setMinWidth((int) (80 * density));
            item.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so a listener that calls
                    // showPopupWindow opens it again rather than toggling it shut.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mActionItems.get(position), position);
                    }
                }
            });
            mItemViews.add(item);
            layout.addView(item);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it. The
        // transparent drawable leaves only the rounded layout visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshTitles();
    }

    /**
     * Returns the live list, so title edits made through it reach the views on the next update or
     * show.
     */
    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Shows the items' current titles.
     */
    @Override
    public void update() {
        refreshTitles();
        super.update();
    }

    private void refreshTitles() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setText(mActionItems.get(i).mTitle);
        }
    }

    /**
     * Opens the popup to the left of the anchor, vertically centred on it; a second call closes it.
     */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
            return;
        }
        refreshTitles();
        View content = getContentView();
        // Measuring with unspecified specs gives the content its natural size before it has been
        // laid out, and the position computed below needs that size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // This puts the popup's right edge on the anchor's left edge. y centres it on the anchor:
        // an anchor with top 500 and height 40, and a popup 80 high, give y = 480, so both are
        // centred at 520.
        int x = location[0] - content.getMeasuredWidth();
        int y = location[1] - (content.getMeasuredHeight() - parent.getHeight()) / 2;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
