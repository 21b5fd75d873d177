/*
 * Binds ChatActivity's layout views into the activity's own fields and wires two clickable views
 * to its single onClick method, then undoes all of it in unbind. The constructor looks each view
 * up by resource id under a root view, checks its widget type and assigns it straight into the
 * target's fields. It also keeps the clickable views here so their listeners can still be removed
 * after the target's fields are cleared. unbind may run only once; afterwards every bound field of
 * the activity is null.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here afterwards marks the binding as spent and makes a second
   * unbind throw.
   */
  private ChatActivity target;

  /**
   * Kept separately because unbind nulls target.preVBack before it detaches listeners, so this is
   * the only reference left to clear it through.
   */
  private View clickPreVBack;

  private View clickRight;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description in its message if the id
    // is absent. A layout without pre_v_back therefore fails here at bind time, not later with a
    // null field. A throw partway through leaves earlier fields already assigned, with no Unbinder
    // returned to undo them.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    clickPreVBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it, so a double tap reaches onClick once. Both clickable views call the same onClick, which
    // must tell them apart by the View it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    clickRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // red0 to red13 are fourteen required ImageViews. Each lookup also checks the type, so an id
    // bound to a different widget class throws instead of assigning.
    target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
    target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
    target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
    target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
    target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
    target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
    target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
    target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
    target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
    target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
    target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
    target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above, even if a step below
    // throws.
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.red0 = null;
    target.red1 = null;
    target.red2 = null;
    target.red3 = null;
    target.red4 = null;
    target.red5 = null;
    target.red6 = null;
    target.red7 = null;
    target.red8 = null;
    target.red9 = null;
    target.red10 = null;
    target.red11 = null;
    target.red12 = null;
    target.red13 = null;
    target.imgDelete = null;
    target.loading = null;

    // Detaching the listeners releases the anonymous classes, which capture target, so views
    // outliving the activity no longer keep it reachable.
    clickPreVBack.setOnClickListener(null);
    clickPreVBack = null;
    clickRight.setOnClickListener(null);
    clickRight = null;
  }
}
