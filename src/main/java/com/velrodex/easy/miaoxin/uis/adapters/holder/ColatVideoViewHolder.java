/*
 * Message row holder for the video kind; it inflates the video body into the base class's stub and
 * keeps its preview image and a time text.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class ColatVideoViewHolder extends ColactionBaseViewHolder {
    public ImageView imgVideo;
    /**
     * Hides the base field tvTime. This one is found inside the inflated body, while the base one
     * comes from a search of the whole item view, so a ColactionBaseViewHolder reference reads the
     * other field.
     */
    public TextView tvTime;

    public ColatVideoViewHolder(View itemView, int viewtype) {
        super(itemView, viewtype);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.layout_colatvideo_holer);
        View itemview = viewStub.inflate();
        ImageView images = (ImageView)itemview.findViewById(R.id.img_video);
        tvTime = (TextView)itemview.findViewById(R.id.tv_time);

        if(images != null){
            this.imgVideo = images;
        }
    }
}
