/*
 * Binds MessageFragment's message list and empty-state text from the inflated view with
 * ButterKnife, and nulls them again on unbind.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.velrodex.easy.miaoxin.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type, naming the
    // field in the message.
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", SuperRecyclerView.class);
    target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of passing silently. The target reference is dropped before
    // its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.tvNomsg = null;
  }
}
