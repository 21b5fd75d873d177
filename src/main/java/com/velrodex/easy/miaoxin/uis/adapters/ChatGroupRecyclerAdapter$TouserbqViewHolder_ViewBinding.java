/*
 * Binds one Touserbq chat row into a ChatGroupRecyclerAdapter.TouserbqViewHolder: the time, own
 * icon, name, tvRead, mysendFailImg, a GifImageView, a BubbleImageView and the imageGrop
 * LinearLayout. Each of the eight lookups goes by resource id under source and throws when the
 * view is missing or not of the requested class. unbind clears the holder reference and nulls the
 * same eight fields.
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

public class ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; null once unbound.
     */
    private ChatGroupRecyclerAdapter.TouserbqViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.TouserbqViewHolder target, View source) {
        this.target = target;
        target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field \'mychatTime\'", TextView.class);
        target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field \'tbMyUserIcon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field \'tvRead\'", TextView.class);
        target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field \'mysendFailImg\'", ImageView.class);
        // GifImageView is demanded, so a plain ImageView under image_message makes binding fail.
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field \'imageMessage\'", GifImageView.class);
        // The id image_ has a trailing underscore and feeds the field image.
        target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field \'image\'", BubbleImageView.class);
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field \'imageGrop\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.TouserbqViewHolder target = this.target;
        // A second unbind throws instead of clearing again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped first, then each view field is released.
            this.target = null;
            target.mychatTime = null;
            target.tbMyUserIcon = null;
            target.name = null;
            target.tvRead = null;
            target.mysendFailImg = null;
            target.imageMessage = null;
            target.image = null;
            target.imageGrop = null;
        }
    }
}
