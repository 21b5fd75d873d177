/*
 * Attaches FriendDetailActivity's views to its fields by id and sends clicks on six of them to the
 * activity's single onClick method. unbind undoes both. The constructor finds each view under a
 * root view and casts it to the field's type. Views that also take clicks are kept in the
 * ...ClickView fields because unbind needs them to remove the listeners after it has set the
 * activity's fields to null. unbind may run only once per binding, and afterwards every view field
 * it covers is null.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

@SuppressWarnings("ALL")
public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings have already been cleared.
   */
  private FriendDetailActivity target;

  /**
   * This and the next five fields each hold a view that got a click listener, so unbind can detach
   * it; only the constructor assigns them.
   */
  private View sureClickView;
  private View deleteClickView;
  private View preVBackClickView;
  private View imgClickView;
  private View rightClickView;
  private View albumClickView;

  @UiThread
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // With no root given, the lookup runs over the window's decor view, so the activity's layout
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureClickView = view;
    // The debouncing listener drops further clicks that arrive before it resets, then passes the
    // clicked view to onClick, so onClick must tell the six views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get only a field and no listener, so no click view is kept for them and unbind
    // just sets their fields to null.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.album, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.album, "field 'album'", LinearLayout.class);
    albumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", LinearLayout.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    target.lineSign = Utils.findRequiredViewAsType(source, R.id.line_sign, "field 'lineSign'", TextView.class);
    target.lineRegion = Utils.findRequiredViewAsType(source, R.id.line_region, "field 'lineRegion'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'tvSex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDetailActivity target = this.target;
    // A second call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sure = null;
    target.delete = null;
    target.pre_v_back = null;
    target.img = null;
    target.right = null;
    target.name = null;
    target.city = null;
    target.sign = null;
    target.remark = null;
    target.tvID = null;
    target.album = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img_sex = null;
    target.layoutName = null;
    target.signLayout = null;
    target.regionLayout = null;
    target.lineSign = null;
    target.lineRegion = null;
    target.tvSex = null;

    // Listeners are removed through the kept views, not through the activity's fields, which were
    // set to null above.
    sureClickView.setOnClickListener(null);
    sureClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    imgClickView.setOnClickListener(null);
    imgClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    albumClickView.setOnClickListener(null);
    albumClickView = null;
  }
}
