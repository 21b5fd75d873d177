/*
 * Connects AlterRemarkActivity's view fields to views found under a source view and sends taps on
 * the commit and back views to its onClick. The constructor finds and casts each required view,
 * keeping the two clickable views so unbind can remove their listeners and null every field;
 * unbind works once and throws if called again.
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

public class AlterRemarkActivity_ViewBinding implements Unbinder {
  private AlterRemarkActivity target;

  private View commitClickView;
  private View backClickView;

  @UiThread
  public AlterRemarkActivity_ViewBinding(AlterRemarkActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterRemarkActivity_ViewBinding(final AlterRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    // Looked up once as a plain view so the same instance can be cast into the field and also get
    // the click listener.
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    commitClickView = view;
    // Rapid repeated taps are filtered by DebouncingOnClickListener before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alterEdit = Utils.findRequiredViewAsType(source, R.id.alter_edit, "field 'alterEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.left_back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterRemarkActivity target = this.target;
    // target is cleared first, so a repeated unbind hits null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.commit = null;
    target.alterEdit = null;
    target.back = null;

    // Removing the listeners keeps taps from calling into the activity after its fields were
    // nulled.
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
