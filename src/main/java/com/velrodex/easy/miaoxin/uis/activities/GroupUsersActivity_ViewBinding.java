/*
 * Binds GroupUsersActivity's annotated fields to views in its layout and sends clicks on the back
 * and ok views to its onClick. unbind nulls those fields and detaches both click listeners, and
 * can be called only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.SideBar;

public class GroupUsersActivity_ViewBinding implements Unbinder {
  private GroupUsersActivity target;

  /**
   * The two click-bound views are kept so unbind can remove their listeners.
   */
  private View view7f090318;

  private View view7f0902e8;

  @UiThread
  public GroupUsersActivity_ViewBinding(GroupUsersActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUsersActivity_ViewBinding(final GroupUsersActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a missing view fails at bind time rather than on later use; the
    // description text goes into that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view7f090318 = view;
    // The debouncing listener drops clicks that come in too quickly before they reach the
    // activity's onClick.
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
    view7f0902e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.relattive_noresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relattive_noresult'", LinearLayout.class);
    target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUsersActivity target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.swipeRefreshWidget = null;
    target.search_edit = null;
    target.relattive_noresult = null;
    target.tvcontent = null;

    view7f090318.setOnClickListener(null);
    view7f090318 = null;
    view7f0902e8.setOnClickListener(null);
    view7f0902e8 = null;
  }
}
