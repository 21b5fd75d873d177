/*
 * Connects SetAmoutActivity's four annotated fields to views found under a root view, and routes
 * clicks on the back icon and the confirm button to onViewClicked. The one-argument constructor
 * uses the activity's decor view as that root. A required view missing from the layout makes the
 * lookup fail rather than leaving a field null. unbind reverses this work and may be called only
 * once.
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

public class SetAmoutActivity_ViewBinding implements Unbinder {
  private SetAmoutActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back icon.
   */
  private View view2131297048;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View view2131296399;

  @UiThread
  public SetAmoutActivity_ViewBinding(SetAmoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAmoutActivity_ViewBinding(final SetAmoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131297048 = view;
    // The debouncing listener filters out rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edAmout = Utils.findRequiredViewAsType(source, R.id.ed_amout, "field 'edAmout'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAmoutActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.edAmout = null;
    target.btSure = null;
    target.tvDescribe = null;

    view2131297048.setOnClickListener(null);
    view2131297048 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
