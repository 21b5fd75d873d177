/*
 * Binds SelectRechargeTypeActivity's five view fields by id under a root view. Clicks on the two
 * option rows and on the Next button are routed to the activity's onClick(View), with the clicked
 * view so it can switch on the id. The check boxes are only looked up here; the activity attaches
 * their change listener itself in initViews. unbind() nulls the fields and detaches the three
 * click listeners, and throws if called twice.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SelectRechargeTypeActivity_ViewBinding implements Unbinder {
  private SelectRechargeTypeActivity target;

  private View linearMainlandView;

  private View linearOverseasView;

  private View nextView;

  @UiThread
  public SelectRechargeTypeActivity_ViewBinding(SelectRechargeTypeActivity target) {
    // Looks views up under the window's decor view, so it must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRechargeTypeActivity_ViewBinding(final SelectRechargeTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with this message if the id is absent. The view is then cast and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.linear_mainland, "field 'linearMainland' and method 'onClick'");
    target.linearMainland = Utils.castView(view, R.id.linear_mainland, "field 'linearMainland'", LinearLayout.class);
    linearMainlandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view through is what lets onClick tell the mainland row, the
        // overseas row and Next apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_overseas, "field 'linearOverseas' and method 'onClick'");
    target.linearOverseas = Utils.castView(view, R.id.linear_overseas, "field 'linearOverseas'", LinearLayout.class);
    linearOverseasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click listener is set on the check boxes here; their state changes reach the activity's
    // onCheckedChanged instead.
    target.mainland = Utils.findRequiredViewAsType(source, R.id.mainland, "field 'mainland'", CheckBox.class);
    target.overseas = Utils.findRequiredViewAsType(source, R.id.overseas, "field 'overseas'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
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
    SelectRechargeTypeActivity target = this.target;
    // Nulling target first makes any later unbind fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearMainland = null;
    target.linearOverseas = null;
    target.mainland = null;
    target.overseas = null;
    target.next = null;

    // Detaching the listeners stops the three views from holding the activity after unbind.
    linearMainlandView.setOnClickListener(null);
    linearMainlandView = null;
    linearOverseasView.setOnClickListener(null);
    linearOverseasView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
