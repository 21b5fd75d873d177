/*
 * ButterKnife binder for CalldideoActivity. The constructor finds each bound view under the given
 * root, assigns it to the activity's field, and wires img_cancle2 and img_as to onViewClicked.
 * unbind reverses all of this and may run only once.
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

public class CalldideoActivity_ViewBinding implements Unbinder {
  private CalldideoActivity target;

  private View imgCancle2View;
  private View imgAsView;

  @UiThread
  public CalldideoActivity_ViewBinding(CalldideoActivity target) {
    // The one-argument form binds against the activity's decor view, the root of its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalldideoActivity_ViewBinding(final CalldideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    target.contentCall = Utils.findRequiredViewAsType(source, R.id.content_call, "field 'contentCall'", RippleBackground.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_cancle2, "field 'imgCancle2' and method 'onViewClicked'");
    target.imgCancle2 = Utils.castView(view, R.id.img_cancle2, "field 'imgCancle2'", ImageView.class);
    imgCancle2View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_as, "field 'imgAs' and method 'onViewClicked'");
    target.imgAs = Utils.castView(view, R.id.img_as, "field 'imgAs'", ImageView.class);
    imgAsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutIscalling = Utils.findRequiredViewAsType(source, R.id.layout_iscalling, "field 'layoutIscalling'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalldideoActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFriendIcon = null;
    target.tvName = null;
    target.tvInvitation = null;
    target.contentCall = null;
    target.imgCancle2 = null;
    target.imgAs = null;
    target.layoutIscalling = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    imgCancle2View.setOnClickListener(null);
    imgCancle2View = null;
    imgAsView.setOnClickListener(null);
    imgAsView = null;
  }
}
