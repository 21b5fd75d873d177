/*
 * Binds the views of TransferAccountsActivity and routes its clicks (ButterKnife style). The
 * constructor finds each required view by id under the source view and stores it in the activity's
 * fields. It sends clicks on the back and commit views to target.onClick. unbind undoes all of
 * this once, in reverse: fields, then listeners. Between the two calls the binding holds the
 * target and both clickable views.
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

public class TransferAccountsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind uses it to detect a second call.
   */
  private TransferAccountsActivity target;

  /**
   * Kept only so unbind can remove the commit listener; the back view is kept the same way for the
   * same reason.
   */
  private View viewCommit;

  private View viewBack;

  @UiThread
  public TransferAccountsActivity_ViewBinding(TransferAccountsActivity target) {
    // The one-argument form searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferAccountsActivity_ViewBinding(final TransferAccountsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, when the id is absent. A layout
    // without pre_v_back therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    viewBack = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to target.onClick.
    // The activity tells the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    // The same view serves as the commit field and as the click source, just as pre_v_back does
    // above.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAccountsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. Setting target to null right after
    // is what makes the check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.headImg = null;
    target.nickName = null;
    target.money = null;
    target.message = null;
    target.commit = null;
    target.tvBalance = null;

    // Listeners are detached and the views dropped, so the views no longer hold the anonymous
    // listeners that reference the activity.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
