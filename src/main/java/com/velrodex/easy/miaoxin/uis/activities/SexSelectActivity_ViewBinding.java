/*
 * Connects a SexSelectActivity to its layout views and its click handling, and undoes that link on
 * request. The constructor looks up five required views by id under the given root, which is the
 * window's decor view by default, and stores each one in the matching activity field. Clicks on
 * the back image and on the commit text go through debouncing listeners into the activity's
 * onClick. unbind may run once after construction: it nulls the fields, detaches both listeners
 * and drops the kept views, and a second call throws IllegalStateException.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SexSelectActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private SexSelectActivity target;

  /**
   * Kept so unbind can still reach this view and remove its click listener after the activity's
   * field has been nulled.
   */
  private View view7f09024a;

  private View view7f09039e;

  @UiThread
  public SexSelectActivity_ViewBinding(SexSelectActivity target) {
    // With the decor view as root, every id is searched across the whole window, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SexSelectActivity_ViewBinding(final SexSelectActivity target, View source) {
    this.target = target;

    View view;
    target.selectGroup = Utils.findRequiredViewAsType(source, R.id.sex_select_group, "field 'selectGroup'", RadioGroup.class);
    // Each click target is found untyped once and then cast, so one lookup feeds both the field
    // and the listener; a missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    view7f09024a = view;
    // Both listeners call the same onClick, so the activity has to tell the two apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    view7f09039e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.select_male, "field 'male'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectGroup = null;
    target.backImg = null;
    target.commit = null;
    target.title = null;
    target.male = null;

    // Listeners are removed through the kept views because the activity's fields are already null
    // at this point.
    view7f09024a.setOnClickListener(null);
    view7f09024a = null;
    view7f09039e.setOnClickListener(null);
    view7f09039e = null;
  }
}
