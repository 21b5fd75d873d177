/*
 * Binds ChatGroupActivity's layout views into its fields in the same way, with three clickable
 * views: pre_v_back, right and tv_aite, all routed to the activity's single onClick. Display-only
 * views are type-checked and assigned. The clickable ones are also kept here so unbind can detach
 * their listeners after the activity's fields are nulled.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class ChatGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; the null check in unbind relies on this.
   */
  private ChatGroupActivity target;

  private View clickPreVBack;

  private View clickRight;

  /**
   * Typed as View although the bound field is a Button, since only setOnClickListener is needed on
   * it during unbind.
   */
  private View clickTvAite;

  /**
   * Resolves views from the window's decor view, which needs the content view in place first.
   */
  @UiThread
  public ChatGroupActivity_ViewBinding(ChatGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    clickPreVBack = view;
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
    // tv_aite must be a Button: castView throws if the layout declares another widget class for
    // this id. A tap on it reaches onClick with this Button as its argument.
    view = Utils.findRequiredView(source, R.id.tv_aite, "field 'tvAite' and method 'onClick'");
    target.tvAite = Utils.castView(view, R.id.tv_aite, "field 'tvAite'", Button.class);
    clickTvAite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only lookups: missing ids throw here with the field name in the message.
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupActivity target = this.target;
    // A second call throws instead of silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.tvAite = null;
    target.imgDelete = null;
    target.loading = null;

    // Listeners are removed through the saved references, since the target fields were nulled just
    // above.
    clickPreVBack.setOnClickListener(null);
    clickPreVBack = null;
    clickRight.setOnClickListener(null);
    clickRight = null;
    clickTvAite.setOnClickListener(null);
    clickTvAite = null;
  }
}
