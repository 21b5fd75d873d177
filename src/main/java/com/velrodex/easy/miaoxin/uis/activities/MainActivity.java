package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.FragmentAdapter;
import com.velrodex.easy.miaoxin.uis.fragments.FindFragment;
import com.velrodex.easy.miaoxin.uis.fragments.FriendFragment;
import com.velrodex.easy.miaoxin.uis.fragments.GroudFragment;
import com.velrodex.easy.miaoxin.uis.fragments.MessageFragment;
import com.velrodex.easy.miaoxin.uis.fragments.SetFragment;
import com.velrodex.easy.miaoxin.uis.fragments.WebFragment;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.MylimitViewPager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面: pages message, friends, groups, hall, discover and me. Unread counts come from the
 * conversation rows (MessageEntivity) and the moments notices (CircleNums) and are refreshed on the
 * EventBus codes the rest of the app posts.
 */
public class MainActivity extends BaseSwipeBackActivity implements FindFragment.OnwebTabListener {
    private static final int PAGE_MESSAGE = 0;
    private static final int PAGE_FRIEND = 1;
    private static final int PAGE_GROUP = 2;
    private static final int PAGE_HALL = 3;
    private static final int PAGE_FIND = 4;
    private static final int PAGE_SET = 5;
    private static final int REQUEST_SCAN = 333;

    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    @BindView(R.id.friend_layout)
    RelativeLayout friendLayout;
    @BindView(R.id.hall_layout)
    RelativeLayout halllayout;
    @BindView(R.id.hall)
    TextView hall;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.message_num)
    TextView message_num;
    @BindView(R.id.friend_num)
    TextView friend_num;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.id_viewpager)
    MylimitViewPager idViewpager;
    @BindView(R.id.plus_search)
    TintImageView plusSearch;
    @BindView(R.id.rich_scan)
    ImageView rich_scan;
    @BindView(R.id.plus_add)
    TintImageView plusAdd;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mes_jiazai)
    ImageView mejiazai;
    @BindView(R.id.plus_back)
    TintImageView plusBack;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.find_layout)
    RelativeLayout find_layout;
    @BindView(R.id.set_layout)
    RelativeLayout set_layout;
    @BindView(R.id.find_news)
    TextView findnews;
    @BindView(R.id.img_shangcheng)
    ImageView imgshangcheng;

    private FindFragment findFragment;
    private PGService mPgService;
    private int current = PAGE_MESSAGE;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTitleText() {
        return "消息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mPgService = PGService.getInstance();
        List<Fragment> fragments = new ArrayList<>();
        findFragment = new FindFragment();
        findFragment.setOnwebTabListener(this);
        fragments.add(new MessageFragment());
        fragments.add(new FriendFragment());
        fragments.add(new GroudFragment());
        fragments.add(new WebFragment());
        fragments.add(findFragment);
        fragments.add(new SetFragment());
        idViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        idViewpager.setOffscreenPageLimit(fragments.size());
        idViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current == PAGE_GROUP) {
                    selectPage(PAGE_FRIEND);
                }
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(PAGE_GROUP);
            }
        });
        plusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromWeb();
            }
        });
        rich_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        // Connecting shows until AcceptService reports "1115".
        boolean connected = App.socket != null && App.socket.connected();
        mejiazai.setVisibility(connected ? View.GONE : View.VISIBLE);
        title2.setVisibility(connected ? View.GONE : View.VISIBLE);
        selectPage(tabFromIntent(getIntent()));
        refreshNums();
        refreshFindNums();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectPage(tabFromIntent(intent));
    }

    /**
     * Notifications open this screen with "int" 1 (system message) or "typetag" 11 (friend
     * request): both land on the message page.
     */
    private int tabFromIntent(Intent intent) {
        if (intent.getIntExtra("int", 0) == 1 || intent.getIntExtra("typetag", 0) == 11) {
            return PAGE_MESSAGE;
        }
        return current;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNums();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.message_layout, R.id.friend_layout, R.id.hall_layout, R.id.plus_search, R.id.plus_add, R.id.find_layout, R.id.set_layout, R.id.shangc_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_layout:
                selectPage(PAGE_MESSAGE);
                break;
            case R.id.friend_layout:
                selectPage(PAGE_FRIEND);
                break;
            case R.id.hall_layout:
                selectPage(PAGE_HALL);
                break;
            case R.id.find_layout:
                selectPage(PAGE_FIND);
                break;
            case R.id.set_layout:
                selectPage(PAGE_SET);
                break;
            case R.id.plus_search:
                startActivity(SeachFriendsActivity.class);
                break;
            case R.id.plus_add:
                showPlusMenu();
                break;
            case R.id.shangc_layout:
                startActivity(ShangChenActivity.class);
                break;
            default:
                break;
        }
    }

    private void selectPage(int page) {
        idViewpager.setCurrentItem(page, false);
        showPage(page);
    }

    private void showPage(int page) {
        if (current == PAGE_FIND && page != PAGE_FIND && plusBack.getVisibility() == View.VISIBLE) {
            findFragment.backWeb();
            plusBack.setVisibility(View.GONE);
        }
        current = page;
        int selected = getResources().getColor(R.color.blue);
        int normal = getResources().getColor(R.color.text_color_gray1);
        message.setTextColor(page == PAGE_MESSAGE ? selected : normal);
        friend.setTextColor(page == PAGE_FRIEND || page == PAGE_GROUP ? selected : normal);
        hall.setTextColor(page == PAGE_HALL ? selected : normal);
        set.setTextColor(page == PAGE_SET ? selected : normal);
        // On the contacts pages the title pair switches between friends and groups.
        group.setVisibility(page == PAGE_FRIEND || page == PAGE_GROUP ? View.VISIBLE : View.GONE);
        group.setSelected(page == PAGE_GROUP);
        title.setSelected(page == PAGE_FRIEND);
        switch (page) {
            case PAGE_MESSAGE:
                title.setText("消息");
                break;
            case PAGE_FRIEND:
            case PAGE_GROUP:
                title.setText("好友");
                break;
            case PAGE_HALL:
                title.setText("大厅");
                break;
            case PAGE_FIND:
                title.setText("发现");
                break;
            case PAGE_SET:
                title.setText("我");
                break;
            default:
                break;
        }
    }

    private void showPlusMenu() {
        PopupMenu popupMenu = new PopupMenu(this, plusAdd);
        popupMenu.getMenu().add(0, R.id.add_contacts, 0, "添加朋友");
        popupMenu.getMenu().add(0, R.id.create_group, 1, "发起群聊");
        popupMenu.getMenu().add(0, R.id.scan, 2, "扫一扫");
        popupMenu.getMenu().add(0, R.id.search_group, 3, "搜索群");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_contacts:
                        startActivity(PhoneConstantActivity.class);
                        break;
                    case R.id.create_group:
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        startActivity(SelecteGroupFriendActivity.class, bundle);
                        break;
                    case R.id.scan:
                        startScan();
                        break;
                    case R.id.search_group:
                        startActivity(SeachGroupActivity.class);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void startScan() {
        Intent intent = new Intent(this, CommonScanActivity.class);
        intent.putExtra("ScanMode", 512);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    /**
     * A scanned code is handled exactly as the discover page handles its own scans.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == 256 && data != null) {
            findFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnwebTab(String webTitle) {
        title.setText(webTitle);
        plusBack.setVisibility(View.VISIBLE);
    }

    private void backFromWeb() {
        findFragment.backWeb();
        plusBack.setVisibility(View.GONE);
        title.setText("发现");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (current == PAGE_FIND && plusBack.getVisibility() == View.VISIBLE) {
                backFromWeb();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------------------------------------------- unread counts

    private static String badge(long n) {
        return n > 99 ? "99+" : n + "";
    }

    /**
     * Sums the unread counts of my conversation rows; friend requests (type 11) also show on the
     * contacts tab.
     */
    private void refreshNums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                long requests = 0;
                List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=?", App.getInstance().myuserid + "");
                for (MessageEntivity row : rows) {
                    total += row.getMessageNum();
                    if (row.getType() == 11) {
                        requests += row.getMessageNum();
                    }
                }
                final long t = total;
                final long r = requests;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message_num.setText(badge(t));
                        message_num.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
                        friend_num.setText(badge(r));
                        friend_num.setVisibility(r > 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Comments and likes (types 37, 38) are counted; new moments of friends (36) only light the
     * dot.
     */
    private void refreshFindNums() {
        List<CircleNums> notices = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");
        List<CircleNums> moments = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");
        find_num.setText(badge(notices.size()));
        find_num.setVisibility(notices.size() > 0 ? View.VISIBLE : View.GONE);
        findnews.setVisibility(notices.size() == 0 && moments.size() > 0 ? View.VISIBLE : View.GONE);
        if (findFragment.getView() != null) {
            if (notices.size() > 0) {
                findFragment.setCircleNum(notices.size(), 2);
            } else {
                findFragment.setCircleNum(moments.size(), 1);
            }
        }
    }

    // ---------------------------------------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntEvent(Integer code) {
        switch (code) {
            case 1003:
            case 1004:
            case 1010:
                refreshNums();
                break;
            case 1006:
                // The account was logged in on another device.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("toast", "您的账号在另一台设备登录");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case 15:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(String code) {
        switch (code) {
            case "1108":
                mejiazai.setVisibility(View.VISIBLE);
                title2.setVisibility(View.VISIBLE);
                break;
            case "1115":
                mejiazai.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
                break;
            case "禁止滑动":
                // The friend list's letter index is being touched.
                idViewpager.setScanScroll(false);
                break;
            case "允许滑动":
                idViewpager.setScanScroll(true);
                break;
            case "朋友动态已读":
            case "动态已读":
            case "发布成功":
                refreshFindNums();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEntivity(MessageEntivity messageEntivity) {
        refreshNums();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNums(CircleNums circleNums) {
        refreshFindNums();
    }

    /**
     * "1": I was removed from a group (its id in groupcontent); "5": a group was dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEntity(EventEntity entity) {
        if ("1".equals(entity.getType())) {
            ToolsUtils.backGroup(entity.getGroupcontent(), App.getInstance().myuserid);
            showToast("你已被移出群聊");
        } else if ("5".equals(entity.getType())) {
            EventBus.getDefault().post("1101");
            refreshNums();
        }
    }

    /**
     * Pushes posted raw by ServiceDataAnalyse: 10 invited into a group and 14 group application
     * approved (both carry the group in fromid), 12 friend request accepted (the friend in destid).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessage(ImMessage imMessage) {
        if (imMessage.getMessageType() == null) {
            return;
        }
        switch (imMessage.getMessageType()) {
            case 10:
            case 14:
                joinGroup(imMessage.getFromid() + "");
                break;
            case 12:
                addFriend(imMessage.getDestid() + "");
                break;
            default:
                break;
        }
    }

    private void joinGroup(final String groupId) {
        final String me = App.getInstance().myuserid;
        mPgService.getGroupById(groupId, me).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ImGroupEntivity imGroupEntivity) {
                imGroupEntivity.setCurrentid(Long.parseLong(me));
                imGroupEntivity.save();
                ToolsUtils.creatgroupmsg(imGroupEntivity.getName(), imGroupEntivity.getHeadUrl(), imGroupEntivity.getId(), 2);
                EventBus.getDefault().post("1101");
                showToast("你已加入群聊" + imGroupEntivity.getName());
                mPgService.getGroupMember(groupId, me).subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(SearchUserEntity searchUserEntity) {
                        ToolsUtils.saveGroupUserS(searchUserEntity.getInfo(), Long.parseLong(groupId));
                    }
                });
            }
        });
    }

    private void addFriend(String friendId) {
        mPgService.getUserById(App.getInstance().myuserid, friendId).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ImFriendEntivity imFriendEntivity) {
                imFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                imFriendEntivity.setIsBlack("0");
                imFriendEntivity.save();
                EventBus.getDefault().post("1001");
                showToast(ToolsUtils.getNick(imFriendEntivity) + "已和你成为好友");
            }
        });
    }
}
