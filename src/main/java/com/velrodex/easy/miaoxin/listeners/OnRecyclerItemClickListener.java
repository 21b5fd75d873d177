/*
 * Abstract touch listener that feeds each event it sees to a GestureDetectorCompat and maps the
 * detected tap and long press to the RecyclerView item under the finger. Subclasses only fill in
 * the two item callbacks.
 */
package com.velrodex.easy.miaoxin.listeners;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item touch listener for a RecyclerView: a tap reports the holder under the finger to
 * onItemClick, a long press to onItemLongClick.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false means the RecyclerView never hands the gesture over, so scrolling and
        // the items' own touch handling go on while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // findChildViewUnder gives null when the touch falls outside every item, for example
            // in padding or an empty area, and then nothing is reported.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(recyclerView.getChildViewHolder(child));
            }
            // The tap counts as handled even when no item was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemLongClick(recyclerView.getChildViewHolder(child));
            }
        }
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
