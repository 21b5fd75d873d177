/*
 * Wraps its text by hand. setText keeps the raw string, and each measure pass with a new usable
 * width inserts a break wherever the next character would overflow, then hands the result to
 * TextView.
 */
package com.velrodex.easy.miaoxin.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that breaks its lines at any character once the width is used up, instead of at word
 * boundaries, so mixed Chinese and Latin text fills every line to the edge.
 */
public class AutoSplitTextView extends TextView {

    private String rawText;
    /**
     * Holds the width the shown text was split for; -1 forces a re-split on the next measure.
     */
    private int splitWidth = -1;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        rawText = text;
        splitWidth = -1;
        super.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Skipped when the width is unchanged, since super.setText requests layout again. Also
        // skipped for UNSPECIFIED, whose size sets no real limit.
        if (rawText != null && width > 0 && width != splitWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            splitWidth = width;
            super.setText(autoSplit(rawText, getPaint(), width));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static String autoSplit(String text, Paint paint, float width) {
        StringBuilder out = new StringBuilder();
        // The -1 limit keeps trailing empty lines, so "a\n\n" keeps both of its breaks.
        String[] lines = text.replaceAll("\r", "").split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float lineWidth = 0;
            // Steps by code point so a surrogate pair, such as an emoji, is measured whole and
            // never split in half.
            for (int i = 0; i < line.length(); i += Character.charCount(line.codePointAt(i))) {
                String c = line.substring(i, i + Character.charCount(line.codePointAt(i)));
                float w = paint.measureText(c);
                // The lineWidth > 0 test puts a character wider than the line on a line of its own
                // instead of emitting empty lines.
                if (lineWidth + w > width && lineWidth > 0) {
                    out.append('\n');
                    lineWidth = 0;
                }
                out.append(c);
                lineWidth += w;
            }
            if (l < lines.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
