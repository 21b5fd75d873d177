/*
 * Looks up ChatlistActivity's layout views by id, stores them in the activity's fields, and sends
 * clicks on six of them to the activity's single onViewClicked(View) handler. unbind later undoes
 * all of this. For each clickable view the constructor also keeps a private reference, so unbind
 * can detach the listener after the activity's fields are cleared. Binding must happen after the
 * activity's content view is set. unbind may run only once.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.miaoxin.view.CopyEditText;
import com.liaoinstan.springview.widget.SpringView;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;

public class ChatlistActivity_ViewBinding implements Unbinder {
  private ChatlistActivity target;

  /**
   * These references to clickable views exist only so unbind can remove their listeners, because
   * unbind nulls the target's own fields first.
   */
  private View preVBackClickedView;

  private View rightClickedView;

  private View voiceIvClickedView;

  private View emojiClickedView;

  private View messIvClickedView;

  private View sendBtnClickedView;

  @UiThread
  public ChatlistActivity_ViewBinding(ChatlistActivity target) {
    // Binding against the window's decor view searches the whole activity hierarchy, so the layout
    // must already be inflated or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatlistActivity_ViewBinding(final ChatlistActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field, when the id is absent.
    // A layout missing any of these ids therefore fails at bind time rather than later with a null
    // field.
    target.imgdelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgdelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    View view;
    // Clickable views are fetched untyped first so the same View object can be cast into the
    // field, remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked and pass the clicked view, so the activity
        // must tell them apart by its id.
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_iv, "field 'voiceIv' and method 'onViewClicked'");
    target.voiceIv = Utils.castView(view, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    voiceIvClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.bt_audio, "field 'btAudio'", Button.class);
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", CopyEditText.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onViewClicked'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    messIvClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    sendBtnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    // The field names differ from the ids here: bqmmKeyboard comes from chat_msg_input_box and
    // tbbv from other_lv, so renaming either id means changing these lines.
    target.bqmmKeyboard = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'bqmmKeyboard'", BQMMKeyboard.class);
    target.tbbv = Utils.findRequiredViewAsType(source, R.id.other_lv, "field 'tbbv'", ChatBottomViews2.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.pulltolist = Utils.findRequiredViewAsType(source, R.id.pulltolist, "field 'pulltolist'", ListView.class);
    target.layoutTongbaoRl = Utils.findRequiredViewAsType(source, R.id.layout_tongbao_rl, "field 'layoutTongbaoRl'", RelativeLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatlistActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again on nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgdelete = null;
    target.loading = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.voiceIv = null;
    target.btAudio = null;
    target.messEt = null;
    target.emoji = null;
    target.messIv = null;
    target.sendBtn = null;
    target.tongbaoUtils = null;
    target.bqmmKeyboard = null;
    target.tbbv = null;
    target.bottomContainerLl = null;
    target.pulltolist = null;
    target.layoutTongbaoRl = null;
    target.springView = null;

    // Detaching the listeners drops the anonymous listener objects, which hold the activity
    // through target, so the views no longer keep it reachable.
    preVBackClickedView.setOnClickListener(null);
    preVBackClickedView = null;
    rightClickedView.setOnClickListener(null);
    rightClickedView = null;
    voiceIvClickedView.setOnClickListener(null);
    voiceIvClickedView = null;
    emojiClickedView.setOnClickListener(null);
    emojiClickedView = null;
    messIvClickedView.setOnClickListener(null);
    messIvClickedView = null;
    sendBtnClickedView.setOnClickListener(null);
    sendBtnClickedView = null;
  }
}
