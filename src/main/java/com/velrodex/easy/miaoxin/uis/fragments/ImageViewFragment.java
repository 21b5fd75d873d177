/*
 * Page of an image viewer that inflates a loading bar and a GestureImageView. onCreateView hands
 * imageUrl to loadImage once, so setImageUrl must be called before the view is created. A later
 * call only changes the stored field. Tapping the image finishes the whole host activity.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velrodex.easy.miaoxin.R;
import com.polites.android.GestureImageView;

/**
 * 大图查看Item子View
 */
public class ImageViewFragment extends Fragment {
    /**
     * 图片文件的路径
     */
    private String imageUrl;
    /** 加载图片进度条 */
    private ProgressBar loadBar;
    /** 图片显示 GestureImageVieW */
    private GestureImageView imageGiv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_images_view_item, container, false);
        // Must precede loadImage, because it is what assigns loadBar and imageGiv.
        init(view);
        loadImage(imageUrl);

        return view;
    }

    private void init(View view) {
        loadBar = (ProgressBar) view.findViewById(R.id.imageView_loading_pb);
        imageGiv = (GestureImageView) view.findViewById(R.id.imageView_item_giv);
        // A tap closes the host activity itself, not just this page.
        imageGiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void loadImage(String url){
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Takes effect on display only if called before onCreateView, which is the one place imageUrl
     * is read for loading.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
