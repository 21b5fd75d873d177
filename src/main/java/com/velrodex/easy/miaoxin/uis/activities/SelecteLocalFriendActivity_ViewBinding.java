/*
 * Connects the activity's annotated fields to the views in its layout and routes clicks on the
 * back, ok and group-selector views to the activity's onClick. The constructor looks up each id
 * under the given root view. unbind reverses every field assignment and listener, and it may run
 * only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.SideBar;

public class SelecteLocalFriendActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SelecteLocalFriendActivity target;

  /**
   * Views that got click listeners, kept so unbind can remove them.
   */
  private View preVBackClickView;

  private View okClickView;

  private View selectorGroupClickView;

  /**
   * Uses the window's decor view as the root, so any id in the activity's layout can be found.
   */
  @UiThread
  public SelecteLocalFriendActivity_ViewBinding(SelecteLocalFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelecteLocalFriendActivity_ViewBinding(final SelecteLocalFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: if the id is missing from the layout, it fails with this description
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickView = view;
    // Debouncing wrapper around onClick, so rapid repeated taps are collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.selector_group, "field 'selectorGroup' and method 'onClick'");
    target.selectorGroup = Utils.castView(view, R.id.selector_group, "field 'selectorGroup'", TextView.class);
    selectorGroupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelecteLocalFriendActivity target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.search_edit = null;
    target.swipeRefreshWidget = null;
    target.selectorGroup = null;

    // Detaching the listeners drops their references to the activity.
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
    selectorGroupClickView.setOnClickListener(null);
    selectorGroupClickView = null;
  }
}
