// Stand-in for com.lzy.imagepicker.loader.ImageLoader (jeasonlzy ImagePicker): how the picker grid
// draws a picture; the app supplies one (GlideImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    default void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        displayImage(activity, path, imageView, width, height);
    }

    default void clearMemoryCache() {
    }
}
