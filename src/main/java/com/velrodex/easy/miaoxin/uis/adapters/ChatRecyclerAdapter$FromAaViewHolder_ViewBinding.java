/*
 * ButterKnife binding for FromAaViewHolder. The constructor looks up eight child views of a row by
 * id and stores them in the holder's fields, and unbind clears them again. Time and avatar come
 * from the ids chat_time and tb_other_user_icon, the same ids the Frompayfor binding uses. The two
 * calls must be paired: a second unbind throws.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ChatRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. The constructor sets it and unbind clears it, and unbind treats null as
     * "already unbound".
     */
    private ChatRecyclerAdapter.FromAaViewHolder target;

    @UiThread
    public ChatRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatRecyclerAdapter.FromAaViewHolder fromAaViewHolder, View view) {
        target = fromAaViewHolder;
        // findRequiredViewAsType throws if the row lacks this id or the view is not a TextView,
        // and the quoted field name goes into the message. So a layout missing any of these eight
        // ids fails as soon as the holder is built.
        fromAaViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.chat_time, "field 'chat_time'", TextView.class);
        fromAaViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
        fromAaViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        fromAaViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        fromAaViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        fromAaViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        fromAaViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        fromAaViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        ChatRecyclerAdapter.FromAaViewHolder fromAaViewHolder = target;
        if (fromAaViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the check above. The resets
        // below drop the holder's references to the row views.
        target = null;
        fromAaViewHolder.chat_time = null;
        fromAaViewHolder.headicon = null;
        fromAaViewHolder.name = null;
        fromAaViewHolder.imageHb = null;
        fromAaViewHolder.beizhu = null;
        fromAaViewHolder.txt_money = null;
        fromAaViewHolder.buttom = null;
        fromAaViewHolder.relative_transfer = null;
    }
}
