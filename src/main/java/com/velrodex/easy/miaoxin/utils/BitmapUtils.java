/*
 * Decodes in two passes: the first reads only the bounds to learn the size, and the second decodes
 * the pixels at the computed sample size.
 */
package com.velrodex.easy.miaoxin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down by a power of two so that it is no smaller than reqWidth x
 * reqHeight.
 */
public class BitmapUtils {

    public static Bitmap decodeSampledBitmapFromFd(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: 4000x3000 with a 1000x750 request has halves 2000x1500. The loop doubles
            // while halves / size still cover the request, passing at 1 and 2 and stopping at 4,
            // so the image decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
