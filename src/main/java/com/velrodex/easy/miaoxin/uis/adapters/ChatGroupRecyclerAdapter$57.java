/*
 * Passes a tap on to the adapter's sendErrorListener with the position captured when this listener
 * was made; nothing happens while that listener is null.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

class ChatGroupRecyclerAdapter$57 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter adapter;
    final int position;

    ChatGroupRecyclerAdapter$57(ChatGroupRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time rather than stored here.
        if(this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }

    }
}
