/*
 * Binds one Toid chat row into a ChatGroupRecyclerAdapter.ToidViewHolder: the time, own icon,
 * tvRead, mysendFailImg, file icon and name, userid, a viewline and the imageGroup RelativeLayout.
 * Eight lookups check the view's class, while viewline is only checked for presence and kept as a
 * View. unbind nulls the same nine fields after dropping its holder reference.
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

public class ChatGroupRecyclerAdapter$ToidViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind.
     */
    private ChatGroupRecyclerAdapter.ToidViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$ToidViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToidViewHolder target, View source) {
        this.target = target;
        // Each typed lookup throws if the id is missing under source or the view is of another
        // class, and the message carries the quoted field name.
        target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field \'mychatTime\'", TextView.class);
        target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field \'tbMyUserIcon\'", ImageView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field \'tvRead\'", TextView.class);
        target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field \'mysendFailImg\'", ImageView.class);
        target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field \'fileIcon\'", ImageView.class);
        target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field \'fileName\'", TextView.class);
        target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field \'userid\'", TextView.class);
        // This lookup is untyped, so only the view's presence is required.
        target.viewline = Utils.findRequiredView(source, R.id.viewline, "field \'viewline\'");
        // This holder uses the id image_group, not the image_grop id used by the shaizi and usrbq
        // rows.
        target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field \'imageGroup\'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.ToidViewHolder target = this.target;
        // A repeated unbind throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mychatTime = null;
            target.tbMyUserIcon = null;
            target.tvRead = null;
            target.mysendFailImg = null;
            target.fileIcon = null;
            target.fileName = null;
            target.userid = null;
            target.viewline = null;
            target.imageGroup = null;
        }
    }
}
