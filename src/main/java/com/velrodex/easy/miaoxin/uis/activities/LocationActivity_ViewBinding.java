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

/** ButterKnife binding of LocationActivity's @BindView fields and its @OnClick(pre_v_back, right, ok). */
public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.right.setOnClickListener(click);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nearby, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.loadbar = Utils.findRequiredViewAsType(source, R.id.loadbar, "field 'loadbar'", ProgressBar.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", RelativeLayout.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preVBack.setOnClickListener(click);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.ok.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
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
  }
}
