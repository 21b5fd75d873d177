// Stand-in for com.melink.bqmmsdk.bean.Emoji (BQMM emoji SDK): one sticker, by code and text.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private final String emoCode;
    private final String emoText;

    public Emoji(String emoCode, String emoText) {
        this.emoCode = emoCode;
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }
}
