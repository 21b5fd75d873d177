/*
 * Finds the recharge_web_view WebView under a root view and assigns it to
 * RechargeZHWebViewActivity.webview; unbind clears it again and may be called only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class RechargeZHWebViewActivity_ViewBinding implements Unbinder {
  private RechargeZHWebViewActivity target;

  @UiThread
  public RechargeZHWebViewActivity_ViewBinding(RechargeZHWebViewActivity target) {
    // Without an explicit root, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeZHWebViewActivity_ViewBinding(RechargeZHWebViewActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.recharge_web_view, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeZHWebViewActivity target = this.target;
    // Calling unbind again after target was cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
