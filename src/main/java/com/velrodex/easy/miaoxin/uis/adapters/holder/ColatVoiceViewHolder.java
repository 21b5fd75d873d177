/*
 * Message row holder for the voice kind; it inflates the voice body into the base class's stub and
 * keeps its time text and voice layout.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class ColatVoiceViewHolder extends ColactionBaseViewHolder {
    /**
     * Hides the base field tvTime as in ColatVideoViewHolder, so the field a caller gets depends
     * on the static type of its reference.
     */
    public TextView tvTime;
    public LinearLayout voice_layout;

    public ColatVoiceViewHolder(View itemView, int viewtype) {
        super(itemView, viewtype);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {

        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.layout_colatvoice_holder);
        View itemview = viewStub.inflate();
        tvTime = (TextView)itemview.findViewById(R.id.tv_time);
        voice_layout = (LinearLayout)itemview.findViewById(R.id.voice_layout);
    }
}
