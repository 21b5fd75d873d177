/*
 * Base click listener that passes a click to onMultiClick only when at least two seconds have
 * passed since the last click it passed on. lastClickTime is static, so every instance shares one
 * window. A click at 1000 ms fires, one at 2500 ms on any view using this class is dropped, and
 * one at 3000 ms fires.
 */
package com.velrodex.easy.miaoxin.utils;

import android.view.View;

public abstract class OnMulitClicklistener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime = 0;

    public abstract void onMultiClick(View view);

    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not move the window, and the starting value of 0 lets the first click
        // through.
        if (currentTime - lastClickTime >= 2000) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
}
