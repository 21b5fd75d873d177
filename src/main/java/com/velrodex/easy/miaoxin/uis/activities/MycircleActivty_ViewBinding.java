/*
 * Generated ButterKnife binding that finds each view of MycircleActivty by id, casts it, and
 * stores it in the activity's fields. It also routes clicks on the back, top-right and ok views to
 * onViewClicked. unbind reverses this by nulling the fields and click listeners, and may be called
 * only once per binding.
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class MycircleActivty_ViewBinding implements Unbinder {
  private MycircleActivty target;

  private View preVBackView;
  private View rightView;
  private View okView;

  @UiThread
  public MycircleActivty_ViewBinding(MycircleActivty target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MycircleActivty_ViewBinding(final MycircleActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.nocircle = Utils.findRequiredViewAsType(source, R.id.nocircle, "field 'nocircle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNocircle = Utils.findRequiredViewAsType(source, R.id.tv_nocircle, "field 'tvNocircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MycircleActivty target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.recyclerView = null;
    target.nocircle = null;
    target.right = null;
    target.ok = null;
    target.tvNocircle = null;

    // The click views are kept as fields so their listeners can be removed here, which stops them
    // referring to the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
