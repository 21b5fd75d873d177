/*
 * Reads the pixel height of the activity's default display through its WindowManager, filling a
 * fresh DisplayMetrics on each call.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ContentUtils {

    /**
     * Height of the display in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
