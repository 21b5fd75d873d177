/*
 * Binds ChoseGroupActivity's five view fields from its layout and sends clicks on the back arrow
 * to the no-argument onViewClicked, which finishes the activity. Each lookup is required and
 * throws when its id is missing, so binding must run after the content view is set. unbind clears
 * every field and the listener, and throws if called a second time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ChoseGroupActivity_ViewBinding implements Unbinder {
  private ChoseGroupActivity target;

  private View preVBackClickedView;

  @UiThread
  public ChoseGroupActivity_ViewBinding(ChoseGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoseGroupActivity_ViewBinding(final ChoseGroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    // Kept separately so unbind can still remove the listener after the target field has been
    // nulled.
    preVBackClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on here, because this handler takes no argument, unlike
        // the one in the chat screen's binding.
        target.onViewClicked();
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    target.nocircle = Utils.findRequiredViewAsType(source, R.id.nocircle, "field 'nocircle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseGroupActivity target = this.target;
    // Clearing target before the fields makes any repeated unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.groupList = null;
    target.nocircle = null;

    preVBackClickedView.setOnClickListener(null);
    preVBackClickedView = null;
  }
}
