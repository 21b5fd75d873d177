// Stands in for the unpublished com.yuyh.library module (its pay password box).
package com.yuyh.library.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit password field drawn as six boxes, spacingWidth apart, with a dot in each box per
 * digit typed; the digits themselves are never drawn.
 */
public class PasswordEditText extends EditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float spacingWidth;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setSpacingWidth(float spacingWidth) {
        this.spacingWidth = spacingWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (getWidth() - spacingWidth * (LENGTH - 1)) / LENGTH;
        float height = getHeight();
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (box + spacingWidth);
            canvas.drawRect(new RectF(left + 1, 1, left + box - 1, height - 1), borderPaint);
            if (i < typed) {
                canvas.drawCircle(left + box / 2f, height / 2f, Math.min(box, height) / 8f, dotPaint);
            }
        }
    }
}
