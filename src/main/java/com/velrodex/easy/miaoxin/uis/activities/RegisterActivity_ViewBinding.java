/*
 * Wires a RegisterActivity to its inflated layout. The constructor looks up each required view by
 * id and casts it into the activity's matching field. For seven clickable views it also installs a
 * debouncing click listener that hands the tapped view to the activity's single onClick(View).
 * Those seven views are kept in this object's own fields so unbind can detach their listeners, and
 * unbind may run only once, after which the activity's view fields are null again.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RegisterActivity target;

  /**
   * The clickable views are stored here only so unbind can clear their listeners after the
   * activity's own fields have been nulled.
   */
  private View getSignView;

  private View registerView;

  private View preVBackView;

  private View headImgView;

  private View countryView;

  private View dqxzView;

  private View tvtabView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    // Clickable views are found as a plain View first and then cast, so the same instance can be
    // stored in the activity and also given a listener.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap is handled once; all seven listeners call the same onClick, which must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_backgroud, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.groupSex = Utils.findRequiredViewAsType(source, R.id.sex_select_group, "field 'groupSex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.dqxz, "field 'dqxz' and method 'onClick'");
    target.dqxz = Utils.castView(view, R.id.dqxz, "field 'dqxz'", TextView.class);
    dqxzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tab, "field 'tvtab' and method 'onClick'");
    target.tvtab = Utils.castView(view, R.id.tv_tab, "field 'tvtab'", TextView.class);
    tvtabView = view;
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
    RegisterActivity target = this.target;
    // A second call fails fast instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding reads as unbound from this point on.
    this.target = null;

    target.nick = null;
    target.getSign = null;
    target.authCode = null;
    target.phoneNumber = null;
    target.pwd = null;
    target.register = null;
    target.activityRegister = null;
    target.preVBack = null;
    target.headImg = null;
    target.imgBack = null;
    target.country = null;
    target.countryCode = null;
    target.groupSex = null;
    target.dqxz = null;
    target.codeLayout = null;
    target.tvtab = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity, so
    // the views no longer hold it.
    getSignView.setOnClickListener(null);
    getSignView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    dqxzView.setOnClickListener(null);
    dqxzView = null;
    tvtabView.setOnClickListener(null);
    tvtabView = null;
  }
}
