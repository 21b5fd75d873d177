/*
 * Connects ToLocationActivity's annotated fields and click handler to the views of its layout, and
 * later disconnects them. The constructor finds each required view and casts it into the matching
 * field. The back and locatbt views also get click listeners that forward to onViewClick. unbind
 * clears those fields and listeners, and can run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velrodex.easy.miaoxin.R;

public class ToLocationActivity_ViewBinding implements Unbinder {
  private ToLocationActivity target;

  private View preVBackView;
  private View locatbtView;

  @UiThread
  public ToLocationActivity_ViewBinding(ToLocationActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToLocationActivity_ViewBinding(final ToLocationActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    // The view is kept so unbind can later detach its listener.
    preVBackView = view;
    // The debouncing listener passes the click on to onViewClick, and ignores a second click that
    // arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.amapview = Utils.findRequiredViewAsType(source, R.id.amapview, "field 'amapview'", MapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locatbt, "field 'locatbt' and method 'onViewClick'");
    target.locatbt = Utils.castView(view, R.id.locatbt, "field 'locatbt'", Button.class);
    locatbtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToLocationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.amapview = null;
    target.tvLocation = null;
    target.tvAddr = null;
    target.locatbt = null;

    // Detaching the listeners releases the anonymous classes that hold the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    locatbtView.setOnClickListener(null);
    locatbtView = null;
  }
}
