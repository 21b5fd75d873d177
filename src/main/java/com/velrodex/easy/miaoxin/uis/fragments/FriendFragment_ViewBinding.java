/*
 * Binds the friend list fragment's three views (the list, the index label and the side bar) by
 * resource id when the layout is inflated, and nulls them in unbind(). A missing id or a view of
 * another class makes the constructor throw, and a second unbind() throws IllegalStateException.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.SlideView;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  @UiThread
  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'dialog'", TextView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slideview, "field 'slideView'", SlideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.dialog = null;
    target.slideView = null;
  }
}
