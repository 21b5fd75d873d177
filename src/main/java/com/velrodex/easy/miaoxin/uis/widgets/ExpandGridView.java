/*
 * GridView that measures itself at the full height of all its rows, so inside a scrolling parent
 * it shows every item rather than scrolling itself.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView {
    
    public ExpandGridView(Context context) {
        super(context);
    }
    
    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit the
     * remaining bits; AT_MOST lets the grid report its full content height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure at full height so all rows are shown inside a scrolling parent
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
