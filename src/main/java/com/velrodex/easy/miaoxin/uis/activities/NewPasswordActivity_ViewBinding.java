/*
 * Connects NewPasswordActivity's annotated fields to views found under a root view and gives four
 * of them debounced click listeners that call the activity's onClick. unbind clears every field,
 * drops the activity reference and detaches those listeners. It may run only once, because a
 * second call finds the target already null and throws.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private NewPasswordActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the activity's fields are
   * cleared.
   */
  private View preBackViewRef;
  private View getSignViewRef;
  private View sureViewRef;
  private View countryViewRef;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // Uses the window's decor view as the root to search for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout lacks this id, so the
    // layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backView' and method 'onClick'");
    target.backView = Utils.castView(view, R.id.pre_v_back, "field 'backView'", ImageView.class);
    preBackViewRef = view;
    // The debouncing listener ignores further clicks in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.againPassword = Utils.findRequiredViewAsType(source, R.id.again_password, "field 'againPassword'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_new_password, "field 'activityNewPassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.loginLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPasswordActivity target = this.target;
    // Clearing target first makes any later call fail here instead of touching fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.preTitle = null;
    target.right = null;
    target.getSign = null;
    target.authCode = null;
    target.password = null;
    target.againPassword = null;
    target.phoneNumber = null;
    target.sure = null;
    target.activityNewPassword = null;
    target.country = null;
    target.countryCode = null;
    target.titleBar = null;
    target.loginLogo = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    preBackViewRef.setOnClickListener(null);
    preBackViewRef = null;
    getSignViewRef.setOnClickListener(null);
    getSignViewRef = null;
    sureViewRef.setOnClickListener(null);
    sureViewRef = null;
    countryViewRef.setOnClickListener(null);
    countryViewRef = null;
  }
}
