/*
 * After setText, a posted runnable reads the laid-out line count. applyState then shows the toggle
 * link only when the text runs past MAX_LINES and sets the line limit from isExpand. A tap on the
 * link flips isExpand, reapplies the state and reports the new value. setExpand can also be called
 * from outside, for example to restore a state.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text of a moment: longer than MAX_LINES lines it is cut short with a "全文" link that opens it
 * ("收起" closes it again), and the state is reported through ExpandStatusListener.
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    private final TextView contentText;
    private final TextView textPlus;
    /**
     * Whether the full text is shown; it stays the same across setText calls.
     */
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textPlus = new TextView(context);
        textPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textPlus.setTextColor(Color.parseColor("#576b95"));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener is told, so it receives the new value.
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
        addView(textPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        applyState();
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public void setText(CharSequence content) {
        // The old limit is lifted before the new text goes in, and the link stays hidden until the
        // posted check runs.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(content);
        textPlus.setVisibility(GONE);
        // The line count is known only once the text is laid out.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
    }

    private void applyState() {
        // The limit is lifted before the count is read. Example: 8 lines shows the link, and in
        // the collapsed state the text is cut to 6.
        contentText.setMaxLines(Integer.MAX_VALUE);
        int lines = contentText.getLineCount();
        if (lines > MAX_LINES) {
            textPlus.setVisibility(VISIBLE);
            textPlus.setText(isExpand ? "收起" : "全文");
            contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
        } else {
            textPlus.setVisibility(GONE);
        }
    }
}
