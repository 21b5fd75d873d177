// Stand-in for com.wx.wheelview.widget.WheelView (venshine WheelView): a three-row picker list that
// snaps one item into the middle row, reports it as selected, and reports taps on items.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    /**
     * The wheel always shows three rows and never loops in this stub, while the library's
     * WheelView sets the row count with setWheelSize and turns looping on with setLoop.
     */
    private static final int WHEEL_SIZE = 3;
    private static final int PAD = WHEEL_SIZE / 2;

    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter<T> adapter;
    private List<T> data;
    private Skin skin = Skin.None;
    private boolean clickable;
    private int selection = -1;
    private OnWheelItemSelectedListener<T> selectedListener;
    private OnWheelItemClickListener<T> clickListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (45 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#83cde6"));
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - PAD;
                if (clickable && clickListener != null && adapter != null
                        && index >= 0 && index < adapter.getDataCount()) {
                    clickListener.onItemClick(index, adapter.getData(index));
                }
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        if (data != null) {
            setWheelData(data);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<T> list) {
        data = list;
        if (adapter != null) {
            adapter.setData(list, PAD, itemHeight);
            select(0);
            setSelection(0);
        }
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        clickListener = listener;
    }

    /** Scrolls the nearest row into the middle and selects it. */
    private void snap() {
        View first = getChildAt(0);
        if (first == null || adapter == null || adapter.getDataCount() == 0) {
            return;
        }
        int top = first.getTop();
        int target = getFirstVisiblePosition();
        if (-top > itemHeight / 2) {
            target++;
            if (itemHeight + top != 0) smoothScrollBy(itemHeight + top, 100);
        } else if (top != 0) {
            smoothScrollBy(top, 100);
        }
        select(Math.min(target, adapter.getDataCount() - 1));
    }

    private void select(int index) {
        if (index == selection || adapter.getDataCount() == 0) {
            return;
        }
        selection = index;
        adapter.setSelection(index);
        if (selectedListener != null) {
            selectedListener.onItemSelected(index, adapter.getData(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            canvas.drawLine(0, itemHeight * PAD, getWidth(), itemHeight * PAD, linePaint);
            canvas.drawLine(0, itemHeight * (PAD + 1), getWidth(), itemHeight * (PAD + 1), linePaint);
        }
    }
}
