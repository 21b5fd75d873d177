/*
 * Connects the activity to its layout: it finds each view by id, stores it in the matching
 * activity field, and sends clicks on the change_type and send views to the activity's onClick.
 * unbind undoes both steps. The constructor must run before the activity uses those fields, and
 * unbind can run only once, because the second call finds target null and throws.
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

public class SendRedPackageGroupActivity_ViewBinding implements Unbinder {
  private SendRedPackageGroupActivity target;

  /**
   * view7f0900c6 holds the change_type view and view7f0903d4 the send view, kept so that unbind
   * can remove their listeners.
   */
  private View view7f0900c6;

  private View view7f0903d4;

  @UiThread
  public SendRedPackageGroupActivity_ViewBinding(SendRedPackageGroupActivity target) {
    // This constructor looks up the views in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRedPackageGroupActivity_ViewBinding(final SendRedPackageGroupActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    view7f0900c6 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, which limits
    // rapid double taps on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRedPackageGroupActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.message = null;
    target.moneyCount = null;
    target.explain = null;
    target.change = null;
    target.moneyShow = null;
    target.commit = null;
    target.pinImg = null;
    target.tvBalance = null;
    target.tvTips = null;

    // Removing the listeners releases their references to the activity before the stored views are
    // dropped.
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
  }
}
