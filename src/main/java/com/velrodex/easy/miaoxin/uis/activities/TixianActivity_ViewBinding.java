/*
 * Links TixianActivity's annotated fields to the views with matching ids under a root view, and
 * sends clicks on the back icon, the title and the withdraw button to onViewClicked through
 * debouncing listeners. The one-argument constructor uses the activity window's decor view as the
 * root. unbind nulls every field and detaches the three listeners, and it can run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class TixianActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Set to null by unbind, which marks the binding as cleared.
   */
  private TixianActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View preVBackView;
  private View preTvTitleView;
  private View btTixianView;

  @UiThread
  public TixianActivity_ViewBinding(TixianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TixianActivity_ViewBinding(final TixianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the string names the field and method in
    // that error. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_tv_title, "field 'preTvTitle' and method 'onViewClicked'");
    target.preTvTitle = Utils.castView(view, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    preTvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and type-checked in one step.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.tvtype = Utils.findRequiredViewAsType(source, R.id.tvtype, "field 'tvtype'", TextView.class);
    target.paycode = Utils.findRequiredViewAsType(source, R.id.paycode, "field 'paycode'", EditText.class);
    target.payname = Utils.findRequiredViewAsType(source, R.id.payname, "field 'payname'", EditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_tixian, "field 'btTixian' and method 'onViewClicked'");
    target.btTixian = Utils.castView(view, R.id.bt_tixian, "field 'btTixian'", Button.class);
    btTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edIdcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'edIdcard'", EditText.class);
    target.tvyh = Utils.findRequiredViewAsType(source, R.id.tvyh, "field 'tvyh'", TextView.class);
    target.yhcode = Utils.findRequiredViewAsType(source, R.id.yhcode, "field 'yhcode'", EditText.class);
    target.yhlayout = Utils.findRequiredViewAsType(source, R.id.yhlayout, "field 'yhlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.tvtype = null;
    target.paycode = null;
    target.payname = null;
    target.amount = null;
    target.btTixian = null;
    target.edIdcard = null;
    target.tvyh = null;
    target.yhcode = null;
    target.yhlayout = null;

    // Detaching the listeners keeps the views from holding handlers that call into the released
    // activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    preTvTitleView.setOnClickListener(null);
    preTvTitleView = null;
    btTixianView.setOnClickListener(null);
    btTixianView = null;
  }
}
