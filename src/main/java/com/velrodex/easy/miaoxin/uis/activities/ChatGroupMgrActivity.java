/*
 * Group-chat settings screen. It takes a serialized group entity plus a "groupid" extra from the
 * Intent and checks whether the current user created the group; only the creator sees the
 * mute-all, member-visibility and dismiss controls. It loads members from the server for a
 * four-person preview and reads local records for the pin and do-not-disturb switches. Most
 * actions in onClick call a PGService request, and the success callbacks update local ORM rows and
 * post EventBus events so other screens can refresh. Name and nickname edits, and member invites,
 * return through onActivityResult, and EventBus registration runs from initViews to onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.EventBean;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.UpdateGroupEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.GroupMemberAdpter;
import com.velrodex.easy.miaoxin.utils.MyDialog;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupMgrActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener, MyDialog.DialogItemClickListener {
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.activity_chat_group_mgr)
    LinearLayout activityChatGroupMgr;
    @BindView(R.id.find_all_chat_message)
    LinearLayout findAllChatMessage;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.create_name)
    TextView createName;
    @BindView(R.id.exit_group)
    Button exitGroup;

    @BindView(R.id.is_not_disturb)
    ImageView isNotDisturb;

    @BindView(R.id.is_top_chat)
    ImageView isTopChat;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.group_nick)
    TextView groupNick;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.dismiss_group)
    Button dismissGroup;
    @BindView(R.id.report_group)
    Button reportGroup;//举报
    @BindView(R.id.group_ewm)
    ImageView groupEwm;//二维码

    @BindView(R.id.viewfiend)
    LinearLayout viewfiendlayout;
    @BindView(R.id.view_bt)
    ImageView viewBt;
    /**
     * Starts at 0 and is only loaded from the intent entity when the user is the creator; every
     * toggle flips it between 0 and 1.
     */
    private int viewfriendcode;//查看好友参数  1 代表已开启 0 关闭
    @BindView(R.id.jinyan)
    LinearLayout jinyanlayout;//禁言
    @BindView(R.id.jinyan_bt)
    ImageView jinyanBt;//禁言按钮

    @BindView(R.id.linear_group_name)
    LinearLayout linearGroupName;
    @BindView(R.id.linear_group_nick)
    LinearLayout linearGroupNick;
    @BindView(R.id.txt_look_users)
    TextView txt_look_users;

    @BindView(R.id.tvjingyan)
    TextView tvjinyan;
    @BindView(R.id.tvviewfiend)
    TextView tvviewfiend;


    /**
     * Pin state. It starts false, becomes true when the background TipEntity lookup in initViews
     * finds a row, and flips on each tap of the pin switch.
     */
    private boolean istochat;
    /**
     * Paired with receiveTip: true goes with receiveTip 1 and the off image, false with receiveTip
     * 0 and the on image.
     */
    private boolean isnotdisturb;

    private ImGroupEntivity mImGroupEntivity;
    private PGService mPGservice;

    private GroupMemberAdpter mGroupMemberAdpter;

    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    /**
     * Value sent by setIgnore and stored on the local group row. onClick sets it from isnotdisturb
     * just before each setIgnore call.
     */
    private int receiveTip = 0;
    /**
     * Request code for the friend picker that SelecteGroupFriendActivity returns to
     * onActivityResult.
     */
    private final int YAOQING_JOIN_RESULT = 101;

    /**
     * Request codes for the AlterNickSign editor. onActivityResult tells the group-name result
     * from the my-nickname result by these values.
     */
    private static final int REQUEST_GROUP_NAME = 1000,//修改群名
            REQUEST_GROUP_NICK = 1001;//修改本群昵称
    private long groupid;

    private UserEntivity userEntivity;

    static final String TAG = ChatGroupMgrActivity.class.getSimpleName();
    private boolean isChangeTr = true;

    /**
     * Read from the entity's isBanned string in initViews for the creator, then flipped on each
     * tap and flipped back on request failure.
     */
    private int jinyancode;//为1 禁言 0关闭禁言
    private boolean iscreater;//是否是群主

    /**
     * Set true only after getGroupMember has written the member JSON to preferences. The add
     * button does nothing until then.
     */
    private boolean iscommmit;

    /**
     * Receives every member row from each server response, duplicates included, and is what gets
     * serialized into the "User" preferences.
     */
    private List<ImFriendEntivity> allGroupMembers = new ArrayList<>();
    /**
     * Compared with member user ids in setGroupUser to find the creator's display name.
     */
    private Long createrId;//创建人

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Needed for the two @Subscribe methods below, which run on the main thread. onDestroy
        // undoes this registration.
        EventBus.getDefault().register(this);

        mPGservice = PGService.getInstance();
        //                    创建人id
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        createrId = mImGroupEntivity.getCreaterId();
        // Creator check by string comparison: a createrId of 42 becomes "42" and must equal
        // myuserid exactly.
        if(("" + createrId).equals(App.getInstance().myuserid)) {//是群主
            dismissGroup.setVisibility(View.VISIBLE);
            iscreater = true;
            jinyanlayout.setVisibility(View.VISIBLE);
            viewfiendlayout.setVisibility(View.VISIBLE);
            if (mImGroupEntivity != null) {
                String isBanned = mImGroupEntivity.getIsBanned();
                // An empty isBanned leaves jinyancode at 0 and the switch image as laid out.
                // Otherwise the value is parsed, and only "1" shows the switch on.
                if (!TextUtils.isEmpty(isBanned)) {
                    jinyancode = Integer.parseInt(isBanned);
                    jinyanBt.setImageResource(isBanned.equals("1") ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                }
                String isViewFriend = mImGroupEntivity.getIsViewFriend();
                // Anything other than "1", including null or empty, shows the switch off and
                // leaves viewfriendcode at 0.
                if (!TextUtils.isEmpty(isViewFriend) && isViewFriend.equals("1")) {
                    viewfriendcode = 1;
                    viewBt.setImageResource(R.mipmap.btn_switch_on);
                } else {
                    viewBt.setImageResource(R.mipmap.btn_switch_off);
                }

            }
        } else {//不是群主
            viewfiendlayout.setVisibility(View.GONE);
            jinyanlayout.setVisibility(View.GONE);
        }


        Log.i(TAG, "initViews: createid==" + createrId);
        userEntivity = ToolsUtils.getUser();
        // The separate "groupid" extra (default 0) overwrites the entity's id. From here on,
        // groupid and mImGroupEntivity.getId() are used interchangeably in requests and queries.
        groupid = getIntent().getLongExtra("groupid", 0);

        mImGroupEntivity.setId(groupid);

        // The pin lookup queries the database, so it runs on a worker thread and posts the UI
        // change back through runOnUiThread. With no matching TipEntity row, istochat stays false
        // and the switch keeps its layout image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", groupid + "", 2 + "");
                for (int j = 0; j < tipEntities.size(); j++) {
                    TipEntity tipEntity = tipEntities.get(j);
                    // Re-checks in Java the same three conditions as the query, comparing ids as
                    // strings and dest type 2 as an int.
                    if (tipEntity.getDestId().equals("" + mImGroupEntivity.getId()) && tipEntity.getUserId().equals("" + userEntivity.getId()) && tipEntity.getDestType() == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                istochat = true;
                                isTopChat.setImageResource(R.mipmap.btn_switch_on);
                            }
                        });
                    }
                }
            }
        }).start();

        // The adapter must exist before initdata starts the request whose callback refreshes it.
        // setnicknametext reads the local database synchronously on the main thread.
        initGroupMember();
        initdata();
        setnicknametext();

    }


    /**
     * Loads the members of groupid as seen by currentid. onNext keeps the first row for each
     * userId and calls delete() on later duplicates. While fewer than 4 rows are kept, the new
     * unique row also goes into the preview list. For rows with user ids A, B, A, C, D, E the
     * preview is A, B, C, D and the second A is deleted. It then refreshes the preview and the
     * do-not-disturb switch on the UI thread, and stores all rows as JSON.
     */
    private void getGroupMember(String groupid, String currentid) {

        PGService.getInstance().getGroupMember(groupid, currentid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity t) {
                Log.i(TAG, "onNext: " + t.toString());
                final List<ImFriendEntivity> info = t.getInfo();
                mFriendEntivities.clear();
                final Map<Long, String> map = new HashMap<Long, String>();
                Log.i(TAG, "run: 群成员" + info);
                if (info != null && info.size() > 0) {
                    for (int i = 0; i < info.size(); i++) {
                        // The map only ever holds "3", so an empty lookup means this userId has
                        // not been seen yet in this response.
                        if(TextUtils.isEmpty(map.get(info.get(i).getUserId()))) {
                            map.put(info.get(i).getUserId(), "3");
                            if (mFriendEntivities.size() < 4) {
                                mFriendEntivities.add(info.get(i));
                            }
                        }else {
                            info.get(i).delete();
                        }
                        allGroupMembers.add(info.get(i));
                    }

                }
                // The stored group row, not the intent entity, supplies receiveTip for the
                // do-not-disturb switch.
                final ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                runOnUiThread(() -> {
                   setGroupUser(mFriendEntivities);
                    groupName.setText(mImGroupEntivity.getName());
                    Log.i(TAG, "run:" + entivity.getReceiveTip());
                    // A null or empty receiveTip counts as 1. For example, "0" shows the switch on
                    // and sets isnotdisturb false. Values other than 0 and 1 match no case, so the
                    // flag and image stay as they were.
                    int kss = "".equals(entivity.getReceiveTip()) || entivity.getReceiveTip() == null ? 1 : Integer.parseInt(entivity.getReceiveTip());
                    switch (kss) {//监听免打扰
                        case 0:
                            isNotDisturb.setImageResource(R.mipmap.btn_switch_on);
                            isnotdisturb = false;

                            break;
                        case 1:
                            isnotdisturb = true;
                            isNotDisturb.setImageResource(R.mipmap.btn_switch_off);

                            break;
                    }
                });

                    List<ImFriendEntivity> friendsss = new ArrayList<>();
                    int sss = allGroupMembers.size();
                    for (int i = 0; i < sss; i++) {

                        ImFriendEntivity y = allGroupMembers.get(i);
                        // Each member's currentid is set to its own id before serialization.
                        y.setCurrentid(y.getId());
                        friendsss.add(y);
                    }


                    Gson gson = new Gson();
                    String json = gson.toJson(friendsss);

                    // commit() writes synchronously, so the JSON is stored before iscommmit lets
                    // the invite flow start.
                    SharedPreferences pref = getSharedPreferences("User", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("data", json);
                    editor.commit();
                    iscommmit = true;
                }

            @Override
            protected void onResultError(ApiException ex) {
                // On failure iscommmit stays false, so the add button remains inert for this
                // screen's lifetime.
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

            }
        });
    }

    /**
     * The only caller of the server member load. It passes the entity id, which already equals
     * groupid, and the logged-in user id.
     */
    private void initdata() {
        if (mImGroupEntivity != null) {
            getGroupMember("" + mImGroupEntivity.getId(), App.getInstance().myuserid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsg(ImMessage msg) {
        // A type 65 message whose fromid matches this group replaces isViewFriend on the in-memory
        // entity. That value is then passed to GroupUsersActivity, but the switch image here is
        // not redrawn.
        if (msg.getMessageType() == 65 && msg.getFromid()==mImGroupEntivity.getId()) {
            mImGroupEntivity.setIsViewFriend(msg.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBean(String type) {
        // A kick event is a string whose part after the first underscore is a member id; for
        // "踢人出群_57", s is "57". Matching entries are compared by getId(), removed from the
        // adapter's own list, and the adapter is refreshed after each removal.
        if (type.contains("踢人出群_")) {
            String s = type.split("_")[1];
            List<ImFriendEntivity> tr = mGroupMemberAdpter.getmFriendEntivities();
            for (int i = 0; i < tr.size(); i++) {
                if (("" + tr.get(i).getId()).equals(s)) {
                    tr.remove(i);
                    mGroupMemberAdpter.refresh(tr);
                }
            }
        }
    }

    private void setnicknametext() {
        // Looks up this user's membership row in this group and shows its name. With no row, the
        // nickname text keeps its layout value.
        List<GroupFriendEntivity> friendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", App.getInstance().myuserid, groupid + "");
        if (friendEntivities.size() > 0) {
            String name = friendEntivities.get(0).getName();
            groupNick.setText(name);
        }

    }

    /**
     * Picks a SwitchButton's background color from its checked state.
     */
    private void setbackcolor(SwitchButton switchButton) {
        if (switchButton.isChecked()) {
            switchButton.setBackColorRes(R.color.button_color);
        } else {
            switchButton.setBackColorRes(R.color.off_color);
        }

    }

    /**
     * Scans the locally stored members of groupid on a worker thread for the current user's row.
     * The name it finds stays local to the loop.
     */
    private void getGroupMember() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GroupFriendEntivity> groupUsers = ToolsUtils.getGroupUserSss(groupid);
                for (int i = 0; i < groupUsers.size(); i++) {
                    if (("" + groupUsers.get(i).getUid()).equals(App.getInstance().myuserid)) {
                        String name = groupUsers.get(i).getName();
                    }
                }

            }
        }).start();


    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no subscriber method runs on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initGroupMember() {
        // Horizontal preview list. The adapter is refreshed with the same mFriendEntivities list
        // object that the member request fills later, so it starts empty.
        groupMember.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出群组？");
        builder.setTitle(getResources().getString(R.string.hint));

        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            // With no entity, the fixed string "32" is passed as the group id instead.
            quitGroup(mImGroupEntivity == null ? "32" : mImGroupEntivity.getId() + "");
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @OnClick({R.id.find_all_chat_message, R.id.clear_chat_message, R.id.exit_group, R.id.pre_v_back, R.id.is_not_disturb, R.id.is_top_chat,
            R.id.add, R.id.dismiss_group, R.id.report_group, R.id.group_ewm, R.id.viewfiend, R.id.jinyan, R.id.linear_group_name, R.id.linear_group_nick, R.id.txt_look_users,
            R.id.right
    })
    @Override
    public void onClick(View v) {
        // Every branch reads this id, which equals groupid after initViews.
        Long id = mImGroupEntivity.getId();
        switch (v.getId()) {
            case R.id.find_all_chat_message:
                Intent intentss = new Intent(this, ChatHistoryActivity.class);
                // ChatHistoryActivity receives the group id as "uid", an empty start message id,
                // and isGroup 2.
                intentss.putExtra("uid", "" + id);
                intentss.putExtra("startMsgId", "");
                intentss.putExtra("isGroup", 2);
                startActivity(intentss);

                break;
            case R.id.clear_chat_message:
                // The chosen option comes back through confirm(), which compares it with this same
                // text, so the two strings must stay identical.
                MyDialog.ShowDialog(this, null, new String[]{"您确定清空聊天数据"}, this);

                break;
            case R.id.exit_group:

                dialog();

                break;
            case R.id.pre_v_back:
                finish();

                break;
            case R.id.is_not_disturb:
                // The image and flag change before the request. For example, isnotdisturb false
                // becomes true, the image goes off, receiveTip becomes 1, and setIgnore sends 1.
                isnotdisturb = !isnotdisturb;
                isNotDisturb.setImageResource(isnotdisturb ? R.mipmap.btn_switch_off : R.mipmap.btn_switch_on);
                if (isnotdisturb) {
                    receiveTip = 1;
                } else {
                    receiveTip = 0;
                }
                setIgnore(groupid + "");

                break;
            case R.id.is_top_chat:
                // The image flips first; setTop or cancleTop then persists local rows only on
                // server success.
                istochat = !istochat;
                isTopChat.setImageResource(istochat ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                if (istochat) {
                    setTop(mImGroupEntivity.getId() + "");
                } else {
                    cancleTop(mImGroupEntivity.getId());
                }
                break;
            case R.id.add:

                // Waits for iscommmit, which means the member JSON is in preferences. Bundle type
                // 1 is passed to the picker, and its result arrives with YAOQING_JOIN_RESULT.
                if (iscommmit) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startActivityForResult(SelecteGroupFriendActivity.class, YAOQING_JOIN_RESULT, bundle);
                }
                break;
            case R.id.dismiss_group:
                // Confirmation dialog for dismissing the group. The positive button sends the
                // dismiss request with the current user and group id.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否确定解散该群?");
                builder.setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });
                builder.setPositiveButton("确定", (DialogInterface dialogs, int which) -> {
                    dialogs.dismiss();
                    mPGservice.dissmissgroup(App.getInstance().myuserid, "" + id).subscribe(new AbsAPICallback<String>() {
                            @Override
                            public void onNext(String key) {
                                // Only the exact success text triggers local cleanup, the
                                // EventEntity with code "5", and finish(). Any other reply is
                                // shown as a toast and the screen stays open.
                                if(!TextUtils.isEmpty(key) && key.equals("解散成功")){
                                    ToolsUtils.backGroup("" + id, App.getInstance().myuserid); // as a member's case 55 does
                                    EventEntity entity = new EventEntity("" + String.valueOf(id), "5");
                                    EventBus.getDefault().post(entity);
                                    finish();
                                }else{
                                    showToast(key);
                                }
                                Log.i(TAG, "onNext: " + key);
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast(ex.getDisplayMessage());
                            }
                        });

                });
                android.support.v7.app.AlertDialog dialog1 = builder.create();
                dialog1.show();

                break;

            case R.id.report_group://投诉
                // Complaint/feedback screen, opened with no extras.
                startActivity(FanKuiActivity.class);


                break;

            case R.id.group_ewm://二维码
                // QRcode gets type 1 and the group id as qrString.
                Intent enterprise = new Intent(this, QRcode.class);
                enterprise.putExtra("type", 1);
                enterprise.putExtra("qrString", id + "");
                startActivity(enterprise);

                break;
            case R.id.viewfiend://此为好友查看
                // Both the switch and the in-memory entity change before the request is sent.
                // onResultError restores them. On success, EventBean 902 carries the new
                // value (1 on, 0 off).
                viewfriendcode = viewfriendcode == 1 ? 0 : 1;
                viewBt.setImageResource(viewfriendcode == 1 ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                mImGroupEntivity.setIsViewFriend("" + viewfriendcode);
                mPGservice.updateViewMember(groupid + "", viewfriendcode + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ResultEntity>() {
                    @Override
                    public void onNext(ResultEntity t) {
                        showToast("设置成功");
                        int isViewFriend = viewfriendcode;
                        EventBean eventBean = new EventBean(902L, viewfriendcode);
                        EventBus.getDefault().post(eventBean);

                        Log.i(TAG, "onNext: ===好友查看" + t.toString());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        viewfriendcode = viewfriendcode == 1 ? 0 : 1;
                        viewBt.setImageResource(viewfriendcode == 1 ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                        mImGroupEntivity.setIsViewFriend("" + viewfriendcode);
                        showToast(ex.getDisplayMessage());
                    }
                });

                break;


            case R.id.jinyan://禁言
                // Same flip-first pattern as the view-friend switch. On error only jinyancode and
                // the image are restored, since the in-memory entity is never changed here. On
                // success EventBean 901 carries the new code.
                jinyancode = jinyancode == 1 ? 0 : 1;
                jinyanBt.setImageResource(jinyancode == 1 ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                mPGservice.bannedGroup(groupid + "", jinyancode + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ResultEntity>() {
                    @Override
                    public void onNext(ResultEntity t) {
                        Log.i(TAG, "onNext: 禁言" + t.toString());
                        showToast("设置成功");
                        int isBanned = jinyancode;
                        EventBean eventBean = new EventBean(901L, jinyancode);
                        EventBus.getDefault().post(eventBean);

                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        jinyancode = jinyancode == 1 ? 0 : 1;
                        jinyanBt.setImageResource(jinyancode == 1 ? R.mipmap.btn_switch_on : R.mipmap.btn_switch_off);
                        showToast(ex.getDisplayMessage());
                    }
                });

                break;
            case R.id.linear_group_name:
                // Only the creator may rename, matched by the trimmed creator id string. The
                // editor gets the same "state" extra as the nickname edit, and the request code
                // REQUEST_GROUP_NAME routes its result.
                if (mImGroupEntivity.getCreaterId().toString().trim().equals(App.getInstance().myuserid)) {
                    Intent intent1 = new Intent(this, AlterNickSign.class);
                    intent1.putExtra("title", getString(R.string.alter_group_name));
                    intent1.putExtra("hint", getString(R.string.please_input_group_name));
                    intent1.putExtra("state", REQUEST_GROUP_NICK);

                    startActivityForResult(intent1, REQUEST_GROUP_NAME);
                } else {
                    showToast(getString(R.string.zhiyouqunzhu));
                }

                break;
            case R.id.linear_group_nick:
                // Any member may set their own in-group nickname; no creator check.
                Intent intent2 = new Intent(this, AlterNickSign.class);
                intent2.putExtra("title", getString(R.string.alter_group_nick));
                intent2.putExtra("hint", getString(R.string.please_input_group_nick));
                intent2.putExtra("state", REQUEST_GROUP_NICK);

                startActivityForResult(intent2, REQUEST_GROUP_NICK);

                break;

            case R.id.txt_look_users:
                // The full member list gets the group id, isViewFriend as a string ("null" when
                // unset), and whether the user is the creator.
                Intent intentgr = new Intent(ChatGroupMgrActivity.this, GroupUsersActivity.class);
                intentgr.putExtra("type", 1);
                intentgr.putExtra("groupId", mImGroupEntivity.getId() + "");
                intentgr.putExtra("isViewfiend", mImGroupEntivity.getIsViewFriend() + "");
                intentgr.putExtra("iscreater", iscreater);
                startActivity(intentgr);

                break;


        }
    }

    @Override
    public void onGroupMemberListClick(View view, int position) {
        Intent intent = new Intent(this, GroupUsersActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", mImGroupEntivity.getId() + "");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For the name and nickname cases the returned
        // "resultStr" is shown first, and the update methods then read it back from the TextView.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == YAOQING_JOIN_RESULT) {//添加群聊天成员
                // The "uids" string goes to the server unchanged, and doAddGroupFriend later
                // parses it as one long id.
                String resultStr = data.getStringExtra("uids");
                Log.i(TAG, "onActivityResult: uids=" + resultStr);
                addGroupMember(groupid + "", resultStr);//邀请进群

            } else if (requestCode == REQUEST_GROUP_NAME) {
                String resultStr = data.getStringExtra("resultStr");
                groupName.setText(resultStr);
                updateGroup();
            } else if (requestCode == REQUEST_GROUP_NICK) {//本群昵称
                String pictureUrl = data.getStringExtra("resultStr");
                groupNick.setText(pictureUrl);
                updateGroupMemberMark();
            }
    }

    /**
     * 修改 本群昵称
     */
    private void updateGroupMemberMark() {
        // Without a network this returns silently, and the nickname TextView keeps the
        // already-displayed new value.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        String groupNickStr = groupNick.getText().toString();
        Long groupId = mImGroupEntivity.getId();
        // myuserid must be numeric; otherwise Long.parseLong throws NumberFormatException.
        Long currengId = Long.parseLong(App.getInstance().myuserid);

        mPGservice.updateGroupMemberMark(groupId + "", currengId + "", groupNickStr).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());

            }

            @Override
            public void onNext(ValidateEntivity t) {
                // On success a type 27 ImMessage is posted with the group as fromid, the user as
                // destid and the new nickname as content, so other screens can update.
                ImMessage mImMessage = new ImMessage();//接收端
                mImMessage.setContent(groupNickStr);
                mImMessage.setFromType(2);
                mImMessage.setFromid(groupId);
                mImMessage.setMessageType(27);
                mImMessage.setDestid(currengId);
                EventBus.getDefault().post(mImMessage);

                showToast(t.getInfo());

                //修改
                ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                if(entivity != null) {
                    entivity.setMarkName(groupNickStr);
                    entivity.save();
                    EventBus.getDefault().post(entivity);
                }

                // Each stored membership row belonging to the current user is renamed and saved.
                List<GroupFriendEntivity> groupUsers1 = ToolsUtils.getGroupUserSss(groupId);//修改群成员昵称
                if (groupUsers1 != null && groupUsers1.size() > 0) {
                    for (int i = 0; i < groupUsers1.size(); i++) {
                        if (("" + groupUsers1.get(i).getUid()).equals(App.getInstance().myuserid)) {
                            Log.i("info", "修改后保存");
                            groupUsers1.get(i).setName(groupNickStr);
                            groupUsers1.get(i).save();
                        }
                    }
                }

            }
        });


    }

    /**
     * 修改 群名字
     */
    private void updateGroup() {
        // Same silent return without a network as the nickname update; the TextView already shows
        // the new name.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        String groupNameStr = groupName.getText().toString();
        Long groupId = mImGroupEntivity.getId();
        mPGservice.updateGroup(groupNameStr, groupId + "", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity t) {
                //修群昵称
                ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupId);
                if (entivity != null) {
                    entivity.setName(groupNameStr);
                    entivity.save();
                    showToast(t.getInfo());
                    EventBus.getDefault().post("1101");
                }
                UpdateGroupEntivity entivity1 = new UpdateGroupEntivity();
                entivity1.setCode(2001);
                entivity1.setName(groupNameStr);
                entivity1.setId("" + String.valueOf(groupId));
                EventBus.getDefault().post(entivity1);
            }
        });
    }

    /**
     * 免打扰
     */
    public void setIgnore(String groupId) {
        // Sends the group id, type "2", receiveTip and the user id. Failures only show a single
        // toast, so the switch keeps its new image.
        mPGservice.setIgonre(groupId, "2", String.valueOf(receiveTip), App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {

                Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                ToastUtils toast = new ToastUtils();
                toast.showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity t) {
                showToast(t.getInfo());
                // On success the stored group row keeps receiveTip, which getGroupMember reads
                // next time to draw the switch. A missing row is only logged.
                final ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                if (imGroupEntivity != null) {
                    imGroupEntivity.setReceiveTip(receiveTip + "");
                    imGroupEntivity.save();
                }else{
                    Log.i(TAG, "onNext: null=");

                }
               // Posts "通知" when receiveTip is 1 and "免打扰" when it is 0.
               if(receiveTip == 1){
                   EventBus.getDefault().post("通知");
               }else {
                   EventBus.getDefault().post("免打扰");
               }
            }
        });
    }


    /**
     * Unpins on the server, then deletes the TipEntity rows that mark this group as pinned and
     * sets istop 0 on the conversation rows. Posts 1003 when done.
     */
    private void cancleTop(final Long groupId) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(groupId + "", "2", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity s) {
                List<TipEntity> tipss = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", groupId + "", 2 + "");
                for (int i = 0; i < tipss.size(); i++) {
                    TipEntity boss = tipss.get(i);
                    boss.delete();
                }
                // Conversation rows are matched by fromid = user, destid = group and the literal
                // uniqueness "__".
                List<MessageEntivity> messageEntityss = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", groupId + "", "__");
                for (int i = 0; i < messageEntityss.size(); i++) {
                    MessageEntivity boss = messageEntityss.get(i);
                    boss.setIstop(0);
                    boss.save();
                }
                EventBus.getDefault().post(1003);
                showToast(s.getInfo());
            }
        });

    }

    /**
     * 置顶
     */
    public void setTop(final String groupId) {
        // Pins on the server, sets istop 1 on the matching conversation rows, and creates a
        // TipEntity only when none exists, so a repeated pin adds no second row. 1003 is posted on
        // both branches.
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(groupId, "2", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity s) {
                showToast(s.getInfo());
                List<MessageEntivity> messageEntityss = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", groupId + "", "__");
                for (int i = 0; i < messageEntityss.size(); i++) {
                    MessageEntivity boss = messageEntityss.get(i);
                    boss.setIstop(1);
                    boss.save();
                }
                List<TipEntity> tipss = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", groupId + "", 2 + "");
                if (tipss.size() > 0) {
                    EventBus.getDefault().post(1003);
                } else {
                    TipEntity tipEntity = new TipEntity();
                    tipEntity.setDestId(groupId + "");
                    tipEntity.setUserId(userEntivity.getId() + "");
                    tipEntity.setDestType(2);
                    tipEntity.save();
                    EventBus.getDefault().post(1003);
                }


            }
        });

    }


    /**
     * Builds the preview list: a list of fewer than 4 is used as is, otherwise only its first 4
     * entries are copied. With 6 members, entries 0 to 3 are shown. Every entry is also checked
     * against createrId to fill in the creator's name. An empty input refreshes the adapter with
     * an empty list and leaves the creator name unchanged.
     */
    private void setGroupUser(List<ImFriendEntivity> friendss) {
        List<ImFriendEntivity> friendsss = new ArrayList<>();
        for (int i = 0; i < friendss.size(); i++) {
            if( friendss.size() < 4) {
                friendsss = friendss;
            }else {
                if (i < 4) {
                    friendsss.add(friendss.get(i));
                }
            }
            Log.i(TAG, "setGroupUser: " + friendss.get(i).getUserId() + "\n" + createrId);
            if(createrId.equals(friendss.get(i).getUserId())) {
                Log.i(TAG, "setGroupUser: " + friendss.get(i).getName());
                createName.setText(friendss.get(i).getName());
            }
        }
        mGroupMemberAdpter.refresh(friendsss);
    }

    /**
     * 添加群成员
     */
    private void addGroupMember(String groupId, final String moblieNumbers) {
        Log.e(TAG, "addGroupMember: ----" + groupId + "-----" + moblieNumbers);

        // The progress indicator shown here is hidden in doAddGroupFriend on success and in
        // onResultError on failure.
        showProgress(null);
        mPGservice.addGroupMember(groupId, moblieNumbers, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity t) {
                doAddGroupFriend(moblieNumbers, groupId);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

            }
        });
    }

    private void doAddGroupFriend(String moblieNumbers, final String groupid) {
        String pp = moblieNumbers;

        // The whole uids string must parse as a single long. For "57", local friend 57 is loaded
        // and its group membership row is bound to this friend and group.
        ImFriendEntivity mImFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(pp));
        GroupFriendEntivity groupFriendEntivity = mImFriendEntivity.getGroupFriendEntivity();
        groupFriendEntivity.setUid(mImFriendEntivity.getId());
        groupFriendEntivity.setBelongGroupId(Long.parseLong(groupid));
        groupFriendEntivity.save();
        hideProgress();
        showToast(getResources().getString(R.string.invite_send_success));
       // The new member's friend entity is appended to the preview source list, and the saved
       // membership row is posted on EventBus.
       mFriendEntivities.add(groupFriendEntivity.getImFriend());
        EventBus.getDefault().post(groupFriendEntivity);

    }

    private void quitGroup(final String groupId) {
        mPGservice.quitGroup(groupId, userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity s) {
                // Local cleanup runs on a worker thread. It deletes the first stored group of this
                // user whose id string matches, the first matching conversation row, and every
                // ImMessage whose uniqueness is myuserid + "__" + groupId (for example
                // "42__1001"). It then posts "1101" and 1010.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<ImGroupEntivity> imGroupEntityList = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", userEntivity.getId() + "");
                        for (int i = 0; i < imGroupEntityList.size(); i++) {
                            if (("" + imGroupEntityList.get(i).getId()).equals(groupId)) {
                                imGroupEntityList.get(i).delete();//删除群
                                break;
                            }
                        }//                    //删除消息列表
                        List<MessageEntivity> messageEntityss = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", userEntivity.getId() + "", groupId, "__");
                        if (messageEntityss.size() > 0) {
                            MessageEntivity.delete(messageEntityss.get(0));
                        }
                        //删除聊天数据
                        List<ImMessage> dataList = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + groupId);
                        if (dataList.size() > 0) {
                            for (int j = 0; j < dataList.size(); j++) {
                                dataList.get(j).delete();
                            }
                        }
                        EventBus.getDefault().post("1101");
                        EventBus.getDefault().post(1010);
                    }
                }).start();
                // Returns to MainActivity with CLEAR_TOP at once, without waiting for the worker
                // thread's deletions.
                Intent intent = new Intent(ChatGroupMgrActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showToast(s.getInfo());
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Quit failures are only logged; the screen stays open with no message.
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


    @Override
    public void confirm(String result) {
        // Runs only for the clear option shown in onClick. All chat messages stored under this
        // user and group are deleted on a worker thread.
        if (result.equals("您确定清空聊天数据")) {
            showProgress(getString(R.string.deleting));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + mImGroupEntivity.getId());
                    // Looks up this user's group-type (2) conversation row. If one exists, the
                    // server is asked to delete it ("1104" is posted on success), and the local
                    // row is deleted without waiting for the response.
                    List<MessageEntivity> friendMsgList = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and from_type=?", App.getInstance().myuserid + "", groupid + "", 2 + "");
                    if (friendMsgList != null && friendMsgList.size() > 0) {
                        PGService.getInstance().deleteHuihua(friendMsgList.get(0).getDestid() + "", friendMsgList.get(0).getFromType() + "").subscribe(new AbsAPICallback<ResultEntity>() {
                            @Override
                            public void onNext(ResultEntity resultEntity) {
                                EventBus.getDefault().post("1104");
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                            }
                        });
                        friendMsgList.get(0).delete();
                    }
                    try {
                        // Keeps the progress indicator up for at least one second after the
                        // deletions.
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                }
            }).start();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }


}
