/*
 * Finds the RecyclerView and the empty-state text view of BlackFriendActivity by id and assigns
 * them to its fields. When only the activity is given, the search starts from the window decor
 * view. unbind nulls both fields and throws if it is called a second time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class BlackFriendActivity_ViewBinding implements Unbinder {
  private BlackFriendActivity target;

  @UiThread
  public BlackFriendActivity_ViewBinding(BlackFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackFriendActivity_ViewBinding(BlackFriendActivity target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.isNotBlackFriend = Utils.findRequiredViewAsType(source, R.id.is_not_black_friend, "field 'isNotBlackFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackFriendActivity target = this.target;
    // Clearing target right after this check makes any repeated unbind call fail here, rather than
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.isNotBlackFriend = null;
  }
}
