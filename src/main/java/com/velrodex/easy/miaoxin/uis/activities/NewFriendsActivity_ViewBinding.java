/*
 * Looks up the views of a NewFriendsActivity, stores them in its fields and routes clicks on two
 * of them to the activity's onClick; unbind undoes all of this. The two-argument constructor
 * searches the given source view for each required id and casts the result to the field's type.
 * The two clickable views are also kept in view7f090318 and view7f09039b so that unbind can detach
 * their listeners. unbind may run only once per binding, since it clears target and then rejects a
 * second call.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class NewFriendsActivity_ViewBinding implements Unbinder {
  private NewFriendsActivity target;

  private View view7f090318;

  private View view7f09039b;

  @UiThread
  public NewFriendsActivity_ViewBinding(NewFriendsActivity target) {
    // The decor view is the search root here, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFriendsActivity_ViewBinding(final NewFriendsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string is used to name the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view7f090318 = view;
    // The back view and the right view both forward to the same target.onClick, so the passed view
    // is the only thing that tells the two clicks apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view7f09039b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newFriendsList = Utils.findRequiredViewAsType(source, R.id.new_friends_list, "field 'newFriendsList'", RecyclerView.class);
    target.activityNewFriends = Utils.findRequiredViewAsType(source, R.id.activity_new_friends, "field 'activityNewFriends'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendsActivity target = this.target;
    // Nulling target first makes any second unbind call throw here instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.newFriendsList = null;
    target.activityNewFriends = null;

    // The anonymous listeners capture target, so clearing them stops the views from holding on to
    // the activity.
    view7f090318.setOnClickListener(null);
    view7f090318 = null;
    view7f09039b.setOnClickListener(null);
    view7f09039b = null;
  }
}
