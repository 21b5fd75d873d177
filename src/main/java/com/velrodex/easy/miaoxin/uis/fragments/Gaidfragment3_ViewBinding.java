/*
 * Assigns Gaidfragment3's img1 and img2 from the inflated view by id and clears both in unbind.
 * The lookup throws when an id is absent or the found view is not an ImageView.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class Gaidfragment3_ViewBinding implements Unbinder {
  private Gaidfragment3 target;

  @UiThread
  public Gaidfragment3_ViewBinding(Gaidfragment3 target, View source) {
    this.target = target;

    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Gaidfragment3 target = this.target;
    // target is nulled after this check, so calling unbind a second time throws rather than
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
  }
}
