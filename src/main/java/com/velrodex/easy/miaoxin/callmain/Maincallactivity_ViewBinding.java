/*
 * Connects the views of the call screen's layout to fields of Maincallactivity and routes clicks
 * on eight views to its single onViewClicked method, following Butter Knife's Unbinder contract.
 * The constructor looks up each view by id and casts it where the field needs a concrete type. It
 * keeps its own reference to every clickable view so that unbind can detach the listeners later.
 * unbind nulls the activity's eleven view fields, removes the listeners, and may run only once per
 * binding.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.view.image.CircleImageView;

public class Maincallactivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the marker that the bindings are already cleared.
   */
  private Maincallactivity target;
  /**
   * These references let unbind remove each click listener, including on the suo and layout_line
   * views, which have no field on the activity.
   */
  private View btCancleView;
  private View suoView;
  private View btGuaduanView;
  private View tvGuaduanView;
  private View tbSwitchView;
  private View imgTabBigandsmallView;
  private View friendVideoView;
  private View layoutLineView;

  @UiThread
  public Maincallactivity_ViewBinding(Maincallactivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Maincallactivity_ViewBinding(final Maincallactivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the IllegalStateException that Butter Knife throws when the
    // id is missing from the layout or the view has the wrong type.
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideoView'", GLSurfaceView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    // One lookup serves both the field and the click listener, so both always refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a double tap on hang-up or cancel fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so the activity has to tell the buttons apart
        // by the view passed in.
        target.onViewClicked(p0);
      }
    });
    // Only a listener is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.suo, "method 'onViewClicked'");
    suoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_guaduan, "field 'btGuaduan' and method 'onViewClicked'");
    target.btGuaduan = Utils.castView(view, R.id.bt_guaduan, "field 'btGuaduan'", ImageView.class);
    btGuaduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guaduan, "field 'tvGuaduan' and method 'onViewClicked'");
    target.tvGuaduan = Utils.castView(view, R.id.tv_guaduan, "field 'tvGuaduan'", TextView.class);
    tvGuaduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    tbSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall' and method 'onViewClicked'");
    target.imgTabBigandsmall = Utils.castView(view, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall'", ImageView.class);
    imgTabBigandsmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_video, "field 'friendVideo' and method 'onViewClicked'");
    target.friendVideo = Utils.castView(view, R.id.friend_video, "field 'friendVideo'", GLSurfaceView.class);
    friendVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like suo, this view gets a click listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_line, "method 'onViewClicked'");
    layoutLineView = view;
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
    Maincallactivity target = this.target;
    // A second call throws instead of failing on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a repeated call fails at the check above.
    this.target = null;

    target.myVideoView = null;
    target.imgIcon = null;
    target.imgTabBigandsmall = null;
    target.btGuaduan = null;
    target.btCancle = null;
    target.tvCancle = null;
    target.tvWiting = null;
    target.friendVideo = null;
    target.tbSwitch = null;
    target.parentView = null;
    target.tvGuaduan = null;

    // Removing the listeners drops their hold on the activity, so it can be freed once the binding
    // is released.
    btCancleView.setOnClickListener(null);
    btCancleView = null;
    suoView.setOnClickListener(null);
    suoView = null;
    btGuaduanView.setOnClickListener(null);
    btGuaduanView = null;
    tvGuaduanView.setOnClickListener(null);
    tvGuaduanView = null;
    tbSwitchView.setOnClickListener(null);
    tbSwitchView = null;
    imgTabBigandsmallView.setOnClickListener(null);
    imgTabBigandsmallView = null;
    friendVideoView.setOnClickListener(null);
    friendVideoView = null;
    layoutLineView.setOnClickListener(null);
    layoutLineView = null;
  }
}
