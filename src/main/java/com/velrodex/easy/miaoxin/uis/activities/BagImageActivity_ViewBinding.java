package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

/** Binds the picture of BagImageActivity (written as ButterKnife 8 generates it; the first commit lacks it). */
public class BagImageActivity_ViewBinding implements Unbinder {
  private BagImageActivity target;

  @UiThread
  public BagImageActivity_ViewBinding(BagImageActivity target) {
    // Looks views up from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BagImageActivity_ViewBinding(BagImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagImageActivity target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
