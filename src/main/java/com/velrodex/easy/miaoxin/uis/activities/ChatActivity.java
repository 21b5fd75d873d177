/*
 * Runs a one-to-one chat screen. It pages stored messages for the pair fromid and destid into
 * tblist, builds each outgoing message with ToolsUtils.getTbub, appends it to tblist and hands it
 * to socketSend, and applies incoming ImMessage events from EventBus by the messageType they
 * carry. socketSend saves a row unless its messageType is 33, uploads any local media the row
 * points at, and emits it on the "chat" event, retrying every three seconds until an ack arrives
 * or the attempts run out. Worker threads post codes to SendMessageHandler, which rebinds the list
 * on the main thread and, for files and videos, starts the emit once their uploads are done.
 * Transfer, red-packet, location, video and file results arrive through onActivityResult, and the
 * red-packet rain is a loop of timed messages on a second Handler.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.FanYiBean;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.PayString;
import com.velrodex.easy.miaoxin.entities.ReadedEntity;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.TransferViewEntivity;
import com.velrodex.easy.miaoxin.entities.TransfreCreateEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.FileProEtivity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.entities.model.WithdrawEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.miaoxin.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.miaoxin.uis.widgets.AudioRecordButton;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.uis.widgets.SpaceItemDecoration;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.utils.AudioModeManager;
import com.velrodex.easy.miaoxin.utils.ContentUtils;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.KeyBoardUtils;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.PullToRefreshListener;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.utils.Utils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Single-chat screen. tblist holds the shown rows in send order. Each change to it is followed by
 * SEND_OK or RECERIVE_OK to sendMessageHandler to rebind the list.
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    /**
     * 文件发送完毕
     */
    public static final int COMMIT_FINISH = 0xCA;
    /**
     * Posted by the download thread in onImMessageEvent once a received file is stored;
     * SendMessageHandler only rebinds the list for this code.
     */
    public static final int FILE_DOWNLOAD_OK = 0xDE;
    /**
     * 小视频发送完毕
     */
    public static final int VEDIO_FINISH = 0xD4;
    /**
     * Request code for the friend picker opened from the long-press menu's forward action; a
     * result code of 111 closes this screen through scrollToFinishActivity.
     */
    public static final int REQUST_SENDTOFRIEND = 0x6F;
    /**
     * 地理位置请求的Code
     */
    public final static int RESULT_LOCATION = 0x68;
    /**
     * 发送转账
     */
    public final static int RESULT_TRANSFER_SEND = 0x66;
    /**
     * 确认收款
     */
    private final static int RESULT_TRANSFER_GET = 0x67;
    /**
     * 发送红包
     */
    private final static int RESULT_RED_PACKET_SEND = 0x65;
    /**
     * Request code whose result carries a content Uri; onActivityResult resolves it to a real path
     * and sends it as an image or as a file, depending on its extension.
     */
    public static final int RESULT_SEND_FILE = 0x70;
    /**
     * Adapter bound to tblist. It is built in init, so handler code and callbacks that read it
     * need init to have run first.
     */
    private ChatRecyclerAdapter tbAdapter;
    /**
     * Position last reported by the adapter's voice-play callback, or -1 when nothing has played;
     * the 11102 event in onClearEvent uses it to reset that row's background.
     */
    private int playingItemvoice = -1;

    /**
     * Current user from ToolsUtils.getUser. Its head URL is stamped on the outgoing rows, except
     * the read list built by sendReads, which passes a blank.
     */
    private UserEntivity userEntivity;
    private String uuid = "";
    private String TAG = "-----";
    /**
     * The file row that sendFile is uploading. COMMIT_FINISH rewrites its content and sends it, so
     * this field holds only the row from the latest sendFile call.
     */
    private ImMessage fileimMessage;
    /**
     * Metadata for that file. The upload thread fills in the URL and the finished flag before
     * COMMIT_FINISH serializes it into fileimMessage's content.
     */
    private FileMsgEntivity fileMsgEntivity;
    /**
     * Static page-load counter: -1 until gethandlercode completes the first page, then incremented
     * once per page, and reset by onDestroy. While it is -1, page loads and RECERIVE_OK make the
     * list visible and onLayoutChange does not scroll.
     */
    private static int firstTag = -1;
    /**
     * 文件上传失败
     */
    private static final int UP_ERROR = 4113;
    /**
     * Shared parser for the upload replies read in socketSend and sendFile; it is created in init,
     * so sends before init would find it null.
     */
    private Gson gson;
    /**
     * Dialog shown by getRedPacketHistory for a packet whose status is "1"; openRedPacket
     * dismisses it once the open request succeeds.
     */
    private Dialog redDialog;

    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * Created and registered in initViews and unregistered in onDestroy; speakerBt and the voice
     * rows' menu item call setSpeakerPhoneOn on it.
     */
    private AudioModeManager audioModeManger;
    private boolean thisistag;
    /**
     * 清空输入框
     */
    private static final int SEND_CLEAN = 0x100;
    /**
     * Message passed in the "msg" extra. When present, init forwards it to this chat through
     * senmsgtoFriend after super.init has run.
     */
    private ImMessage getimsg;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * Row last long-pressed. The popup menu's forward, collect and copy actions read it when the
     * user picks an item, which happens after msgLongClick returns.
     */
    private ImMessage choseimMessage;
    /**
     * Main-thread handler that every list change goes through; it holds the activity weakly.
     */
    private SendMessageHandler sendMessageHandler;
    private PullToRefreshRecyclerView myList;
    private int lastVisibleItemPosition;
    private int lastVisibleItem = 0;
    /**
     * Flag flipped both by speakerBt's click and by the voice rows' menu item; each flip also
     * calls audioModeManger.setSpeakerPhoneOn.
     */
    private boolean isspeakerphone;
    /**
     * Display height read in init. shuxingSet drops each red-packet image by this height plus 150
     * pixels, which carries it past the bottom edge.
     */
    private int height;
    private long firsttimes;
    private long seceoundtimes;
    /**
     * Set on a long press of row types 35 or 36 from the row's local path, or from its URL when
     * the path is empty.
     */
    private String imageUrlSrc;
    /**
     * msgId string of the long-pressed row; withdrawMsg and the recall branch of socketSend put it
     * into the WithdrawEntity.
     */
    private String sendmsgId;
    /**
     * Database id of the same row; withdrawMsg and the menu's delete action look the stored row up
     * by it with findById.
     */
    private long sendMsgId;
    private ImMessage vedioMessage;
    /**
     * While true the list's touch listener consumes every touch, so the list can't be scrolled.
     */
    private boolean mIsRefreshing = false;
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    int i = 0;
    /**
     * Path or URL of the last image sent. The transfer and red-packet rows built in
     * onActivityResult also pass it as their filePath.
     */
    String imgfilePath = "";

    /**
     * Loaded in onResume through initBQmm and destroyed in onPause, so the emoji keyboard is
     * rebuilt each time the screen comes back.
     */
    private BQMM bqmm;

    /**
     * Fourteen red-packet images for the rain. doRainRed shows all of them and animates red0 to
     * red6 at once, red7 to red13 start 1500 ms later, and doCancelRain hides all fourteen.
     */
    @BindView(R.id.red_0)
    ImageView red0;
    @BindView(R.id.red_1)
    ImageView red1;
    @BindView(R.id.red_2)
    ImageView red2;
    @BindView(R.id.red_3)
    ImageView red3;
    @BindView(R.id.red_4)
    ImageView red4;
    @BindView(R.id.red_5)
    ImageView red5;
    @BindView(R.id.red_6)
    ImageView red6;
    @BindView(R.id.red_7)
    ImageView red7;
    @BindView(R.id.red_8)
    ImageView red8;
    @BindView(R.id.red_9)
    ImageView red9;
    @BindView(R.id.red_10)
    ImageView red10;
    @BindView(R.id.red_11)
    ImageView red11;
    @BindView(R.id.red_12)
    ImageView red12;
    @BindView(R.id.red_13)
    ImageView red13;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.right)
    ImageView right;
    /**
     * 红包id
     */
    private String redPackageId;
    /**
     * Replaced on every shuxingSet call, so it only refers to the most recently started animation.
     */
    private AnimatorSet set;
    PGService mPgService;
    /**
     * Static, so it outlives an instance until onDestroy nulls it. loadIMmessage and
     * gethandlercode use it to restore the scroll position after older rows are put in front.
     */
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;

    /**
     * v and visibPosition record the first visible row view and its position just before a page is
     * put in front; gethandlercode reads v's top to place the list after the rebind.
     */
    private static View v;
    private static int visibPosition;
    private static int tbsizes;
    private static View childAt;
    private static int tarPosition;
    /**
     * Refreshed from App.socket by setSocket and again at each socketSend attempt, so a reconnect
     * made meanwhile is picked up.
     */
    private static Socket mSocket;
    private static LinearLayoutManager layoutManager;
    /**
     * Drives the repeating rain: 0x100 starts red7 to red13 and queues 272 after 3300 ms, and 272
     * calls doRainRed, which queues 0x100 after 1500 ms again. The loop runs until doCancelRain
     * removes both codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 272:
                    doRainRed();
                    break;
                case 0x100:
                    // Arguments are view, duration in ms, horizontal drift in pixels and end
                    // rotation in degrees; e.g. red7 falls for 4.6 s, drifts 120 px right and
                    // turns 700 degrees.
                    shuxingSet(red7, 4600, 120, 700);
                    shuxingSet(red8, 3100, 110, 300);
                    shuxingSet(red9, 4200, 80, 500);
                    shuxingSet(red10, 2800, 50, 380);
                    shuxingSet(red11, 4700, -70, 400);
                    shuxingSet(red12, 3400, -120, 700);
                    shuxingSet(red13, 6100, -70, 3300);
                    handler.sendEmptyMessageDelayed(272, 3300);
                    break;
            }
        }
    };

    /**
     * Returns an empty title and starts a lookup of the friend off the main thread; the friend is
     * posted on EventBus and settitle writes its nickname. init calls this twice, so destid and
     * the forwarded message are read twice and two lookups run.
     */
    @Override
    protected String getTitleText() {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.lanmu_person);

        destid = getIntent().getLongExtra("destid", 0L);
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        userEntivity = ToolsUtils.getUser();

        // findById runs on this worker thread; the result reaches settitle on the main thread
        // through its ThreadMode.MAIN subscription, and nothing is posted when no friend is
        // stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (imFriendEntivity != null) {
                    EventBus.getDefault().post(imFriendEntivity);
                }
            }
        }).start();
        return "";
    }

    /**
     * Builds the adapter and its callbacks over tblist, sets the list up hidden at alpha 0, and
     * calls super.init near the end; a forwarded message is sent only after that.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init() {
        tvTitle.setText(getTitleText());
        mPgService = PGService.getInstance();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mEditTextContent.addTextChangedListener(this);
        gson = new Gson();
        uuid = Utils.getUDID(ChatActivity.this);
        fromid = App.getInstance().myuserid;
        // Cancels the notification whose id is destid cast to int, so opening the chat clears the
        // alert for this friend.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel((int) destid);
        mSocket = App.socket;
        height = getWindowManager().getDefaultDisplay().getHeight();
        tbAdapter = new ChatRecyclerAdapter(ChatActivity.this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> idlist) {
                sendReads(idlist);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View v) {
                // The long-pressed row and its two ids are kept in fields because the menu actions
                // run later, when an item is picked.
                choseimMessage = tblist.get(position);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();


                // Rows sent within the last two minutes offer recall. Integer division rounds
                // down: sent 150 s ago gives 150000 / 60000 = 2, which still counts, while 180 s
                // gives 3 and no longer does.
                Long sendtime = choseimMessage.getSendTime();
                long times = System.currentTimeMillis() - sendtime;
                long minute = times / 60000;
                boolean issend = minute <= 2;
                // Types 1, 3, 5, 15, 19, 21, 25 and 27 pass issend; types 0, 2, 4, 16, 20, 22, 26
                // and 28 always get the delete entry. Types 35 and 36 open no menu and show the
                // delete image instead, and unlisted types do nothing.
                switch (type) {
                    case 0:
                        initMenu(v, false, type);
                        break;
                    case 1:
                        initMenu(v, issend, type);
                        break;
                    case 2:
                        initMenu(v, false, type);
                        break;
                    case 3:
                        initMenu(v, issend, type);
                        break;
                    case 4:
                        initMenu(v, false, type);
                        break;
                    case 25:
                    case 27:
                        initMenu(v, issend, type);
                        break;
                    case 26:
                    case 28:
                        initMenu(v, false, type);
                        break;
                    case 5:
                    case 15:
                        initMenu(v, issend, type);
                        break;
                    case 19:
                    case 21:
                        initMenu(v, issend, type);
                        break;
                    case 20:
                    case 22:
                        initMenu(v, false, type);
                        break;
                    case 16:
                        initMenu(v, false, type);
                        break;
                    case 35:
                    case 36:
                        imageUrlSrc = "";
                        // Prefers the local file path and falls back to the URL; imageUrlSrc stays
                        // empty when the path is empty and the URL is null.
                        if (tblist.get(position).getFilePath() != null && !tblist.get(position).getFilePath().equals("")) {
                            imageUrlSrc = tblist.get(position).getFilePath();
                        } else if (tblist.get(position).getFileUrl() != null) {
                            imageUrlSrc = tblist.get(position).getFileUrl();
                        }
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 800);
                        imgDelete.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });
        // The list starts invisible; gethandlercode, SEND_OK or RECERIVE_OK set alpha back to 1
        // once rows are bound.
        myList.setAlpha(0.0f);

        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setAdapter(tbAdapter);
        // Returning true consumes the touch, so while mIsRefreshing is set the list ignores the
        // user.
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        sendMessageHandler = new SendMessageHandler(this);
        tbAdapter.isPicRefresh = true;
        int space = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(space));
        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();
        // Retry for a failed row: its state goes back to 0 and is saved, SEND_OK redraws it, and
        // socketSend saves and emits it again from a fresh attempt count.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                ImMessage message = tblist.get(position);
                message.setSendState(0);
                message.save();
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(message, null, 0, 0);
            }
        });
        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                playingItemvoice = position;
            }
        });
        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int postion, int msgtype) {
                Toast.makeText(ChatActivity.this, "点击了消息" + postion, Toast.LENGTH_SHORT).show();
            }
        });
        // 语音未读监听
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int postion) {
                // unReadPosition holds positions as strings, so the clicked position is compared
                // as text; only the first match is removed.
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals(postion + "")) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });

        // 红包监听
        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {

            @Override
            public void redOnClick(String json, int redtype) {
                // redtype picks the flow: 0 checks the packet's state before offering to open it,
                // 1 fetches its history and shows the detail page, 2 opens the transfer for
                // confirmation with a result, and 3 opens it for viewing only.
                Bundle b = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(json);
                switch (redtype) {
                    case 0:
                        // Without a connection nothing happens for redtype 0.
                        if (ToolsUtils.currentNetState(ChatActivity.this)) {
                            getRedPacketHistory(redPackageId);
                        }
                        break;
                    case 1:
                        // The progress shown here is hidden in both the error and the success
                        // callback.
                        showProgress("正在打开");
                        mPgService.getRedPacketHistory(redPackageId, App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException e) {
                                        hideProgress();
                                        showToast("网络异常");
                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                                        hideProgress();
                                        Bundle b = new Bundle();
                                        b.putSerializable("redPacketId", redPacketHistory);
                                        b.putInt("type",0);
                                        startActivity(RedPackageDetailsActivity.class, b);
                                    }
                                });

                        break;
                    case 2:
                        b.putString("transferId", ToolsUtils.getTransferInfo(json));
                        b.putInt("type", 1);
                        // Opened with type 1 and a result request; a result code of 10 then adds a
                        // row in the RESULT_TRANSFER_GET case of onActivityResult.
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, b);
                        break;
                    case 3:
                        b.putString("transferId", ToolsUtils.getTransferInfo(json));
                        b.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, b);
                        break;
                }


            }
        });
        // 翻译监听
        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {

            @Override
            public void fanYiOnClick(String msg, int postion, int showType) {
                // showType 0 fetches a new result through getFanYi; 1 sets isShowFY to "1" and any
                // other value sets it to "0", after which REFRESH_FANYI rebinds.
                if (showType == 0) {
                    getFanYi(msg, postion);
                } else {
                    ImMessage imMessage = tblist.get(postion);
                    if (1 == showType) {
                        imMessage.setIsShowFY("1");
                    } else {
                        imMessage.setIsShowFY("0");
                    }
                    tblist.set(postion, imMessage);
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }

            }
        });
        // 好友信息
        tbAdapter.setFriendnickname(getTitleText());
        // 头像监听
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {

            @Override
            public void detailsOnClick(int postion, int chatType) {
                // Only chatType 0 opens the friend detail, with request code 1008;
                // onActivityResult closes this screen when that request returns 1008.
                switch (chatType) {
                    case 0:
                        Bundle b = new Bundle();
                        b.putLong("id", tblist.get(postion).getDestid());
                        b.putInt("type", 3);
                        startActivityForResult(FriendDetailActivity.class, 1008, b);
                        Log.e("AAAAAAAAAAAAA", "222222222222222222222222222222222");
                        break;
                }

            }
        });

        // 图片删除
        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {

            @Override
            public void onTouchup(int postion) {
                // The row is removed from the list first, then the stored copy with the same msgId
                // is deleted; the position comes from the adapter at touch time.
                ImMessage imMessage = tblist.get(postion);
                imgDelete.setVisibility(View.GONE);
                tblist.remove(postion);
                tbAdapter.notifyDataSetChanged();
                ToolsUtils.showToast(ChatActivity.this, getString(R.string.picisdelete));
                List<ImMessage> imgs = ImMessage.find(ImMessage.class, "msg_id=?",
                        imMessage.getMsgId());
                if (imgs.size() > 0) {
                    imgs.get(0).delete();
                }
            }
        });

        // 聊天中文件的下载
        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {

            @Override
            public void clickDown(int postion, int type) {
                // type is the row's view type: 25 opens a local file, 26 offers a download, 27
                // resolves a sent video's address and 28 a received one; other types do nothing.
                switch (type) {
                    case 25:   //文件
                        //查看文件
                        Intent intent = ToolsUtils.openFile(tblist.get(postion).getFilePath());
                        if (intent != null) {
                            startActivity(intent);
                        } else
                            showToast(getString(R.string.fileisdelete));
                        break;
                    case 26:
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                        builder.setTitle(R.string.wenxintishi);
                        builder.setMessage("点击确定开始下载该文件");
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reloads the row from the database so the stored copy also gets
                                // the file path. The list row and the stored row are both updated
                                // before RECERIVE_OK refreshes the list.
                                ImMessage imMessage = ImMessage.findById(ImMessage.class, tblist.get(postion).getId());
                                if (imMessage != null) {
                                    String content = imMessage.getContent();
                                    final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    // Nothing happens when the stored content has no file URL.
                                    if (fileUrl != null) {
                                        // When isExsite reports the file present, only the
                                        // finished flag is stored; otherwise the file is first
                                        // downloaded on a worker thread.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // fileDown blocks this worker thread and returns the
                                                    // stored file name, which becomes the row's filePath
                                                    // in both the list and the database.
                                                    String fileName = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    // 将文件下载状态置true
                                                    // 保存文件消息实体
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String fileJson = new Gson().toJson(fileMsgEntivity);

                                                    // The list row is changed from the worker thread;
                                                    // the rebind itself is left to RECERIVE_OK, which
                                                    // runs on the main thread.
                                                    tblist.get(postion).setFilePath(fileName);
                                                    tblist.get(postion).setContent(fileJson);

                                                    imMessage.setFilePath(fileName);
                                                    imMessage.setContent(fileJson);
                                                    imMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                }
                                            }).start();
                                        } else {
                                            fileMsgEntivity.setFilished(true);
                                            String success_fileJson = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);

                                            tblist.get(postion).setContent(success_fileJson);
                                            imMessage.setContent(success_fileJson);
                                            imMessage.save();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                                        }
                                    }
                                }
                            }
                        });
                        builder.create().show();
                        break;
                    case 27:     //视频
                        // A video row's filePath holds PathEntivity JSON. A local path containing
                        // "storage" that still exists wins; otherwise the uploaded URL from the
                        // VedioEntity content is used.
                        ImMessage entivity = tblist.get(postion);
                        String filepath = entivity.getFilePath();
                        PathEntivity pathEntivity = new Gson().fromJson(filepath, PathEntivity.class);
                        String vedioPath = "";
                        if (pathEntivity != null && pathEntivity.getVideoPath() != null
                                && pathEntivity.getVideoPath().contains("storage")) {
                            if (new File(pathEntivity.getVideoPath()).exists()) {
                                vedioPath = pathEntivity.getVideoPath();
                            } else {
                                String content = entivity.getContent();
                                VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                                vedioPath = vedioEntity.getVedioUrl();
                            }
                        } else {
                            String content = entivity.getContent();
                            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                            vedioPath = vedioEntity.getVedioUrl();
                        }

                        Bundle bun = new Bundle();
                        bun.putString("videoUrl", vedioPath);
                        break;
                    case 28:
                        // 非WIFI网络时提示
                        if (App.NET_STATE == 3) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ChatActivity.this);
                            dialog.setMessage("WIFI已断开，是否使用流量观看视频?");
                            dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String content = tblist.get(postion).getContent();
                                    String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                                    new Bundle().putString("videoUrl", vedioUrl);
                                }
                            });
                            dialog.create().show();
                        } else {
                            String content = tblist.get(postion).getContent();
                            String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                            new Bundle().putString("videoUrl", vedioUrl);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        // Finished recordings arrive in onFinished, which hands them to sendVoice.
        voiceBtn.setAudioFinishRecorderListener(this);

        // Read once at init, before any rows are laid out.
        layoutManager = (LinearLayoutManager) myList.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }


        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle and dragging both drop the adapter handler's pending messages; dragging
                // also hides the keyboard, sets isPicRefresh and calls reset, and idle clears
                // isPicRefresh.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: //滑动
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        KeyBoardUtils.hideKeyBoard(ChatActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx，水平滚动距离
                //dy，垂直滚动距离
                //dx>0时为手指向左滚动，列表滚动显示右面的内容
                //dx<0时为手指向右滚动，列表滚动显示左面的内容
                //dy>0时为手指向上滚动，列表滚动显示下面的内容
                //dy<0时为手指向下滚动，列表滚动显示上面的内容
            }
        });
        // super.init runs after the adapter and listeners exist; the forward below needs fromid,
        // destid and userEntivity, all set earlier in this method.
        super.init();
        Log.i("info", "imgsize = " + imageList.size());
        // 转发消息
        if (getimsg != null) {
            senmsgtoFriend();
        }

    }

    /**
     * Looks the view up by an id equal to the position and sets its background by view type: 5 and
     * 4 get different images, and other types are left unchanged.
     */
    private void setstopvoice(int postion) {
        View v12 = findViewById(postion);
        // A row that is not on screen has no view to reset; the adapter binds it at rest.
        if (v12 == null) {
            return;
        }
        int type = tbAdapter.getItemViewType(postion);
        if (type == 5) {
            v12.setBackgroundResource(R.mipmap.adj);
        } else if (type == 4) {
            v12.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads a page each time the screen comes back and records this chat in App.destid, which
     * onStop sets back to -1 and the 1113 event restores.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
    }

    /**
     * Releases the emoji SDK that onResume loaded and pauses any voice playing through
     * MediaManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bqmm != null) {
            bqmm.destroy();
        }
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    /**
     * Posts "1110" and, on a worker thread, resets the unread count of this chat's entry before
     * App.destid returns to -1.
     */
    @Override
    public void onStop() {
        /**
         * 刷新会话列表
         */
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    /**
     * Resets firstTag, the static layout managers and v, because these class fields would
     * otherwise carry over into the next ChatActivity.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tblist.clear();
        tbAdapter.notifyDataSetChanged();
        sendMessageHandler.removeCallbacksAndMessages(null);
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;
        // A dialog kept statically by MyAlertDialogManages is dismissed and dropped so it isn't
        // shown over a finished screen.
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        if (myList.refreshHeader != null) {
            if (myList.refreshHeader.animator != null) {
                myList.refreshHeader.animator.cancel();
            }
        }
        myList.setheadNull();
        myList.removeAllHeaderViews();
        myList.removeAllFooterViews();

        if (audioModeManger != null) {
            audioModeManger.unregister();
        }
        super.onDestroy();
    }

    /**
     * 发送AA收款
     *
     * @param counts
     * @param totalAmt
     * @param msg
     * @param amt
     */
    @Override
    protected void sendAAcollection(String counts, String totalAmt, String msg, String amt) {
        // setSocket only starts a reconnect when needed; the send goes ahead either way, and
        // socketSend re-reads App.socket at every attempt.
        setSocket();
        AAentivity aAentivity = new AAentivity();
        aAentivity.setMsg(msg);
        aAentivity.setTotalAmt(totalAmt);
        aAentivity.setCounts(counts);
        aAentivity.setAmt(amt);
        String json = new Gson().toJson(aAentivity);
        long time = System.currentTimeMillis();
        // The msgId built here has the form 1-destid-fromid-millis, e.g. 1-42-7-<millis>, and the
        // "fromid_destid" string, e.g. "7_42", is the same key loadIMmessage pages by.
        ImMessage yesiMessage = ToolsUtils.getTbub(1, 1, 0, 33,
                1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, json,
                40, time, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(yesiMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(yesiMessage, null, 0, 0);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Builds a JSON array of id objects, e.g. [{"id":"a"},{"id":"b"}], the same shape
     * onImMessageEvent parses for messageType 33. An empty list sends nothing.
     */
    private void sendReads(List<String> ids) {
        if (ids.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String id : ids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", id);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String readStr = jsonArray.toString();
            setSocket();
            // Sent as messageType 33, which socketSend emits without saving. The row isn't added
            // to tblist, yet socketSend still needs tblist to be non-empty to emit it.
            ImMessage socketMassageView = ToolsUtils.getTbub(1, 1, 0, 24,
                    UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, readStr,
                    33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(socketMassageView, null, 0, 0);
        }
    }

    // 好友转发
    private void senmsgtoFriend() {
        // The forwarded object is retargeted at this chat's destid before its content, file path
        // and voice time are copied into a new row.
        getimsg.setDestid(destid);

        String content = getimsg.getContent();
        int type = getimsg.getMessageType();
        int messageType = -1;
        // Maps the stored messageType to the outgoing row type: 2 to 1, 3 to 3, 4 to 25, 34 to 19
        // or 21, 30 to 27, 29 to 15; any other keeps -1. The messageType is copied unchanged.
        switch (type) {
            case 2:
                messageType = 1;
                break;
            case 3:
                messageType = 3;
                break;
            case 4:
                messageType = 25;
                break;
            case 34:
                // A MsgEntity with non-empty msgCodes becomes row type 19, otherwise 21, the same
                // split initBQmm makes through sendMsg for face and mixed messages.
                MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                    messageType = 19;
                } else {
                    messageType = 21;
                }
                break;
            case 30:
                messageType = 27;
                break;
            case 29:
                messageType = 15;
                break;
            default:
                break;
        }
        setSocket();
        // A fresh UUID is the msgId, so the copy doesn't match the original in the msg_id lookups
        // used by recall, delete and read receipts.
        ImMessage socketMassageView = ToolsUtils.getTbub(1, 1, 0, messageType,
                UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, content, getimsg.getMessageType(),
                System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid,
                getimsg.getUserVoiceTime(), userEntivity.getHeadUrl());
        tblist.add(socketMassageView);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(socketMassageView, null, 0, 0);
    }

    /**
     * 获取红包
     *
     * @param uId
     */
    public void getRedPacketHistory(final String uId) {
        // Status "1" shows the open dialog, "2" opens the detail page, and any other status shows
        // the expired message.
        mPgService.getRedPacketHistory(uId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                        if ("1".equals(redPacketHistory.getRedPacket().getStatus())) {
                            // The dialog's open image animates and calls openRedPacket with the
                            // same id.
                            redDialog = MyAlertDialogManages.initShowRedPacket(ChatActivity.this,
                                    redPacketHistory.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)),
                                    redPacketHistory.getRedPacket().getRedPacketContent(), redPacketHistory.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                        @Override
                                        public void onOkImageClick(ImageView v) {
                                            ToolsUtils.startAnimal(v);
                                            openRedPacket(uId);
                                        }


                                    });

                        } else if ("2".equals(redPacketHistory.getRedPacket().getStatus())) {
                            Bundle b = new Bundle();
                            b.putSerializable("redPacketId", redPacketHistory);
                            b.putInt("type",0);
                            startActivity(RedPackageDetailsActivity.class, b);
                        } else {
                            showToast(getString(R.string.red_package_already_overtime));
                        }

                    }
                });
    }

    /**
     * 打开红包
     *
     * @param uId
     */
    public void openRedPacket(final String uId) {
        // Without a connection this returns silently.
        if (!ToolsUtils.currentNetState(ChatActivity.this)) {
            return;
        }
        // A successful open starts the rain and then asks for the history again, so the detail
        // page shows the packet after opening.
        mPgService.openRedPacket(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(e.getDisplayMessage());
            }

            @Override
            public void onNext(String redPacektDetails) {
                // The rain starts as soon as the open succeeds. It is cancelled when the history
                // arrives or its request fails.
                doRainRed();
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                mPgService.getRedPacketHistory(uId, App.getInstance().myuserid)
                        .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException e) {
                                doCancelRain();
                                showToast(e.getDisplayMessage());
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                                if (redPacketHistory != null) {
                                    doCancelRain();
                                    Bundle b = new Bundle();
                                    b.putSerializable("redPacketId", redPacketHistory);
                                    b.putInt("type",0);
                                    startActivity(RedPackageDetailsActivity.class, b);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Resets the unread count of the conversation entry keyed by fromid, destid and uniqueness
     * "_", then posts the Integer 1003 whether or not an entry was found.
     */
    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class,
                        "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "_");
                if (ms.size() > 0) {
                    MessageEntivity my = ms.get(0);
                    my.setMessageNum(0L);
                    my.save();
                }
                EventBus.getDefault().post(1003);
            }
        }).start();

    }

    @Override
    protected void loadRecords() {
        // 加载聊天信息
        Log.i("info", "===" + Thread.currentThread().getName());
        // Loading runs on a new thread each time, both from onResume and from pull-to-refresh.
        pulltoLoadmore();
    }

    private void pulltoLoadmore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        }).start();
    }


    /**
     * Runs on a worker thread from pulltoLoadmore. It reads one page of this conversation there,
     * then merges it and the stored read receipts into tblist on the main thread, and posts
     * "0x01111111" so gethandlercode finishes the refresh.
     */
    private void loadIMmessage() {
        // isDown stays true until gethandlercode finishes the page on the main thread.
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        Log.i("info", "ImMessage查询前===" + System.currentTimeMillis());
        // Offset and limit are page * number and number, in ascending send time; e.g. page 2 with
        // number 20 gives "40,20", rows 40 to 59 of this conversation.
        pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time asc", page
                * number + "," + number);
        Log.i("info", "ImMessage查询后===" + System.currentTimeMillis());
        // The merge and the read-receipt pass run on the main thread because they change tblist,
        // which the adapter reads while binding.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A row already shown is left out: every resume reads a page again, and rows sent
                // or received meanwhile are already in tblist.
                for (ImMessage shown : tblist) {
                    for (int i = pagelist.size() - 1; i >= 0; i--) {
                        if (pagelist.get(i).getMsgId().equals(shown.getMsgId())) {
                            pagelist.remove(i);
                        }
                    }
                }
                // Older rows go in front: the filtered page followed by what was shown becomes
                // tblist. E.g. shown [c,d] and page [a,b,c] becomes [a,b] after filtering, then
                // [a,b,c,d].
                if (pagelist.size() != 0) {
                    pagelist.addAll(tblist);
                    tblist.clear();
                    tblist.addAll(pagelist);
                    tbsizes = tblist.size();
                    if (imageList != null) {
                        imageList.clear();
                    }
                    // 将有图片的消息实体加入集合
                    for (ImMessage tbub : pagelist) {

                        if (tbub.getType() == 3) {
                            if (tbub.getFilePath() != null && !StringUtils.isEmpty(tbub.getFilePath())) {
                                imageList.add(tbub.getFilePath());
                            } else
                                imageList.add(tbub.getContent());
                        } else if (tbub.getType() == 2) {
                            imageList.add(tbub.getFileUrl());
                        }
                    }

                    tbAdapter.setImageList(imageList);
                    // The first visible position and its view are saved before the rebind so
                    // gethandlercode can hold the view in place.
                    if (wcLinearLayoutManger != null) {
                        visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
                        v = myList.getChildAt(visibPosition);
                    }
                    Log.i("info", "===" + Thread.currentThread().getName());
                    Log.i("info", "===" + System.currentTimeMillis());
                    // Stored receipts for this conversation are applied to the merged rows, in
                    // tblist and in the database, and each receipt is deleted once it matches a
                    // shown row.
                    List<ReadedEntity> rs = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
                    if (rs.size() > 0) {
                        for (int a = 0; a < rs.size(); a++) {
                            for (int b = 0; b < tblist.size(); b++) {
                                if (rs.get(a).getMsgid().equals(tblist.get(b).getMsgId())) {
                                    List<ImMessage> ims = ImMessage.find(ImMessage.class, "msg_id =?", tblist.get(b).getMsgId());
                                    if (ims.size() > 0) {
                                        ims.get(0).setRead(true);
                                        ims.get(0).save();
                                    }
                                    tblist.get(b).setRead(true);
                                    rs.get(a).delete();
                                }
                            }
                        }
                    }
                    Log.i("info", "PULL_TO_REFRESH_DOWN1===" + System.currentTimeMillis());
                    EventBus.getDefault().post("0x01111111");
                    // page counts down, each step reading older rows; at 0 there is nothing older,
                    // so pull-to-refresh is turned off, otherwise the next pull reads page - 1.
                    if (page == 0) {
                        myList.setPullRefreshEnabled(false);
                    } else {
                        myList.setPullRefreshEnabled(true);
                        page--;
                    }
                } else {

                    // An empty result at page 0 also turns pull-to-refresh off; at other pages
                    // page is left as it is.
                    if (page == 0) {
                        myList.setPullRefreshEnabled(false);
                    }
                }
            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace keeps the more button showing instead of the send button.
        if (s.length() > 0 && s.toString().trim().length() > 0) {
            mess_iv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            mess_iv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reacts when the root's bottom sits more than a quarter of the screen above the edge,
        // e.g. on a 2000 px screen any bottom under 1500 px, or when bqmmKeyboard or tbbv is
        // visible.
        if ((screenHeight / 4) < (screenHeight - bottom) || bqmmKeyboard.getVisibility() == View.VISIBLE
                || tbbv.getVisibility() == View.VISIBLE) {
            // Skipped until the first page load completes, so the opening layout passes don't
            // scroll the list.
            if (tblist.size() > 0 && firstTag != -1) {
                myList.smoothScrollToPosition(tblist.size());
            }

        }

    }

    /**
     * Pull-to-refresh reads the next page through the same worker-thread path as onResume.
     */
    @Override
    public void onRefresh() {
        pulltoLoadmore();
    }


    @Override
    public void onLoadMore() {


    }

    @Override
    public void onFinished(float seconds, String filePath) {
        sendVoice(seconds, filePath);
    }


    /**
     * Stops any voice the adapter is playing each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        tbAdapter.stopPlayVoice();
        super.onStart();
    }

    /**
     * Holds the activity through a WeakReference so queued messages don't keep a finished screen
     * in memory; messages arriving after it is collected are dropped.
     */
    static class SendMessageHandler extends Handler {

        WeakReference<ChatActivity> mActivity;

        SendMessageHandler(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            ChatRecyclerAdapter tbAdapter = theActivity.tbAdapter;
            int itemCount = tbAdapter.getItemCount();
            // Codes handled here: REFRESH rebind and scroll, 1005 log only, UP_ERROR drop the
            // failed file row, SEND_CLEAN clear the input, SEND_OK rebind and
            // scroll to the end, RECERIVE_OK rebind and scroll to the end. The switch below also runs
            // afterwards for every code.
            if (msg.what != REFRESH)
                if (msg.what != 1005) {
                    if (msg.what != UP_ERROR) {
                        if (msg.what != SEND_CLEAN) {
                            if (msg.what == SEND_OK) {
                                tbAdapter.isPicRefresh = true;
                                tbAdapter.setImageList(theActivity.imageList);
                                tbAdapter.myNotifyDataSetChanged(theActivity.tblist);
                                // The list starts at alpha 0 in init, and the first send through
                                // SEND_OK makes it visible.
                                if (theActivity.myList.getAlpha() == 0.0f) {
                                    theActivity.myList.setAlpha(1.0f);
                                }
                                int position = itemCount < 0 ? 0 : itemCount;
                                theActivity.myList.smoothScrollToPosition(position);
                            } else if (msg.what == RECERIVE_OK) {
                                // RECERIVE_OK rebinds with notifyDataSetChanged alone, without
                                // passing imageList or tblist to the adapter as SEND_OK does.
                                tbAdapter.isPicRefresh = true;
                                tbAdapter.notifyDataSetChanged();
                                theActivity.myList.smoothScrollToPosition(itemCount);
                                // Unlike SEND_OK, RECERIVE_OK reveals the list only while no page load
                                // has finished yet.
                                if (firstTag == -1) {
                                    theActivity.myList.setAlpha(1.0f);
                                }
                            }
                        } else {
                            theActivity.mEditTextContent.setText("");
                        }
                    } else {
                        theActivity.showToast("非正常文件,提交失败！");
                        // UP_ERROR removes whichever row is last, so it relies on the failed file
                        // still being the last row appended.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        tbAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.i("info", "pathname==" + msg.obj);
                }
            else {
                tbAdapter.isPicRefresh = true;
                tbAdapter.notifyDataSetChanged();
                int position = itemCount < 0 ? 0 : itemCount;
                theActivity.myList.smoothScrollToPosition(position);
            }
            switch (msg.what) {
                case REFRESH_FANYI:
                    tbAdapter.isPicRefresh = true;
                    tbAdapter.notifyDataSetChanged();
                    break;
                case FILE_DOWNLOAD_OK:
                    tbAdapter.isPicRefresh = true;
                    tbAdapter.notifyDataSetChanged();
                    break;
                // VEDIO_FINISH and COMMIT_FINISH start the emit from the main thread only after
                // their upload threads have finished.
                case VEDIO_FINISH:
                    theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                    break;
                case COMMIT_FINISH:
                    //文件上传完毕,将路径换成文件网址
                    String json = new Gson().toJson(theActivity.fileMsgEntivity);
                    theActivity.fileimMessage.setContent(json);
                    theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                    break;

            }
        }
    }

    @Override
    protected void findView() {
        super.findView();
        // myList is found here, before init uses it; pull-to-refresh starts enabled and load-more
        // is off.
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);

        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the speaker to the opposite of isspeakerphone, then flips the flag and
                // swaps the icon; e.g. false turns the speaker on and the flag becomes true.
                audioModeManger.setSpeakerPhoneOn(isspeakerphone ? false : true);
                if (isspeakerphone == false) {
                    isspeakerphone = true;
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                } else {
                    isspeakerphone = false;
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
                }
            }
        });
    }

    /**
     * 注册音频模式管理
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Creates the manager once per instance and registers it; onDestroy unregisters it.
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManager(this);
        }
        audioModeManger.register();
    }

    /**
     * Back closes the keyboard and finishes; the person button opens ChatMgrActivity with request
     * code 1008, whose result 1008 closes this screen too.
     */
    @OnClick({R.id.pre_v_back, R.id.right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(ChatActivity.this);
                ChatActivity.this.finish();
                break;
            case R.id.right:
                Bundle b = new Bundle();
                b.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, b);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 13 with result 112211 carries a ready ImMessage, which is shown and sent as
            // it is.
            case 13:
                if (resultCode == 112211) {
                    ImMessage imMessage = (ImMessage) data.getSerializableExtra("imessage");
                    if (imMessage != null) {
                        setSocket();
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imMessage, null, 0, 0);
                    }
                }
                break;
            case 2131:
                if (resultCode == RESULT_OK) {
                    try {

                        String filePath = data.getStringExtra("videoUrl");
                        Log.e("lzf_video", filePath);
                        if (filePath != null && !filePath.equals("")) {
                            if (filePath.startsWith("file://")) {
                                String vedioUrl = data.getStringExtra("videoUrl").substring(7, filePath.length());// 文件路径
                                int tims = data.getIntExtra("duration", 0);
                                Log.i("info", "视频保存在：" + vedioUrl);
                                // 获取缩略图
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                // A frame from the video is written as a PNG named after the
                                // current millis under external storage, and sendVedio later
                                // uploads it as the thumbnail.
                                media.setDataSource(vedioUrl);
                                Bitmap bitmap = media.getFrameAtTime();
                                String vedioPath = vedioUrl.substring(0, vedioUrl.lastIndexOf("/"));
                                String bitmapName = System.currentTimeMillis() + ".jpg";
                                String bitmap_path = Environment.getExternalStorageDirectory() + "/" + bitmapName;
                                File bitmapF = new File(bitmap_path);
                                // A file left under the same name is removed before writing.
                                if (bitmapF.exists()) {
                                    bitmapF.delete();
                                }
                                try {
                                    FileOutputStream fout = new FileOutputStream(bitmapF);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                                    fout.flush();
                                    fout.close();
                                    VedioEntity vedioEntivity = new VedioEntity();
                                    vedioEntivity.setVedioPath(vedioUrl);
                                    vedioEntivity.setVedioSize(tims);
                                    vedioEntivity.setVedioBitmappath(bitmap_path);
                                    sendVedio(vedioEntivity);
                                } catch (FileNotFoundException e) {
                                    showToast("视频路径获取失败");
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    showToast("视频路径获取失败");
                                    e.printStackTrace();
                                }


                            }

                        }
                    } catch (Exception e) {
                    }

                }
                break;

            // Result 1008 from the friend detail or ChatMgrActivity is passed on to this screen's
            // caller before it closes.
            case 1008:
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case REQUST_SENDTOFRIEND:
                // 转发返回
                if (resultCode == 111) {

                    scrollToFinishActivity();

                }
                break;
            case RESULT_SEND_FILE:
                if (data != null) {
                    Uri uri = data.getData();// 得到路径的uri型
                    try {
                        String realFilePath = ToolsUtils.getRealFilePath(ChatActivity.this, uri);
                        Log.i("info", "realfilepaht==" + realFilePath);
                        // Takes the text after the last dot, lower-cased. A gif is sent as it is,
                        // other files with an image extension go through Luban compression, and
                        // everything else is sent as a file.
                        String filepath = realFilePath.substring(realFilePath.lastIndexOf(".") + 1,
                                realFilePath.length()).toLowerCase();
                        // E.g. /sdcard/a.PNG gives "png". A name without a dot yields the whole
                        // lower-cased path, which matches none of these and is sent as a file.
                        if (filepath.equals("jpg") || filepath.equals("gif") || filepath.equals("png") || filepath.equals("jpeg")
                                || filepath.equals("bmp")) {
                            if (filepath.equals("gif"))
                                sendImage(new File(realFilePath));
                            else
                                Luban.with(this)
                                        .load(new File(realFilePath))
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                sendImage(file);
                                            }

                                            // A compression error sends nothing and shows nothing.
                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        }).launch();

                        } else {
                            sendFile(realFilePath);
                        }

                    } catch (Exception e) {
                        // Any failure while resolving the Uri or reading the path shows the
                        // file-selection failure toast.
                        showToast("文件选择失败");
                    }

                }

                break;
            case RESULT_TRANSFER_SEND:
                // 转账
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                // Result 10 carries the created transfer. This row is saved and mirrored into the
                // conversation list directly and isn't emitted through socketSend here.
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreateEntivity = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 9, UUID.randomUUID().toString(),
                            Long.parseLong(fromid), 1,
                            destid, "{\"transId\":\"" + transfreCreateEntivity.getId() + "\",\"msg\":\""
                                    + transfreCreateEntivity.getMsg() + "\",\"amount\":\"" + transfreCreateEntivity.getAmount()
                                    + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                            imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imMessage.save();
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case RESULT_TRANSFER_GET:
                // 收款
                if (resultCode == 10) {
                    // A blank fromid is parsed as 0 here instead of throwing.
                    TransferViewEntivity t = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 12, UUID.randomUUID().toString(),
                            Long.parseLong(fromid == null || "".equals(fromid) ? "0" : fromid), 1, destid,
                            "{\"transId\":\"" + t.getId() + "\",\"msg\":\"" + t.getMsg() + "\",\"amount\":\"" + t.getAmount() + "\"}",
                            20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath,
                            fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    // 接收转账消息
                    tblist.add(imMessage);
                    imMessage.save();
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case RESULT_RED_PACKET_SEND:// 发红包
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    // This local destid is the picker's String extra and shadows the field within
                    // this case.
                    String destid = data.getStringExtra("destid");
                    String money = data.getStringExtra("money");
                    String liuyan = data.getStringExtra("liuyan");
                    String redPacketId = data.getStringExtra("redPacketId");
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 7, UUID.randomUUID().toString(),
                            Long.parseLong(fromid), 1, Long.parseLong(destid), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + liuyan
                                    + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath,
                            fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imMessage.save();
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case RESULT_LOCATION:// 发送地理位置
                // Only non-empty dis, ste, stenum and poi extras are joined, with no separator;
                // e.g. "A", "", "3", "B" gives "A3B".
                if (resultCode == 11) {
                    String cityStr = data.getStringExtra("city");
                    String proStr = data.getStringExtra("pro");
                    String desStr = data.getStringExtra("des");
                    String disStr = data.getStringExtra("dis");
                    String steStr = data.getStringExtra("ste");
                    String stenumStr = data.getStringExtra("stenum");
                    String picStr = data.getStringExtra("pic");
                    String poiStr = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    StringBuffer addressBuff = new StringBuffer("");
                    if (!disStr.equals(""))
                        addressBuff.append(disStr);
                    if (!steStr.equals(""))
                        addressBuff.append(steStr);
                    if (!stenumStr.equals(""))
                        addressBuff.append(stenumStr);
                    if (!poiStr.equals(""))
                        addressBuff.append(poiStr);
                    // 发送消息
                    sendLocation(picStr, addressBuff.toString(), lat, lut);
                }
                break;
            default:

                break;
        }


    }

    /**
     * 发红包动画
     */
    public void doRainRed() {
        red0.setVisibility(View.VISIBLE);
        red1.setVisibility(View.VISIBLE);
        red2.setVisibility(View.VISIBLE);
        red3.setVisibility(View.VISIBLE);
        red4.setVisibility(View.VISIBLE);
        red5.setVisibility(View.VISIBLE);
        red6.setVisibility(View.VISIBLE);
        red7.setVisibility(View.VISIBLE);
        red8.setVisibility(View.VISIBLE);
        red9.setVisibility(View.VISIBLE);
        red10.setVisibility(View.VISIBLE);
        red11.setVisibility(View.VISIBLE);
        red12.setVisibility(View.VISIBLE);
        red13.setVisibility(View.VISIBLE);
        shuxingSet(red0, 5100, 120, 700);
        shuxingSet(red1, 2800, 110, 300);
        shuxingSet(red2, 3900, 80, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);

        // Queues the second wave 1500 ms later; handler then loops back here, so the rain repeats
        // until doCancelRain.
        handler.sendEmptyMessageDelayed(0x100, 1500);
    }

    // 取消红包雨
    public void doCancelRain() {
        // Both pending codes are removed before hiding, so no queued message restarts the rain.
        handler.removeMessages(0x100);
        handler.removeMessages(272);
        red0.setVisibility(View.GONE);
        red1.setVisibility(View.GONE);
        red2.setVisibility(View.GONE);
        red3.setVisibility(View.GONE);
        red4.setVisibility(View.GONE);
        red5.setVisibility(View.GONE);
        red6.setVisibility(View.GONE);
        red7.setVisibility(View.GONE);
        red8.setVisibility(View.GONE);
        red9.setVisibility(View.GONE);
        red10.setVisibility(View.GONE);
        red11.setVisibility(View.GONE);
        red12.setVisibility(View.GONE);
        red13.setVisibility(View.GONE);

    }

    /**
     * Each call animates from 0: it drops the view by height + 150, e.g. 1920 + 150 = 2070 px,
     * drifts it by x and rotates it to y degrees, all over time ms.
     */
    public void shuxingSet(View v, int time, float x, float y) {
        set = new AnimatorSet();
        ObjectAnimator traslationx = ObjectAnimator.ofFloat(v, "translationX", 0, x);
        ObjectAnimator traslationy = ObjectAnimator.ofFloat(v, "translationY", 0, height + 150.0f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", 0, y);
        set.setDuration(time);
        set.play(traslationy).with(traslationx).with(rotation);
        set.start();
    }

    /**
     * Builds the request signature with MD5.MD532 over the mdfivestart resource, the query text,
     * the user id and the mdfiveend resource, concatenated in that order.
     */
    private String getMd5Text(String q) {
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(getString(R.string.mdfivestart)).append(q).append(App.getInstance().myuserid).append(getString(R.string.mdfiveend));
        String md5Text = MD5.MD532(sbBuffer.toString());
        return md5Text;
    }

    private void getFanYi(final String msg, final int postion) {
        if (!ToolsUtils.currentNetState(ChatActivity.this)) {
            return;
        }
        // Chinese locales add the country, e.g. zh and CN give "zhCN", so the key into
        // getMyFanYiMap tells the country variants apart; other languages use the bare code such
        // as "en".
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            language = language + Locale.getDefault().getCountry();
        }
        mPgService.getTextFanYi(msg, "auto", ToolsUtils.getMyFanYiMap().get(language), "YOUR_TRANSLATE_APP_ID", App.getInstance().myuserid,
                getMd5Text(msg)).subscribe(new AbsAPICallback<FanYiBean>() {
            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(FanYiBean s) {
                // The result is stored as JSON in content_fy and shown by setting isShowFY;
                // postion must still point at the same row when the reply arrives.
                ImMessage imMessage = tblist.get(postion);
                imMessage.setContent_fy(new Gson().toJson(s));
                imMessage.setIsShowFY("1");
                tblist.set(postion, imMessage);
                sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
            }
        });
    }

    /**
     * A VedioEntity posted on EventBus is sent the same way as one from the recorder result; null
     * shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null)
            sendVedio(vedioEntity);
        else {
            showToast("小视频获取失败");
        }
    }

    /**
     * Finishes a page load posted by loadIMmessage. Only "0x01111111" is handled; onFinish and
     * onClearEvent also subscribe to String and see the same events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gethandlercode(String code) {
        int position = -1;
        switch (code) {
            case "0x01111111":
                position = 0;
                break;
        }
        switch (position) {
            case 0:
                Log.i("info", "PULL_TO_REFRESH_DOWN===" + TimeUtil.getAllTime(System.currentTimeMillis()));
                tbAdapter.notifyDataSetChanged();
                myList.setRefreshComplete();
                if (firstTag == -1) {
                    myList.setAlpha(1.0f);
                }
                // A list no longer than one page scrolls to the end; otherwise, after the first
                // load, it jumps to row 15 offset by the saved row's top.
                if (tbAdapter.getItemCount() <= number) {
                    myList.smoothScrollToPosition(tbAdapter.getItemCount());
                } else {
                    if (v != null) {
                        if (firstTag != -1) {
                            int top = v.getTop();
                            wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                        }

                    }
                }
                isDown = false;
                // firstTag leaves -1 here, which lets onLayoutChange scroll and stops RECERIVE_OK
                // revealing the list.
                firstTag++;
                break;
            default:
                break;
        }

    }

    // 设置标题
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settitle(ImFriendEntivity imFriendEntivity) {
        tvTitle.setText(ToolsUtils.getNick(imFriendEntivity));

    }

    // 上传进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {
        Log.i("info", "上传的速度==" + fileProEtivity.getCommitsize());
        // Passes bytes sent, total length and msgId on to the adapter.
        tbAdapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());
    }

    // 接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // Only fromType 1 is handled.
        if (imMessage.getFromType() != 1) {
            return;
        }
        // A message addressed to this user is appended and refreshed with SEND_OK, which also
        // reveals the list; nothing else is done with it.
        if (("" + imMessage.getDestid()).equals(App.getInstance().myuserid)) {
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            return;
        }
        if (imMessage.getDestid() == destid) {
            int messageType = imMessage.getMessageType();
            // Received messageTypes get row types: 2 to 0, 3 to 2, 4 to 26, 29 to 16, 16 to 4, and
            // 34 to 20 or 22 by msgCodes; the others keep the type they arrived with.
            switch (messageType) {

                case 2:
                    imMessage.setType(0);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 3:  //图片
                    imMessage.setType(2);

                    tblist.add(imMessage);//文件地址存储在网络地
                    // The image URL also joins imageList, which the adapter was given.
                    imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 4: //文件
                    imMessage.setType(26);
                    String fileJson = imMessage.getContent();
                    final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(fileJson, FileMsgEntivity.class);
                    tblist.add(imMessage);
                    if (fileMsgEntivity != null) {
                        final String fileUrl = fileMsgEntivity.getFileUrl();
                        // A file not yet present is downloaded on a worker thread; the row is
                        // shown at once and FILE_DOWNLOAD_OK rebinds after the stored copy is
                        // replaced.
                        if (!ToolsUtils.isExsite(fileUrl)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String fileName = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                    // 保存文件信息
                                    fileMsgEntivity.setFilished(true);
                                    fileMsgEntivity.setFileUrl(fileName);
                                    String fileJson = new Gson().toJson(fileMsgEntivity);
                                    imMessage.setFilePath(fileName);
                                    imMessage.setContent(fileJson);

                                    // Any stored row with this id is deleted before the save, then
                                    // imMessage is saved with the local file name both as filePath
                                    // and as the fileUrl inside its content.
                                    ImMessage im = ImMessage.findById(ImMessage.class, imMessage.getId());
                                    if (im != null) {
                                        im.delete();
                                    }
                                    imMessage.save();
                                    sendMessageHandler.sendEmptyMessage(ChatActivity.FILE_DOWNLOAD_OK);
                                }
                            }).start();

                        } else {
                            // 保存文件信息
                            fileMsgEntivity.setFilished(true);
                            String fileJson2 = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                            imMessage.setContent(fileJson2);
                        }

                    }
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                    break;
                case 29: // 地理位置
                    imMessage.setType(16);
                    tblist.add(imMessage);
                    String locationJson = tblist.get(tblist.size() - 1).getContent();
                    LocationEntivity locationEntivity = new Gson().fromJson(locationJson, LocationEntivity.class);
                    imageList.add(locationEntivity.getUrl());

                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 16: // 语音
                    imMessage.setType(4);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 17: // 红包
                case 18: // 转账
                case 19:
                case 20:
                case 21:
                case 22:
                case 30:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 32://撤回消息
                    // The recalled row is found by the msgid in the WithdrawEntity, removed from
                    // the list and the database, and the recall notice itself is appended at the
                    // end.
                    String content = imMessage.getContent();
                    WithdrawEntity withdrawEntity = new Gson().fromJson(content, WithdrawEntity.class);
                    for (int i = 0; i < tblist.size(); i++) {
                        ImMessage msg = tblist.get(i);
                        if (msg.getMsgId().equals(withdrawEntity.getMsgid())) {
                            tblist.remove(i);
                            msg.delete();
                            break;
                        }
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 33://已读消息
                    String readStr = imMessage.getContent();
                    try {
                        // A malformed array is only logged, and nothing is refreshed.
                        JSONArray jsonArray = new JSONArray(readStr);
                        if (jsonArray.length() > 0) {
                            // Every id in the receipt is applied. The receipt message itself is
                            // then deleted from the database.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String reId = jsonArray.getJSONObject(j).getString("id");
                                for (int i = 0; i < tblist.size(); i++) {
                                    ImMessage tbub = tblist.get(i);
                                    if (tbub.getMsgId().equals(reId)) {
                                        List<ImMessage> imessage = ImMessage.find(ImMessage.class, "msg_id = ?", reId);
                                        if (imessage.size() > 0) {
                                            imessage.get(0).setRead(true);
                                            imessage.get(0).save();
                                        }
                                        tbub.setRead(true);
                                    }
                                }
                            }

                            List<ImMessage> remessages = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                            if (remessages.size() > 0) {
                                remessages.get(0).delete();
                            }
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 34: //表情
                    String msgFace = imMessage.getContent();
                    MsgEntity msgEntity = new Gson().fromJson(msgFace, MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imMessage.setType(20);
                    } else {
                        imMessage.setType(22);
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 40://AA收款
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 43:
                case 42:
                case 44:
                case 45:
                case 46:
                    // These messageTypes are appended as they arrive, with no type change.
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    /**
     * 发送消息
     */
    @Override
    protected void sendMessage() {
        // SEND_CLEAN clears the input before the row is added; SEND_OK only refreshes, so a draft
        // typed before the server's ack stays.
        String contString = mEditTextContent.getText().toString();
        if (contString != null) {
            if (!contString.equals("")) {
                setSocket();
                sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
                String id = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
                // Text goes out as raw content with messageType 2, which onImMessageEvent shows as
                // row type 0 when it is received.
                ImMessage socketMassageView = ToolsUtils.getTbub(1, 1, 0, 1,
                        UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, contString,
                        2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0,
                        userEntivity.getHeadUrl());
                tblist.add(socketMassageView);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(socketMassageView, null, 0, 0);
            }
        }


    }

    /**
     * @param msgid
     * @function 撤回
     */
    @Override
    protected void withdrawMsg(long msgid) {
        // Deletes the stored row by database id, drops it from tblist and sends a messageType 32
        // notice carrying sendmsgId; the peer's onImMessageEvent removes its copy the same way.
        setSocket();
        String id = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        final WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String json = new Gson().toJson(withdrawEntity);
        final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 17, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 1, destid, json, 32,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());


        // findById must find the row, since its msgId is what locates the list entry.
        ImMessage im = ImMessage.findById(ImMessage.class, msgid);
        im.delete();
        for (int i = 0; i < tblist.size(); i++) {
            ImMessage tbub = tblist.get(i);
            if (im.getMsgId().equals(tbub.getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 发送消息
     *
     * @param tbub
     */
    public void socketSend(final ImMessage tbub, final String area, final double lat, final double longti) {
        // Each call starts its own thread with its own sendState flag and attempt counter.
        new Thread(new Runnable() {
            volatile boolean sendState = false;
            //重试次数
            int tryCurrent = 0;

            @Override
            public void run() {
                // Except for messageType 33, the row is saved, reloaded by id and mirrored into
                // the conversation list before emitting; the reloaded copy is emitted while tbub,
                // the list's object, mirrors each state change.
                if (tbub.getMessageType() != 33) {
                    tbub.save();
                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    socketSend(imMessage);
                } else {
                    socketSend(tbub);
                }
            }

            @TargetApi(19)
            private void socketSend(final ImMessage imessage) {
                // Attempts run every 3 s: tryCurrent 0 to 8 emit, and on reaching 9, about 27 s
                // after the first, the row is marked failed (2) and SEND_OK shows it.
                while (sendState == false && tryCurrent < 10) {
                    if (tryCurrent == 9) {
                        imessage.setSendState(2);
                        if (imessage.getMessageType() != 33) {
                            imessage.save();
                        }
                        tbub.setSendState(2);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        return;
                    }

                    try {
                        // An image whose content has no "http" yet is uploaded from a local path
                        // containing storage or sdcard, and the returned URL replaces content and
                        // fileUrl on both copies, so later attempts skip the upload.
                        if ((imessage.getType() == 35 | imessage.getMessageType() == 3)
                                && !imessage.getContent().contains("http")) {
                            if (imessage.getFilePath() != null
                                    && imessage.getFilePath().contains("storage")
                                    | (imessage.getFilePath().contains("sdcard"))) {
                                File file = new File(imessage.getFilePath());
                                String json = HttpAssist.uploadFile(file, "", false);
                                ImageEntity imgEntity = gson.fromJson(json, ImageEntity.class);
                                String picPath = imgEntity.getData().getInfo().get(0);
                                imessage.setContent(picPath);
                                imessage.setFileUrl(picPath);

                                tbub.setContent(picPath);
                                tbub.setFileUrl(picPath);

                            }
                        } else if (imessage.getType() == 25) {// 文件

                            if (imessage.getFilePath() != null && imessage.getFilePath().contains("storage")) {
                            }

                        } else if (imessage.getType() == 5) { //语音
                            // Voice rows upload the recording and store a content string from
                            // voiceEntivityToStr built from the URL and the recorded seconds.
                            File file = new File(imessage.getFilePath());
                            String json = HttpAssist.uploadFile(file, "", false);
                            ImageEntity imgEntity = gson.fromJson(json, ImageEntity.class);
                            String voicePath = imgEntity.getData().getInfo().get(0);
                            String voiceSend = ToolsUtils.voiceEntivityToStr(voicePath, imessage.getUserVoiceTime());
                            imessage.setContent(voiceSend);
                            imessage.setFileUrl(voicePath);

                            tbub.setContent(voiceSend);
                            tbub.setFileUrl(voicePath);
                            seconds = imessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        } else if (imessage.getType() == 17) {
                            // Recall notices rebuild their content from sendmsgId at send time.
                            WithdrawEntity withdrawEntity = new WithdrawEntity();
                            withdrawEntity.setMsgid(sendmsgId);
                            String json = new Gson().toJson(withdrawEntity);
                            imessage.setContent(json);
                            tbub.setContent(json);
                        }

                    } catch (Exception e) {

                    }
                    // A failed upload or parse lands in the empty catch above, still counts as an
                    // attempt, and the emit below goes ahead.
                    mSocket = App.socket;
                    tryCurrent++;
                    // An empty tblist, e.g. after the history was cleared, stops sending and marks
                    // the row failed without a refresh.
                    if (tblist.size() == 0) {
                        imessage.setSendState(2);
                        if (imessage.getMessageType() != 33) {
                            imessage.save();
                        }
                        return;
                    } else {
                        if (mSocket != null) {
                            Log.i("info", "发送的图片路径：" + imessage.getContent());
                            // The Ack runs on the socket thread. It sets state 1, saves (except
                            // receipts) and posts SEND_OK. The loop sees sendState at its next check
                            // after the sleep.
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(imessage), new Ack() {

                                @Override
                                public void call(Object... args) {
                                    // ack回调
                                    ImMessage imMessage = IMMessageToJson.jsonToImMessage(args[0].toString());
                                    Log.i("info", "发送的图片路径===" + imessage.getContent() + "\n" + imMessage);
                                    imessage.setSendState(1);
                                    tbub.setSendState(1);
                                    if (imessage.getMessageType() != 33) {
                                        imessage.save();
                                    }
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                    sendState = true;
                                }
                            });

                        }
                        try {
                            Thread.sleep(3 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }).start();

    }

    String filepath = "";

    // 发送文件 --小文件
    @Override
    protected void sendFile(final String file) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The file name is the text after the last slash, e.g. /sdcard/Download/a.pdf gives a.pdf.
        String[] topfiltInfo = file.split("/");
        String fileName = topfiltInfo[topfiltInfo.length - 1];
        fileMsgEntivity.setFileName(fileName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(file));
            // Size is available() in MB with two decimals, e.g. 1572864 bytes gives 1.5 and
            // "1.50MB"; if the stream can't open, no size is set.
            float filesize = fis.available() / 1024.0f / 1024.0f;
            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
            String filesizes = df.format(filesize);// 返回的是String类型的
            fileMsgEntivity.setFileSize(filesizes + "MB");

        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileMsgentJson = new Gson().toJson(fileMsgEntivity);

        long time = System.currentTimeMillis();
        // The row starts with the local path as filePath and the metadata without URL as content;
        // COMMIT_FINISH swaps in the URL before emitting.
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25,
                1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, fileMsgentJson,
                4, time, System.currentTimeMillis(), 0, file, fromid + "_" + destid,
                0, userEntivity.getHeadUrl());
        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file1 = new File(file);
                String filepath = HttpAssist.uploadFile(file1, fileimMessage.getMsgId(), true);
                // A null, empty or "0" reply, or one that doesn't parse, marks the row failed (2).
                // A reply containing the server-error text goes to UP_ERROR, which removes the
                // last row.
                if (filepath == null || filepath.equals("0") || filepath.equals("")) {
                    runOnUiThread(() -> showToast("文件发送失败！"));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                } else {
                    if (filepath.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    } else {
                        try {
                            ImageEntity imgEntity = gson.fromJson(filepath, ImageEntity.class);
                            fileMsgEntivity.setFileUrl(imgEntity.getData().getInfo().get(0));
                            // 文件上传完毕
                            fileMsgEntivity.setFilished(true);
                            sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                        } catch (Exception e) {
                            fileimMessage.setSendState(2);
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                        }

                    }
                }
            }
        }).start();

    }

    // 发送阅后即焚图片
    @Override
    protected void sendReadDelete(File file) {
        // Sends a row type 35 image whose content is still its local path, so socketSend uploads
        // it before the first emit.
        setSocket();
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35,
                "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                file.getPath(), 46, time, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);


    }

    // 发送语音或视频邀请
    @Override
    protected void sendCallVideo(String blackroom) {
        // The blackroom string goes out as the content of a messageType 44 row.
        setSocket();
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 100, "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, blackroom, 44, time,
                System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendCallVoice(String blackroom) {
        // Same as sendCallVideo, with row type 104 and messageType 42.
        setSocket();
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 104, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, blackroom, 42, time,
                System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendimgs(final List<File> files) {
        // Uploads all files in one request, then adds and emits one image message per returned
        // URL on the main thread. The content already holds that URL, so socketSend skips a
        // second upload when it contains "http".
        new Thread(new Runnable() {
            @Override
            public void run() {
                // upload blocks this thread; the rows are then built on the main thread in the
                // order the reply lists the URLs.
                ImageEntity imgEntity = HttpAssist.upload(files);
                List picPaths = imgEntity.getData().getInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int a = 0; a < picPaths.size(); a++) {
                            setSocket();
                            // 发送图片
                            long time = System.currentTimeMillis();
                            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                    Long.parseLong(fromid), 1, destid, (String) picPaths.get(a), 3, time, System.currentTimeMillis(), 0,
                                    (String) picPaths.get(a), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                            tblist.add(imMessage);
                            // imageList gets the URL, since filePath was set to it as well.
                            imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                            // 当前发送图片的路径
                            imgfilePath = (String) picPaths.get(a);
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            socketSend(imMessage, null, 0, 0);
                        }
                    }
                });
            }
        }).start();
    }

    // 发送图片
    @Override
    protected void sendImage(File file) {

        // Content and filePath both start as the local path; socketSend sees no "http", uploads it
        // and then replaces both with the URL.
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, file.getPath(), 3, time, System.currentTimeMillis(), 0,
                file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        // 当前发送图片的路径
        imgfilePath = file.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Written by socketSend's voice branch from its worker thread.
     */
    float seconds = 0;
    String voiceFilePath = "";

    // 发送语音
    @Override
    protected void sendVoice(float seconds, String FilePath) {
        // seconds becomes the row's voice time, which socketSend later folds into the uploaded
        // content.
        setSocket();
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5,
                1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                1, destid, FilePath, 16, time, System.currentTimeMillis(), 0, FilePath,
                fromid + "_" + destid, seconds, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    // 位置发送
    @Override
    protected void sendLocation(String PicPath, String address, double lattude, double longitude) {

        setSocket();
        // The content is built by locationEntivityToStr from PicPath, the joined address and the
        // coordinates, and PicPath is also kept as filePath.
        String contentAddress = ToolsUtils.locationEntivityToStr(PicPath, address, lattude, longitude);
        long time = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15,
                1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid)
                , 1, destid, contentAddress, 29, time,
                System.currentTimeMillis(), 0, PicPath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, address, lattude, longitude);
    }

    /**
     * 小视频发送
     *
     * @param vedioEntivity
     */
    @Override
    protected void sendVedio(VedioEntity vedioEntivity) {
        setSocket();
        String vedioPath = vedioEntivity.getVedioPath();
        String bitmapPath = vedioEntivity.getVedioBitmappath();
        // filePath holds both local paths as PathEntivity JSON, which the type 27 branch of
        // clickDown reads back.
        PathEntivity pathEntivity = new PathEntivity(vedioPath, bitmapPath);
        String pathJson = new Gson().toJson(pathEntivity, PathEntivity.class);

        String vedioMessageStr = new Gson().toJson(vedioEntivity);
        long time = System.currentTimeMillis();
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, vedioMessageStr, 30, time,
                System.currentTimeMillis(), 0, pathJson, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(vedioMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        // Uploads the thumbnail first, then the video. Both replies must parse, or the row is
        // marked failed (2) and VEDIO_FINISH is never posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String vedioString = "", bitmapString = "";
                File vedioFile = new File(vedioPath);

                File bitmapFile = new File(bitmapPath);

                // uploadFile blocks, so the two requests run one after the other on this worker
                // thread, both tagged with the row's msgId.
                bitmapString = HttpAssist.uploadFile(bitmapFile, vedioMessage.getMsgId(), false);


                vedioString = HttpAssist.uploadFile(vedioFile, vedioMessage.getMsgId(), false);

                try {
                    ImageEntity imageEntivity1 = new Gson().fromJson(bitmapString, ImageEntity.class);
                    ImageEntity imageEntivity2 = new Gson().fromJson(vedioString, ImageEntity.class);

                    // info.get(0) of each reply is taken as the URL; the video's goes to vedioUrl
                    // and the thumbnail's to the bitmap URL field.
                    vedioEntivity.setVedioUrl(imageEntivity2.getData().getInfo().get(0));
                    vedioEntivity.setGetVedioBitmapUrl(imageEntivity1.getData().getInfo().get(0));
                    String vedioEntivityStr = new Gson().toJson(vedioEntivity);
                    vedioMessage.setContent(vedioEntivityStr);
                    sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                } catch (Exception e) {
                    vedioMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                }

            }
        }).start();

    }

    /**
     * "1105" closes the chat with a message and "dismissprogress" hides progress; other strings
     * are left to the other String subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String finish) {
        if (finish.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        } else if (finish.equals("dismissprogress")) {
            hideProgress();
        }
    }

    /**
     * Marks the row with the matching msgId as payed in the database and in the list; the adapter
     * rebinds once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString str) {
        if (str != null) {
            String msgid = str.getMsgid();
            List<ImMessage> ivessageList = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (ivessageList.size() > 0) {
                ivessageList.get(0).setPayed(true);
                ivessageList.get(0).save();
            }
            for (int a = 0; a < tblist.size(); a++) {
                if (tblist.get(a).getMsgId().equals(msgid)) {
                    tblist.get(a).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * "1103" empties both lists and turns paging off, "1111" closes, "1113" marks this chat open
     * again, and "11101" and "11102" show or hide speakerBt, hiding also resetting the playing
     * voice row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String code) {
        if (code.equals("1103")) {
            pagelist.clear();
            tblist.clear();
            myList.setPullRefreshEnabled(false);
            tbAdapter.notifyDataSetChanged();
            showToast(getString(R.string.chat_history_clean_success));
        } else if (code.equals("1111")) {
            finish();
        } else if (code.equals("1113")) {
            App.destid = destid;
        } else if (code.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (code.equals("11102")) {
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);
            if (playingItemvoice != -1) {
                setstopvoice(playingItemvoice);
            }

        }
    }

    /**
     * Builds the long-press menu from popup_menu_chat. Its third item becomes recall when issend
     * is true and delete otherwise, and copy stays only for row types 21 and 22.
     */
    public void initMenu(View v, boolean issend, int type) {
        popupMenu = new PopupMenu(this, v);
        menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.popup_menu_chat, menu);
        // Needs the menu to hold at least three items.
        MenuItem item = menu.getItem(2);

        if (issend == true) {
            item.setTitle("撤回");
        } else {
            item.setTitle(App.getInstance().getResources().getString(R.string.delete));
        }

        if (type == 4 || type == 5) {
            if (isspeakerphone) {
                menu.getItem(0).setTitle("切换为免提");
            } else {
                menu.getItem(0).setTitle("切换为听筒");
            }
        }
        if (type != 21 && type != 22) {
            menu.removeItem(R.id.copy);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Forwards most row types through SelecteLocalFriendActivity, and for voice
                    // types 4 and 5 toggles the speaker instead.
                    case R.id.add_contacts:
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 3:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 15:
                            case 16:
                                // 转发消息
                                Intent intent = new Intent(ChatActivity.this, SelecteLocalFriendActivity.class);
                                intent.putExtra("tag", 11);
                                intent.putExtra("msg", choseimMessage);
                                startActivityForResult(intent, REQUST_SENDTOFRIEND);
                                break;
                            case 4:
                            case 5:
                                // 免提 听筒切换
                                if (isspeakerphone) {
                                    audioModeManger.setSpeakerPhoneOn(true);
                                    isspeakerphone = false;
                                    showToast("切换为免提模式");
                                } else {
                                    audioModeManger.setSpeakerPhoneOn(false);
                                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                    isspeakerphone = true;
                                    showToast("切换为听筒模式");
                                }
                                break;
                            default:
                                break;
                        }

                        break;

                    case R.id.create_group:
                        // Posts the row to addcolaction with a kind string by messageType: 2 or 34
                        // give "1", 3 gives "2", 16 gives "3" and 30 gives "4"; other types show
                        // nottoshoucang.
                        if (choseimMessage != null) {
                            Integer messageType = choseimMessage.getMessageType();
                            String type = "";
                            if (messageType == 2 | messageType == 34) {
                                type = "1";
                            } else if (messageType == 3) {
                                type = "2";
                            } else if (messageType == 16) {
                                type = "3";
                            } else if (messageType == 30) {
                                type = "4";
                            } else {
                                ToolsUtils.showToast(ChatActivity.this, getString(R.string.nottoshoucang));
                            }
                            if (!"".equals(type)) {
                                Log.i("info", "content===" + choseimMessage.getContent());
                            }
                            mPgService.addcolaction(type, choseimMessage.getImageIconUrl(), choseimMessage.getContent(),
                                    choseimMessage.getFromname(),
                                    App.getInstance().myuserid, choseimMessage.getFromid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                                @Override
                                protected void onResultError(ApiException e) {
                                    // The error text is parsed as JSON and its data.info shown; an
                                    // info containing the reshoucang text shows shoucanged
                                    // instead.
                                    if (e != null) {
                                        String errMEssage = e.getDisplayMessage();
                                        try {
                                            JSONObject json = new JSONObject(errMEssage);
                                            JSONObject jsonObject = json.getJSONObject("data");
                                            String msg = jsonObject.getString("info");
                                            if (msg.contains(getResources().getString(R.string.reshoucang))) {
                                                ToolsUtils.showToast(ChatActivity.this, getResources().getString(R.string.shoucanged));
                                            } else {
                                                ToolsUtils.showToast(ChatActivity.this, msg);
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }

                                    }

                                }

                                @Override
                                public void onNext(ValidateEntivity o) {
                                    if (o != null) {
                                        ToolsUtils.showToast(ChatActivity.this, o.getInfo());

                                    }
                                }
                            });

                        }
                        break;
                    case R.id.copy:
                        // Copy exists only for types 21 and 22, whose content is MsgEntity JSON;
                        // msgString goes to the clipboard.
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        MsgEntity msgEntivty = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                        cm.setText(msgEntivty.getMsgString());
                        break;
                    case R.id.search_group:
                        // When issend is true the row is recalled through withdrawMsg; otherwise
                        // it is deleted locally by database id.
                        if (issend == true) {

                            withdrawMsg(sendMsgId);

                        } else {
                            ImMessage imessage = ImMessage.findById(ImMessage.class, sendMsgId);
                            for (int i = 0; i < tblist.size(); i++) {
                                ImMessage tbub = tblist.get(i);
                                if (tbub == null || imessage == null) {
                                    continue;
                                }
                                if (tbub.getMsgId().equals(imessage.getMsgId())) {
                                    tblist.remove(i);
                                    // When the deleted row was the last one, the conversation
                                    // entry takes the new last row's content and type on a worker
                                    // thread, and 1003 is posted.
                                    if (tblist.size() == i) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myuserid, destid + "");
                                                if (messageEntivities.size() > 0) {
                                                    messageEntivities.get(0).setContent(tblist.get(tblist.size() - 1).getContent());
                                                    messageEntivities.get(0).setType(tblist.get(tblist.size() - 1).getMessageType());
                                                    messageEntivities.get(0).save();
                                                    EventBus.getDefault().post(1003);
                                                    Log.i("info", "====" + messageEntivities.get(0).toString());
                                                } else {
                                                    Log.i("info", "====查询失败");
                                                }

                                            }
                                        };
                                        new Thread(runnable).start();
                                    }
                                    break;
                                }
                            }

                            if (imessage != null) {
                                imessage.delete();
                            }
                            tbAdapter.notifyDataSetChanged();

                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });


    }

    // 表情集成
    private void initBQmm() {
        // Binds the emoji SDK to the input, keyboard and send button; a single face goes out as
        // row type 19 with msgCodes, and a mixed message without big emoji as row type 21 with
        // msgString.
        bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji emoji) {
                JSONArray jsonArray = BQMMMessageHelper.getFaceMessageData(emoji);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(jsonArray.toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(emoji));
                msgEntity.setMsgType("facetype"); //表情类型 表情
                String msgJson = new Gson().toJson(msgEntity);
                sendMsg(msgJson, 19);
            }

            @Override
            public void onSendMixedMessage(List<Object> list, boolean containsBigEmoji) {
                // 发送文字表情
                String faceMessageStr = BQMMMessageHelper.getMixedMessageString(list);
                MsgEntity msgEntity = new MsgEntity();
                if (containsBigEmoji) {
                    JSONArray jsonArray = BQMMMessageHelper.getMixedMessageData(list);
                } else {
                    msgEntity.setMsgString(faceMessageStr);
                    String msgJson = new Gson().toJson(msgEntity);
                    sendMsg(msgJson, 21);
                }
            }
        });
    }

    /**
     * Like sendMessage, but with messageType 34 and a row type chosen by the caller; receivers
     * pick 20 or 22 from msgCodes, not from this code.
     */
    protected void sendMsg(String json, int code) {
        if (json != null) {
            if (!json.equals("")) {
                setSocket();
                sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
                String id = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
                ImMessage socketMassageView = ToolsUtils.getTbub(1, 1, 0, code,
                        UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, json,
                        34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0,
                        userEntivity.getHeadUrl());
                tblist.add(socketMassageView);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(socketMassageView, null, 0, 0);
            }
        }
    }


    /**
     * When App.socket is missing or disconnected it posts "1108" and reinitializes from the string
     * savesocketstr returns, split on "___" into two parts, e.g. "a___b" gives a and b.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String socketStr = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = socketStr.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service lookups go to the application context, so the AudioManager is not taken
        // from this activity; every other service comes from the wrapped base.
        Context context = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(context);
    }
}
