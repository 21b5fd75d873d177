/*
 * Relays a click to the adapter's sendErrorListener, handing it the stored position, and does
 * nothing if no listener is set.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

class ChatGroupRecyclerAdapter$59 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter adapter;
    final int position;

    ChatGroupRecyclerAdapter$59(ChatGroupRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked on every click, so clearing it later stops forwarding.
        if(this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }

    }
}
