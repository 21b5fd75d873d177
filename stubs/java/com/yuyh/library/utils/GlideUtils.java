// Stands in for the unpublished com.yuyh.library module (its Glide loaders).
package com.yuyh.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;

/** Loads pictures (urls or local paths) into image views, plain or cropped to a circle. */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Circular, kept in the disk cache in every size. */
    public static void loadCircleCacheImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /** A user's avatar, circular; no address or a failed load shows the placeholder head (friend_rest). */
    public static void loadHeadCircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().error(R.mipmap.friend_rest)).into(imageView);
    }

    /** A group's avatar; no address or a failed load shows the placeholder head (friend_rest). */
    public static void loadHeadGropImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.errorOf(R.mipmap.friend_rest)).into(imageView);
    }

    /** A group's avatar, circular; no address or a failed load shows the placeholder head (friend_rest). */
    public static void loadHeadGroupCircularImage(Context context, String url, ImageView imageView) {
        loadHeadCircularImage(context, url, imageView);
    }
}
