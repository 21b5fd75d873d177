// Stand-in for com.melink.bqmmsdk.sdk.BQMM (BQMM emoji SDK). The sticker store is the vendor's
// outside service; this small version ties the three views together: the keyboard types emoji
// characters into the edit view and hands a tapped sticker to the listener's onSendFace, and the
// send button hands the edit view's text to the listener as a mixed message.
package com.melink.bqmmsdk.sdk;

import android.content.Context;
import android.view.View;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {

    private static BQMM instance;

    private BQMMEditView editView;
    private BQMMKeyboard keyboard;
    private IBqmmSendMessageListener listener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void initConfig(Context context, String appId, String appSecret) {
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null || listener == null || editView.getText().length() == 0) {
                    return;
                }
                List<Object> message = new ArrayList<>();
                message.add(editView.getText().toString());
                listener.onSendMixedMessage(message, false);
            }
        });
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.listener = listener;
        load();
    }

    /** Fills the keyboard; call after the views are set. */
    public void load() {
        if (keyboard != null) {
            keyboard.bind(editView, listener);
        }
    }

    public void destroy() {
        if (keyboard != null) {
            keyboard.bind(null, null);
        }
        editView = null;
        keyboard = null;
        listener = null;
    }
}
