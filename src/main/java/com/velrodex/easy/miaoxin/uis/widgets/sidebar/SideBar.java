/*
 * Draws 27 index labels, A to Z then "#", each in an equal band of the view's height, and turns
 * touches into label picks. A touch's y position selects a band. Each newly entered band is
 * reported once to the listener, shown in the optional dialog TextView and stored in choose, which
 * onDraw paints blue and bold until the finger lifts.
 */
package com.velrodex.easy.miaoxin.uis.widgets.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside a friend list. Touching or sliding over a letter reports it and shows it in
 * the dialog text view until the finger is lifted.
 */
public class SideBar extends View {

    public static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * Highlighted index into b, or -1 when no finger is down; comparing against it stops repeat
     * callbacks while the finger stays in one band.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer division: a 550 px view gives 550 / 27 = 20 px bands, leaving 10 px blank at the
        // bottom.
        int singleHeight = getHeight() / b.length;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = width / 2f - paint.measureText(b[i]) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: on a 540 px view, y = 100 gives 100 / 540 * 27 = 5.0, index 5, "F"; a y below
        // the bottom yields 27 or more and is dropped by the range check.
        int c = (int) (event.getY() / getHeight() * b.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                if (c != choose && c >= 0 && c < b.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following move events
        // coming to this view.
        return true;
    }
}
