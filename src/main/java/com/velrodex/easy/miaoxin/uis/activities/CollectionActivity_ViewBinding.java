/*
 * Connects CollectionActivity's layout views to its fields and sends back-button clicks to
 * onViewClicked through a debouncing listener. The one-argument constructor uses the window's
 * decor view as the lookup root. unbind reverses both the field assignments and the listener.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  /**
   * Keeps the back view so that unbind can remove its click listener.
   */
  private View view2131297048;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131297048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullToRefreshRecyclerView.class);
    target.tvNocircle = Utils.findRequiredViewAsType(source, R.id.tv_nocircle, "field 'tvNocircle'", TextView.class);
    target.nocircle = Utils.findRequiredViewAsType(source, R.id.nocircle, "field 'nocircle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.recyclerView = null;
    target.tvNocircle = null;
    target.nocircle = null;

    view2131297048.setOnClickListener(null);
    view2131297048 = null;
  }
}
