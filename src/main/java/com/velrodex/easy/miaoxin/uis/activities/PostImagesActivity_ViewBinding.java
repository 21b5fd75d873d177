/*
 * Binds the views of a PostImagesActivity layout into the activity's fields, sends taps on the
 * back view to its onViewClicked, and undoes all of it in unbind. The constructor looks up each
 * required view by id under the given source view and casts it to the widget type the field
 * expects. The back view is also kept in this object so that unbind can detach its listener.
 * unbind works once; a second call throws because target is already cleared.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class PostImagesActivity_ViewBinding implements Unbinder {
  private PostImagesActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been set to
   * null.
   */
  private View preVBackView;

  @UiThread
  public PostImagesActivity_ViewBinding(PostImagesActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostImagesActivity_ViewBinding(final PostImagesActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout; the description names both the field and the
    // click method so the error points at both.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.addlayout, "field 'addLayout'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.bt_audio, "field 'btAudio'", Button.class);
    target.voicelayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voicelayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImagesActivity target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.ok = null;
    target.tvAddr = null;
    target.addLayout = null;
    target.etContent = null;
    target.btAudio = null;
    target.voicelayout = null;

    // Removing the listener stops the view from holding the activity through the anonymous class.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
