// Stand-in for com.liaoinstan.springview.widget.SpringView (liaoinstan SpringView): a FrameLayout
// around one scrollable child. Pulling the child down past its top calls onRefresh, pulling it up
// past its bottom calls onLoadmore; onFinishFreshAndLoad() springs it back.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private boolean enable = true;
    private boolean dragging;
    private boolean busy;
    private float downY;
    private float lastY;
    private float offset;
    private final int touchSlop;
    private final int trigger;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp pull triggers a refresh or load here, whereas the library takes that
        // height from its header and footer views.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** Ends a refresh or load: the content springs back to its place. */
    public void onFinishFreshAndLoad() {
        busy = false;
        moveTo(0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canStart(float dy) {
        View content = content();
        if (!enable || busy || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        return dy > 0 ? !content.canScrollVertically(-1) : !content.canScrollVertically(1);
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.animate().translationY(y).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canStart(ev.getY() - downY)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return enable && !busy;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canStart(ev.getY() - downY);
                    lastY = ev.getY();
                    return dragging;
                }
                offset += (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                View content = content();
                if (content != null) {
                    content.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (offset >= trigger) {
                    busy = true;
                    moveTo(trigger);
                    if (listener != null) listener.onRefresh();
                } else if (offset <= -trigger) {
                    busy = true;
                    moveTo(-trigger);
                    if (listener != null) listener.onLoadmore();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return dragging;
        }
    }
}
