/*
 * ButterKnife binding for ToAaViewHolder that looks up nine row views and nulls them again on
 * unbind. It differs from the From bindings by reading time and avatar from mychat_time and
 * tb_my_user_icon, and by also binding mysendFailImg. A second unbind call throws because target
 * has already been cleared.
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

public class ChatRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. Unbind resets it to null and checks that null to reject
     * a second call.
     */
    private ChatRecyclerAdapter.ToAaViewHolder target;

    @UiThread
    public ChatRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatRecyclerAdapter.ToAaViewHolder toAaViewHolder, View view) {
        target = toAaViewHolder;
        // A missing id or a wrong view class makes findRequiredViewAsType throw, naming the field.
        // A layout without mysend_fail_img therefore fails when this holder is built.
        toAaViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.mychat_time, "field 'chat_time'", TextView.class);
        toAaViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
        toAaViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        toAaViewHolder.mysendFailImg = Utils.findRequiredViewAsType(view, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
        toAaViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        toAaViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        toAaViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        toAaViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        toAaViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        ChatRecyclerAdapter.ToAaViewHolder toAaViewHolder = target;
        if (toAaViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once target is null, a later unbind fails at the check above. The following lines
        // release every bound view.
        target = null;
        toAaViewHolder.chat_time = null;
        toAaViewHolder.headicon = null;
        toAaViewHolder.name = null;
        toAaViewHolder.mysendFailImg = null;
        toAaViewHolder.imageHb = null;
        toAaViewHolder.beizhu = null;
        toAaViewHolder.txt_money = null;
        toAaViewHolder.buttom = null;
        toAaViewHolder.relative_transfer = null;
    }
}
