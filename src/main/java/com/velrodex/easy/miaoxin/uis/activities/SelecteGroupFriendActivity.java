/*
 * Shows the current user's friends whose is_black column is 0, sorted by pinyin, and lets the user
 * either pick one friend as a card (tag 333) or tick several friends and confirm. initViews starts
 * a background thread that reads the friends from the local store, and for type 1 also a JSON
 * member list from SharedPreferences. When the thread finishes it posts a string event, and
 * getStringevent, on the main thread, calls initData. initData turns the friends into
 * CountrySortModel rows, restores ticks from selectedIds and refreshes the adapter. Typing in the
 * search box or pressing Enter refilters mBFriends and reruns initData. On OK the ticked ids are
 * joined into the comma list uid, which either goes to PGService to create a group (type 0) or is
 * returned to the caller as "uids".
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.FriendAdpter;
import com.velrodex.easy.miaoxin.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.miaoxin.utils.DataFactor;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row taps through FriendAdpter.FriendListClickListener and search text changes through
 * TextWatcher, both of which rebuild or edit mFriends.
 */
public class SelecteGroupFriendActivity extends BaseSwipeBackActivity
        implements FriendAdpter.FriendListClickListener, TextWatcher {

    private static final String TAG = SelecteGroupFriendActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notification)
    TextView notification;
    /**
     * Rows in the order the adapter shows them after sorting; onAgreeNewFriendClick indexes this
     * list after subtracting one from the adapter position.
     */
    private List<CountrySortModel> mFriends;
    private FriendAdpter mAdapter;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private CountryComparator pinyinComparator;
    /**
     * Source entities for the next initData run; the loader thread, afterTextChanged and the Enter
     * key listener each replace this list.
     */
    private List<ImFriendEntivity> mBFriends;
    /**
     * 右侧栏汉字转拼音
     */
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    PGService mPgService;
    /**
     * Comma-joined member ids built by the OK handler and read later by createGroup;
     * afterTextChanged resets it to empty.
     */
    String uid = "";
    /**
     * Read from the "tag" extra; 333 switches to single-pick mode, which returns one friend with
     * result code 444 and hides the OK button.
     */
    private int tag;
    /**
     * From the "type" extra; 0 takes the create-group path on OK, and any other value returns the
     * ids to the caller; only 1 loads the stored member list.
     */
    private int type = 0;// 0建群
    /**
     * From the "goGroup" extra; 1 lowers the tick count needed to enable OK from two to one and
     * keeps the notification hidden.
     */
    private int goGroup = 0;
    /**
     * Entries parsed from the "data" string in the "User" preferences; when non-empty, a friend
     * whose id equals an entry's currentid gets period "1" before conversion.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Value of the "destid" extra; when present it is appended to uid after the ticked ids.
     */
    private String friendid;
    /**
     * Rebuilt on every tap, and only in type 0, from the ticked friends the list shows; the OK
     * button state counts selectedIds, which also holds those the search filter hides.
     */
    private List<CountrySortModel> chosefriends = new ArrayList<CountrySortModel>();
    /**
     * Ids ticked by the user; kept across list rebuilds so search filtering does not drop them.
     */
    private Set<Long> selectedIds = new LinkedHashSet<Long>();

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered before the loader thread starts so its completion event cannot arrive
        // unheard; onDestroy unregisters.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        goGroup = getIntent().getIntExtra("goGroup", 0);
        friendid = getIntent().getStringExtra("destid");
        ok.setVisibility(View.VISIBLE);
        Log.i(TAG, "initViews: friendid==" + friendid + "\n" + goGroup + "\n" + type);
        mPgService = PGService.getInstance();
        // The refresh listener only stops the spinner, so pulling down never reloads the list.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeRefreshLayout.setRefreshing(false);
            }
        });
        ToolsUtils.closeKeyboard(SelecteGroupFriendActivity.this, null);
        showProgress("正在拉取好友列表");
        // The database read runs off the main thread. initView at the end of initViews runs
        // synchronously first, and the MAIN-mode event is queued to the main thread, so mAdapter
        // and the comparators exist before initData runs.
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (type == 1) {
                    SharedPreferences preferences = getSharedPreferences
                            ("User", MODE_PRIVATE);
                    ArrayList<ImFriendEntivity> s = DataFactor.jsonToArrayList
                            (preferences.getString("data", ""), ImFriendEntivity.class);
                    // A null parse result leaves mFriendEntivities as the empty list, so initData
                    // then converts every friend without member matching.
                    if (s != null) {
                        mFriendEntivities = s;
                    }
                }
                mBFriends = ImFriendEntivity.find(ImFriendEntivity.class,
                        "currentid=? and is_black=?", App.getInstance()
                                .myuserid,
                        "0");
                // This string is the only event getStringevent reacts to; any other posted string
                // is ignored.
                EventBus.getDefault().post("读取完毕了");
            }
        }).start();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStringevent(String event) {
        if (event.equals("读取完毕了")) {
            hideProgress();
            initData();
        }
    }

    /**
     * Builds a fresh row list from mBFriends on each call, so the rows show whatever the last load
     * or search left in mBFriends.
     */
    private void initData() {
        // 用户名，头像，uid，状态是否选中
        mFriends = new ArrayList<CountrySortModel>();
        for (int i = 0; i < mBFriends.size(); i++) {
            // With no stored members every friend is converted directly; otherwise each friend is
            // compared against every member, costing friends times members comparisons.
            if (mFriendEntivities == null||mFriendEntivities.size()==0) {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i),
                        characterParserUtil, countryChangeUtil));
            } else {
                int size = mFriendEntivities.size();
                Log.e(TAG, "initData: size------" + size);
                // 判断列表中是否已经有群成员
                for (int j = 0; j < size; j++) {

                    String s = mFriendEntivities.get(j).getCurrentid() + "";
                    String mBid = mBFriends.get(i).getId() + "";
                    Log.e(TAG, "initData:  friendId---" + s + "--mBid---" + mBid);
                    // Ids are compared as strings, for example member currentid 12 and friend id
                    // 12 both become "12" and match.
                    if (s.equals(mBid)) {
                        // Set on the entity before conversion so the resulting row is built from
                        // the marked entity.
                        mBFriends.get(i).setPeriod("1");
                    }

                }

                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i),
                        characterParserUtil, countryChangeUtil));

            }
        }
        // Restores ticks from selectedIds, so a friend ticked before a search is still ticked when
        // the search is cleared and the row is rebuilt.
        for (CountrySortModel model : mFriends) {
            if (selectedIds.contains(model.getId())) {
                model.isSelecte = true;
            }
        }
        // 拼音进行排序
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    private void initView() {
        // The side bar is hidden, though its letter listener is still wired below.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        tag = getIntent().getIntExtra("tag", 0);
        // Card-pick mode hides both OK and the notification, since a single tap ends the activity.
        if (tag == 333) {
            tvTitle.setText("选择好友名片");
            ok.setVisibility(View.GONE);
            notification.setVisibility(View.GONE);
        } else {
            // For group creation OK starts disabled at half opacity and only becomes usable once
            // onAgreeNewFriendClick sees enough ticks.
            if (type == 0) {
                tvTitle.setText(R.string.tianjiaqunchengyuan);
                ok.setAlpha((float) 0.5);
                if (goGroup != 1) {
                    notification.setVisibility(View.VISIBLE);
                }
                ok.setBackgroundResource(R.drawable.shape_nosure_bt);
                ok.setEnabled(false);
            }
        }

        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter
                        .getPositionForSection
                                (s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager()
                            .scrollToPosition(position);
                }
            }

        });
        // 为RecyclerView填充数据
        list_friend
                .setLayoutManager(new WrapContentLinearLayoutManager(
                        getApplicationContext
                                ()));
        // An empty list gives the adapter something to show until the loader thread finishes.
        mFriends = new ArrayList<CountrySortModel>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        // Adapter type 0 is used for card-pick mode and 1 for multi-select.
        if (tag == 333) {
            mAdapter.setType(0);
        } else {
            mAdapter.setType(1);
        }
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(
                getApplicationContext(), 0, 1, getResources()
                .getColor(R.color.black_divider)));
        // Enter runs the same filter as afterTextChanged through onKeyListener.
        search_edit.setOnKeyListener(onKeyListener);
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Shifts by one before indexing mFriends; adapter position 1 maps to mFriends index 0.
        position = position - 1;
        // Builds an IdBean from the tapped row and returns it with result code 444, ending the
        // activity on the first tap.
        if (tag == 333) {
            CountrySortModel model;
            model = mFriends.get(position);
            Long id = model.getId();
            String name = model.getName();
            String headUrl = model.getHeadUrl();
            IdBean idBean = new IdBean();
            idBean.setId(id + "");
            idBean.setHeadurl(headUrl);
            idBean.setName(name);
            Intent intent = new Intent();
            intent.putExtra("data", idBean);
            setResult(444, intent);
            finish();
        } else {
            // The row flag and selectedIds are toggled together so ticks survive the next initData
            // rebuild.
            if (mFriends.get(position).isSelecte) {
                mFriends.get(position).isSelecte = false;
                selectedIds.remove(mFriends.get(position).getId());
            } else {
                mFriends.get(position).isSelecte = true;
                selectedIds.add(mFriends.get(position).getId());
            }
            mAdapter.refresh(mFriends);
            // Only group creation (type 0) rebuilds chosefriends and updates the OK button; other
            // types leave OK as it is.
            if (type == 0) {
                chosefriends.clear();
                for (int i = 0; i < mFriends.size(); i++) {
                    if (mFriends.get(i).isSelecte) {
                        chosefriends.add(mFriends.get(i));
                        Log.i("info", "====" + chosefriends.size());
                    }
                }
                if (goGroup != 1) {
                    // Creating a new group needs at least two ticks; for example one tick keeps OK
                    // disabled with the notification shown, and a second tick enables it.
                    if (selectedIds.size() >= 2) {
                        notification.setVisibility(View.GONE);
                        ok.setAlpha((float) 1.0);
                        ok.setEnabled(true);
                        ok.setBackgroundResource(R.drawable.shape_sure_bt);
                    } else {
                        ok.setAlpha((float) 0.5);
                        ok.setEnabled(false);
                        notification.setVisibility(View.VISIBLE);
                        ok.setBackgroundResource(R.drawable.shape_nosure_bt);
                    }
                } else {
                    if (selectedIds.size() >= 1) {
                        ok.setAlpha((float) 1.0);
                        ok.setEnabled(true);
                        ok.setBackgroundResource(R.drawable.shape_sure_bt);
                    } else {
                        ok.setAlpha((float) 0.5);
                        ok.setEnabled(false);
                        ok.setBackgroundResource(R.drawable.shape_nosure_bt);
                    }
                }
            }

        }
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Rebuilt from scratch on every OK tap so ids from an earlier tap are not
                // repeated.
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        // Adds only ticked rows whose id is not already in selectedIds, which
                        // keeps the next loop from adding the same id twice.
                        if (mFriends.get(i).isSelecte && !selectedIds.contains(mFriends.get(i).getId())) {
                            uid = uid + mFriends.get(i).getId() + ",";
                        }
                    }
                }
                // LinkedHashSet keeps tick order, so ids appear in the order the user ticked them.
                for (Long selectedId : selectedIds) {
                    uid = uid + selectedId + ",";
                }
                // For example ticks 5 then 9 with destid "3" give "5,9,3"; without destid the
                // result "5,9," loses its last comma below.
                if (friendid!=null) {
                    uid = uid+friendid;
                }

                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                // An empty list stops here with a toast and no request.
                if (TextUtils.isEmpty(uid)) {
                    showToast("请先选择成员");
                    return;
                }
                // Group creation asks for a name in a dialog; choice 0 creates the group with the
                // entered text, and choice 1 only shows a toast.
                if (type == 0) {// 建群
                    MyAlertDialogManages.initShowCreatGroup(
                            SelecteGroupFriendActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {

                        @Override
                        public void onOkClick(int ti, String s) {
                            switch (ti) {
                                case 0:
                                    createGroup(s);
                                    break;
                                case 1:
                                    showToast(getResources().getString(R.string.p_input_group));
                                    break;

                            }

                        }
                    });
                    break;
                } else {// 把数据通过intent返回
                    // Other types hand the joined ids back to the caller under "uids" with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("uids", uid);
                    setResult(RESULT_OK, intent);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    /**
     * 创建群组
     *
     * @param groupName
     */
    private void createGroup(String groupName) {
        // Sends the uid field as built by the last OK tap, so this must run after onClick has
        // filled it.
        showProgress(null);
        // Read once so the success callback can stamp the current user as owner and creator.
        UserEntivity user = ToolsUtils.getUser();
        Log.i(TAG, "createGroup: 成员id" + uid);
        mPgService.createGroup(groupName, uid, App.getInstance().myuserid + "").subscribe(new
                                                                                                       AbsAPICallback<ImGroupEntivity>() {
                                                                                                   @Override
                                                                                                   public void onNext(final ImGroupEntivity imGroupEntivity) {
                                                                                                       Log.i(TAG, "onNext: 创建群组成功" + imGroupEntivity.toString());
                                                                                                       imGroupEntivity.setCurrentid(user.getId());
                                                                                                       imGroupEntivity.setCreaterId(user.getId());
                                                                                                       // The group is saved locally before the chat opens,
                                                                                                       // stamped with the current user as current and
                                                                                                       // creator id.
                                                                                                       imGroupEntivity.save();
                                                                                                       showToast(getResources().getString(R.string.create_group_success));
                                                                                                       hideProgress();
                                                                                                       // On success opens ChatGroupActivity with the
                                                                                                       // serialized group, its id and the newgroup value
                                                                                                       // 22, then closes this screen.
                                                                                                       if (type == 0) {
                                                                                                           Bundle bundle = new Bundle();
                                                                                                           bundle.putSerializable("groupSeri", imGroupEntivity);
                                                                                                           bundle.putLong("groupid", imGroupEntivity.getId());
                                                                                                           MsgEntity msgEntity = new MsgEntity();
                                                                                                           msgEntity.setMsgString(getString(R.string.gropiscreate));
                                                                                                           bundle.putInt("newgroup", 22);
                                                                                                           startActivity(ChatGroupActivity.class, bundle);
                                                                                                           scrollToFinishActivity();
                                                                                                       } else {
                                                                                                           scrollToFinishActivity();
                                                                                                       }

                                                                                                   }

                                                                                                   @Override
                                                                                                   protected void onResultError(ApiException ex) {
                                                                                                       hideProgress();
                                                                                                       showToast("创建失败，请重试");
                                                                                                       Log.i("-----", "--001ex.getDisplayMessage()--" + ex
                                                                                                               .getDisplayMessage());
                                                                                                   }
                                                                                               }

        );

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Editing the search clears uid, so an id list built before the edit is never reused.
        uid = "";
        String s2 = search_edit.getText().toString().trim();
        // An empty or all-space query reloads the full friend list.
        if (s2 == null || "".equals(s2.toString())) {
            mBFriends = ImFriendEntivity.find(ImFriendEntivity.class,
                    "currentid=? and is_black=?", App.getInstance()
                            .myuserid,
                    "0");
            initData();
        } else {
            mBFriends = new ArrayList<ImFriendEntivity>();
            List<ImFriendEntivity> tempBFriends = ImFriendEntivity
                    .find(ImFriendEntivity.class,
                            "currentid=? and is_black=?",
                            App.getInstance()
                                    .myuserid, "0");
            if (tempBFriends != null && tempBFriends.size() > 0) {
                for (int i = 0; i < tempBFriends.size(); i++) {
                    // Substring match on mobile, remark, name or nickname; String.contains is
                    // case-sensitive, so "li" matches "lily" but not "Lily".
                    if (tempBFriends.get(i).getMobile().contains(s2)
                            || tempBFriends.get(i).getRemark()
                            .contains(s2) || tempBFriends.get(i).getName().contains(s2)
                            || tempBFriends.get(i).getNickName().contains(s2)) {
                        mBFriends.add(tempBFriends.get(i));
                    }
                }
            }
            // Rows hidden by the filter lose their row flag, but their ids stay in selectedIds and
            // are still sent on OK.
            initData();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only ACTION_DOWN of Enter is handled, and it is consumed even for an empty query,
            // where nothing is reloaded; other keys return false to the default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String searchString = search_edit.getText().toString().trim();
                if (searchString == null || "".equals(searchString.toString())) {
                } else {
                    mBFriends = new ArrayList<ImFriendEntivity>();
                    List<ImFriendEntivity> tempBFriends = ImFriendEntivity
                            .find(ImFriendEntivity.class,
                                    "currentid=? and is_black=?"
                                    ,
                                    App
                                            .getInstance
                                                    ().myuserid, "0");
                    if (tempBFriends != null && tempBFriends.size() > 0) {
                        for (int i = 0; i < tempBFriends.size(); i++) {
                            if (tempBFriends.get(i).getMobile()
                                    .contains(searchString)
                                    || tempBFriends.get(i).getRemark()
                                    .contains(searchString)
                                    || tempBFriends.get(i).getName().contains(searchString)
                                    || tempBFriends.get(i).getNickName()
                                    .contains(searchString)) {
                                mBFriends.add(tempBFriends
                                        .get(i));
                            }
                        }
                    }
                    initData();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取群组信息并保存
     */
    private void getGroupById(String groupId) {
        // Fetches a group by id, saves it locally for the current user with receiveTip "1",
        // creates a group message record, posts "1101" and then fetches the members; groupId must
        // be decimal text because Long.parseLong reads it.
        Log.i(TAG, "getGroupById: 被邀请加群");
        String myid = App.getInstance().myuserid;
        mPgService.getGroupById(groupId, myid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                                             @Override
                                                             public void onNext(final ImGroupEntivity groupEntivity) {
                                                                 Log.i(TAG, "onNext: " + groupEntivity.toString());
                                                                 groupEntivity.setCurrentid(Long.valueOf(App.getInstance().myuserid));
                                                                 groupEntivity.setReceiveTip("1");
                                                                 groupEntivity.save();
                                                                 ToolsUtils.creatgroupmsg(groupEntivity.getName(), groupEntivity.getHeadUrl(), Long
                                                                                 .parseLong(groupId),
                                                                         2);
                                                                 EventBus.getDefault().post("1101");
                                                                 getGroupMember(Long.parseLong(groupId), App.getInstance().myuserid);

                                                             }

                                                             @Override
                                                             protected void onResultError(ApiException ex) {
                                                                 // Errors are only logged, so no progress or toast is
                                                                 // touched here.
                                                                 Log.i("-----", "--001ex.getDisplayMessage()--" + ex
                                                                         .getDisplayMessage());
                                                             }
                                                         }

        );

    }

    /**
     * 获取群组成员信息并保存
     */
    private void getGroupMember(final long groupId, String currentId) {

        // Members are saved on a new thread so the local writes stay off the callback thread, and
        // 1003 is posted once they are stored.
        mPgService.getGroupMember(groupId + "", currentId).subscribe(new
                                                                             AbsAPICallback<SearchUserEntity>() {
                                                                         @Override
                                                                         public void onNext(final SearchUserEntity friendEntivity) {
                                                                             Log.i(TAG, "onNext: 群组成员" + friendEntivity.toString());
                                                                             new Thread(new Runnable() {

                                                                                 @Override
                                                                                 public void run() {
                                                                                     ToolsUtils.saveGroupUserS(friendEntivity.getInfo(), groupId);
                                                                                     EventBus.getDefault().post(1003);
                                                                                 }
                                                                             }).start();

                                                                         }

                                                                         @Override
                                                                         protected void onResultError(ApiException ex) {
                                                                             Log.i("-----", "--001ex.getDisplayMessage()--" + ex
                                                                                     .getDisplayMessage());
                                                                         }
                                                                     }

        );
    }
}
