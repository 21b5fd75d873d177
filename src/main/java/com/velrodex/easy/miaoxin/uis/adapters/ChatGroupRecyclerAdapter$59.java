package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

/**
 * Captures the adapter and row position; both are final, so a rebind needs a new instance.
 */
class ChatGroupRecyclerAdapter$59 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter this$0;
    final int val$position;

    ChatGroupRecyclerAdapter$59(ChatGroupRecyclerAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // The null check lets rows be bound before any send-error listener is attached.
        if(this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }

    }
}
