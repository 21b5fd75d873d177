/*
 * Holds one CircleViewHolder row with a file body. It passes view type 3, as AudioViewHolder does,
 * and initSubView fills the stub with the file body layout and keeps the icon.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.velrodex.easy.miaoxin.R;

public class FileViewHolder extends CircleViewHolder {

    public ImageView img;

    /**
     * Constructor.
     *
     * @param itemView
     */
    public FileViewHolder(View itemView) {
        // 3 is the view type handed to CircleViewHolder
        super(itemView, 3);
    }

    @Override
    public void initSubView(int type,ViewStub viewStub) {
        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_filebody);
        View itemView = viewStub.inflate();
        ImageView img1 = (ImageView)itemView.findViewById(R.id.img);
        // img stays null when the layout has no R.id.img. ViewStub.inflate throws if the stub was
        // already inflated, so this can run only once per stub.
        if(img1 != null){
            this.img = img1;
        }
    }
}
