// Stands in for the unpublished com.yuyh.library module (its screen helper).
package com.yuyh.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the navigation bar at the bottom: the real screen height less the usable one. */
    public static int getBottomStatusHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return real.heightPixels - usable.heightPixels;
    }
}
