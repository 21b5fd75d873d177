package com.velrodex.easy.miaoxin.uis.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.utils.SmileUtils;

/**
 * Text view of a chat message: emoji keys such as "[f1]" are drawn as their pictures and web
 * addresses and phone numbers become link spans.
 */
public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with its emoji and links. The emoji pictures are still images, so nothing is
     * animated through handler, whatever isGif says.
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        Spannable spannable = SmileUtils.getSmiledText(getContext(), text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        if (spannable.getSpans(0, spannable.length(), URLSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(spannable);
    }
}
