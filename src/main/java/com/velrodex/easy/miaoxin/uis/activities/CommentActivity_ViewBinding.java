/*
 * Connects CommentActivity's four layout views to its fields. Clicks on the back view and on ok go
 * to the same onViewClicked, passing the clicked view so its id switch can choose the action. Both
 * listeners debounce repeated taps, and unbind clears the fields and detaches both listeners.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Keeps the back view so that unbind can remove its listener.
   */
  private View view2131297048;

  /**
   * Keeps the ok view for the same reason.
   */
  private View view2131297000;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // Reuses the local view variable; the previous view is already saved in view2131297048.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alterEdit = Utils.findRequiredViewAsType(source, R.id.alter_edit, "field 'alterEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // Throws if the bindings were already cleared, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.alterEdit = null;

    view2131297048.setOnClickListener(null);
    view2131297048 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
  }
}
