/*
 * Connects a ShakeActivity to the nine views its layout must contain and removes that link on
 * request. The constructor finds each view by id under the given root, which is the window's decor
 * view by default, and stores it in the matching activity field. Debounced clicks on the back
 * image go to onViewClicked. unbind may be called once: it nulls all nine fields, removes the back
 * image's listener through the kept view and then drops that view, and a repeated call throws
 * IllegalStateException.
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

public class ShakeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ShakeActivity target;

  /**
   * Kept so unbind can remove the back listener after the activity's field has been nulled.
   */
  private View view7f090318;

  @UiThread
  public ShakeActivity_ViewBinding(ShakeActivity target) {
    // The decor view is the root, so the activity's content view must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShakeActivity_ViewBinding(final ShakeActivity target, View source) {
    this.target = target;

    View view;
    // The back view is found untyped once and then cast, so one lookup feeds both the field and
    // the listener; a missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view7f090318 = view;
    // The debounced click calls onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The remaining views have no listeners here and are only looked up, type-checked and stored.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.topLineIv = Utils.findRequiredViewAsType(source, R.id.shake_top_line, "field 'topLineIv'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.shake_top_layout, "field 'topLayout'", LinearLayout.class);
    target.bottomLineIv = Utils.findRequiredViewAsType(source, R.id.shake_bottom_line, "field 'bottomLineIv'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.shake_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    target.imgbottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgbottom'", ImageView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'tvSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.topLineIv = null;
    target.topLayout = null;
    target.bottomLineIv = null;
    target.bottomLayout = null;
    target.linearLayout = null;
    target.imgbottom = null;
    target.tvSetting = null;

    view7f090318.setOnClickListener(null);
    view7f090318 = null;
  }
}
