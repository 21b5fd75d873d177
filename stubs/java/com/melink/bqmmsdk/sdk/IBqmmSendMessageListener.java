// Stand-in for com.melink.bqmmsdk.sdk.IBqmmSendMessageListener (BQMM emoji SDK): what the send
// button and the sticker keyboard hand to the app.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {

    void onSendFace(Emoji emoji);

    /** The message as text pieces (String) and stickers (Emoji); the flag tells if a big sticker is among them. */
    void onSendMixedMessage(List<Object> list, boolean containsBigEmoji);
}
