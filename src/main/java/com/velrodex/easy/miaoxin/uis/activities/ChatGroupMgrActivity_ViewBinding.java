/*
 * Binds the twenty-six views of ChatGroupMgrActivity's layout into its fields and routes sixteen
 * of them to the activity's single onClick. Each lookup in the constructor resolves an id under
 * the root view, checks the widget type and assigns the field; clickable ones also get a
 * debouncing listener and a saved reference here. unbind reverses this once: it clears the target,
 * nulls every bound field, then detaches the sixteen listeners through the saved references.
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

public class ChatGroupMgrActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value means the bindings are
   * gone.
   */
  private ChatGroupMgrActivity target;

  /**
   * Each click field below pairs with one clickable view and exists only so unbind can reach that
   * view after the matching target field is null.
   */
  private View clickPreVBack;

  private View clickRight;

  private View clickAdd;

  private View clickGroupEwm;

  private View clickTxtLookUsers;

  private View clickIsNotDisturb;

  private View clickIsTopChat;

  private View clickFindAllChatMessage;

  private View clickClearChatMessage;

  private View clickExitGroup;

  private View clickDismissGroup;

  private View clickReportGroup;

  private View clickLinearGroupName;

  private View clickLinearGroupNick;

  private View clickJinyan;

  private View clickViewfiend;

  /**
   * Convenience entry that binds against the window's decor view, so setContentView must already
   * have run.
   */
  @UiThread
  public ChatGroupMgrActivity_ViewBinding(ChatGroupMgrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupMgrActivity_ViewBinding(final ChatGroupMgrActivity target, View source) {
    // Stored before any lookup, so a throw partway through leaves a binding object that the caller
    // never receives.
    this.target = target;

    View view;
    // Lookup failures throw IllegalStateException whose message quotes this description string,
    // naming both the field and onClick.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    clickPreVBack = view;
    // Every clickable view gets its own debouncing listener, but all of them call the same
    // target.onClick. For example, a tap on exit_group arrives there with the exitGroup Button as
    // its argument.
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
    // groupMember is bound as a RecyclerView and has no listener here; any item clicks must be
    // wired elsewhere.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    // The add view is an ImageView and is clickable, so it also gets a saved reference for unbind.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    clickAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_ewm, "field 'groupEwm' and method 'onClick'");
    target.groupEwm = Utils.castView(view, R.id.group_ewm, "field 'groupEwm'", ImageView.class);
    clickGroupEwm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
    // The field keeps its underscored name txt_look_users while its saved click reference is
    // clickTxtLookUsers. A rename must change the field, the description string and the unbind
    // line together.
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
    target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
    clickTxtLookUsers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // isNotDisturb and isTopChat are ImageViews that are both bound and clickable.
    view = Utils.findRequiredView(source, R.id.is_not_disturb, "field 'isNotDisturb' and method 'onClick'");
    target.isNotDisturb = Utils.castView(view, R.id.is_not_disturb, "field 'isNotDisturb'", ImageView.class);
    clickIsNotDisturb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_top_chat, "field 'isTopChat' and method 'onClick'");
    target.isTopChat = Utils.castView(view, R.id.is_top_chat, "field 'isTopChat'", ImageView.class);
    clickIsTopChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // jinyanBt and viewBt are ImageViews bound for display only; clicks go through the jinyan and
    // viewfiend layouts further down.
    target.jinyanBt = Utils.findRequiredViewAsType(source, R.id.jinyan_bt, "field 'jinyanBt'", ImageView.class);
    target.viewBt = Utils.findRequiredViewAsType(source, R.id.view_bt, "field 'viewBt'", ImageView.class);
    // findAllChatMessage and clearChatMessage are LinearLayouts, so the whole row takes the tap.
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'findAllChatMessage' and method 'onClick'");
    target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_message, "field 'findAllChatMessage'", LinearLayout.class);
    clickFindAllChatMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    clickClearChatMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // exit_group, dismiss_group and report_group must all be Buttons, or castView throws at bind
    // time.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
    target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
    clickExitGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dismiss_group, "field 'dismissGroup' and method 'onClick'");
    target.dismissGroup = Utils.castView(view, R.id.dismiss_group, "field 'dismissGroup'", Button.class);
    clickDismissGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_group, "field 'reportGroup' and method 'onClick'");
    target.reportGroup = Utils.castView(view, R.id.report_group, "field 'reportGroup'", Button.class);
    clickReportGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound as a plain field and gets no listener.
    target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
    // The group-name and group-nick rows are clickable LinearLayouts, separate from the groupName
    // and groupNick TextViews bound above.
    view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
    target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
    clickLinearGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
    target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
    clickLinearGroupNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.createName = Utils.findRequiredViewAsType(source, R.id.create_name, "field 'createName'", TextView.class);
    // The id jinyan is bound to the field jinyanlayout, while its saved reference clickJinyan is
    // named after the id.
    view = Utils.findRequiredView(source, R.id.jinyan, "field 'jinyanlayout' and method 'onClick'");
    target.jinyanlayout = Utils.castView(view, R.id.jinyan, "field 'jinyanlayout'", LinearLayout.class);
    clickJinyan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id tvjingyan fills the field tvjinyan; the description string uses the field name, so a
    // missing id is reported as 'tvjinyan'.
    target.tvjinyan = Utils.findRequiredViewAsType(source, R.id.tvjingyan, "field 'tvjinyan'", TextView.class);
    // The id viewfiend fills viewfiendlayout, and clickViewfiend holds the same view for unbind.
    view = Utils.findRequiredView(source, R.id.viewfiend, "field 'viewfiendlayout' and method 'onClick'");
    target.viewfiendlayout = Utils.castView(view, R.id.viewfiend, "field 'viewfiendlayout'", LinearLayout.class);
    clickViewfiend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup; only after it succeeds does the constructor return a usable Unbinder.
    target.tvviewfiend = Utils.findRequiredViewAsType(source, R.id.tvviewfiend, "field 'tvviewfiend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupMgrActivity target = this.target;
    // One-shot guard: the first unbind clears target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-six fields set in the constructor are cleared, so activity code running after
    // unbind sees null views.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.groupMember = null;
    target.add = null;
    target.groupName = null;
    target.groupEwm = null;
    target.groupNick = null;
    target.txt_look_users = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.jinyanBt = null;
    target.viewBt = null;
    target.findAllChatMessage = null;
    target.clearChatMessage = null;
    target.exitGroup = null;
    target.dismissGroup = null;
    target.reportGroup = null;
    target.activityChatGroupMgr = null;
    target.linearGroupName = null;
    target.linearGroupNick = null;
    target.createName = null;
    target.jinyanlayout = null;
    target.tvjinyan = null;
    target.viewfiendlayout = null;
    target.tvviewfiend = null;

    // Sixteen listeners are detached, matching the sixteen clickable views bound above, which
    // releases each anonymous listener's hold on target.
    clickPreVBack.setOnClickListener(null);
    clickPreVBack = null;
    clickRight.setOnClickListener(null);
    clickRight = null;
    clickAdd.setOnClickListener(null);
    clickAdd = null;
    clickGroupEwm.setOnClickListener(null);
    clickGroupEwm = null;
    clickTxtLookUsers.setOnClickListener(null);
    clickTxtLookUsers = null;
    clickIsNotDisturb.setOnClickListener(null);
    clickIsNotDisturb = null;
    clickIsTopChat.setOnClickListener(null);
    clickIsTopChat = null;
    clickFindAllChatMessage.setOnClickListener(null);
    clickFindAllChatMessage = null;
    clickClearChatMessage.setOnClickListener(null);
    clickClearChatMessage = null;
    clickExitGroup.setOnClickListener(null);
    clickExitGroup = null;
    clickDismissGroup.setOnClickListener(null);
    clickDismissGroup = null;
    clickReportGroup.setOnClickListener(null);
    clickReportGroup = null;
    clickLinearGroupName.setOnClickListener(null);
    clickLinearGroupName = null;
    clickLinearGroupNick.setOnClickListener(null);
    clickLinearGroupNick = null;
    clickJinyan.setOnClickListener(null);
    clickJinyan = null;
    // Last listener removal; a new clickable view needs a click field, a constructor block and a
    // pair of lines here.
    clickViewfiend.setOnClickListener(null);
    clickViewfiend = null;
  }
}
