/*
 * Binds one Toshaizi chat row into a ChatGroupRecyclerAdapter.ToshaiziViewHolder, reading the ids
 * mychat_time and tb_my_user_icon plus name, tvRead, mysendFailImg, imgShaizi and the imageGrop
 * LinearLayout. Each of the seven lookups throws when a view is absent or of another class. unbind
 * nulls the same seven fields.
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

public class ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a repeated unbind detects that and throws.
     */
    private ChatGroupRecyclerAdapter.ToshaiziViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToshaiziViewHolder target, View source) {
        this.target = target;
        target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field \'mychatTime\'", TextView.class);
        target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field \'tbMyUserIcon\'", ImageView.class);
        // Unlike the Toid holder, this one also binds name, so the row layout needs a name view.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field \'tvRead\'", TextView.class);
        target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field \'mysendFailImg\'", ImageView.class);
        target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field \'imgShaizi\'", ImageView.class);
        // imageGrop must be a LinearLayout; any other class makes binding fail.
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field \'imageGrop\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.ToshaiziViewHolder target = this.target;
        if(target == null) {
            // A repeated unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // The holder reference is dropped before its fields are nulled.
            target.mychatTime = null;
            target.tbMyUserIcon = null;
            target.name = null;
            target.tvRead = null;
            target.mysendFailImg = null;
            target.imgShaizi = null;
            target.imageGrop = null;
        }
    }
}
