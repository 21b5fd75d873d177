/*
 * Binds GroupDetailsActivity's six view fields by id and routes clicks on the apply, back and
 * more-members views to its onClick. The three clicked views are kept so unbind can detach their
 * listeners after it sets the fields to null. unbind may run only once per binding.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

@SuppressWarnings("ALL")
public class GroupDetailsActivity_ViewBinding implements Unbinder {
  private GroupDetailsActivity target;

  /**
   * These three fields are assigned only in the constructor and are needed by unbind to remove the
   * listeners.
   */
  private View applyAddClickView;
  private View preVBackClickView;
  private View perMoreClickView;

  @UiThread
  public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target) {
    // The decor view serves as the root, so the activity's layout must be set before this runs or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailsActivity_ViewBinding(final GroupDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    // One lookup serves both the field and the listener; if the id is missing, this throws before
    // any later field is bound.
    view = Utils.findRequiredView(source, R.id.apply_add, "field 'apply_add' and method 'onClick'");
    target.apply_add = Utils.castView(view, R.id.apply_add, "field 'apply_add'", Button.class);
    applyAddClickView = view;
    // Debounced clicks are passed to onClick with the view, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_more, "field 'per_more' and method 'onClick'");
    target.per_more = Utils.castView(view, R.id.per_more, "field 'per_more'", LinearLayout.class);
    perMoreClickView = view;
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
    GroupDetailsActivity target = this.target;
    // Guards against a second call, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupMember = null;
    target.apply_add = null;
    target.image = null;
    target.pre_v_back = null;
    target.name = null;
    target.per_more = null;

    // Listeners are removed through the kept views because the matching activity fields were just
    // set to null.
    applyAddClickView.setOnClickListener(null);
    applyAddClickView = null;
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    perMoreClickView.setOnClickListener(null);
    perMoreClickView = null;
  }
}
