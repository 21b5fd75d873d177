/*
 * Connects SendOrdinaryRedPacket's annotated view fields to views found by resource id and routes
 * clicks on the send and back views to target.onClick through DebouncingOnClickListener. The
 * constructor must run before the activity touches those fields. unbind nulls the fields, detaches
 * both click listeners and drops the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SendOrdinaryRedPacket_ViewBinding implements Unbinder {
  private SendOrdinaryRedPacket target;

  /**
   * Kept only so unbind can remove the back view's click listener.
   */
  private View view7f090318;

  /**
   * Holds the send view for the same reason as the back view.
   */
  private View view7f0903d4;

  @UiThread
  public SendOrdinaryRedPacket_ViewBinding(SendOrdinaryRedPacket target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendOrdinaryRedPacket_ViewBinding(final SendOrdinaryRedPacket target, View source) {
    this.target = target;

    View view;
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'edit_message'", EditText.class);
    // The send view is both stored as a field and given a click handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'title'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view7f090318 = view;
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
    SendOrdinaryRedPacket target = this.target;
    // A null target shows that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendMoney = null;
    target.edit_message = null;
    target.send = null;
    target.sum_money = null;
    target.title = null;
    target.tvBalance = null;

    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
    view7f090318.setOnClickListener(null);
    view7f090318 = null;
  }
}
