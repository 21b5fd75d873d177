/*
 * Binds a FanKuiActivity to its layout. The constructor looks up the back button, title, text
 * input, right icon, ok label, submit button and extra row under a root view, and stores them in
 * the activity's fields. It sends clicks on the back button, submit button and help view to the
 * activity's single onViewClicked. unbind nulls those fields, removes the three listeners and
 * throws if called twice.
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

public class FanKuiActivity_ViewBinding implements Unbinder {
  private FanKuiActivity target;

  /**
   * The clickable views are stored here so unbind can remove their listeners; tvJubaoView has no
   * matching field in the activity.
   */
  private View preVBackView;

  private View tbTjView;

  private View tvJubaoView;

  @UiThread
  public FanKuiActivity_ViewBinding(FanKuiActivity target) {
    // Uses the window decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanKuiActivity_ViewBinding(final FanKuiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Debounced click; all three listeners forward to onViewClicked, which tells the views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain required lookups: a missing id or a wrong view type fails with the quoted field name.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_tj, "field 'tbTj' and method 'onViewClicked'");
    target.tbTj = Utils.castView(view, R.id.tb_tj, "field 'tbTj'", Button.class);
    tbTjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.Line001 = Utils.findRequiredViewAsType(source, R.id.line001, "field 'Line001'", LinearLayout.class);
    // Bound only for its click, so no cast or field is needed.
    view = Utils.findRequiredView(source, R.id.tv_jubao, "method 'onViewClicked'");
    tvJubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanKuiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind throws at the check above instead of acting twice.
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.tbTj = null;
    target.Line001 = null;

    // Listeners are removed through the stored views, which stay valid after the activity's fields
    // are cleared.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    tbTjView.setOnClickListener(null);
    tbTjView = null;
    tvJubaoView.setOnClickListener(null);
    tvJubaoView = null;
  }
}
