/*
 * Connects a ContactActivity to its layout. The constructor looks up the list view and the
 * back-button view under a root view and stores them in the activity's fields. It also sends
 * back-button clicks to the activity's onClick. unbind reverses all of this and may run only once
 * for each binding.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private ContactActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's own field
   * has been nulled.
   */
  private View preVBackView;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_phone_user, "field 'list_friend'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled, then
    // passes the view to onClick.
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
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.pre_v_back = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
