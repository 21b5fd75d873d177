package com.velrodex.easy.miaoxin.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.melink.bqmmsdk.widget.BQMMEditView;

/**
 * Chat input box (a BQMM edit view, so the emoji keyboard can write into it) that tells its
 * IClipCallback when the user cuts, copies or pastes through the text menu. The callback receives
 * the text concerned: the selection for cut and copy, the clipboard text for paste; it is called
 * after the action is done.
 */
public class CopyEditText extends BQMMEditView {

    public interface IClipCallback {
        void onCut(Object object);

        void onCopy(Object object);

        void onPaste(Object object);
    }

    private IClipCallback iClipCallback;

    public CopyEditText(Context context) {
        super(context);
    }

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setiClipCallback(IClipCallback iClipCallback) {
        this.iClipCallback = iClipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        CharSequence selected = getText().subSequence(start, end).toString();
        CharSequence clip = null;
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip = cm == null ? null : cm.getText();
        }
        boolean consumed = super.onTextContextMenuItem(id);
        if (iClipCallback != null) {
            if (id == android.R.id.cut) {
                iClipCallback.onCut(selected);
            } else if (id == android.R.id.copy) {
                iClipCallback.onCopy(selected);
            } else if (id == android.R.id.paste) {
                iClipCallback.onPaste(clip);
            }
        }
        return consumed;
    }
}
