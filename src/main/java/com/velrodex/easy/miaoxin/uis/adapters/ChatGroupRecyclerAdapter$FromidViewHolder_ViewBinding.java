/*
 * Binds the views of one Fromid chat row into a ChatGroupRecyclerAdapter.FromidViewHolder and
 * releases them on unbind. Seven lookups also check the view's class. viewline is fetched with
 * findRequiredView and kept as a plain View. unbind nulls the same eight fields it set, after
 * clearing its own holder reference.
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

public class ChatGroupRecyclerAdapter$FromidViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private ChatGroupRecyclerAdapter.FromidViewHolder target;

    @UiThread
    public ChatGroupRecyclerAdapter$FromidViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromidViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field \'chatTime\'", TextView.class);
        // The icon id tb_other_user_icon is stored in tbOtherUserIcon. A missing or differently
        // typed view throws, with the quoted text naming the field.
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field \'tbOtherUserIcon\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field \'fileIcon\'", ImageView.class);
        target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field \'fileName\'", TextView.class);
        target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field \'userid\'", TextView.class);
        // Only presence is checked here, not type, so any View under viewline is accepted.
        target.viewline = Utils.findRequiredView(source, R.id.viewline, "field \'viewline\'");
        target.relativeFile = Utils.findRequiredViewAsType(source, R.id.relative_file, "field \'relativeFile\'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupRecyclerAdapter.FromidViewHolder target = this.target;
        // Throws when unbind is called a second time.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.fileIcon = null;
            target.fileName = null;
            target.userid = null;
            target.viewline = null;
            target.relativeFile = null;
        }
    }
}
