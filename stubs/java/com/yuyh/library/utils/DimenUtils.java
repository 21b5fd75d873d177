// Stands in for the unpublished com.yuyh.library module (its dimension helper).
package com.yuyh.library.utils;

import android.content.res.Resources;

public class DimenUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
