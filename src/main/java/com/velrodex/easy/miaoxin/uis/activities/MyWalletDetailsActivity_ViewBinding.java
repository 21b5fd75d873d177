/*
 * Binds MyWalletDetailsActivity's history list from the layout into its mListView field. unbind
 * clears that field and the target, and may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class MyWalletDetailsActivity_ViewBinding implements Unbinder {
  private MyWalletDetailsActivity target;

  @UiThread
  public MyWalletDetailsActivity_ViewBinding(MyWalletDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletDetailsActivity_ViewBinding(MyWalletDetailsActivity target, View source) {
    this.target = target;

    // Throws if wallet_details_list_view is missing or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.wallet_details_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletDetailsActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
