// Stands in for the unpublished com.yuyh.library module (its photo result helper).
package com.yuyh.library.utils.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Reads the photo an activity got back (camera, gallery or crop) from its result Intent. */
public class PhotoUtils {

    public interface OnPhotoResultListener {
        void onPhotoResult(String path, Bitmap bitmap);
    }

    /**
     * On RESULT_OK with a result, hands the listener the path of the photo's Uri and its Bitmap
     * (the "data" extra of a camera, else the picture read from the Uri).
     */
    public static void setOnPhotoResultListener(Activity activity, int requestCode, int resultCode, Intent data,
                                                OnPhotoResultListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (uri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (uri == null && bitmap == null) {
            return;
        }
        listener.onPhotoResult(uri == null ? null : uri.getPath(), bitmap);
    }
}
