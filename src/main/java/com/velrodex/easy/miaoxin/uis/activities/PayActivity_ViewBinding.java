/*
 * ButterKnife binding for PayActivity: it finds each required view, assigns it to the activity's
 * fields, and sends clicks on the back and confirm views to onViewClicked. unbind undoes all of
 * this once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View preVBackView;
  private View btSureView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout change that drops
    // a bound view fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The "AsType" lookups also fail when the view has a different class from the field it is
    // assigned to.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'tvTitle'", TextView.class);
    target.tvdiscrible = Utils.findRequiredViewAsType(source, R.id.tvdiscrible, "field 'tvdiscrible'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    btSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAmout = Utils.findRequiredViewAsType(source, R.id.tv_amout, "field 'tvAmout'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvPayorGet = Utils.findRequiredViewAsType(source, R.id.tv_payorget, "field 'tvPayorGet'", TextView.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", LinearLayout.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A null target means unbind already ran, and a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.imgIcon = null;
    target.tvTitle = null;
    target.tvdiscrible = null;
    target.btSure = null;
    target.tvAmout = null;
    target.tvBalance = null;
    target.tvPayorGet = null;
    target.view1 = null;
    target.view2 = null;

    // Removing the listeners releases the anonymous classes that still refer to the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    btSureView.setOnClickListener(null);
    btSureView = null;
  }
}
