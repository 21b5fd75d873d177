/*
 * Connects a map-based location activity to its layout. The constructor looks up ten views by id
 * into the activity's fields. Three of them, right, pre_v_back and ok, also forward clicks to the
 * activity's onClick. Those three views are kept in fields of this binder as well, so unbind can
 * detach their listeners after it clears the activity's fields; unbind may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * These are held only for unbind. Each is the same object as the matching activity field, but it
   * survives that field being set to null.
   */
  private View rightView;
  private View preVBackView;
  private View okView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // One findRequiredView call serves both the field cast and the click listener. castView throws
    // if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share onClick, which has to branch on the view's id.
        target.onClick(p0);
      }
    });
    // The field name differs from the id: recyclerview is bound to R.id.nearby, so renaming either
    // side needs the other updated.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nearby, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    // MapView comes from the map SDK; this line only stores the reference.
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.loadbar = Utils.findRequiredViewAsType(source, R.id.loadbar, "field 'loadbar'", ProgressBar.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", RelativeLayout.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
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
    LocationActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right = null;
    target.recyclerview = null;
    target.gaodemapView = null;
    target.img = null;
    target.loadbar = null;
    target.loadview = null;
    target.preTvTitle = null;
    target.preVBack = null;
    target.edittext = null;
    target.ok = null;

    // The kept views are used here because target.right and the other fields are already null at
    // this point.
    rightView.setOnClickListener(null);
    rightView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
