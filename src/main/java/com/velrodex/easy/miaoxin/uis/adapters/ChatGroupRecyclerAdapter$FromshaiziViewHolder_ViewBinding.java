/*
 * Binds the five views of one Fromshaizi chat row, including the imgShaizi image and the imageGrop
 * LinearLayout, into a ChatGroupRecyclerAdapter.FromshaiziViewHolder, and nulls them again on
 * unbind. Each lookup goes by resource id under source and throws when the view is absent or of
 * another class.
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

public class ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already released.
     */
    private ChatGroupRecyclerAdapter.FromshaiziViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromshaiziViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field \'chatTime\'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field \'tbOtherUserIcon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field \'imgShaizi\'", ImageView.class);
        // imageGrop must be a LinearLayout in the row layout, or binding this holder fails.
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field \'imageGrop\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.FromshaiziViewHolder target = this.target;
        // A repeated unbind throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the fields, so the binder is marked spent.
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imgShaizi = null;
            target.imageGrop = null;
        }
    }
}
