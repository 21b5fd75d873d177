/*
 * A Scroller that rewrites requested scroll durations. Requests of 300 or 400 ms, and any scroll
 * started without a duration, use mDuration instead. A 200 ms request is doubled to 400, and every
 * other value passes through unchanged.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller{

    /**
     * Initialized to 0 and assigned nowhere in this class, so every remapped scroll gets a
     * duration of 0.
     */
    private int mDuration = 0;


    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @SuppressLint("NewApi")
    public FixedSpeedScroller(Context context, Interpolator interpolator,
                              boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if(duration == 300 || duration == 400){
            super.startScroll(startX, startY, dx, dy, mDuration);
        }else if(duration == 200){
            // For example, a 200 ms request runs over 400 ms.
            super.startScroll(startX, startY, dx, dy, duration*2);
        }else{
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // This four-argument form also uses mDuration instead of the Scroller default.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
