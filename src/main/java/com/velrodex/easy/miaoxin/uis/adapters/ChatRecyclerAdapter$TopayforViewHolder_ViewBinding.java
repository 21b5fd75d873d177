/*
 * Binds TopayforViewHolder's nine fields to views of a row through ButterKnife, and unbind sets
 * them all back to null. Like the ToAa binding, it takes the time and avatar from mychat_time and
 * tb_my_user_icon and adds mysendFailImg. The binding can be unbound only once, because unbind
 * throws when target is already null.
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

public class ChatRecyclerAdapter$TopayforViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Unbind uses this to tell a first call from a
     * repeat.
     */
    private ChatRecyclerAdapter.TopayforViewHolder target;

    @UiThread
    public ChatRecyclerAdapter$TopayforViewHolder_ViewBinding(ChatRecyclerAdapter.TopayforViewHolder topayforViewHolder, View view) {
        target = topayforViewHolder;
        // The lookup fails with an exception naming 'chat_time' if mychat_time is absent or not a
        // TextView, and the same holds for each of the nine lookups below.
        topayforViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.mychat_time, "field 'chat_time'", TextView.class);
        topayforViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
        topayforViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        topayforViewHolder.mysendFailImg = Utils.findRequiredViewAsType(view, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
        topayforViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        topayforViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        topayforViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        topayforViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        topayforViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        ChatRecyclerAdapter.TopayforViewHolder topayforViewHolder = target;
        if (topayforViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind throws instead of running again. The resets
        // then free the holder from the row's views.
        target = null;
        topayforViewHolder.chat_time = null;
        topayforViewHolder.headicon = null;
        topayforViewHolder.name = null;
        topayforViewHolder.mysendFailImg = null;
        topayforViewHolder.imageHb = null;
        topayforViewHolder.beizhu = null;
        topayforViewHolder.txt_money = null;
        topayforViewHolder.buttom = null;
        topayforViewHolder.relative_transfer = null;
    }
}
