/*
 * Fills ReadDeleteActivity's image view and background layout from the source view, checking each
 * against its declared type, and clears both in unbind. unbind throws if it is called twice.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ReadDeleteActivity_ViewBinding implements Unbinder {
  private ReadDeleteActivity target;

  @UiThread
  public ReadDeleteActivity_ViewBinding(ReadDeleteActivity target) {
    // The decor view covers the whole window, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadDeleteActivity_ViewBinding(ReadDeleteActivity target, View source) {
    this.target = target;

    target.imgs = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgs'", ImageView.class);
    target.backgroud = Utils.findRequiredViewAsType(source, R.id.backgroud, "field 'backgroud'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDeleteActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgs = null;
    target.backgroud = null;
  }
}
