/*
 * Binds one Fromusrbq chat row into a ChatGroupRecyclerAdapter.FromusrbqViewHolder: the time,
 * sender icon and name, a GifImageView, a BubbleImageView and the surrounding LinearLayout. Each
 * of the six lookups goes by resource id under source and throws if a view is missing or of
 * another class. unbind nulls all six fields again.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;

import pl.droidsonroids.gif.GifImageView;

public class ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder reference; it becomes null after the first unbind.
     */
    private ChatGroupRecyclerAdapter.FromusrbqViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromusrbqViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field \'chatTime\'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field \'tbOtherUserIcon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        // The class argument fixes the required type, so a plain ImageView under image_message
        // fails here because GifImageView is demanded.
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field \'imageMessage\'", GifImageView.class);
        // The id is image_ with a trailing underscore, stored in the field image.
        target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field \'image\'", BubbleImageView.class);
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field \'imageGrop\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.FromusrbqViewHolder target = this.target;
        // Throws when unbind runs twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imageMessage = null;
            target.image = null;
            target.imageGrop = null;
        }
    }
}
