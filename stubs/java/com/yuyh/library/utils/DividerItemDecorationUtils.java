// Stands in for the unpublished com.yuyh.library module (its RecyclerView divider).
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of height px and a colour between items. Orientation is that of the lines:
 * LinearLayoutManager.HORIZONTAL (= VERTICAL_LIST) draws a line under each item of a vertical list,
 * LinearLayoutManager.VERTICAL a line right of each item of a horizontal list.
 */
public class DividerItemDecorationUtils extends RecyclerView.ItemDecoration {

    public static final int VERTICAL_LIST = LinearLayoutManager.HORIZONTAL;

    private final int orientation;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecorationUtils(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + height, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
