/*
 * Binds SectionalizationManagerActivity's five view fields by id under a root view. Clicks on
 * pre_v_back and add_sectionalization are routed to the activity's onClick(View), with the clicked
 * view passed through so the activity can branch on its id. The two clickable views are kept in
 * their own fields so unbind() can detach their listeners after nulling the activity's fields.
 * Each lookup throws if the id is missing or the view has the wrong type.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class SectionalizationManagerActivity_ViewBinding implements Unbinder {
  private SectionalizationManagerActivity target;

  private View preVBackView;

  private View addSectionalizationView;

  @UiThread
  public SectionalizationManagerActivity_ViewBinding(SectionalizationManagerActivity target) {
    // The decor view is the root for lookups, so this must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionalizationManagerActivity_ViewBinding(final SectionalizationManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View, then cast for the field and reused for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. Passing it on lets the shared onClick tell the back arrow from
        // the add row by id.
        target.onClick(p0);
      }
    });
    // These views only get fields, with no listeners, so unbind has nothing to detach for them.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_sectionalization, "field 'addSectionalization' and method 'onClick'");
    target.addSectionalization = Utils.castView(view, R.id.add_sectionalization, "field 'addSectionalization'", LinearLayout.class);
    addSectionalizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionalizationManagerActivity target = this.target;
    // Throws on a repeat call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.addSectionalization = null;
    target.groupList = null;

    // Listeners are cleared as well as fields, so the views no longer hold a reference to the
    // activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    addSectionalizationView.setOnClickListener(null);
    addSectionalizationView = null;
  }
}
