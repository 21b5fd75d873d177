// Stands in for the unpublished com.yuyh.library module (its toasts).
package com.yuyh.library.utils.toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts on the application context; showSingleToast replaces the toast it showed before. */
public class ToastUtils {

    private static Toast singleToast;

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void showSingleToast(String msg) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(appContext(), msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(appContext(), msg, Toast.LENGTH_LONG).show();
    }
}
