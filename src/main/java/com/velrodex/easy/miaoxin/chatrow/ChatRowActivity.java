/*
 * Chat screen that loads one page of stored messages between the current user and the destid
 * passed in the intent. initViews reads the ids, picks the page with getPages, takes the ListView
 * and SwipeRefreshLayout from BaseChatmessageList, and starts loadmsgdata. loadmsgdata queries on
 * a background thread, appends to msglists, and posts "1111" on EventBus. getrefreshData then
 * receives that on the main thread.
 */
package com.velrodex.easy.miaoxin.chatrow;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRowActivity extends BaseSwipeBackActivity {
    /**
     * Filled from the loader thread, not the main thread.
     */
    private List<ImMessage> msglists = new ArrayList<>();//聊天记录

    private int page = 0;//页码
    private int number = 15;//每页条数
    @BindView(R.id.basechatlist)
    BaseChatmessageList basechatlist;
    private long destid;
    private String fromid;
    private SwipeRefreshLayout swipeRefreshLayout;


    private ListView listView;

    public ChatRowActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_row;
    }

    @Override
    protected String getTitleText() {
        return "聊天测试";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // A missing extra gives destid 0.
        destid = getIntent().getLongExtra("destid", 0);
        fromid = App.getInstance().myuserid;
        // Starts on the last page. With 30 messages, getPages returns 1, so offsets 15–29 load.
        page = (int) getPages(number);
        listView = basechatlist.getListView();
        swipeRefreshLayout = basechatlist.getSwipeRefreshLayout();
        loadmsgdata();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadmsgdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only rows stored under this exact fromid_destid key match, oldest first.
                String uniqueness = fromid + "_" + destid;
                // The limit string is "offset,count". Page 1 gives "15,15".
                List<ImMessage> list = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{uniqueness}, null, "send_time asc", (page * number) + "," + number);
                if (list.size() > 0) {
                    msglists.addAll(list);
                    Log.i("info", "====" + list.toString());
                }
                // Posted even when nothing loaded, so the subscriber always hears that the load
                // ended.
                EventBus.getDefault().post("1111");
            }
        }).start();
    }

    /**
     * 获取最大消息页数
     *
     * @param number 每页个数
     * @return 消息页数
     */
    public long getPages(int number) {
        String uniqueness = fromid + "_" + destid;
        long mcount = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{uniqueness});
        // Zero-based index of the last page. 0 messages give 0, 31 give 2, and 30 give 2, which is
        // then lowered to 1.
        long pages = mcount / number;
        if (pages > 0 && mcount % number == 0) {
            pages--;
        }
        return pages;
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread. Any String posted on the default bus reaches
     * here, but only "1111" is matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getrefreshData(String type) {
        if (type.equals("1111")) {


        }
    }
}
