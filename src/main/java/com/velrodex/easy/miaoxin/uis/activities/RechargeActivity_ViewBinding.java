/*
 * Binds RechargeActivity's annotated fields to views found under a root view and routes clicks on
 * the next button to target.onClick through a debouncing listener. unbind reverses every binding
 * and can run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view7f0902d4;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    // findRequiredView throws, naming the field and method, if the id is absent, so the layout
    // must contain every bound id.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f0902d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyType = Utils.findRequiredViewAsType(source, R.id.money_type, "field 'moneyType'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.next = null;
    target.moneyType = null;
    target.radioGroup = null;

    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
  }
}
