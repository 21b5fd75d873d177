/*
 * setList clears the view and builds rows of tiles from the photo list. A new row starts every
 * perRow pictures, and each tile is set square and loaded with Glide. Every tile's click listener
 * captures its index, so a tap reports the tile view and the picture's position. A null or empty
 * list leaves the view empty.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.mvp.modle.PhotoInfo;

import java.util.List;

/**
 * The pictures of a moment as square tiles, three to a row (two to a row for four pictures, one
 * larger tile for a single picture). A tap reports the tile and the picture's index.
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private final int gap;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<PhotoInfo> lists) {
        removeAllViews();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        int count = lists.size();
        // Four pictures go in a 2 by 2 grid; any other count fills rows of three. Five pictures,
        // for example, give a row of 3 and a row of 2.
        int perRow = count == 4 ? 2 : 3;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // A weight sum of 3 keeps each tile a third of the width even in a short row; a
                // single picture's weight of 2 makes it two thirds wide.
                row.setWeightSum(3);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The gap separates rows; the first row gets none.
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, count == 1 ? 2 : 1);
            // Every tile, including the last in a row, keeps a right margin.
            cellParams.rightMargin = gap;
            row.addView(tile(lists.get(i).url, i), cellParams);
        }
    }

    private ImageView tile(String url, final int position) {
        ImageView imageView = new ImageView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The width spec is passed for the height too, so each tile is as tall as it is
                // wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // Glide loads the picture, cropped to fill the square.
        Glide.with(getContext()).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
        return imageView;
    }
}
