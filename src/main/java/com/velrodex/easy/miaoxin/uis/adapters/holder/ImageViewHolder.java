/*
 * Holds one CircleViewHolder row with an image body. It passes view type 2, and initSubView fills
 * the stub with the image body layout and keeps its MultiImageView.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.widgets.MultiImageView;

public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    /**
     * Constructor.
     *
     * @param itemView
     */
    public ImageViewHolder(View itemView) {
        // 2 is the view type handed to CircleViewHolder
        super(itemView, 2);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_imgbody);
        View itemView = viewStub.inflate();
        // The cast throws ClassCastException if multiImagView is another view type; a missing view
        // leaves multiImageView null.
        MultiImageView img = (MultiImageView)itemView.findViewById(R.id.multiImagView);
        if(img != null){
            this.multiImageView = img;
        }
    }

}
