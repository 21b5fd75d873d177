package com.velrodex.easy.miaoxin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCheckoutUtil {

    /**
     * Size of the bitmap's pixels in bytes, 0 for null.
     */
    public static int getImageSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getByteCount();
    }

    /**
     * Decodes a local image file, null if it cannot be read.
     */
    public static Bitmap getLoacalBitmap(String url) {
        return BitmapFactory.decodeFile(url);
    }
}
