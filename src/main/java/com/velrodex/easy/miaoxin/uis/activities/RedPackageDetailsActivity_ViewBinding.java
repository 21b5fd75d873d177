/*
 * Connects RedPackageDetailsActivity's annotated view fields to the views of a layout and clears
 * them again. The two-argument constructor looks up each id under source, checks its type and
 * assigns it to the matching field. unbind releases the activity and every bound field, and it may
 * run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class RedPackageDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Its null value marks that unbinding has already
   * happened.
   */
  private RedPackageDetailsActivity target;

  @UiThread
  public RedPackageDetailsActivity_ViewBinding(RedPackageDetailsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackageDetailsActivity_ViewBinding(RedPackageDetailsActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType is given the field's description so that a missing or wrongly
    // typed view reports which field failed. Each lookup must succeed, so the layout has to
    // contain all fourteen ids.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.alreadyGetCount = Utils.findRequiredViewAsType(source, R.id.already_get_count, "field 'alreadyGetCount'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    target.activityRedPackageDetails = Utils.findRequiredViewAsType(source, R.id.activity_red_package_details, "field 'activityRedPackageDetails'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.redBag = Utils.findRequiredViewAsType(source, R.id.red_bag, "field 'redBag'", TextView.class);
    target.txt_pin = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'txt_pin'", TextView.class);
    target.tvisget = Utils.findRequiredViewAsType(source, R.id.isget, "field 'tvisget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageDetailsActivity target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the activity is no longer referenced even while its
    // fields are still being reset.
    this.target = null;

    // Setting every view field to null drops the activity's references to the views.
    target.headImg = null;
    target.nickName = null;
    target.money = null;
    target.alreadyGetCount = null;
    target.mListView = null;
    target.activityRedPackageDetails = null;
    target.textView = null;
    target.scrollView = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.redBag = null;
    target.txt_pin = null;
    target.tvisget = null;
  }
}
