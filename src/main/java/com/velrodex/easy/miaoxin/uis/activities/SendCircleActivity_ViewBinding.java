/*
 * Binds SendCircleActivity's back image, title, publish view and content field by id under a root
 * view, and routes back-image clicks through a debouncing listener to onViewClicked. unbind nulls
 * those fields, detaches the listener, and throws if called a second time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SendCircleActivity_ViewBinding implements Unbinder {
  private SendCircleActivity target;

  private View preVBackClickView;

  @UiThread
  public SendCircleActivity_ViewBinding(SendCircleActivity activity) {
    // Uses the activity window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendCircleActivity_ViewBinding(final SendCircleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // The publish view is bound only as a field here. Its click handler is installed in the
    // activity's initViews.
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCircleActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.editText = null;

    // Detaching the listener stops the back image from holding the activity after unbinding.
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
  }
}
