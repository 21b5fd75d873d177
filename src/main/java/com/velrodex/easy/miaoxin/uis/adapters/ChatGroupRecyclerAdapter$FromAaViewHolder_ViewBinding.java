/*
 * Binds the views of one FromAa chat row into a ChatGroupRecyclerAdapter.FromAaViewHolder and
 * later releases them. The constructor looks up each view under source by resource id and writes
 * it into a holder field. unbind drops the holder and nulls those same eight fields. Construct
 * once per holder, then call unbind at most once.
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

public class ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ChatGroupRecyclerAdapter.FromAaViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromAaViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing under source or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field \'chat_time\'", TextView.class);
        target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field \'headicon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field \'imageHb\'", ImageView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field \'beizhu\'", TextView.class);
        target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field \'txt_money\'", TextView.class);
        target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field \'buttom\'", TextView.class);
        target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field \'relative_transfer\'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.FromAaViewHolder target = this.target;
        // A second unbind lands here and throws instead of silently succeeding.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.chat_time = null;
            target.headicon = null;
            target.name = null;
            target.imageHb = null;
            target.beizhu = null;
            target.txt_money = null;
            target.buttom = null;
            target.relative_transfer = null;
        }
    }
}
