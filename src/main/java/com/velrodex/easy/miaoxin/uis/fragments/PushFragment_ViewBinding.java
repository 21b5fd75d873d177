/*
 * Connects PushFragment to its layout by assigning myVideoView and tbSwitch by id. Taps on
 * tb_switch go through a DebouncingOnClickListener to onViewClicked, so rapid repeated taps are
 * dropped. The switch view is kept in a field so unbind can remove its listener as well as clear
 * both fields. After unbind the button no longer calls into the fragment.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PushFragment_ViewBinding implements Unbinder {
  private PushFragment target;

  private View tbSwitchView;

  @UiThread
  public PushFragment_ViewBinding(final PushFragment target, View source) {
    this.target = target;

    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideoView'", GLSurfaceView.class);
    View view;
    // Looked up once and then cast, so the field and the click listener share the same view; the
    // description names both for the error text.
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    tbSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled right after the check, so a second unbind throws.
    this.target = null;

    target.myVideoView = null;
    target.tbSwitch = null;

    // The listener captures the final target parameter, so removing it is what stops the view from
    // keeping the fragment reachable.
    tbSwitchView.setOnClickListener(null);
    tbSwitchView = null;
  }
}
