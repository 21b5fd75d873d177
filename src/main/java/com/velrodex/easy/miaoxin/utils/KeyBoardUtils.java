/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Both
 * methods do nothing when the service or the view is null.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for the chat input views.
 */
public class KeyBoardUtils {

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Focus is forced first because showSoftInput acts on the focused view; without it the
            // keyboard may not appear.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
