/*
 * Assigns GroudFragment.groupList from the inflated layout's group_list view and nulls it in
 * unbind. The lookup throws when the id is missing or the view is not a RecyclerView.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class GroudFragment_ViewBinding implements Unbinder {
  private GroudFragment target;

  @UiThread
  public GroudFragment_ViewBinding(GroudFragment target, View source) {
    this.target = target;

    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroudFragment target = this.target;
    // Clearing target after this check makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupList = null;
  }
}
