/*
 * Connects the views of AAActivity's layout to its fields and click handler, and undoes that on
 * unbind. The constructor looks up each required view by id under the source view, assigns it to
 * the matching field, and routes pre_v_back and sure_bt to onViewClicked through debouncing
 * listeners. Those two views are also kept in fields so unbind can remove their listeners; unbind
 * nulls every field and throws if called twice.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.view.image.CircleImageView;

public class AAActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the bindings as cleared.
   */
  private AAActivity target;

  private View view7f090318;

  private View view7f090424;

  @UiThread
  public AAActivity_ViewBinding(AAActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AAActivity_ViewBinding(final AAActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field and method names if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view7f090318 = view;
    // The debouncing listener suppresses rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
    target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
    view7f090424 = view;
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
    AAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call fails the check above.
    this.target = null;

    target.preVBack = null;
    target.imgIcon = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvDiscribe = null;
    target.tvMoney = null;
    target.tvContent = null;
    target.sureBt = null;

    // Removing the listeners drops their references to the activity held by the views.
    view7f090318.setOnClickListener(null);
    view7f090318 = null;
    view7f090424.setOnClickListener(null);
    view7f090424 = null;
  }
}
