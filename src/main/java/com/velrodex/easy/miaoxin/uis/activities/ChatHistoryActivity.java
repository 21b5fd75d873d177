/*
 * Shows a conversation's message history from the server, lets the user jump to a text message
 * containing a search term, and translates single messages on request. onCreate registers on
 * EventBus and runs initViews. initViews reads the intent extras, wires the pull-to-refresh list
 * and the search box, picks ChatRecyclerAdapter when isGroup is 1 (ChatGroupRecyclerAdapter
 * otherwise) and requests the first page. Each page response prepends its converted messages to
 * the shared datas list, keeps the last returned id as the cursor for the next request, and posts
 * the string event "11cc", whose main-thread handler refreshes the adapter and ends the refresh
 * spinner.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.FanYiBean;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.miaoxin.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.view.PullToRefreshListener;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatHistoryActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ChatHistoryActivity.class.getSimpleName();
    private ChatRecyclerAdapter tbAdapter;//消息adapter
    private ChatGroupRecyclerAdapter groupAdapter;//群组消息adapter
    /**
     * Backing list shared by whichever adapter is created; pages are inserted at index 0 one
     * message at a time, so each page appears above what is already shown, in reversed order.
     */
    private List<ImMessage> datas = new ArrayList<>();
    private String startMsgId;
    /**
     * Defaults to 1 when the intent carries no "isGroup" extra; the value 1 selects
     * ChatRecyclerAdapter, any other value ChatGroupRecyclerAdapter.
     */
    private int isGroup = 1;
    public ArrayList<String> imageList = new ArrayList<>();//用户存放图片地址
    /**
     * Size of the most recent non-empty page.
     */
    private int freshsize;
    /**
     * Paging cursor sent with every request: empty on the first request, then the id of the last
     * element of the latest non-empty page.
     */
    private String lastMsgId = "";
    private String uid;
    EditText search;//输入搜索信息
    private PGService mPGservice;

    PullToRefreshRecyclerView pullList;//消息列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        // Must be registered before any page arrives, since loaded pages reach the UI only through
        // the "11cc" event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    protected void initViews() {
        mPGservice = PGService.getInstance();
        TextView tvlogin = findViewById(R.id.pre_tv_title);
        tvlogin.setText(R.string.chat_history);
        ImageView pre_v_back = findViewById(R.id.pre_v_back);
        pre_v_back.setOnClickListener(this);

        // Order matters: uid and isGroup must be read first, and initNeedData must find pullList
        // before getMsgHistory sets its layout manager and adapter.
        getPassData();//获取传递数据
        initNeedData();//初始化数据
        getMsgHistory();
    }

    /**
     * Receives every String posted on the default bus but acts only on "11cc"; both adapters are
     * null-checked because only one of them is ever created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String event) {
        if (event.equals("11cc")) {
            if (tbAdapter != null) {
                tbAdapter.notifyDataSetChanged();
            }
            if (groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
            }
            pullList.setRefreshComplete();
            return;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅
    }


    /**
     * 初始化必要数据
     */
    private void initNeedData() {
        search = findViewById(R.id.search);
        pullList =findViewById(R.id.content_lv);
        // Pulling down fetches the next page using lastMsgId; load-more has no action and is
        // switched off in getMsgHistory.
        pullList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
               getmsghistory();
            }

            @Override
            public void onLoadMore() {//上拉加载

            }

        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from searching twice, once
                // for the down event and once for the up event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)&& event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchs = search.getText().toString().trim();
                    if (searchs == null || StringUtils.isEmpty(searchs)) {
                        ToolsUtils.showToast(ChatHistoryActivity.this, "搜索内容为空");
                    } else {
                        searchHistomsg(searchs);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 搜索消息
     */
    private void searchHistomsg(String searchs) {
        // Scans from index 0, the top of the list, and scrolls to the first match only.
        int alldatas = datas.size();
        for (int i = 0; i < alldatas; i++) {
            ImMessage msg = datas.get(i);
            // Only message types 2 and 34 are searched; their content is first parsed as MsgEntity
            // JSON, and if parsing or the lookup throws, the raw content string is searched
            // instead.
            if (msg.getMessageType() == 2
                    | msg.getMessageType() == 34) {
                String msgs = msg.getContent();
                MsgEntity txtMsg;
                try {
                    txtMsg = new Gson().fromJson(msgs, MsgEntity.class);
                    if (txtMsg.getMsgString().contains(searchs)) {
                        pullList.getLayoutManager().scrollToPosition(i);
                        return;
                    }
                } catch (Exception e) {
                    if (msgs.contains(searchs)) {
                        pullList.getLayoutManager().scrollToPosition(i);
                        return;
                    }
                }
            }

        }
        // Reached only when no searched message matched.
        Toast.makeText(this, R.string.none_find_chat_history, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取传递过来的值
     */
    private void getPassData() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        startMsgId = intent.getStringExtra("startMsgId");//消息起始位置
        isGroup = intent.getIntExtra("isGroup", 1);

    }

    /**
     * 获取历史消息返回
     */
    private void getmsghistory() {
        getIntent().getLongExtra("newnums", 0);

        Log.i(TAG, "getmsghistory: " + lastMsgId + "_" + App.getInstance().myuserid+"--"+uid);
        // Arguments in order: page size, conversation uid, isGroup, the signed-in user's id and
        // the cursor, all as strings.
        mPGservice.getMsgHistory(msgSize + "", "" + uid, isGroup + "", App.getInstance().myuserid, lastMsgId)
        .subscribe(new AbsAPICallback<List<HttpMsgBean>>() {

            @Override
            protected void onResultError(ApiException ex) {
                // Failure still ends the spinner so pull-to-refresh can be retried.
                pullList.setRefreshComplete();
                ToolsUtils.showToast(ChatHistoryActivity.this, ex.getMessage());
            }

            @Override
            public void onNext(List<HttpMsgBean> o) {
                // A null or empty page means no older history: the spinner stops and
                // pull-to-refresh is disabled for good.
                if (o != null&&o.size()>0) {
                    freshsize = o.size();
                    int length = freshsize;
                    if (imageList != null) {
                        imageList.clear();
                    }
                    // The cursor advances to the last element: with 15 results it becomes the id
                    // of element 14.
                    lastMsgId=o.get(length-1).getId();

                    for (int i = 0; i < length; i++) {
                        Log.i(TAG, "onNext: "+o.get(i).toString());
                        try {
                            // A message that fails to convert is logged and skipped; the rest of
                            // the page is still added.
                            ImMessage msg = ToolsUtils.httpToMsg(o.get(i));
                            // Every history message gets send state 1.
                            msg.setSendState(1);
                            // Type 3 contents are also prepended to the adapter's imageList, only
                            // when ChatRecyclerAdapter is in use.
                            if (msg.getMessageType() == 3 && tbAdapter != null) {
                                tbAdapter.imageList.add(0, msg.getContent());
                            }
                            // Messages whose getType is 24 are left out of the list.
                            if (msg.getType() != 24) {
                                datas.add(0, msg);
                            }

                        }catch (Exception e){
                            Log.i(TAG, "onNext: 消息转化异常");
                            e.printStackTrace();
                        }
                    }
                    // The refresh happens in the "11cc" handler on the main thread rather than
                    // here.
                    EventBus.getDefault().post("11cc");//通知adapter刷新
                } else {
                    pullList.setRefreshComplete();
                    pullList.setPullRefreshEnabled(false);
                }

            }

        });
    }

    /**
     * 设置listview数据
     */
    private void getMsgHistory() {
        // The layout manager is set before either adapter is attached.
        pullList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        String userId = App.getInstance().myuserid;
        if (isGroup == 1) {
            tbAdapter = new ChatRecyclerAdapter(this, datas, new ChatRecyclerAdapter.OnreadMsgListenler() {
                @Override
                public void sendread(List<String> ids) {

                }
            }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
                @Override
                public void msgLongClick(int type, int position, View view) {

                }
            });//消息adapter
            tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(int positions, int types) {

                }
            });
            // Send-state indicators are hidden for history messages.
            tbAdapter.setShowSendstate(false);
            pullList.setAdapter(tbAdapter);
            pullList.setLoadingMoreEnabled(false);
            // Type 0 requests a translation; 1 sets the show flag to "1" and any other type sets
            // it to "0", after which only that row is redrawn.
            tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String mContent, final int postion, int type) {
                    //type:0翻译，1显示翻译，2隐藏翻译
                    if (type == 0) {
                        getFanYi(mContent, postion);
                    } else {
                        ImMessage mMessage = datas.get(postion);
                        if (1 == type) {
                            mMessage.setIsShowFY("" + 1);
                        } else {
                            mMessage.setIsShowFY("" + 0);
                        }
                        datas.set(postion, mMessage);
                        tbAdapter.notifyItemChanged(postion);
                    }
                }
            });
            // Loads the first page once the adapter is attached.
            getmsghistory();

        } else {
            // Same flow as above with the group adapter, without the download listener or hidden
            // send state.
            pullList.setLoadingMoreEnabled(false);
            groupAdapter = new ChatGroupRecyclerAdapter(this, datas, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
                @Override
                public void longClick(View v, int type, int position) {
                }
            });
            pullList.setAdapter(groupAdapter);
            groupAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String mContent, final int postion, int type) {
                    //type:0翻译，1显示翻译，2隐藏翻译
                    if (type == 0) {
                        getFanYi(mContent, postion);
                    } else {
                        ImMessage mMessage = datas.get(postion);
                        if (1 == type) {
                            mMessage.setIsShowFY("" + 1);
                        } else {
                            mMessage.setIsShowFY("" + 0);
                        }
                        datas.set(postion, mMessage);
                        groupAdapter.notifyItemChanged(postion);
                    }
                }
            });
            getmsghistory();
        }
    }

    /**
     * Page size, sent as a string with each history request.
     */
    int msgSize = 15;//每次拉取的消息数量

    @Override
    public void onClick(View v) {
        // Only the title bar's back arrow is registered with this listener; it closes the screen.
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }

    /**
     * 获取翻译MD5
     */
    private String getMd5Text(String content) {
        // The signature is MD5 of app id, message text, the user's id and the secret key
        // concatenated in that order.
        String text = "YOUR_FANYI_APP_ID" + content
                + App.getInstance().myuserid + "YOUR_FANYI_SECRET_KEY";
        return MD5.MD532(text);
    }


    /**
     * 获取翻译
     *
     * @param content
     * @param type    消息在列表中的位置
     */
    private void getFanYi(String content, final int type) {
        // Without a network connection the request is dropped silently, with no toast.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        Log.i(TAG, "getFanYi: getLanguage=" + Locale.getDefault().getCountry());
        final String language = Locale.getDefault().getLanguage();
        String languages = language;
        // Only Chinese adds the country, so zh with CN gives "zhCN" while English stays "en"; that
        // key is looked up in getMyFanYiMap, and a missing key yields a null target code.
        if (language.equals("zh")) {
            languages = language + Locale.getDefault().getCountry();
        }
        final String languagecode = ToolsUtils.getMyFanYiMap().get(languages);
        // The message object is captured now, before the request, rather than looked up by index
        // when the answer arrives.
        final ImMessage fyMessage = datas.get(type);
        mPGservice.getTextFanYi(content, "auto", languagecode, "YOUR_FANYI_APP_ID",
          App.getInstance().myuserid, getMd5Text(content)).subscribe(new AbsAPICallback<FanYiBean>() {

            @Override
            protected void onResultError(ApiException ex) {
                // Any failure shows one fixed toast; the message is left unchanged.
                ToastUtils toast = new ToastUtils();
                toast.showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(FanYiBean fanyi) {
                Log.i(TAG, "onNext: fanyi=" + fanyi);
                ImMessage mMessage = fyMessage;
                // The whole translation result is stored as JSON on the row the request was made
                // for (rows loaded meanwhile shift the indices, not the row), and the translation is
                // switched on to be shown.
                mMessage.setContent_fy(new Gson().toJson(fanyi));
                mMessage.setIsShowFY("" + 1);

                // The whole list is redrawn on whichever adapter isGroup selected, because the
                // row's index may have changed while waiting.
                if (isGroup == 1) {
                    tbAdapter.notifyDataSetChanged();
                } else {
                    groupAdapter.notifyDataSetChanged();
                }


            }

        });
    }
}
