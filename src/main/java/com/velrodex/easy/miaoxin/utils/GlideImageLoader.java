/*
 * Turns each path the picker supplies into a file Uri and lets Glide load it into the ImageView.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker's image loader, drawing the picker's thumbnails and previews through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // override scales to the size the picker asks for, and centerCrop fills that size fully by
        // trimming the longer side.
        Glide.with(activity).load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
