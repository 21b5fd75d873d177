/*
 * Renders praise entries as one styled text: a heart prefix, then the users' names joined by
 * commas, each name carrying its own clickable span. setDatas rebuilds the whole text on every
 * call, and a tap reaches whatever listener is set at the time of the tap.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.entities.FeedPraisesEntity;

import java.util.List;

/**
 * The likes of a moment: "♥ name, name, ..." where each name is tappable and reports its index.
 */
public class PraiseListView extends TextView {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private static final int NAME_COLOR = Color.parseColor("#576b95");
    /**
     * This is read when a name is tapped, not when the spans are built, so it may be set before or
     * after setDatas. While it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<FeedPraisesEntity> datas) {
        SpannableStringBuilder builder = new SpannableStringBuilder("♥ ");
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                // A null user name becomes empty text, so later names keep their positions. For
                // example, names A and B give "♥ A, B", with spans over 2..3 and 5..6.
                String name = datas.get(i).getUserName() == null ? "" : datas.get(i).getUserName();
                int start = builder.length();
                builder.append(name);
                final int position = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(position);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(NAME_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        // Without a link movement method, the text view never forwards touches to the
        // ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
