// Stand-in for com.melink.bqmmsdk.widget.BQMMMessageText (BQMM emoji SDK): a TextView showing a
// message. Sticker pictures come from the vendor's store, so a sticker shows as its text; links in
// plain text (web addresses, phone numbers) become URLSpans.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {

    private int stickerSize;
    private int bigEmojiSize;

    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of sticker pictures; stickers show as text here, so it only is kept. */
    public void setStickerSize(int size) {
        stickerSize = size;
    }

    /** Size of a big sticker shown alone; kept like setStickerSize. */
    public void setBigEmojiShowSize(int size) {
        bigEmojiSize = size;
    }

    /** Shows a sticker or mixed message: its text, or else the text pieces of its [[content, type]] data. */
    public void showMessage(String msgString, String msgType, JSONArray data) {
        if (msgString != null) {
            setText(msgString);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONArray item = data.optJSONArray(i);
            if (item != null) {
                String content = item.optString(0);
                sb.append("1".equals(item.optString(1)) ? "[" + content + "]" : content);
            }
        }
        setText(sb.toString());
    }

    /** Shows plain message text with its web links and phone numbers as URLSpans. */
    public void setSpanText(Handler handler, String text, boolean isBigEmoji) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        setText(span);
    }
}
