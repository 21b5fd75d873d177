/*
 * Connects CircleDetailActivity's view fields to views found by id in a source view, which
 * defaults to the window's decor view. Clicks on the back and ok views are routed to onViewClicked
 * through debouncing listeners. unbind undoes this by clearing the fields and listeners; calling
 * it a second time throws IllegalStateException.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners after the activity's fields have been set to
   * null.
   */
  private View preVBackView;
  private View okView;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing; the description names the field and method
    // that depend on that id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // A debouncing listener ignores a click that arrives right after another one, so a rapid
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nocircle = Utils.findRequiredViewAsType(source, R.id.nocircle, "field 'nocircle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind call hits the check above.
    this.target = null;

    target.preVBack = null;
    target.recyclerview = null;
    target.ok = null;
    target.nocircle = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
