/*
 * Connects AScallActivity's annotated fields to the views with those ids under a root view. It
 * routes clicks on the reject button, the accept button and the ripple background to onViewClicked
 * through debouncing listeners. unbind reverses all of this, nulling the fields and detaching the
 * listeners, and a second call throws.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

public class AScallActivity_ViewBinding implements Unbinder {
  private AScallActivity target;

  /**
   * Each clickable view is held here so that unbind can remove its listener. The fields use the
   * names as they stand.
   */
  private View view2131296544;

  private View view2131296541;

  private View view2131296436;

  @UiThread
  public AScallActivity_ViewBinding(AScallActivity target) {
    // Uses the window's decor view as the root, so all ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AScallActivity_ViewBinding(final AScallActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail when the id is absent or the view has a different type, so the layout must
    // contain all seven ids.
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_cancle, "field 'imgCancle' and method 'onViewClicked'");
    target.imgCancle = Utils.castView(view, R.id.img_cancle, "field 'imgCancle'", ImageView.class);
    view2131296541 = view;
    // The debouncing listener drops a quick second tap, so one press cannot run reject or accept
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_as, "field 'imgAs' and method 'onViewClicked'");
    target.imgAs = Utils.castView(view, R.id.img_as, "field 'imgAs'", ImageView.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", RippleBackground.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.relativeback = Utils.findRequiredViewAsType(source, R.id.relativeback, "field 'relativeback'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AScallActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFriendIcon = null;
    target.tvInvitation = null;
    target.imgCancle = null;
    target.imgAs = null;
    target.content = null;
    target.tvName = null;
    target.relativeback = null;

    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
  }
}
