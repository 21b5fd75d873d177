/*
 * Message row holder for the image kind. Its initSubView fills the base class's stub with the
 * image body layout and keeps the image, the linear container and a text view found in it.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class ColatImgViewHolder extends ColactionBaseViewHolder {

    public ImageView imageView;
    public LinearLayout linearLayout;
    public TextView tvtxt;
    public ColatImgViewHolder(View itemView, int viewtype) {
        super(itemView, viewtype);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colatimg_holder);
        View itemView = viewStub.inflate();
        ImageView images = (ImageView)itemView.findViewById(R.id.img);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.linear);
        tvtxt = (TextView)itemView.findViewById(R.id.tv_txt);

        // linearLayout and tvtxt are stored even when null, while imageView is stored only when
        // found. None of these fields has an initializer, so the values set during the super
        // constructor survive.
        if(images != null){
            this.imageView = images;
        }
    }
}
