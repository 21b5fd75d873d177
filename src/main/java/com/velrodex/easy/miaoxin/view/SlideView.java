/*
 * Draws 27 index labels in equal horizontal strips down the view and turns a touch's Y into a
 * strip index. The selected strip, held in current, is drawn in the highlight colour and cleared
 * again when the touch ends. The letter listener is called only when the finger enters a different
 * strip. The down and up callbacks frame each gesture.
 */
package com.velrodex.easy.miaoxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z letter index of the friend list. Touching or sliding over it reports the letter under the
 * finger through OnTouchListener, and the start and end of the touch through touchDown and
 * touchUp.
 */
public class SlideView extends View {

    /**
     * 27 labels, each drawn in a slot of one twenty-seventh of the view's height.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchListener {
        void onTouch(String str);
    }

    public interface touchDown {
        void onDown();
    }

    public interface touchUp {
        void onUp();
    }

    private OnTouchListener listener;
    private touchDown mTouchDown;
    private touchUp mTouchUp;
    /**
     * -1 means no strip is selected.
     */
    private int current = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    public void setTouchDown(touchDown touchDown) {
        mTouchDown = touchDown;
    }

    public void setTouchUp(touchUp touchUp) {
        mTouchUp = touchUp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        // The text fills 80% of a slot but never exceeds 12 sp; a 540 px view gives 20 px slots
        // and 16 px text before that cap.
        paint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits 80% of the way down slot i.
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, which is "F". A slightly negative
        // y truncates to 0, while y at or past the bottom gives 27 or more, which select ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchDown != null) {
                    mTouchDown.onDown();
                }
                select(index);
                break;
            case MotionEvent.ACTION_MOVE:
                select(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                invalidate();
                if (mTouchUp != null) {
                    mTouchUp.onUp();
                }
                break;
        }
        // Taking every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void select(int index) {
        // Staying on the same strip does not report the letter again.
        if (index == current || index < 0 || index >= LETTERS.length) {
            return;
        }
        current = index;
        invalidate();
        if (listener != null) {
            listener.onTouch(LETTERS[index]);
        }
    }
}
