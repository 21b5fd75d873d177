/*
 * Fills PrivacyPolicyActivity's mWebView field from the view with id mWebView and clears it again
 * in unbind. The first constructor searches the whole window through the decor view. unbind throws
 * if called a second time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // The activity's layout must already be set, or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
