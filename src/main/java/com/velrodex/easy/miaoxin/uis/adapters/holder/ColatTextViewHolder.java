/*
 * Message row holder for the text kind; initSubView inflates the text body into the base class's
 * stub and keeps its BQMMMessageText.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.velrodex.easy.miaoxin.R;
import com.melink.bqmmsdk.widget.BQMMMessageText;

public class ColatTextViewHolder extends ColactionBaseViewHolder {

    public BQMMMessageText bqmmMessageText;
    public ColatTextViewHolder(View itemView, int viewtype) {
        super(itemView, viewtype);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {

        if(viewStub == null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colattext_holer);
        View itemView = viewStub.inflate();
        // The cast throws ClassCastException if tv_text in this layout is not a BQMMMessageText; a
        // missing view just leaves bqmmMessageText null.
        BQMMMessageText textView = (BQMMMessageText)itemView.findViewById(R.id.tv_text);

        if(textView != null){
            this.bqmmMessageText = textView;
        }
    }
}
