package com.velrodex.easy.miaoxin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's ViewPager. Swiping between its pages can be switched off with
 * setScanScroll(false), for instance while the friend list's letter index is being touched.
 */
public class MylimitViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public MylimitViewPager(Context context) {
        super(context);
    }

    public MylimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
