/*
 * Connects SendAAActivity's annotated fields to views found by id under a root view and routes
 * clicks on the back image and the confirm button to onViewClicked. The one-argument constructor
 * uses the window's decor view as the root. The two-argument constructor does the lookups, and
 * each lookup fails if its id is absent. unbind clears the target's fields and both click
 * listeners and may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.view.image.CircleImageView;

public class SendAAActivity_ViewBinding implements Unbinder {
  private SendAAActivity target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields have been nulled.
   */
  private View preVBackClickView;
  private View sureBtClickView;

  @UiThread
  public SendAAActivity_ViewBinding(SendAAActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendAAActivity_ViewBinding(final SendAAActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up untyped because it is both stored as a field and given a listener. The
    // string names the field and method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.edNums = Utils.findRequiredViewAsType(source, R.id.ed_nums, "field 'edNums'", EditText.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
    target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
    sureBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAmtMoney = Utils.findRequiredViewAsType(source, R.id.tv_amtmoney, "field 'tvAmtMoney'", TextView.class);
    target.tvAmtNums = Utils.findRequiredViewAsType(source, R.id.tv_amtnums, "field 'tvAmtNums'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAAActivity target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields, so any later call hits the check above.
    this.target = null;

    target.preVBack = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvDiscribe = null;
    target.edNums = null;
    target.edMoney = null;
    target.edContent = null;
    target.sureBt = null;
    target.tvAmtMoney = null;
    target.tvAmtNums = null;

    // Removing the listeners stops these views from holding the activity after unbinding.
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    sureBtClickView.setOnClickListener(null);
    sureBtClickView = null;
  }
}
