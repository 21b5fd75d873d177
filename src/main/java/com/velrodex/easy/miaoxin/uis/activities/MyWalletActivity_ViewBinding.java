/*
 * Connects MyWalletActivity's header, balance and action views to its layout. The constructor
 * finds each required view under the source root and casts it into the activity's field. For the
 * six clickable views it attaches a debouncing listener that forwards to the activity's onClick
 * and keeps the view in a private field. unbind clears the fields and detaches those listeners,
 * and it may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, set to null by unbind so that a second unbind call throws.
   */
  private MyWalletActivity target;

  /**
   * These six fields each hold a clickable view so unbind can remove its listener. There is one
   * for each id handled by onClick.
   */
  private View view2131296846;

  private View view2131297118;

  private View view2131297573;

  private View view2131297182;

  private View view2131297024;

  private View view2131296655;

  /**
   * Searches from the window's decor view, so the content view must be set before binding.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or an incompatible widget class makes the lookup throw, so activity_my_wallet
   * must contain every id listed here.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // centerTitle and money have no click handling and are only found and cast.
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'rightCommit' and method 'onClick'");
    target.rightCommit = Utils.castView(view, R.id.right_commit, "field 'rightCommit'", TextView.class);
    view2131296846 = view;
    // All six listeners call the same target.onClick, which tells the clicks apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", LinearLayout.class);
    view2131297118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onClick'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", LinearLayout.class);
    view2131297573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payandsend, "field 'payandsend' and method 'onClick'");
    target.payandsend = Utils.castView(view, R.id.payandsend, "field 'payandsend'", LinearLayout.class);
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getmoney, "field 'getmoney' and method 'onClick'");
    target.getmoney = Utils.castView(view, R.id.getmoney, "field 'getmoney'", LinearLayout.class);
    view2131297024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // left_back is bound to the backImg field. The field name differs from the id, and only the id
    // must match the layout.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    view2131296655 = view;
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
    MyWalletActivity target = this.target;
    // A repeated unbind fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitle = null;
    target.rightCommit = null;
    target.money = null;
    target.recharge = null;
    target.withdraw = null;
    target.payandsend = null;
    target.getmoney = null;
    target.backImg = null;

    // The listeners capture target, so they are detached before the stored views are released.
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
    view2131297573.setOnClickListener(null);
    view2131297573 = null;
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
  }
}
