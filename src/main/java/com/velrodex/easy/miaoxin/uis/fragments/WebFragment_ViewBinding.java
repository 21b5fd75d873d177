/*
 * Binds WebFragment's webview and loading fields to views of its layout by id, throwing if either
 * is missing or of the wrong type; no click listeners are set. unbind clears both fields and
 * throws on a second call.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.netease.readwap.view.ReadWebView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ReadWebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.webview = null;
    target.loading = null;
  }
}
