/*
 * Binds views of the Maincallvoiceactivity layout into the activity's fields by id and sends
 * clicks from the bt_cancle, tb_layout and suo views to the activity's single onViewClicked
 * method, passing along the clicked view. Each click goes through a Butter Knife
 * DebouncingOnClickListener. unbind releases every field and listener it set and may be called
 * only once per binding.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

public class Maincallvoiceactivity_ViewBinding implements Unbinder {
  private Maincallvoiceactivity target;

  /**
   * These three views are kept only so unbind can detach their click listeners later.
   */
  private View btCancleView;
  private View tbButtonView;
  private View suoView;

  @UiThread
  public Maincallvoiceactivity_ViewBinding(Maincallvoiceactivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Maincallvoiceactivity_ViewBinding(final Maincallvoiceactivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the id is missing from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    // The view with id content is bound as the ripple background, so that layout element must be a
    // RippleBackground or the cast fails.
    target.background = Utils.findRequiredViewAsType(source, R.id.content, "field 'background'", RippleBackground.class);
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    target.tvFriendname = Utils.findRequiredViewAsType(source, R.id.tv_friendname, "field 'tvFriendname'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_layout, "field 'tbButton' and method 'onViewClicked'");
    target.tbButton = Utils.castView(view, R.id.tb_layout, "field 'tbButton'", Button.class);
    tbButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // suo gets a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.suo, "method 'onViewClicked'");
    suoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Maincallvoiceactivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancle = null;
    target.tvCancle = null;
    target.imgIcon = null;
    target.tvWiting = null;
    target.background = null;
    target.imgFriendIcon = null;
    target.tvFriendname = null;
    target.tvTimer = null;
    target.tbButton = null;

    // Detaching listeners stops later clicks from reaching the activity after it has been
    // released.
    btCancleView.setOnClickListener(null);
    btCancleView = null;
    tbButtonView.setOnClickListener(null);
    tbButtonView = null;
    suoView.setOnClickListener(null);
    suoView = null;
  }
}
