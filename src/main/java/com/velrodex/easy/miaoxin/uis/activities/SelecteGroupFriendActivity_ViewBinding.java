/*
 * Connects SelecteGroupFriendActivity's fields to views in the layout and undoes it on unbind. The
 * constructor looks each id up in the source view, which by default is the window's decor view,
 * and assigns it to the matching field. It also routes taps on pre_v_back and ok to target.onClick
 * through DebouncingOnClickListener. unbind clears the fields and listeners once.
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

public class SelecteGroupFriendActivity_ViewBinding implements Unbinder {
  private SelecteGroupFriendActivity target;

  /**
   * Holds the pre_v_back view so unbind can detach its click listener after the field is cleared.
   */
  private View view2131297048;

  private View view2131297000;

  @UiThread
  public SelecteGroupFriendActivity_ViewBinding(SelecteGroupFriendActivity target) {
    // Binds against the activity's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelecteGroupFriendActivity_ViewBinding(final SelecteGroupFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout without pre_v_back fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131297048 = view;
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
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.notification, "field 'notification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelecteGroupFriendActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.search_edit = null;
    target.swipeRefreshLayout = null;
    target.notification = null;

    // Detaching the listeners stops later taps from reaching a cleared target.
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
  }
}
