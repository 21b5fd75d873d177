/*
 * Forwards a tap to the adapter's sendErrorListener with the position fixed at construction, and
 * ignores the tap when no listener is set.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

class ChatGroupRecyclerAdapter$54 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter adapter;
    final int position;

    ChatGroupRecyclerAdapter$54(ChatGroupRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on each tap, so one set after this object was made still fires.
        if(this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }

    }
}
