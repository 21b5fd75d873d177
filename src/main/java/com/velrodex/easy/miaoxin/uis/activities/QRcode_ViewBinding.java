/*
 * Binds QRcode's three views: the code image, the centre avatar and the caption text. They are
 * located under a source view, which is the decor view by default, and checked against their
 * declared widget types. unbind nulls all three fields and throws if it runs a second time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class QRcode_ViewBinding implements Unbinder {
  private QRcode target;

  @UiThread
  public QRcode_ViewBinding(QRcode target) {
    // The activity's content view must already be set, since every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRcode_ViewBinding(QRcode target, View source) {
    this.target = target;

    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRcode target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRcode = null;
    target.centerImg = null;
    target.textDetails = null;
  }
}
