// Stand-in for com.amap.api.maps.model.BitmapDescriptor (AMap SDK): a marker picture.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
