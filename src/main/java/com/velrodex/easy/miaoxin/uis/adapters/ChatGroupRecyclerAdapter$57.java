package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

/**
 * Same as the other send-error handlers: reports the position captured when the row was bound.
 */
class ChatGroupRecyclerAdapter$57 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter this$0;
    final int val$position;

    ChatGroupRecyclerAdapter$57(ChatGroupRecyclerAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // With no send-error listener set, the click does nothing.
        if(this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }

    }
}
