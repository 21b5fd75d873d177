/*
 * Binds the views of one ToAa chat row into a ChatGroupRecyclerAdapter.ToAaViewHolder and releases
 * them on unbind. Unlike the FromAa row, it reads mychat_time and tb_my_user_icon and adds
 * mysendFailImg, so the row layout must supply all nine ids. The constructor fills nine holder
 * fields, and unbind clears the holder reference and nulls those nine fields.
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

public class ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; null once unbound.
     */
    private ChatGroupRecyclerAdapter.ToAaViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToAaViewHolder target, View source) {
        this.target = target;
        // The id mychat_time is stored in a field named chat_time. Each lookup throws if its id is
        // absent or the view's class differs.
        target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field \'chat_time\'", TextView.class);
        target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field \'headicon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        // This view is required like the rest, so layouts for this holder must contain
        // mysend_fail_img.
        target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field \'mysendFailImg\'", ImageView.class);
        target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field \'imageHb\'", ImageView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field \'beizhu\'", TextView.class);
        target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field \'txt_money\'", TextView.class);
        target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field \'buttom\'", TextView.class);
        target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field \'relative_transfer\'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.ToAaViewHolder target = this.target;
        // A second unbind throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first marks this binder as spent.
            this.target = null;
            target.chat_time = null;
            target.headicon = null;
            target.name = null;
            target.mysendFailImg = null;
            target.imageHb = null;
            target.beizhu = null;
            target.txt_money = null;
            target.buttom = null;
            target.relative_transfer = null;
        }
    }
}
