package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

/**
 * Holds the row position fixed at creation, so a click always reports that captured index.
 */
class ChatGroupRecyclerAdapter$54 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter this$0;
    final int val$position;

    ChatGroupRecyclerAdapter$54(ChatGroupRecyclerAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still receives clicks.
        if(this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }

    }
}
