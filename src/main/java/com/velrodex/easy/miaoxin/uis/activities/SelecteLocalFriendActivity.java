/*
 * Lets the user pick a local friend from a searchable, sorted list, then either returns that
 * friend to the caller, opens the friend's detail page, or forwards a message to them. initViews
 * reads the intent extras first. initView then builds the sorting helpers and the adapter and
 * loads the full friend list. initData turns the source list mBFriends into the sorted display
 * list mFriends. Pressing Enter in the search box replaces mBFriends with nickname matches,
 * clearing the box restores the full list, and each path re-runs initData; row clicks go through
 * onAgreeNewFriendClick, whose behaviour depends on the "tag" and "tags" extras.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.FriendAdpter;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.miaoxin.utils.OnMulitClicklistener;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {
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
    /**
     * Adapter over mFriends; the click positions it reports are used minus one as mFriends
     * indexes.
     */
    private FriendAdpter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    /**
     * Display list rebuilt by initData from mBFriends; row clicks, the dialog and the ok button
     * all index into it.
     */
    private List<CountrySortModel> mFriends;
    private int lastVisibleItem = 0;
    String uid = "";
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    PGService mPgService;

    @BindView(R.id.selector_group)
    TextView selectorGroup;

    /**
     * Value of the "tag" extra: any nonzero value shows the group selector, and 11 makes a row
     * click open the forwarding dialog.
     */
    private int intenttag;
    private ImMessage imMessage;
    /**
     * Members from the "groups" extra; when tagstring contains "@", only friends whose id matches
     * one of these uids are listed.
     */
    private List<GroupFriendEntivity> groufriends;
    private ImMessage colactionmsg;
    private String tagstring;
    /**
     * Source list before filtering: either all friends from ToolsUtils.getWFriendsInfo or the
     * nickname matches of the last Enter search.
     */
    private List<ImFriendEntivity> mBFriends;

    /**
     * Friends whose ids are left out of the list. It is overwritten from the "mFriendEntivities"
     * extra and may become null, which initData treats like an empty list.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        search_edit.clearFocus();
        // The isRegistered check avoids registering twice; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPgService = PGService.getInstance();
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");

        search_edit.setOnKeyListener(onKeyListener);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or leaving only spaces, reloads the full friend list;
                // non-empty text does nothing until Enter is pressed.
                if (StringUtils.isEmpty(editable.toString().trim())) {
                    mBFriends = ToolsUtils.getWFriendsInfo();
                    initData();

                }
            }
        });
        // These extras must be read before initView, because initView ends in initData, which
        // reads tagstring, groufriends and mFriendEntivities.
        intenttag = this.getIntent().getIntExtra("tag", 0);
        tagstring = this.getIntent().getStringExtra("tags");
        imMessage = (ImMessage) this.getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) this.getIntent().getSerializableExtra("imessage");
        groufriends = (List<GroupFriendEntivity>) this.getIntent().getSerializableExtra("groups");
        if (intenttag != 0) {
            selectorGroup.setVisibility(View.VISIBLE);
        }

        initView();
        ToolsUtils.closeKeyboard(this, search_edit);

    }


    /**
     * 回车键的监听事件
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled and consumed; other keys return false so the
            // EditText processes them normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String trim = search_edit.getText().toString().trim();
                // Empty query: the key is consumed and the list stays as it is.
                if (trim == null || "".equals(trim.toString())) {
                    return true;
                }
                mBFriends = new ArrayList<>();
                // Queries stored friends of the current user that are not blacklisted, then keeps
                // those whose display nickname contains the query; the match is case-sensitive, so
                // "an" matches "Tan" but not "ANN".
                List<ImFriendEntivity> friendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black=? ", "" + App.getInstance().myuserid, "0");
                if (friendEntivities != null && friendEntivities.size() > 0) {
                    for (int i = 0; i < friendEntivities.size(); i++) {
                        if (ToolsUtils.getNick(friendEntivities.get(i)).contains(trim)) {
                            mBFriends.add(friendEntivities.get(i));
                        }

                    }
                }

                // With no match a toast is shown and initData is not called, so the displayed list
                // stays unchanged.
                if (mBFriends.size() == 0) {
                    ToolsUtils.showToast(SelecteLocalFriendActivity.this, "没有查询到该好友");
                    return true;
                }

                initData();

                return true;
            }
            return false;
        }
    };

    /**
     * Rebuilds mFriends from mBFriends, converting each kept entry with
     * ToolsUtils.changeFriendEntvity, then sorts it and hands it to the adapter. It needs initView
     * to have created characterParserUtil, countryChangeUtil, pinyinComparator and mAdapter first.
     */
    private void initData() {

        mFriends = new ArrayList<>();

        // Group mode keeps a friend only if its id equals some member uid. Example: mBFriends ids
        // 1, 2, 3, group uids 2, 3 and an excluded id 3 leave only friend 2.
        if (this.tagstring != null && this.tagstring.contains("@") && groufriends != null) {
            Log.i("info", "initData: mBFriends" + mBFriends.toString());
            for (int bf = 0; bf < mBFriends.size(); bf++) {
                for (int i = 0; i < groufriends.size(); i++) {
                    if (mBFriends.get(bf).getId().equals(groufriends.get(i).getUid())) {
                        // No exclusion list: every group match is kept.
                        if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                            mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(bf), characterParserUtil, countryChangeUtil));
                        } else {
                            // skip friends that are already in mFriendEntivities
                            boolean found = false;
                            // Linear search for this id among the excluded friends; a hit drops
                            // the friend.
                            for (int j = 0; j < mFriendEntivities.size(); j++) {
                                if (mFriendEntivities.get(j).getId().equals(mBFriends.get(bf).getId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(bf), characterParserUtil, countryChangeUtil));
                            }
                        }
                    }
                }
            }

        } else {
            // Plain mode: all of mBFriends, minus ids present in mFriendEntivities.
            for (int i = 0; i < mBFriends.size(); i++) {
                if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                } else {
                    boolean found = false;
                    for (int j = 0; j < mFriendEntivities.size(); j++) {
                        if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                    }
                }
            }
        }

        // Sorting comes after filtering, so the adapter always receives the final order.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);

    }

    /**
     * Must run after the intent extras are read, since it ends by calling initData, which also
     * uses the helpers created here for conversion and sorting.
     */
    private void initView() {


        friend_sidebar.setTextView(friend_dialog);
        // The sidebar starts hidden, but its letter listener is still wired below.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter's section; -1 from the adapter
                // means no friend starts with that letter, so the list does not move.
                char firstLetter = s.charAt(0);
                int position = mAdapter.getPositionForSection(firstLetter);
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        list_friend.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<>();
        // The adapter starts with an empty list and is filled by the initData call at the end of
        // this method.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mBFriends = ToolsUtils.getWFriendsInfo();
        initData();
    }

    @Override
    public void onAgreeNewFriendClick(View view, final int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", mFriends.get(position - 1).getId());
        bundle.putInt("type", 1);
        // Forwarding mode: asks for confirmation before sending imMessage to this friend.
        if (intenttag == 11) {
            dialog(bundle, position);
        } else {
            // When tags is exactly "@", the chosen friend's nickname and id go back to the caller
            // with result code 1212 and this screen closes. Otherwise the friend's detail page
            // opens with id and type 1.
            if (this.tagstring != null && !"".equals(tagstring) && this.tagstring.equals("@")) {
                Intent intent = new Intent();
                intent.putExtra("friendname", mFriends.get(position - 1).getNickName());
                intent.putExtra("friendid", mFriends.get(position - 1).getId());
                setResult(1212, intent);
                finish();
            } else {
                startActivity(FriendDetailActivity.class, bundle);
                Log.e("AAAAAAAAAAAAA", "cccccccccccccccccccccccccc");
            }
        }
    }

    /**
     * Shows a confirm dialog that previews imMessage and, on send, opens the chat with the friend
     * at the given adapter position. bundle already holds id and type; destid and msg are added on
     * send.
     */
    protected void dialog(final Bundle bundle, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
        View inflate = LayoutInflater.from(this).inflate(R.layout.farwarding_msg_layout, null);
        builder.setView(inflate);
        final TextView textView = (TextView) inflate.findViewById(R.id.tv_send);
        TextView textViewcancel = (TextView) inflate.findViewById(R.id.tv_cancle);
        final BQMMMessageText content = (BQMMMessageText) inflate.findViewById(R.id.tv_content);
        final ImageView img_content = (ImageView) inflate.findViewById(R.id.img_content);
        // Type 34: the content is JSON read as MsgEntity. Without message codes it is shown as
        // plain text with 40dp stickers; otherwise the codes are parsed as a JSON array and
        // rendered with 100dp stickers.
        if (imMessage.getMessageType() == 34) {
            content.setVisibility(View.VISIBLE);
            Log.i("info", "iiii==" + imMessage.getContent());
            MsgEntity messageCode = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
            if (messageCode.getMsgCodes() == null || "".equals(messageCode.getMsgCodes())) {
                content.setText(messageCode.getMsgString());
                content.setStickerSize(ScreenUtil.dp2px(40));
                content.setPadding(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
            } else {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(messageCode.getMsgCodes());
                    content.showMessage(messageCode.getMsgString(), messageCode.getMsgType(), jsonArray);
                    content.setStickerSize(ScreenUtil.dp2px(100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (imMessage.getMessageType() == 3) {
            img_content.setVisibility(View.VISIBLE);
            img_content.setOnClickListener(new OnMulitClicklistener() {
                @Override
                public void onMultiClick(View view) {
                    List<String> localpath = new ArrayList<>();
                    localpath.add(imMessage.getContent());
                    // Tapping the preview opens the image pager at index 0 of a one-item list,
                    // sized from the preview's measured width and height.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(SelecteLocalFriendActivity.this, localpath, 0, imageSize);
                }
            });
            final RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    // 不使用动画
                    .dontAnimate();


            Glide.with(this)
                    .load(imMessage.getContent())
                    .apply(options)
                    .into(img_content);
        }

        final AlertDialog dialog = builder.create();// 创建对话框对象
        dialog.show();// 显示对话框

        //发送该消息
        textView.setOnClickListener(new OnMulitClicklistener() {


            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed and result code 111 is set before the chat opens and
                // this screen finishes.
                dialog.dismiss();
                setResult(111);
                bundle.putLong("destid", mFriends.get(position - 1).getId());
                bundle.putSerializable("msg", imMessage);
                startActivity(ChatlistActivity.class, bundle);
                finish();
            }
        });
        textViewcancel.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @OnClick({R.id.pre_v_back, R.id.ok, R.id.selector_group})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                SelecteLocalFriendActivity.this.scrollToFinishActivity();
                break;
            case R.id.selector_group:
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", imMessage);
                // Opens group selection carrying the same message.
                startActivity(ChoseGroupActivity.class, bundle);
                break;
            //完成
            case R.id.ok:
                // Joins the ids of rows flagged isSelecte with commas: selected ids 5 and 9 build
                // "5,9,", and the trailing comma is then cut to give "5,9". With nothing selected,
                // uid stays empty.
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            uid += mFriends.get(i).getId() + ",";
                        }
                    }
                }
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }

        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshWidget.setRefreshing(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventMsg) {
        switch (eventMsg) {
            case "关闭":
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
