/*
 * Keeps a list of overlay windows, one FloatingContainer per added view, each placed with its own
 * WindowManager.LayoutParams at the Configs position. The container takes every touch: a small
 * motion ends in a click on the wrapped view, a larger one drags the window, and release either
 * snaps it to a side edge or removes it. Removing the last container calls the listener, while
 * removeAllFloatingView tears all windows down at once without calling it.
 */
package com.velrodex.easy.miaoxin.floats;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views in their own windows above every app (the call screens' floating windows). A floating
 * view can be dragged; on release it sticks to the nearer side edge, overMargin pixels from it
 * (negative: partly off screen). Dropped in the bottom tenth of the screen it is removed, and once
 * none is left the listener's onFinishFloatingView is called. A tap goes to the view's own click
 * listener.
 */
public class FloatingViewManager {

    /**
     * Starting position in pixels, measured from the screen's top-left because of the TOP|LEFT
     * gravity, and the edge gap used each time a drag ends.
     */
    public static class Configs {
        public int floatingViewX;
        public int floatingViewY;
        public int overMargin;
    }

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final List<FloatingContainer> mContainers = new ArrayList<>();

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void addFloatingView(View view, Configs configs) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is kept for
        // older systems; without the draw-over-other-apps permission addView throws.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE leaves key input with the app underneath; LAYOUT_NO_LIMITS lets a negative
        // overMargin push the window partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = configs.floatingViewX;
        params.y = configs.floatingViewY;
        FloatingContainer container = new FloatingContainer(mContext, view, params, configs.overMargin);
        mContainers.add(container);
        // The container keeps this same params object, changes x and y in place and passes it back
        // through updateViewLayout.
        mWindowManager.addView(container, params);
    }

    public void removeAllFloatingView() {
        for (FloatingContainer container : mContainers) {
            remove(container);
        }
        // Clearing after the loop rather than inside it keeps the for-each iteration from throwing
        // ConcurrentModificationException.
        mContainers.clear();
    }

    private void remove(FloatingContainer container) {
        try {
            // removeViewImmediate throws IllegalArgumentException for a view that is not attached,
            // so a second removal of the same container is ignored.
            mWindowManager.removeViewImmediate(container);
        } catch (IllegalArgumentException e) {
            // already gone from the window manager
        }
    }

    private class FloatingContainer extends FrameLayout {
        private final View child;
        private final WindowManager.LayoutParams params;
        private final int overMargin;
        private final int touchSlop;
        private float downRawX, downRawY;
        private int downX, downY;
        private boolean dragging;

        FloatingContainer(Context context, View child, WindowManager.LayoutParams params, int overMargin) {
            super(context);
            this.child = child;
            this.params = params;
            this.overMargin = overMargin;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(child);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Returning true for every action keeps the whole gesture here; the child reacts only
            // through the performClick call on release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Dragging starts once the finger is farther than the slop from where it went
                    // down; with a slop of 8, a move of (6, 6) gives about 8.49 and starts it.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Each position is the down point plus the total offset, not a sum of
                        // small steps, so rounding of single moves cannot build up.
                        params.x = downX + (int) dx;
                        params.y = downY + (int) dy;
                        mWindowManager.updateViewLayout(this, params);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        drop(event.getRawY());
                    } else {
                        child.performClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        private void drop(float rawY) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Release below 90% of the screen height removes this window; on a 1920-pixel-high
            // display that is any rawY above 1728.
            if (rawY > metrics.heightPixels * 0.9f) {
                remove(this);
                mContainers.remove(this);
                if (mContainers.isEmpty() && mListener != null) {
                    mListener.onFinishFloatingView();
                }
                return;
            }
            // The side is chosen by the window's centre: on a 1080-wide screen a 200-wide window
            // at x 300 has centre 400, below 540, so it snaps to overMargin; at x 600 it would go
            // to 1080 - 200 - overMargin.
            boolean left = params.x + getWidth() / 2 < metrics.widthPixels / 2;
            params.x = left ? overMargin : metrics.widthPixels - getWidth() - overMargin;
            // Clamps the top between 0 and the screen height minus the window's height, so the
            // window cannot be left above or below the screen.
            params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - getHeight()));
            mWindowManager.updateViewLayout(this, params);
        }
    }
}
