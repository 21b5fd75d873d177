/*
 * Shows a friend list in a RecyclerView, ordered with CountryComparator, beside a side bar whose
 * touched string scrolls to the first friend with matching sortLetters. refresh() reads the rows
 * with is_black 0 for the user that ToolsUtils.getUser() returns, on a background thread. It
 * converts them to sort models and hands the sorted list to the handler, which installs it as
 * mFriends and pushes it to the adapter. EventBus codes, nickname changes, unfriend pushes and the
 * static needRefresh flag checked in onResume all lead back to refresh(). Adapter position 0 is
 * not a friend row, so friend i sits at adapter position i + 1.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.adapters.FriendAdpter;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.miaoxin.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.view.SlideView;
import com.google.gson.Gson;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment
        implements FriendAdpter.FriendListClickListener {

    /**
     * Message code for a rebuilt list; the handler ignores any message with another what value.
     */
    private static final int REFRESH_FRIEND_LIST = 1000;
    /**
     * Static, so every instance shares it: any code can call setNeedRefresh(true), and the next
     * onResume rebuilds the list once and clears the flag.
     */
    private static boolean needRefresh;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    //右侧悬浮index
    @BindView(R.id.friend_dialog)
    TextView dialog;
    private List<ImFriendEntivity> mBFriends = new ArrayList<>();
    /**
     * Friend rows in display order, read by the side bar, the click handler and the 1116 redraw;
     * initView and the handler replace it with a new list object.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    /**
     * Kept so smoothMoveToPosition can ask for the first and last visible positions.
     */
    private LinearLayoutManager linearlayoutmanager;
    private FriendAdpter mAdapter;


    private String TAG = "-----";
    @BindView(R.id.slideview)
    SlideView slideView;
    PGService mPgService;

    /**
     * 收到好友列表后排序并刷新
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created without a Looper argument, so it runs on the looper of the
            // thread that built the fragment; msg.obj is the list that refresh() built.
            if (msg.what == REFRESH_FRIEND_LIST) {
                // mFriends is replaced by the new list object rather than filled in place, and the
                // adapter receives that new reference through refresh().
                mFriends = (List<CountrySortModel>) msg.obj;
                Collections.sort(mFriends, pinyinComparator);
                mAdapter.refresh(mFriends);
            }
        }
    };


    /**
     * 汉字转换成拼音的类
     */
    private CharacterParserUtil characterParserUtil;

    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;//国家字符转拼音

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Register only once, because EventBus throws when the same subscriber is registered
        // twice, for example if init runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView must come before refresh(): it creates the comparator and the two parsers that
        // the background rebuild uses, and the adapter that the handler refreshes.
        initView();
        mPgService = PGService.getInstance();
        refresh();

        slideView.setOnTouchListener(new SlideView.OnTouchListener() {
            @Override
            public void onTouch(String str) {
                // The first friend whose sortLetters equals the touched string wins, and the
                // scroll target is i + 1 to skip row 0. For example, if that friend is at index 3,
                // position 4 is shown; with no match there is no scroll.
                for (int i = 0; i < mFriends.size(); i++) {
                    if (mFriends.get(i).sortLetters.equals(str)) {
                        Log.i(TAG, "onTouch: ===" + i);
                        smoothMoveToPosition(i + 1);

                        break;
                    }
                }
            }
        });
        //按下侧边栏时通知禁止滑动，抬起时通知允许滑动
        slideView.setTouchDown(new SlideView.touchDown() {
            @Override
            public void onDown() {
                EventBus.getDefault().post("禁止滑动");
            }
        });
        slideView.setTouchUp(new SlideView.touchUp() {
            @Override
            public void onUp() {
                EventBus.getDefault().post("允许滑动");
            }
        });

    }

    /**
     * Chooses how to scroll by where position n is now. Above the first visible row or below the
     * last, smoothScrollToPosition moves just far enough to show it. If it is visible, its child
     * index is n minus the first visible position, and the list scrolls by that child's top so the
     * row lands at the top; with rows 5 to 12 visible and n = 8, child 3's top is used.
     */
    private void smoothMoveToPosition(int n) {
        int firstItem = linearlayoutmanager.findFirstVisibleItemPosition();
        int lastItem = linearlayoutmanager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            list_friend.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
          int top = list_friend.getChildAt(n-firstItem).getTop();
            list_friend.smoothScrollBy(0,top);
        } else {
            list_friend.smoothScrollToPosition(n);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // A change flagged while this fragment was paused is applied here once, then the shared
        // flag is reset.
        if (needRefresh) {
            refresh();
            setNeedRefresh(false);
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in init; without it the bus would keep a reference to the
        // destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 接收EventBus字符串消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Codes 1101 and 1001 both rebuild from the database, while 1116, which refresh() itself
        // posts, only redraws the adapter with the current mFriends without reloading.
        if (msg.equals("1101")) {
            refresh();
        }
        if (msg.equals("1001")) {
            refresh();
        }

        if (msg.equals("1116")){
            mAdapter.refresh(mFriends);
        }

    }

    /**
     * 监听修改好友昵称消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changfriendinfo(EventEntity event) {
        // Only type 4 events are handled. groupcontent is JSON for a UserEntivity whose id selects
        // the local friend and whose name becomes that friend's remark; if no local friend has
        // that id, nothing changes.
        if (event.getType().equals("4")) {
            String groupcontent = event.getGroupcontent();
            Gson gson = new Gson();
            UserEntivity changeFriendNameEntity = gson.fromJson(groupcontent, UserEntivity.class);
            ImFriendEntivity myFriendForId = ToolsUtils.getMyFriendForId(changeFriendNameEntity.getId());
            if (myFriendForId != null) {
                Log.i(TAG, "changfriendinfo: ==" + myFriendForId.toString());
                myFriendForId.setRemark(changeFriendNameEntity.getName());
                myFriendForId.save();
                refresh();
            }
        }
    }

    /**
     * 接收解除好友关系推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage message) {
        // Only pushes with fromType 3 and messageType 7 count; destid is the id of the local
        // friend row to delete, and an id with no row is ignored.
        if (message.getFromType() == 3 && message.getMessageType() == 7) {
            ImFriendEntivity entivity = ImFriendEntivity.findById(ImFriendEntivity.class, message.getDestid());
            if (entivity != null) {
                entivity.delete();
                refresh();
            }
        }
    }

    /**
     * 刷新好友列表
     */
    String userId = "";
    /**
     * Holds the last query result, written by the background thread inside refresh().
     */
    private List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();

    /**
     * Each call starts a new thread. The rebuild fills and sorts a new list, which the handler
     * installs as mFriends on the main thread.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntivity user = ToolsUtils.getUser();
                // The user id becomes a string so it can be passed as the first query argument
                // together with "0" for is_black.
                userId = user.getId() + "";
                List<CountrySortModel> friends = new ArrayList<>();
                synchronized (mFriends){
                    imFriendEntivities.clear();
                    imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", userId, "0");
                    for (int i = 0; i < imFriendEntivities.size(); i++) {
                        // Each row is converted with the shared parsers, which produce the
                        // sortLetters that the comparator and the side bar rely on.
                        CountrySortModel configEntity = ToolsUtils.changeFriendEntvity(imFriendEntivities.get(i), characterParserUtil, countryChangeUtil);
                        friends.add(configEntity);
                    }
                    //对list排序
                    Collections.sort(friends, pinyinComparator);
                    // The adapter is not touched on this thread; the handler message and the posted
                    // event carry the new list and the redraw to the main thread.
                    handler.obtainMessage(REFRESH_FRIEND_LIST, friends).sendToTarget();
                    EventBus.getDefault().post("1116");
                }

            }
        }).start();
    }

    private void initView() {
        //实例化排序比较器
        pinyinComparator = new CountryComparator();
        //实例化汉字转成拼音类
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        //设置listview
        linearlayoutmanager = new WrapContentLinearLayoutManager(getActivity());
        list_friend.setLayoutManager(linearlayoutmanager);

        // A fresh empty list, so the adapter shows no rows until the first handler message
        // arrives.
        mFriends = new ArrayList<>();
        // The adapter receives this list instance; the handler later replaces it on the main
        // thread with the list that refresh() builds.
        mAdapter = new FriendAdpter(getActivity(), mFriends);
        //设置点击事件监听
        mAdapter.setItemClickListener(this);
        list_friend.setAdapter(mAdapter);

        //设置分割线
        DividerItemDecorationUtils divider = new DividerItemDecorationUtils(getActivity(), 0, 1, getResources().getColor(R.color.black_divider));
        list_friend.addItemDecoration(divider);
    }


    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Position 0 opens nothing. Other positions map back to mFriends by subtracting one, so
        // position 1 is index 0; the detail screen gets that friend's id and type 1 and is started
        // with request code 1008.
        if (position > 0) {
            Bundle itentBundle = new Bundle();
            itentBundle.putLong("id", mFriends.get(position - 1).getId());
            itentBundle.putInt("type", 1);
            startActivityForResult(FriendDetailActivity.class, 1008, itentBundle);
        }
    }


    /**
     * Static so it can be called without an instance; whichever instance resumes next reads the
     * flag and clears it.
     */
    public static void setNeedRefresh(boolean need) {
        needRefresh = need;
    }
}
