// Stand-in for com.liaoinstan.springview.utils.DensityUtil (liaoinstan SpringView), only dip2px.
package com.liaoinstan.springview.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
