/*
 * Connects SeachGroupActivity's annotated fields to views found under a root view and routes
 * clicks on txt_clean to its onClick(). Lookups fail with an exception if a view id is absent or
 * has the wrong type. unbind() reverses the work: it nulls the fields, detaches the click listener
 * and refuses a second call.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SeachGroupActivity_ViewBinding implements Unbinder {
  private SeachGroupActivity target;

  private View txtCleanView;

  @UiThread
  public SeachGroupActivity_ViewBinding(SeachGroupActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeachGroupActivity_ViewBinding(final SeachGroupActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.friendsList = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'friendsList'", RecyclerView.class);
    target.activitySeachFriends = Utils.findRequiredViewAsType(source, R.id.activity_seach_friends, "field 'activitySeachFriends'", LinearLayout.class);
    // The text passed here appears in the exception raised when the id is missing, naming both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.txt_clean, "field 'txt_clean' and method 'onClick'");
    target.txt_clean = Utils.castView(view, R.id.txt_clean, "field 'txt_clean'", TextView.class);
    txtCleanView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so onClick is not run twice
    // for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeachGroupActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.friendsList = null;
    target.activitySeachFriends = null;
    target.txt_clean = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps the
    // closed screen reachable.
    txtCleanView.setOnClickListener(null);
    txtCleanView = null;
  }
}
