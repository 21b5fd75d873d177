/*
 * Connects SetFragment's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the
 * fragment. Twelve of these views also get a listener that forwards to SetFragment.onClick, and
 * the helper keeps its own reference to each of them. unbind reverses all of this and may run only
 * once per instance.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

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

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SetFragment target;

  /**
   * One reference per clickable view, held so unbind can remove its listener; the user ID text and
   * verified label have none because they take no clicks.
   */
  private View nickView;
  private View headImageView;
  private View twoDimensionCodeView;
  private View privacyView;
  private View versionView;
  private View aboutOurView;
  private View privacyPolicyView;
  private View realNameApproveView;
  private View myWalletView;
  private View linearNickView;
  private View colactionView;
  private View fankuiView;

  @UiThread
  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, holding the lookup result between the find, the cast and the
    // listener setup.
    View view;
    view = Utils.findRequiredView(source, R.id.nick, "field 'nick' and method 'onClick'");
    target.nick = Utils.castView(view, R.id.nick, "field 'nick'", TextView.class);
    nickView = view;
    // The debouncing listener drops quick repeat clicks before forwarding, so a double tap is
    // filtered before onClick can start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here, so the plain typed lookup is enough.
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_image, "field 'headImage' and method 'onClick'");
    target.headImage = Utils.castView(view, R.id.head_image, "field 'headImage'", ImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_dimension_code, "field 'twoDimensionCode' and method 'onClick'");
    target.twoDimensionCode = Utils.castView(view, R.id.two_dimension_code, "field 'twoDimensionCode'", ImageView.class);
    twoDimensionCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", LinearLayout.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'onClick'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", LinearLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_our, "field 'aboutOur' and method 'onClick'");
    target.aboutOur = Utils.castView(view, R.id.about_our, "field 'aboutOur'", LinearLayout.class);
    aboutOurView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", LinearLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_approve, "field 'realNameApprove' and method 'onClick'");
    target.realNameApprove = Utils.castView(view, R.id.real_name_approve, "field 'realNameApprove'", LinearLayout.class);
    realNameApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onClick'");
    target.myWallet = Utils.castView(view, R.id.my_wallet, "field 'myWallet'", LinearLayout.class);
    myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
    target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
    linearNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvisauth = Utils.findRequiredViewAsType(source, R.id.tv_isauth, "field 'tvisauth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.colaction_layout, "field 'colaction' and method 'onClick'");
    target.colaction = Utils.castView(view, R.id.colaction_layout, "field 'colaction'", LinearLayout.class);
    colactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fankui row has no field on the fragment; it is looked up only to attach the listener,
    // which is why its description names just the method.
    view = Utils.findRequiredView(source, R.id.fankui, "method 'onClick'");
    fankuiView = view;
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
    SetFragment target = this.target;
    // Catches a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared, so a later call fails at the check
    // above.
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment object
    // lives on; code that reads these fields after unbind sees null.
    target.nick = null;
    target.userIdText = null;
    target.headImage = null;
    target.twoDimensionCode = null;
    target.privacy = null;
    target.version = null;
    target.aboutOur = null;
    target.privacyPolicy = null;
    target.realNameApprove = null;
    target.myWallet = null;
    target.linearNick = null;
    target.tvisauth = null;
    target.colaction = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    nickView.setOnClickListener(null);
    nickView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    twoDimensionCodeView.setOnClickListener(null);
    twoDimensionCodeView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    aboutOurView.setOnClickListener(null);
    aboutOurView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    realNameApproveView.setOnClickListener(null);
    realNameApproveView = null;
    myWalletView.setOnClickListener(null);
    myWalletView = null;
    linearNickView.setOnClickListener(null);
    linearNickView = null;
    colactionView.setOnClickListener(null);
    colactionView = null;
    fankuiView.setOnClickListener(null);
    fankuiView = null;
  }
}
