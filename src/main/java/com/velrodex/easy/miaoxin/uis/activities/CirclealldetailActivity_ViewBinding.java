/*
 * Butter Knife view binding for CirclealldetailActivity: the constructor finds each annotated view
 * by id, casts it and stores it in the activity's package-visible fields. Seven views (back,
 * emoji, send, head, name, delete and popup button) get click listeners that all forward to
 * onViewClicked. unbind clears those fields and detaches the listeners, and a second unbind call
 * throws.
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
import com.velrodex.easy.miaoxin.widgets.CommentListView;
import com.velrodex.easy.miaoxin.widgets.ExpandTextView;
import com.velrodex.easy.miaoxin.widgets.MultiImageView;
import com.velrodex.easy.miaoxin.widgets.PraiseListView;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

public class CirclealldetailActivity_ViewBinding implements Unbinder {
  private CirclealldetailActivity target;

  /**
   * References to the clickable views are kept so unbind can still remove their listeners after
   * the target's fields have been nulled.
   */
  private View preVBackClickable;
  private View emojiClickable;
  private View sendBtnClickable;
  private View headIvClickable;
  private View nameTvClickable;
  private View deleteBtnClickable;
  private View snsBtnClickable;

  @UiThread
  public CirclealldetailActivity_ViewBinding(CirclealldetailActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CirclealldetailActivity_ViewBinding(final CirclealldetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing
    // from the layout, and castView throws when the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickable = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a button such as
    // send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", BQMMEditView.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    sendBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    headIvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    nameTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.urlTipTv = Utils.findRequiredViewAsType(source, R.id.urlTipTv, "field 'urlTipTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", ExpandTextView.class);
    target.multiImagView = Utils.findRequiredViewAsType(source, R.id.multiImagView, "field 'multiImagView'", MultiImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    deleteBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snsBtn, "field 'snsBtn' and method 'onViewClicked'");
    target.snsBtn = Utils.castView(view, R.id.snsBtn, "field 'snsBtn'", ImageView.class);
    snsBtnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
    target.praiseListView = Utils.findRequiredViewAsType(source, R.id.praiseListView, "field 'praiseListView'", PraiseListView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", CommentListView.class);
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    // The tongbao_utils layout becomes linetongbao, the comment input bar that the activity shows
    // and hides.
    target.linetongbao = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'linetongbao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclealldetailActivity target = this.target;
    // target doubles as the bound flag, so unbinding twice fails fast instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.messEt = null;
    target.emoji = null;
    target.sendBtn = null;
    target.headIv = null;
    target.nameTv = null;
    target.urlTipTv = null;
    target.contentTv = null;
    target.multiImagView = null;
    target.timeTv = null;
    target.deleteBtn = null;
    target.snsBtn = null;
    target.linear1 = null;
    target.praiseListView = null;
    target.commentList = null;
    target.digCommentBody = null;
    target.linetongbao = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous click classes.
    preVBackClickable.setOnClickListener(null);
    preVBackClickable = null;
    emojiClickable.setOnClickListener(null);
    emojiClickable = null;
    sendBtnClickable.setOnClickListener(null);
    sendBtnClickable = null;
    headIvClickable.setOnClickListener(null);
    headIvClickable = null;
    nameTvClickable.setOnClickListener(null);
    nameTvClickable = null;
    deleteBtnClickable.setOnClickListener(null);
    deleteBtnClickable = null;
    snsBtnClickable.setOnClickListener(null);
    snsBtnClickable = null;
  }
}
