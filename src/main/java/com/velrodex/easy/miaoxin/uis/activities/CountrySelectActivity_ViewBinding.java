/*
 * Gives a CountrySelectActivity the expandable list view found under a root view, and clears that
 * reference on unbind. A second call to unbind throws.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class CountrySelectActivity_ViewBinding implements Unbinder {
  private CountrySelectActivity target;

  @UiThread
  public CountrySelectActivity_ViewBinding(CountrySelectActivity target) {
    // Uses the window decor view as the root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountrySelectActivity_ViewBinding(CountrySelectActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view is not an
    // ExpandableListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
