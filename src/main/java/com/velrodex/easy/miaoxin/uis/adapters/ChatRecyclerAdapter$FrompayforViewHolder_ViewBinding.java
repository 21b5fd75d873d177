/*
 * Fills the eight view fields of FrompayforViewHolder from a row view via ButterKnife and nulls
 * them on unbind. It uses the same ids as the FromAa binding, including chat_time and
 * tb_other_user_icon for the received-message time and avatar. Unbind may run only once per
 * binding, because it uses a null target to detect a repeat.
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

public class ChatRecyclerAdapter$FrompayforViewHolder_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared in unbind. Its being null is the only signal that
     * the bindings are gone.
     */
    private ChatRecyclerAdapter.FrompayforViewHolder target;

    @UiThread
    public ChatRecyclerAdapter$FrompayforViewHolder_ViewBinding(ChatRecyclerAdapter.FrompayforViewHolder frompayforViewHolder, View view) {
        target = frompayforViewHolder;
        // Each lookup throws at bind time when the id is absent or has another view type, so
        // layout and holder must agree on all eight ids.
        frompayforViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.chat_time, "field 'chat_time'", TextView.class);
        frompayforViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
        frompayforViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        frompayforViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        frompayforViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        frompayforViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        frompayforViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        frompayforViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        ChatRecyclerAdapter.FrompayforViewHolder frompayforViewHolder = target;
        if (frompayforViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this line a repeated unbind throws. The field resets release the views so the
        // holder keeps no references to them.
        target = null;
        frompayforViewHolder.chat_time = null;
        frompayforViewHolder.headicon = null;
        frompayforViewHolder.name = null;
        frompayforViewHolder.imageHb = null;
        frompayforViewHolder.beizhu = null;
        frompayforViewHolder.txt_money = null;
        frompayforViewHolder.buttom = null;
        frompayforViewHolder.relative_transfer = null;
    }
}
