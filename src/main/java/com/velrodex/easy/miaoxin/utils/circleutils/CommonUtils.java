/*
 * Shows or hides the keyboard for a comment EditText through the system input method, doing
 * nothing when the service is unavailable.
 */
package com.velrodex.easy.miaoxin.utils.circleutils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard for the comment box of the moments feed.
 */
public class CommonUtils {

    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first because the keyboard attaches to the focused view; hiding only needs
        // the field's window token.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
