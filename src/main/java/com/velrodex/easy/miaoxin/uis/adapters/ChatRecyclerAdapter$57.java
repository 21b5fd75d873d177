/*
 * Click listener for a chat row that hands its captured position to the adapter's
 * sendErrorListener, but only when that listener is not null.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.view.View;

class ChatRecyclerAdapter$57 implements View.OnClickListener {
    final int position;
    final ChatRecyclerAdapter adapter;

    ChatRecyclerAdapter$57(ChatRecyclerAdapter chatrecycleradapter, int i) {
        super();
        adapter = chatrecycleradapter;
        position = i;
    }

    public void onClick(View view) {
        if (adapter.sendErrorListener != null) {
            // The view argument is ignored; only the stored position is passed on.
            adapter.sendErrorListener.onClick(position);
        }
    }
}
