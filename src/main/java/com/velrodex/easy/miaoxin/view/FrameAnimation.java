/*
 * Cycles an ImageView through drawable resources by reposting one Runnable on the view's queue.
 * Each run shows a frame and schedules the next one after duration ms.
 */
package com.velrodex.easy.miaoxin.view;

import android.widget.ImageView;

/**
 * Frame-by-frame animation on an ImageView: shows each drawable of frameRes for duration ms, once
 * or over and over, until release().
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    private int index;
    private boolean released;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            imageView.setImageResource(frameRes[index]);
            index++;
            if (index >= frameRes.length) {
                // Without repeat, the last frame stays shown and nothing more is posted.
                if (!isRepeat) {
                    return;
                }
                index = 0;
            }
            imageView.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        // An empty array starts nothing, since frameRes[0] would throw.
        if (frameRes.length > 0) {
            imageView.post(next);
        }
    }

    public void release() {
        released = true;
        // The same Runnable instance is removed, so pending frames stop; the released flag means
        // this object cannot be restarted.
        imageView.removeCallbacks(next);
    }
}
