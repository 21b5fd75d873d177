// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory (AMap SDK).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {

    /**
     * Nothing is decoded, so getBitmap gives null, while the SDK loads the resource's picture.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    /** The view drawn at its own measured size. */
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = null;
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        return new BitmapDescriptor(bitmap, 0);
    }

    static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, 0);
    }
}
