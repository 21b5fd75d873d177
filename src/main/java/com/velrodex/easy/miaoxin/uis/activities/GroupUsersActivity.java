/*
 * Shows a group's member list and lets a group creator ban or unban, promote, transfer ownership
 * to, or remove members. Members arrive from the server, from EventBus list events and from a
 * paging helper on scroll; showListUser turns each into a CountrySortModel, appends it to
 * mFriends, re-sorts by the pinyin comparator and refreshes the shared adapter. Paths meant to
 * replace the list clear mFriends before appending. A type-65 EventBus message for this group
 * switches whether tapping a member opens their details. EventBus registration in initViews is
 * paired with unregistration in onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.FriendAdpter;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's click, long-click and delete callbacks, pull-to-refresh and text
 * watching so the activity alone handles every list and search event.
 */
public class GroupUsersActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, FriendAdpter.onLongclickLisetler,FriendAdpter.onDeleteClickListener {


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
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;


    /**
     * Helpers from the sidebar package, used by showListUser to turn each member entity into a
     * sortable model.
     */
    private CharacterParserUtil characterParserUtil;
    private FriendAdpter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private int type = 0;

    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    /**
     * Single backing list shared with the adapter; adding, removing or clearing it must be
     * followed by a refresh or notify for the screen to match.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    /**
     * Last visible adapter position, updated while scrolling and read when scrolling stops to
     * decide whether to load more.
     */
    private int lastVisibleItem = 0;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.relative_noresult)
    LinearLayout relattive_noresult;
    @BindView(R.id.tv_content)
    TextView tvcontent;
    PGService mPgService;
    String groupId;
    String uid = "";
    private static final String TAG = GroupUsersActivity.class.getSimpleName();
    /**
     * Set from the intent; when true, initView turns on the delete, ban and manage controls.
     */
    private boolean iscreater;
    private boolean isViewFriend;//群主是否开启查看群员信息
    /**
     * Holds the ban state to send; each request copies it into a final local so its callback
     * stores the value that was sent.
     */
    private int code;

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details_title);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        // Registration comes first so events posted while the views are being set up are still
        // delivered to the subscriber methods.
        EventBus.getDefault().register(this);
        ok.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        iscreater = getIntent().getBooleanExtra("iscreater", false);
        // Member details open only when this extra is exactly "1"; absent or any other value
        // leaves isViewFriend false.
        String isViewfiend = getIntent().getStringExtra("isViewfiend");
        if (!TextUtils.isEmpty(isViewfiend) && isViewfiend.equals("1")) {
            isViewFriend = true;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsg(ImMessage message) {
        Log.i(TAG, "getEventMsg: " + message.toString());
        // Only type-65 messages whose sender id equals this group's id apply; the id is turned
        // into a string so it can be compared with the string groupId.
        if (message.getMessageType() == 65 && (message.getFromid() + "").equals(groupId)) {
            String content = message.getContent();
            // Content "1" enables member details and anything else, including null or empty,
            // disables them, so the latest message always decides.
            if (!TextUtils.isEmpty(content) && content.equals("1")) {
                isViewFriend = true;
            } else {
                isViewFriend = false;
            }
        }
    }


    private void initView() {
        // The sidebar is hidden, but its listener is still wired so letter jumps work if it is
        // shown.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        ToolsUtils.closeKeyboard(this, search_edit);
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no member starts with the touched letter, so the list does not move.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        mLayoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        // Ban, manage and delete controls and their handlers are only set up for the group
        // creator.
        if (iscreater) {
            mAdapter.setShowdelete(true);
            mAdapter.setShowJinyan(true);
            mAdapter.setShowGuanli(true);
            mAdapter.setOnJinyanClickListener(new FriendAdpter.onJinyanClickListener() {
                @Override
                public void onjinyan(final int position) {
                    // The click position is shifted down by one to index mFriends.
                    String isBanned = mFriends.get(position - 1).getIsBanned();
                    code = 0;
                    // Flips the current state: a member marked "1" is sent code 0, and any other
                    // value, including empty, is sent 1. For example, isBanned "1" sends "0" and
                    // the row is then stored as "0".
                    if (!TextUtils.isEmpty(isBanned) && isBanned.equals("1")) {
                        code = 0;
                    } else {
                        code = 1;
                    }
                    final int sentCode = code;
                    mPgService.bannedmember(groupId, code + "", App.getInstance().myuserid, mFriends.get(position - 1).getId() + "").subscribe(new AbsAPICallback<ResultEntity>() {
                        @Override
                        public void onNext(ResultEntity resultEntity) {
                            mFriends.get(position - 1).setIsBanned(sentCode + "");
                            // The refresh is posted to the looper of the thread running onNext
                            // instead of being called directly inside the callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            showToast("设置成功");
                        }

                        // A failed request leaves the row unchanged and shows nothing.
                        @Override
                        protected void onResultError(ApiException ex) {

                        }
                    });
                }
            });
            mAdapter.setOnGuanliClickListener(new FriendAdpter.onGuanliClickListener() {
                @Override
                public void onlcikcguanli(final int position, final String role) {
                    // Sends the role picked in the adapter; the row's role is updated locally only
                    // after the server accepts it.
                    mPgService.updateMemberToAdmin(groupId, mFriends.get(position).getId() + "",
                            App.getInstance().myuserid, role).subscribe(new AbsAPICallback<ResultEntity>() {
                        @Override
                        public void onNext(ResultEntity resultEntity) {
                            Log.i(TAG, "onNext: " + "指定管理员" + resultEntity.toString());
                            mFriends.get(position).setRole(role);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        protected void onResultError(ApiException ex) {

                        }
                    });
                }

                @Override
                public void onlcikcqunzhu(int position, String role) {
                    // 调用更改群主接口
                    mPgService.transfergroup(App.getInstance().myuserid, groupId, mFriends.get(position).getId() + "").subscribe(new AbsAPICallback<String>() {
                        @Override
                        public void onNext(String s) {
                            Log.i(TAG, "onNext: " + s);
                        }

                        @Override
                        protected void onResultError(ApiException ex) {

                        }
                    });
                }
            });
            mAdapter.setOnDeleteClickListener(this);
        }
        // Set for every user, creator or not, before the adapter is attached.
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(),
                0, 1, getResources().getColor(R.color.black_divider)));

        // Runs after the adapter is attached because initData refreshes it right away.
        initData();
        search_edit.setOnKeyListener(onKeyListener);
        swipeRefreshWidget.setOnRefreshListener(this);
        // Shifts the refresh spinner 24dp down from the top, converted to pixels for this screen's
        // density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        list_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the last row is visible; for
                // example, with 21 adapter items, last visible position 20 gives 20 + 1 == 21. The
                // current size is passed as the offset so the next batch is appended after what is
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    swipeRefreshWidget.setRefreshing(true);
                    List<ImFriendEntivity> userS = ToolsUtils.getGroupUserS(groupId, mFriends.size());
                    showListUser(userS);
                    swipeRefreshWidget.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Re-sorts whatever is loaded, then replaces it with the server's members. showListUser appends, so
     * callers clear mFriends first to avoid duplicate rows.
     */
    private void initData() {
        if (mFriends == null) {
            mFriends = new ArrayList<>();
        }
        Collections.sort(mFriends, pinyinComparator);
        // Shows what is already loaded at once, then the server reply clears and refills the list.
        mAdapter.refresh(mFriends);
        mPgService.getGroupMember(groupId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity s) {
                        List<ImFriendEntivity> info = s.getInfo();
                        // Clearing here makes the reply replace the list rather than add to it.
                        mFriends.clear();
                        showListUser(info);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupmembers(final List<ImFriendEntivity> userS) {
        showListUser(userS);
        if (userS.size() == 0) {
            getGroupMember(groupId, App.getInstance().myuserid);
        }
        hideProgress();
    }

    /**
     * Unlike initData, does not clear mFriends, so members fetched here are added to any rows
     * already shown.
     */
    private void getGroupMember(String groupId, String id) {
        showProgress("正在拉取成员列表");
        mPgService.getGroupMember(groupId, id)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity s) {
                        Log.i(TAG, "onNext: " + s.toString());
                        List<ImFriendEntivity> info = s.getInfo();
                        showListUser(info);
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

                    }
                });
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View v) {
        // Only the back button acts; the ok view is hidden and its clicks do nothing.
        if (v.getId() == R.id.pre_v_back) {
            scrollToFinishActivity();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    /**
     * The shared append path: each entity is converted and added, then the whole list is re-sorted
     * and pushed to the adapter, so callers decide whether to clear first.
     */
    private void showListUser(List<ImFriendEntivity> userS) {
        int size = userS.size();
        for (int i = 0; i < size; i++) {
            ImFriendEntivity imFriendEntivity = userS.get(i);
            CountrySortModel friendModel = ToolsUtils.changeFriendEntvity(imFriendEntivity, characterParserUtil, countryChangeUtil);
            // Compares as strings because the model id is a number and myuserid is a string.
            if ((friendModel.getId() + "").equals(App.getInstance().myuserid)) {
                String role = friendModel.getRole();
                if (!TextUtils.isEmpty(role) && role.equals("2")) {//是管理员
                    // Lets the current user's own role turn on ban controls even when they are not
                    // the creator; nothing turns them off again here.
                    mAdapter.setShowJinyan(true);
                }
            }
            mFriends.add(friendModel);
        }
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Details open only while the group allows it, which the intent extra and type-65 messages
        // control.
        if (isViewFriend) {
            Bundle bundle = new Bundle();
            CountrySortModel friendModel = mFriends.get(position - 1);
            bundle.putLong("id", friendModel.getId());
            bundle.putInt("type", 0);
            startActivity(FriendDetailActivity.class, bundle);
        } else {
            showToast("该群禁止查看群成员信息");
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; pulling down does not reload members.
        swipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void onLongclick(int position) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty keyword clears and reloads the full list without filtering; filtering
        // happens only in dosearch when Enter is pressed. An empty keyword leaves the list as it
        // is.
        String keyword = search_edit.getText().toString().trim();
        tvcontent.setVisibility(View.GONE);
        if (!"".equals(keyword)) {
            mFriends.clear();
            initData();
        }
    }

    /**
     * 根据接口搜索包含关键词的数据
     */
    private void dosearch() {
        showProgress("正在查询");
        // Fetches the full member list and filters it on the device, not on the server.
        final String keyword = search_edit.getText().toString().trim();
        if (!"".equals(keyword)) {
            mPgService.getGroupMember(groupId, App.getInstance().myuserid)
                    .subscribe(new AbsAPICallback<SearchUserEntity>() {
                        @Override
                        public void onNext(SearchUserEntity s) {
                            List<ImFriendEntivity> info = s.getInfo();
                            List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();
                            if (info != null && info.size() > 0) {
                                for (int i = 0; i < info.size(); i++) {
                                    ImFriendEntivity imFriendEntivity = info.get(i);
                                    // Case-sensitive substring match on the display name; for
                                    // example, keyword "an" matches "Zhang" but not "AN".
                                    if (imFriendEntivity.getName().contains(keyword)) {
                                        imFriendEntivities.add(imFriendEntivity);
                                    }
                                }
                                if (imFriendEntivities.size() > 0) {
                                    relattive_noresult.setVisibility(View.GONE);
                                    mFriends.clear();
                                    hideProgress();
                                    showListUser(imFriendEntivities);
                                } else {
                                    hideProgress();
                                    relattive_noresult.setVisibility(View.VISIBLE);
                                    tvcontent.setText(keyword);
                                    mFriends.clear();
                                    showListUser(imFriendEntivities);
                                }
                            } else {//列表中没有查询到数据
                                // When the server returns nothing, the panel is shown but mFriends
                                // is not cleared, so the previous rows stay visible.
                                hideProgress();
                                relattive_noresult.setVisibility(View.VISIBLE);
                                tvcontent.setText(keyword);
                            }
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        }
                    });
        } else {
            // An empty keyword hides the panel and reloads the full list.
            hideProgress();
            relattive_noresult.setVisibility(View.GONE);
            mFriends.clear();
            initData();
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Only the key-down Enter event is consumed and runs a search; the key-up
                    // Enter event breaks out and returns false, and other keys are not consumed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {//是回车键
                        //搜索
                        dosearch();
                        return true;
                    }
                    break;
                default:
                    return false;
            }
            return false;
        }
    };

    @Override
    public void ondeleteclick(final int position) {
        // Asks for confirmation first; the member is removed only after the server accepts the
        // removal.
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupUsersActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否将该成员踢出该群");
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Indexes mFriends with the position as given, with no offset.
                CountrySortModel friendEntivity = mFriends.get(position);
                // Name and id are read before the request so the toast and the event still have
                // them after the row is removed.
                final String name = friendEntivity.getName();
                final Long userId = friendEntivity.getId();
                Log.i(TAG, "onClick: " + groupId + "--" + userId);
                PGService.getInstance().tichugroup(groupId, userId + "", App.getInstance().myuserid)
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            public void onNext(ValidateEntivity data) {
                                showToast("已将" + name + "踢出该群");
                                mFriends.remove(position);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Tells other subscribers which user was removed, as the fixed
                                // prefix, an underscore and the numeric id.
                                EventBus.getDefault().post("踢人出群"+"_"+String.valueOf(userId));
                            }

                            @Override
                            protected void onResultError(ApiException ex) {

                            }
                        });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
