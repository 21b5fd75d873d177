/*
 * Lays out member pictures as a square grid. onMeasure sizes every child to one cell, and onLayout
 * places the first nine, with a shorter top row holding the remainder and the later rows full.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Group avatar: a square holding up to nine member head pictures (its child views) in the WeChat
 * pattern: one fills it, two to four sit in a 2 x 2 grid, five to nine in a 3 x 3 grid, and an
 * incomplete top row is centred.
 */
public class TribeAvatar extends ViewGroup {

    private static final int MAX = 9;
    private final int gap;

    public TribeAvatar(Context context) {
        this(context, null);
    }

    public TribeAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2 dp gap, converted to pixels, is left between cells and at the edges.
        gap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    private int columns(int count) {
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    private int cell(int size, int count) {
        int columns = columns(count);
        // There are columns + 1 gaps across the square. For example, size 100, gap 2 and three
        // columns gives (100 - 8) / 3 = 30.
        return (size - gap * (columns + 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // With no height limit, the width alone decides the side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        int count = Math.min(getChildCount(), MAX);
        // Clamped at zero so that a side smaller than the gaps never produces a negative spec.
        int cell = Math.max(cell(size, count), 0);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), MAX);
        if (count == 0) {
            return;
        }
        int size = r - l;
        int columns = columns(count);
        int cell = cell(size, count);
        // For example, five pictures give three columns and two rows; the top row holds 5 - 3 = 2
        // and the bottom row holds 3.
        int rows = (count + columns - 1) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= count) {
                // Children past the ninth get zero size and are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int row = i < firstRow ? 0 : 1 + (i - firstRow) / columns;
            int col = i < firstRow ? i : (i - firstRow) % columns;
            int inRow = row == 0 ? firstRow : columns;
            // Each row is centred on its own width, so a two-cell top row in a three-column grid
            // starts (cell + gap) / 2 further in.
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + col * (cell + gap);
            int y = top + row * (cell + gap);
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
