/*
 * Connects an AutoCheckActvity to the widgets in its layout and sends clicks on five of them to
 * the activity's one onViewClicked method. Each required view is looked up by id from a root view,
 * cast to the widget type its field declares and stored on the activity. For the clickable views,
 * the view is also kept in a field of this binder so its listener can be removed later. Call
 * unbind once, when the activity is done with its views; a second call throws.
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

public class AutoCheckActvity_ViewBinding implements Unbinder {
  private AutoCheckActvity target;

  /**
   * These five fields hold the clickable views so unbind can detach their listeners: 2131296375 is
   * the back view, 2131296353 country, 2131296355 country_code, 2131296360 get_sign and 2131296352
   * docheck.
   */
  private View view2131296375;

  private View view2131296352;

  private View view2131296353;

  private View view2131296355;

  private View view2131296360;

  @UiThread
  public AutoCheckActvity_ViewBinding(AutoCheckActvity target) {
    // With no root view given, the search starts at the window's decor view, so any id in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoCheckActvity_ViewBinding(final AutoCheckActvity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it appears in the error raised
    // when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131296375 = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
    // double tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler with the clicked view, so onViewClicked must
        // tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in one step, and this binder keeps no
    // reference to them.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onViewClicked'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onViewClicked'");
    target.countryCode = Utils.castView(view, R.id.country_code, "field 'countryCode'", TextView.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onViewClicked'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.username_ed, "field 'usernameEd'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.docheck, "field 'docheck' and method 'onViewClicked'");
    target.docheck = Utils.castView(view, R.id.docheck, "field 'docheck'", Button.class);
    view2131296352 = view;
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
    AutoCheckActvity target = this.target;
    // Guards against a repeated unbind, which would otherwise clear the fields of an activity that
    // may already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the work means any later call fails at the check above.
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.getSign = null;
    target.authCode = null;
    target.usernameEd = null;
    target.idcard = null;
    target.docheck = null;

    // Each anonymous listener holds the final target, so removing the listener also drops the
    // view's link back to the activity.
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
