/*
 * Assigns PlayFragment.friendVideo from the inflated layout by id and clears it in unbind; the
 * lookup throws if the id is absent or the view is not a GLSurfaceView.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  @UiThread
  public PlayFragment_ViewBinding(PlayFragment target, View source) {
    this.target = target;

    target.friendVideo = Utils.findRequiredViewAsType(source, R.id.friendVideo, "field 'friendVideo'", GLSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFragment target = this.target;
    // unbind works once: target is nulled after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendVideo = null;
  }
}
