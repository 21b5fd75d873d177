/*
 * Supplies the link body of a feed row. The base constructor calls initSubView, which gives the
 * stub the viewstub_urlbody layout, inflates it and keeps the container, picture and text views.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

/**
 * Feed row whose body is a shared link: a picture and a line of text.
 */
public class URLViewHolder extends CircleViewHolder {

    public LinearLayout urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;

    public URLViewHolder(View itemView) {
        // 1 is the link item type
        super(itemView, 1);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A row layout without R.id.viewStub therefore fails when the holder is created.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        // The layout must be set before inflate(), and a ViewStub can be inflated only once.
        viewStub.setLayoutResource(R.layout.viewstub_urlbody);
        View subView = viewStub.inflate();
        urlBody = (LinearLayout) subView.findViewById(R.id.urlBody);
        urlImageIv = (ImageView) subView.findViewById(R.id.urlImageIv);
        urlContentTv = (TextView) subView.findViewById(R.id.urlContentTv);
    }
}
