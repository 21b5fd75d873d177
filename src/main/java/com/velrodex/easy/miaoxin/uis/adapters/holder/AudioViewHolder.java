/*
 * Holds the views of one CircleViewHolder row with an audio body. The constructor passes view type
 * 3 up, and initSubView fills the row's ViewStub with the audio body layout, then keeps its icon
 * and voice layout.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrodex.easy.miaoxin.R;

/**
 * 显示音频的一个RecyclerView.ViewHolder，继承子CircleViewHolder,除显示正常的消息以外
 * 还显示语音内容
 */
public class AudioViewHolder extends CircleViewHolder {

    public ImageView img;
    public LinearLayout voiceLayout;

    /**
     * Constructor.
     *
     * @param itemView
     */
    public AudioViewHolder(View itemView) {
        // 3 is the view type handed to CircleViewHolder
        super(itemView,3);
    }

    @Override
    public void initSubView(int type,ViewStub viewStub) {
        // A row layout without the stub cannot take an audio body, so construction stops with an
        // exception here instead of failing later on a null stub.
        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_audiobody);
        View itemView = viewStub.inflate();
        ImageView img1 = (ImageView)itemView.findViewById(R.id.img);
        LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.voice_layout);
        // voiceLayout is stored only when the icon is found, so a body without R.id.img leaves
        // both fields unassigned even if voice_layout exists.
        if(img1 != null){
            this.img = img1;
            voiceLayout = layout;
        }
    }
}
