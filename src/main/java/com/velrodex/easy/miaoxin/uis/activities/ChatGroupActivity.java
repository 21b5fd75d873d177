/*
 * Runs a group chat screen: it shows stored and server history, reacts to live group events and
 * sends every kind of message the chat offers. getTitleText resolves the group from the intent.
 * init resets paging and @ state, loads the members, handles a forwarded message or a new-group
 * greeting carried in the intent, and calls super.init(). Most sends go through groupMsg, then
 * show, which adds the row to tblist, then socketSend, which saves it on a worker thread, uploads
 * pending media and emits it with retries. Worker threads refresh the views only by posting to
 * SendMessageHandler. EventBus subscribers filter by destid and change tblist, mGroupEntivity and
 * the member list.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.AiteEntivity;
import com.velrodex.easy.miaoxin.entities.EventBean;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.GroupName;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.PayString;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.FileProEtivity;
import com.velrodex.easy.miaoxin.entities.model.WithdrawEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.miaoxin.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊界面. Every row sent here is saved as an ImMessage under "me__group", written into the
 * conversation row and emitted on the socket with an ack, retried every 3 s like the one-to-one
 * chat. Received group messages arrive from ServiceDataAnalyse on EventBus with fromid = group id.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChatGroupActivity";
    /**
     * These are handler message codes. SEND_OK and RECERIVE_OK come from the base class and share
     * the same switch in SendMessageHandler, so all the values must stay distinct.
     */
    private static final int SEND_CLEAN = 0x100;
    private static final int COMMIT_FINISH = 0xCA;
    private static final int VEDIO_FINISH = 0xD4;
    /**
     * An UP_ERROR message carries the failed row in msg.obj, and the handler removes that row from
     * the list.
     */
    private static final int UP_ERROR = 4113;
    /**
     * Request code for forwarding a message to a friend. A result of 111 closes this chat.
     */
    private static final int RESULT_SENDTOFRIEND = 111;
    /**
     * Request code for the @ member picker, which also answers with result code 1212.
     */
    private static final int REQUEST_AITE = 1212;
    /**
     * Request code for picking a contact card. Result 444 carries the IdBean that sendIdcard
     * sends.
     */
    private static final int REQUEST_IDCARD = 3004;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.tv_aite)
    Button tvAite;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.loading)
    ProgressBar loading;

    private RecyclerView myList;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ChatGroupRecyclerAdapter tbAdapter;
    private SendMessageHandler sendMessageHandler;
    private PGService mPgService;
    private UserEntivity userEntivity;
    private Socket mSocket;
    private BQMM bqmm;
    private final Gson gson = new Gson();

    /**
     * This is the row under the last long press. The popup menu actions and withdrawMsg read it,
     * and sendmsgId, rather than a list position, which may shift while the menu is open.
     */
    private ImMessage choseimMessage;
    private String sendmsgId;
    /**
     * These hold the latest file and video rows. The COMMIT_FINISH and VEDIO_FINISH cases of
     * SendMessageHandler read them.
     */
    private ImMessage fileimMessage;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage vedioMessage;
    /**
     * Ids picked with "@", sent as MsgEntity.aiteId with the next text message.
     */
    private final List<Long> aiteIds = new ArrayList<>();
    /**
     * The list is replaced, not changed in place, each time it loads, and every new list is handed
     * to the adapter again.
     */
    private List<ImFriendEntivity> members = new ArrayList<>();
    /**
     * Paging state. noMoreLocal becomes true once the stored pages are used up. fromServer is true
     * while server history may still hold more. lastMsgId is the cursor for the next server page
     * and is empty for the newest page. firstTag stays -1 until the first page arrives, so that
     * first load scrolls to the bottom.
     */
    private boolean noMoreLocal = false;
    private boolean fromServer = false;
    private String lastMsgId = "";
    private int firstTag = -1;

    /**
     * State for hold-to-talk. The recorder is live between startRecord and stopRecord, and
     * recordStart gives the length of the recording.
     */
    private MediaRecorder mediaRecorder;
    private File audioFile;
    private long recordStart;
    private Dialog audioDialog;
    private TextView mTitleTv;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    /**
     * Runs on create and again from onNewIntent, so the group is always read from the current
     * intent: "groupid" is required, "groupSeri" is used when the local row is missing.
     */
    @Override
    protected String getTitleText() {
        // fromid is my user id as a string. destid is the group id, or 0 when the extra is
        // missing.
        fromid = App.getInstance().myuserid;
        destid = getIntent().getLongExtra("groupid", 0);
        // The group already held is reused only when its id matches. Otherwise the lookup order is
        // the local store, then the serialized extra, then a stub holding only the id, which
        // getGroupById fills in later.
        if (mGroupEntivity == null || mGroupEntivity.getId() == null || mGroupEntivity.getId() != destid) {
            ImGroupEntivity local = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
            if (local != null) {
                mGroupEntivity = local;
            } else if (getIntent().getSerializableExtra("groupSeri") != null) {
                mGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
            } else {
                mGroupEntivity = new ImGroupEntivity();
                mGroupEntivity.setId(destid);
                getGroupById();
            }
        }
        // A stub has no name yet, so the title stays empty until the server answers.
        return mGroupEntivity.getName() == null ? "" : mGroupEntivity.getName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the services and the user are fetched here. The views are set up in findView and
        // the data is loaded in init.
        mPgService = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
    }

    @Override
    protected void findView() {
        super.findView();
        myList = (RecyclerView) findViewById(R.id.chat_group_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_group_refresh);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        myList.setLayoutManager(layoutManager);
        // The handler and the adapter are created before the listeners that use them. The adapter
        // shares tblist, so every change to tblist needs a notify.
        sendMessageHandler = new SendMessageHandler(this);
        tbAdapter = new ChatGroupRecyclerAdapter(this, tblist, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View view, int positions, int type) {
                onMsgLongClick(view, positions, type);
            }
        });
        myList.setAdapter(tbAdapter);
        setAdapterListeners();
        mEditTextContent.addTextChangedListener(this);
        // The voice button records while it is held and handles the whole gesture itself.
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onAudioTouch(event);
            }
        });
        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging sets isPicRefresh and calls reset(). isPicRefresh goes back to false
                // once the scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    tbAdapter.isPicRefresh = true;
                    reset();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tbAdapter.isPicRefresh = false;
                }
            }
        });
    }

    @Override
    protected void init() {
        // This only sets a starting value. setSocket and every send round read App.socket again.
        mSocket = App.socket;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any notification posted under this group's id, cast to int.
        notificationManager.cancel((int) destid);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.lanmu_person);
        preTvTitle.setText(getTitleText());
        // Paging and @ state are reset here so that a reused screen starts again from the newest
        // page.
        noMoreLocal = false;
        fromServer = false;
        firstTag = -1;
        lastMsgId = "";
        aiteIds.clear();
        tbAdapter.setImageList(imageList);
        tbAdapter.notifyDataSetChanged();
        loadMembers();
        showAiteButton();
        super.init();
        ImMessage getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        // The extra is removed once used, so it is not forwarded a second time if init runs again.
        if (getimsg != null) {
            getIntent().removeExtra("msg");
            forwardMessage(getimsg);
        }
        // A "newgroup" value of 22 sends one text announcing that the group was created. The extra
        // is removed for the same reason as "msg".
        if (getIntent().getIntExtra("newgroup", 0) == 22) {
            getIntent().removeExtra("newgroup");
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgString(getString(R.string.gropiscreate));
            sendMsg(gson.toJson(msgEntity), 21);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid names the chat that is on screen. onStop sets it back to -1.
        App.destid = destid;
        // BQMM is bound on every resume and destroyed on every pause, so the keyboard always
        // points at this screen's views.
        initBQmm();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bqmm != null) {
            bqmm.destroy();
        }
    }

    @Override
    public void onStop() {
        // The same "1110" string is posted before a voice recording starts.
        EventBus.getDefault().post("1110");
        // Resets the unread count of this conversation on a background thread.
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending refreshes are dropped so that none of them reaches a destroyed screen.
        sendMessageHandler.removeCallbacksAndMessages(null);
        // A recording still running when the screen is destroyed is released here.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.pre_v_back, R.id.right, R.id.tv_aite})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                // The management screen receives the held group and its id.
                Bundle b = new Bundle();
                b.putSerializable("groupSeri", mGroupEntivity);
                b.putLong("groupid", destid);
                startActivity(ChatGroupMgrActivity.class, b);
                break;
            case R.id.tv_aite:
                // Jumps to the newest shown message that names me, then forgets the mentions.
                for (int i = tblist.size() - 1; i >= 0; i--) {
                    if (isAiteMe(tblist.get(i))) {
                        myList.scrollToPosition(i);
                        break;
                    }
                }
                // Every stored mention record for this group is deleted, not only the one scrolled
                // to.
                AiteEntivity.deleteAll(AiteEntivity.class, "dest_id=?", destid + "");
                tvAite.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private boolean isAiteMe(ImMessage m) {
        // Only text rows, with messageType 34, carry mention ids. A null type counts as no
        // mention.
        if (m.getMessageType() == null || m.getMessageType() != 34) {
            return false;
        }
        try {
            MsgEntity entity = gson.fromJson(m.getContent(), MsgEntity.class);
            if (entity != null && entity.getAiteId() != null) {
                for (Long id : entity.getAiteId()) {
                    // Ids are compared as strings with my user id, so 1005L matches "1005".
                    if ((id + "").equals(App.getInstance().myuserid)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Content that fails to parse counts as no mention.
            Log.i(TAG, "isAiteMe: ", e);
        }
        return false;
    }

    private void showAiteButton() {
        // The button shows while at least one stored mention record exists for this group.
        long n = AiteEntivity.count(AiteEntivity.class, "dest_id=?", new String[]{destid + ""});
        tvAite.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }

    private void getGroupById() {
        // Fills in the stub group from the server. Only the title is updated on screen.
        PGService.getInstance().getGroupById(destid + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "getGroupById: " + ex.getDisplayMessage());
            }

            @Override
            public void onNext(ImGroupEntivity imGroupEntivity) {
                mGroupEntivity = imGroupEntivity;
                preTvTitle.setText(imGroupEntivity.getName());
            }
        });
    }

    /**
     * Members come from the local store first and are then refreshed from the server, so names,
     * roles and mutes shown in the bubbles follow the group.
     */
    private void loadMembers() {
        // The local list is shown first so that bubbles have names at once. The server answer
        // replaces it only when it is not empty, and it is also saved locally for the next time
        // the chat opens.
        members = ToolsUtils.getAllGroupUeaer(destid + "");
        tbAdapter.setImFriendEntivity(members);
        mPgService.getGroupMember(destid + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "getGroupMember: " + ex.getDisplayMessage());
            }

            @Override
            public void onNext(SearchUserEntity searchUserEntity) {
                if (searchUserEntity.getInfo() != null && searchUserEntity.getInfo().size() > 0) {
                    ToolsUtils.saveGroupUserS(searchUserEntity.getInfo(), destid);
                    members = searchUserEntity.getInfo();
                    tbAdapter.setImFriendEntivity(members);
                    tbAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setAdapterListeners() {
        tbAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // A retry first saves and shows send state 0, and then socketSend starts a fresh
                // set of rounds for the row.
                ImMessage message = tblist.get(position);
                message.setSendState(0);
                message.save();
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(message);
            }
        });
        tbAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                // Unread positions are stored as strings. The first match is removed, so the voice
                // message no longer counts as unread.
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals(position + "")) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });
        tbAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(String content, int type) {
                // The adapter's type picks the action. 0 checks the red packet and may open it. 1
                // shows the red packet details directly. 2 opens the transfer with the accept
                // button. 3 opens it for viewing only.
                String redPackageId = ToolsUtils.getRedPacketInfo(content);
                Bundle b = new Bundle();
                switch (type) {
                    case 0:
                        // Does nothing when there is no network.
                        if (ToolsUtils.currentNetState(ChatGroupActivity.this)) {
                            getRedPacketHistory(redPackageId);
                        }
                        break;
                    case 1:
                        showProgress("正在打开");
                        mPgService.getRedPacketHistory(redPackageId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException e) {
                                hideProgress();
                                showToast("网络异常");
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                                hideProgress();
                                Bundle details = new Bundle();
                                details.putSerializable("redPacketId", redPacketHistory);
                                details.putInt("type", 1);
                                startActivity(RedPackageDetailsActivity.class, details);
                            }
                        });
                        break;
                    case 2:
                        b.putString("transferId", ToolsUtils.getTransferInfo(content));
                        b.putInt("type", 1);
                        startActivity(AffirmReceiveTransferActivity.class, b);
                        break;
                    case 3:
                        b.putString("transferId", ToolsUtils.getTransferInfo(content));
                        b.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, b);
                        break;
                }
            }
        });
        tbAdapter.setImageClickBack(new ChatGroupRecyclerAdapter.IItemHeadImageClickBack() {
            @Override
            public void headImageClick(View view, long fid) {
                // Members may open each other's profiles only while the owner allows it.
                boolean owner = (mGroupEntivity.getCreaterId() + "").equals(App.getInstance().myuserid);
                if (!owner && !(fid + "").equals(App.getInstance().myuserid) && !ToolsUtils.isMyFriendForId(fid)
                        && "0".equals(mGroupEntivity.getIsViewFriend())) {
                    showToast("群主已禁止查看群成员资料");
                    return;
                }
                Bundle b = new Bundle();
                b.putLong("id", fid);
                b.putInt("type", 3);
                startActivity(FriendDetailActivity.class, b);
            }
        });
        tbAdapter.setOnHeadLongclicklistener(new ChatGroupRecyclerAdapter.OnHeadLongclicklistener() {
            @Override
            public void onheadLongclick(int position) {
                ImMessage m = tblist.get(position);
                // The row's destid is compared with my id and passed as the id to mention. Long
                // pressing my own row does nothing.
                if ((m.getDestid() + "").equals(App.getInstance().myuserid)) {
                    return;
                }
                addAite(m.getDestid(), m.getFromname());
            }
        });
        tbAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler() {
            @Override
            public void isRead(ImMessage messages) {
                // Only rows that are already stored, which have an id, are saved. The mention
                // record with this msgId is deleted, and the button is counted again.
                messages.setRead(true);
                if (messages.getId() != null) {
                    messages.save();
                }
                AiteEntivity.deleteAll(AiteEntivity.class, "msg_id=?", messages.getMsgId());
                showAiteButton();
            }
        });
        tbAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                // A burn-after-reading picture is gone once the finger is lifted.
                imgDelete.setVisibility(View.GONE);
                // Guards against a position that has changed since the press.
                if (position < 0 || position >= tblist.size()) {
                    return;
                }
                // The row leaves both the list and storage by its msgId. The server copy was
                // deleted on the long press.
                ImMessage imMessage = tblist.remove(position);
                tbAdapter.notifyDataSetChanged();
                ToolsUtils.showToast(ChatGroupActivity.this, getString(R.string.picisdelete));
                ImMessage.deleteAll(ImMessage.class, "msg_id=?", imMessage.getMsgId());
            }
        });
        tbAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int position, int type) {
                onDownloadClick(position, type);
            }
        });
    }

    private void onDownloadClick(final int position, int type) {
        final ImMessage row = tblist.get(position);
        switch (type) {
            case 25: {
                Intent intent = ToolsUtils.openFile(row.getFilePath());
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.fileisdelete));
                }
                break;
            }
            case 26: {
                // A file entry without a URL cannot be fetched, so nothing happens.
                final FileMsgEntivity file = gson.fromJson(row.getContent(), FileMsgEntivity.class);
                if (file == null || file.getFileUrl() == null) {
                    return;
                }
                // A file that was already downloaded opens from its local copy without asking.
                if (row.getFilePath() != null && new File(row.getFilePath()).exists()) {
                    Intent intent = ToolsUtils.openFile(row.getFilePath());
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return;
                }
                new AlertDialog.Builder(this).setTitle(R.string.wenxintishi).setMessage("点击确定开始下载该文件")
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download runs off the main thread. The row in the list and
                                // its stored copy, found by msgId, both get the local path and the
                                // finished flag. RECERIVE_OK then refreshes the list on the main
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String fileName = HttpAssist.fileDown(file.getFileUrl(), 0, row.getMsgId());
                                        file.setFilished(true);
                                        row.setFilePath(fileName);
                                        row.setContent(gson.toJson(file));
                                        List<ImMessage> stored = ImMessage.find(ImMessage.class, "msg_id=?", row.getMsgId());
                                        if (stored.size() > 0) {
                                            stored.get(0).setFilePath(fileName);
                                            stored.get(0).setContent(row.getContent());
                                            stored.get(0).save();
                                        }
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    }
                                }).start();
                            }
                        }).create().show();
                break;
            }
            case 27:
            case 28: {
                String videoUrl = "";
                PathEntivity pathEntivity = null;
                try {
                    // The filePath of a video row holds PathEntivity JSON with the video and
                    // thumbnail paths. If parsing fails, it stays null.
                    pathEntivity = gson.fromJson(row.getFilePath(), PathEntivity.class);
                } catch (Exception e) {
                    Log.i(TAG, "onDownloadClick: ", e);
                }
                // The local video is played while the file still exists. Otherwise the uploaded
                // URL from the content is used.
                if (pathEntivity != null && pathEntivity.getVideoPath() != null && new File(pathEntivity.getVideoPath()).exists()) {
                    videoUrl = pathEntivity.getVideoPath();
                } else {
                    VedioEntity vedioEntity = gson.fromJson(row.getContent(), VedioEntity.class);
                    videoUrl = vedioEntity.getVedioUrl();
                }
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", videoUrl);
                startActivity(PlayActivity.class, bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Long press on a bubble: own rows of the sending types may be withdrawn for two minutes,
     * every row may be forwarded, kept as a favourite or deleted locally.
     */
    private void onMsgLongClick(View v, int position, int type) {
        // Guards against a stale position.
        if (position < 0 || position >= tblist.size()) {
            return;
        }
        choseimMessage = tblist.get(position);
        sendmsgId = choseimMessage.getMsgId();
        // View type 35 is a burn-after-reading picture and gets no menu.
        if (type == 35) {
            // The picture is shown in imgdelete and the server copy is deleted at once; lifting
            // the finger (onTouchup) removes the row.
            String src = choseimMessage.getFilePath() != null && !choseimMessage.getFilePath().equals("")
                    ? choseimMessage.getFilePath() : choseimMessage.getFileUrl();
            imgDelete.setVisibility(View.VISIBLE);
            Glide.with(this).load(src).into(imgDelete);
            if (choseimMessage.getId() != null) {
                mPgService.deleteMsg(choseimMessage.getId() + "", App.getInstance().myuserid).subscribe(new DeleteMsgCallback(this));
            }
            return;
        }
        // Age in whole minutes, rounded down. A row 2 min 59 s old gives 2 and can still be
        // withdrawn, while 3 min gives 3 and cannot.
        long minute = (System.currentTimeMillis() - choseimMessage.getSendTime()) / 60000;
        // Withdraw is offered only for these view types within that time. Every other row gets
        // delete instead.
        boolean issend = minute <= 2 && (type == 1 || type == 3 || type == 5 || type == 15 || type == 25 || type == 27 || type == 40);
        PopupMenu popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.popup_menu_chat, menu);
        // One menu item does both jobs: its title and its action follow the withdraw flag.
        menu.findItem(R.id.search_group).setTitle(issend ? "撤回" : getString(R.string.delete));
        // Copy is kept only for view types 0 and 1.
        if (type != 0 && type != 1) {
            menu.removeItem(R.id.copy);
        }
        // A final copy of the flag, for the listener.
        final boolean withdraw = issend;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_contacts:
                        Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                        intent.putExtra("tag", 11);
                        intent.putExtra("msg", choseimMessage);
                        startActivityForResult(intent, RESULT_SENDTOFRIEND);
                        break;
                    case R.id.create_group:
                        addColaction(choseimMessage);
                        break;
                    case R.id.copy:
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        MsgEntity msgEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                        // Text rows hold MsgEntity JSON, and the plain msgString is copied. If
                        // parsing gives null, the raw content is copied instead.
                        cm.setText(msgEntity == null ? choseimMessage.getContent() : msgEntity.getMsgString());
                        break;
                    case R.id.search_group:
                        if (withdraw) {
                            // A row without a local id passes -1.
                            withdrawMsg(choseimMessage.getId() == null ? -1 : choseimMessage.getId());
                        } else {
                            // Delete is local only. The row leaves the list and storage, and no
                            // server call is made.
                            tblist.remove(choseimMessage);
                            ImMessage.deleteAll(ImMessage.class, "msg_id=?", choseimMessage.getMsgId());
                            tbAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    private void addColaction(ImMessage m) {
        // Maps the message type to a favourite type: 2 and 34 give "1", 3 gives "2", 16 gives "3"
        // and 30 gives "4". Any other type is refused with a toast.
        int messageType = m.getMessageType();
        String type = "";
        if (messageType == 2 || messageType == 34) {
            type = "1";
        } else if (messageType == 3) {
            type = "2";
        } else if (messageType == 16) {
            type = "3";
        } else if (messageType == 30) {
            type = "4";
        } else {
            ToolsUtils.showToast(this, getString(R.string.nottoshoucang));
            return;
        }
        mPgService.addcolaction(type, m.getImageIconUrl(), m.getContent(), m.getFromname(),
                App.getInstance().myuserid, m.getDestid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                try {
                    // The error text is parsed as JSON and data.info is read from it. A message
                    // saying it is already a favourite is shown as the already-saved string. A
                    // body that is not such JSON shows nothing.
                    String msg = new JSONObject(e.getDisplayMessage()).getJSONObject("data").getString("info");
                    ToolsUtils.showToast(ChatGroupActivity.this, msg.contains(getString(R.string.reshoucang)) ? getString(R.string.shoucanged) : msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(ValidateEntivity o) {
                ToolsUtils.showToast(ChatGroupActivity.this, o.getInfo());
            }
        });
    }

    private void addAite(long id, String name) {
        // The id is never added twice, but the name is appended to the text on every call.
        if (!aiteIds.contains(id)) {
            aiteIds.add(id);
        }
        mEditTextContent.append("@" + name + " ");
    }

    // ---------------------------------------------------------------- records

    @Override
    protected void loadRecords() {
        // Stored rows are read on a new thread. loadIMmessage switches to the main thread before
        // it touches tblist.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        }).start();
    }

    /**
     * One page of stored rows (oldest first) goes in front of what is shown. A group with no stored
     * row at all is read from the server history instead.
     */
    private void loadIMmessage() {
        // isDown stays true until onPageLoaded, on both the local and the server path.
        isDown = true;
        // Reads page number page with number rows, oldest first, using the limit "offset,count".
        // For example, page 3 with number 10 gives "30,10", which is rows 31 to 40.
        final List<ImMessage> page_rows = ImMessage.find(ImMessage.class, "uniqueness=?", new String[]{fromid + "__" + destid},
                null, "send_time asc", page * number + "," + number);
        // Copied before the runnable because page may change before it runs.
        final int loadedPage = page;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A row sent while the page was read (a forwarded message) is already shown.
                for (ImMessage shown : tblist) {
                    for (int i = page_rows.size() - 1; i >= 0; i--) {
                        if (page_rows.get(i).getMsgId().equals(shown.getMsgId())) {
                            page_rows.remove(i);
                        }
                    }
                }
                if (page_rows.size() > 0) {
                    tblist.addAll(0, page_rows);
                    rebuildImageList();
                    // Page 0 holds the oldest stored rows, so after it nothing older remains. Any
                    // other page steps page down by one for the next pull.
                    if (loadedPage == 0) {
                        noMoreLocal = true;
                    } else {
                        page--;
                    }
                    onPageLoaded(page_rows.size());
                } else {
                    noMoreLocal = true;
                    // With no stored rows and nothing on screen, server history is read instead.
                    // If rows are already shown, the refresh just ends.
                    if (tblist.size() == 0) {
                        getServerHistory();
                    } else {
                        onPageLoaded(0);
                    }
                }
            }
        });
    }

    private void getServerHistory() {
        // fromServer tells onRefresh to fetch the next server page.
        fromServer = true;
        loading.setVisibility(View.VISIBLE);
        // Asks for 15 rows from the cursor lastMsgId. A page shorter than 15 ends server paging
        // below.
        mPgService.getMsgHistory("15", destid + "", "2", App.getInstance().myuserid, lastMsgId).subscribe(new AbsAPICallback<List<HttpMsgBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                loading.setVisibility(View.GONE);
                onPageLoaded(0);
            }

            @Override
            public void onNext(List<HttpMsgBean> list) {
                loading.setVisibility(View.GONE);
                int added = 0;
                if (list != null && list.size() > 0) {
                    // The last entry's id becomes the cursor for the next page.
                    lastMsgId = list.get(list.size() - 1).getId();
                    for (HttpMsgBean bean : list) {
                        try {
                            ImMessage imM = ToolsUtils.httpToMsg(bean);
                            imM.setSendState(1);
                            imM.setRead(true);
                            imM.setUniqueness(fromid + "__" + destid);
                            // Each bean is converted, marked sent and read, and given this group's
                            // key, but it is not saved. Type 24 rows are skipped and do not count
                            // in added. Because each row is inserted at index 0, the order of the
                            // reply is reversed in front of the shown rows.
                            if (imM.getType() != 24) {
                                tblist.add(0, imM);
                                added++;
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "getServerHistory: ", e);
                        }
                    }
                    rebuildImageList();
                }
                // A null or short page ends server paging, and onPageLoaded then turns
                // pull-to-refresh off.
                if (list == null || list.size() < 15) {
                    fromServer = false;
                }
                onPageLoaded(added);
            }
        });
    }

    /**
     * Rebuilt from the whole list so that the picture indexes follow list order. Type 3 prefers
     * the local path and type 2 prefers the URL, and both fall back to the content.
     */
    private void rebuildImageList() {
        imageList.clear();
        for (ImMessage tbub : tblist) {
            if (tbub.getType() == 3) {
                imageList.add(tbub.getFilePath() != null && !tbub.getFilePath().equals("") ? tbub.getFilePath() : tbub.getContent());
            } else if (tbub.getType() == 2) {
                imageList.add(tbub.getFileUrl() != null && !tbub.getFileUrl().equals("") ? tbub.getFileUrl() : tbub.getContent());
            }
        }
        tbAdapter.setImageList(imageList);
    }

    private void onPageLoaded(int added) {
        refreshLayout.setRefreshing(false);
        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();
        // The first load scrolls to the newest row. Later loads keep the old top row in view by
        // jumping past the added rows: with 10 added, position 10 goes to the top.
        if (firstTag == -1) {
            if (tblist.size() > 0) {
                myList.scrollToPosition(tblist.size() - 1);
            }
        } else if (added > 0) {
            layoutManager.scrollToPositionWithOffset(added, 0);
        }
        // Pull-to-refresh stays on while stored pages remain or server paging is still active.
        refreshLayout.setEnabled(!noMoreLocal || fromServer);
        isDown = false;
        firstTag++;
    }

    @Override
    public void onRefresh() {
        // Stored pages come first, then server pages. When neither is left, the spinner just
        // stops.
        if (!noMoreLocal) {
            loadRecords();
        } else if (fromServer) {
            getServerHistory();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The conversation row is matched with uniqueness "__", and only the first match
                // is reset. The integer 1003 is then posted, as AccountActivity does after
                // clearing its counts.
                List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class,
                        "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "__");
                if (ms.size() > 0) {
                    ms.get(0).setMessageNum(0L);
                    ms.get(0).save();
                }
                EventBus.getDefault().post(1003);
            }
        }).start();
    }

    // ---------------------------------------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // Only group events for this group, with fromType 2 and fromid equal to destid, get
        // through. A null type is dropped as well.
        if (imMessage.getFromType() == null || imMessage.getFromType() != 2 || imMessage.getFromid() == null
                || imMessage.getFromid() != destid || imMessage.getMessageType() == null) {
            return;
        }
        switch (imMessage.getMessageType()) {
            // 25 means the group was renamed. The screen, the held group and the stored group are
            // updated and "1101" is posted. The event itself is not shown.
            case 25:
                mGroupEntivity.setName(imMessage.getContent());
                preTvTitle.setText(imMessage.getContent());
                ImGroupEntivity local = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                if (local != null) {
                    local.setName(imMessage.getContent());
                    local.save();
                    EventBus.getDefault().post("1101");
                }
                return;
            // 27 means a member's group nickname changed. If it is mine, markName is updated too.
            // The members then reload.
            case 27:
                if ((imMessage.getDestid() + "").equals(App.getInstance().myuserid)) {
                    mGroupEntivity.setMarkName(imMessage.getContent());
                }
                loadMembers();
                return;
            // 65 carries a new isViewFriend value, which the avatar tap checks.
            case 65:
                mGroupEntivity.setIsViewFriend(imMessage.getContent());
                return;
            // These types are dropped without being shown.
            case 33:
            case 10:
            case 14:
                return;
            // 8 and 9 reload the members and are still shown below as rows.
            case 8:
            case 9:
                loadMembers();
                break;
            // 32 is a withdraw notice. The named row leaves the list and storage, and then the
            // notice itself is shown like any other row.
            case 32:
                WithdrawEntity withdrawEntity = gson.fromJson(imMessage.getContent(), WithdrawEntity.class);
                for (int i = 0; i < tblist.size(); i++) {
                    ImMessage msg = tblist.get(i);
                    if (msg.getMsgId().equals(withdrawEntity.getMsgid())) {
                        tblist.remove(i);
                        ImMessage.deleteAll(ImMessage.class, "msg_id=?", msg.getMsgId());
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // A msgId that is already shown is ignored, so no row appears twice.
        for (ImMessage shown : tblist) {
            if (shown.getMsgId() != null && shown.getMsgId().equals(imMessage.getMsgId())) {
                return;
            }
        }
        tblist.add(imMessage);
        // Only type 2 rows are appended to imageList, which keeps it in list order.
        if (imMessage.getType() == 2) {
            imageList.add(imMessage.getFileUrl() != null && !imMessage.getFileUrl().equals("") ? imMessage.getFileUrl() : imMessage.getContent());
        }
        if (isAiteMe(imMessage)) {
            showAiteButton();
        }
        // RECERIVE_OK scrolls only when the user is already near the bottom.
        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEntity(EventEntity entity) {
        // "1": I was removed from the group; "5": the group was dismissed.
        if (("1".equals(entity.getType()) || "5".equals(entity.getType())) && (destid + "").equals(entity.getGroupcontent())) {
            showToast("1".equals(entity.getType()) ? "你已被移出该群" : "该群已解散");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBean(EventBean eventBean) {
        // When userid is 902, destid carries the new isViewFriend value.
        if (eventBean.getUserid() == 902L) {
            mGroupEntivity.setIsViewFriend(eventBean.getDestid() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMember(GroupFriendEntivity groupFriendEntivity) {
        if (groupFriendEntivity.getBelongGroupId() == destid) {
            loadMembers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChanged(ImGroupEntivity imGroupEntivity) {
        // Only an update for this group replaces the held group.
        if (imGroupEntivity.getId() != null && imGroupEntivity.getId() == destid) {
            mGroupEntivity = imGroupEntivity;
            preTvTitle.setText(imGroupEntivity.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(String code) {
        switch (code) {
            // "1104" means the history was cleared. The list, pages and pictures are emptied, and
            // any socketSend thread that then finds the list empty gives up.
            case "1104":
                pagelist.clear();
                tblist.clear();
                imageList.clear();
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
                break;
            case "1101":
                // Reloads the group from storage, as posted after a rename.
                ImGroupEntivity local = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                if (local != null) {
                    mGroupEntivity = local;
                    preTvTitle.setText(local.getName());
                }
                break;
            case "1114":
                App.destid = destid;
                break;
            case "dismissprogress":
                hideProgress();
                break;
            // These two strings set the notification preference of the held group.
            case "通知":
                mGroupEntivity.setReceiveTip("1");
                break;
            case "免打扰":
                mGroupEntivity.setReceiveTip("0");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {
        // Upload progress is passed to the adapter keyed by msgId.
        tbAdapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            // A null video entity means recording failed, so only a toast is shown.
            sendVedio(vedioEntity);
        } else {
            showToast("小视频获取失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString str) {
        // The AA row with this msgId is marked paid in storage and in every shown row that has the
        // same msgId.
        List<ImMessage> stored = ImMessage.find(ImMessage.class, "msg_id=?", str.getMsgid());
        if (stored.size() > 0) {
            stored.get(0).setPayed(true);
            stored.get(0).save();
        }
        for (ImMessage m : tblist) {
            if (m.getMsgId().equals(str.getMsgid())) {
                m.setPayed(true);
            }
        }
        tbAdapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- text, @, BQMM

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Typing a single "@" opens the member picker; the picked name comes back as result 1212.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 with '@' at start means exactly one '@' was typed. Pasting longer text that
        // contains '@' does not open the picker, and neither does deleting text.
        if (count == 1 && s.length() > start && s.charAt(start) == '@') {
            // Members come from the local store and are passed as a Serializable list.
            ArrayList<GroupFriendEntivity> groups = new ArrayList<>(ToolsUtils.getGroupUserSss(destid));
            Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
            intent.putExtra("tags", "@");
            intent.putExtra("groups", (Serializable) groups);
            startActivityForResult(intent, REQUEST_AITE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is only spaces keeps the send button hidden. Clearing the box also forgets the
        // picked mentions.
        if (s.length() > 0 && s.toString().trim().length() > 0) {
            mess_iv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            mess_iv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
            aiteIds.clear();
        }
    }

    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji emoji) {
                // A big emoji puts its codes in msgCodes, adds a display string and msgType
                // "facetype", and uses view type 19. forwardMessage tells 19 from 21 by msgCodes.
                JSONArray jsonArray = BQMMMessageHelper.getFaceMessageData(emoji);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(jsonArray.toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(emoji));
                msgEntity.setMsgType("facetype");
                sendMsg(gson.toJson(msgEntity), 19);
            }

            @Override
            public void onSendMixedMessage(List<Object> list, boolean containsBigEmoji) {
                // A mixed message that contains a big emoji is not sent by this listener.
                if (!containsBigEmoji) {
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.setMsgString(BQMMMessageHelper.getMixedMessageString(list));
                    // A copy of the list is sent, because sendMsg clears aiteIds.
                    if (aiteIds.size() > 0) {
                        msgEntity.setAiteId(new ArrayList<>(aiteIds));
                    }
                    sendMsg(gson.toJson(msgEntity), 21);
                }
            }
        });
    }

    // ---------------------------------------------------------------- sending

    /**
     * Builds an outgoing group row: sender me, destination the group, key "me__group", the group's
     * name and picture in ext, and my nickname in this group as sender name.
     */
    private ImMessage groupMsg(int type, String msgId, String content, int messageType, String filePath, float voiceTime) {
        // The sender name is my nickname in this group, or my account nickname when none is set.
        String fromName = mGroupEntivity.getMarkName();
        if (fromName == null || fromName.equals("")) {
            fromName = userEntivity.getNickName();
        }
        // The key "me__group" is the same one loadIMmessage reads, so sent rows appear in the
        // stored pages. Both time fields are set to now.
        return getTbub(1, 1, 0, type, msgId, Long.parseLong(fromid), 2, destid, content, messageType,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, filePath, fromid + "__" + destid, voiceTime,
                userEntivity.getHeadUrl(), fromName, mGroupEntivity.getHeadUrl(), mGroupEntivity.getName());
    }

    private String newMsgId() {
        // For group 88, user 1005 and time 1234 this gives "2-88-1005-1234". Text, contact cards,
        // withdraw notices and forwards use a UUID instead.
        return "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
    }

    private void show(ImMessage imMessage) {
        // Called on the main thread. SEND_OK refreshes the list and scrolls to the end.
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
    }

    @Override
    protected void sendMessage() {
        String text = mEditTextContent.getText().toString();
        // Text that is only whitespace sends nothing.
        if (!text.trim().equals("")) {
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgString(text);
            if (aiteIds.size() > 0) {
                msgEntity.setAiteId(new ArrayList<>(aiteIds));
            }
            sendMsg(gson.toJson(msgEntity), 21);
        }
    }

    /**
     * type is the view type (19 face, 21 text); messageType is always 34.
     */
    protected void sendMsg(String json, int type) {
        // Empty JSON sends nothing.
        if (json == null || json.equals("")) {
            return;
        }
        setSocket();
        // The input is cleared through the handler. The mentions are cleared here, after the
        // caller has copied them into the JSON.
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        aiteIds.clear();
        ImMessage imMessage = groupMsg(type, UUID.randomUUID().toString(), json, 34, null, 0);
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendVoice(float time, String filePath) {
        setSocket();
        // The content stays the local path until socketSend uploads the voice file and replaces it
        // with the URL.
        ImMessage imMessage = groupMsg(5, newMsgId(), filePath, 16, filePath, time);
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendImage(File file) {
        // The picture path is also appended to imageList so that the viewer can find it.
        ImMessage imMessage = groupMsg(3, newMsgId(), file.getPath(), 3, file.getPath(), 0);
        imageList.add(file.getPath());
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendReadDelete(File file) {
        setSocket();
        // A burn-after-reading picture uses view 35 and messageType 46. socketSend uploads it
        // because of view type 35.
        ImMessage imMessage = groupMsg(35, newMsgId(), file.getPath(), 46, file.getPath(), 0);
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendAAcollection(String nums, String money, String discrible, String amt) {
        setSocket();
        AAentivity aAentivity = new AAentivity();
        aAentivity.setMsg(discrible);
        aAentivity.setTotalAmt(money);
        aAentivity.setCounts(nums);
        aAentivity.setAmt(amt);
        // An AA collection is sent as JSON with view 33 and messageType 40.
        ImMessage imMessage = groupMsg(33, newMsgId(), gson.toJson(aAentivity), 40, "", 0);
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendLocation(String url, String desc, double lat, double lute) {
        setSocket();
        String content = ToolsUtils.locationEntivityToStr(url, desc, lat, lute);
        // The map image URL is stored as the filePath.
        ImMessage imMessage = groupMsg(15, newMsgId(), content, 29, url, 0);
        show(imMessage);
        socketSend(imMessage);
    }

    @Override
    protected void sendshaizi() {
        if (ToolsUtils.isFastDoubleClick()) {
            showToast("您的发送频率过快");
            return;
        }
        setSocket();
        // nextInt(6) gives 0 to 5, so the dice shows 1 to 6. The row is marked read.
        ImMessage imMessage = groupMsg(42, newMsgId(), (new Random().nextInt(6) + 1) + "", 56, "", 0);
        imMessage.setRead(true);
        show(imMessage);
        socketSend(imMessage);
    }

    private void sendIdcard(IdBean bean) {
        setSocket();
        // A contact card uses view 44 and messageType 120.
        ImMessage imMessage = groupMsg(44, UUID.randomUUID().toString(), gson.toJson(bean), 120, null, 0);
        show(imMessage);
        socketSend(imMessage);
    }

    /**
     * The row is shown at once; the file is uploaded first and only COMMIT_FINISH emits it.
     */
    @Override
    protected void sendFile(final String filePath) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The file name is the last path segment, so "/a/b/c.pdf" gives "c.pdf".
        String[] split = filePath.split("/");
        fileMsgEntivity.setFileName(split[split.length - 1]);
        try {
            FileInputStream fis = new FileInputStream(new File(filePath));
            // Bytes are converted to MB with two decimals, so 1572864 bytes gives "1.50MB". If
            // reading fails, the size stays unset.
            float fsize = fis.available() / 1024f / 1024f;
            fis.close();
            fileMsgEntivity.setFileSize(new DecimalFormat("0.00").format(fsize) + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileimMessage = groupMsg(25, newMsgId(), gson.toJson(fileMsgEntivity), 4, filePath, 0);
        show(fileimMessage);
        final ImMessage row = fileimMessage;
        final FileMsgEntivity entity = fileMsgEntivity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A result that is null, "0" or empty marks the row failed. Text containing the
                // server-error string removes the row through UP_ERROR. Otherwise the first URL in
                // data.info goes into the entity and the row is sent.
                String result = HttpAssist.uploadFile(new File(filePath), row.getMsgId(), true);
                if (result == null || result.equals("0") || result.equals("")) {
                    row.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                } else if (result.contains("服务器异常")) {
                    sendMessageHandler.obtainMessage(UP_ERROR, row).sendToTarget();
                } else {
                    try {
                        ImageEntity imgEntity = gson.fromJson(result, ImageEntity.class);
                        entity.setFileUrl(imgEntity.getData().getInfo().get(0));
                        entity.setFilished(true);
                        row.setContent(gson.toJson(entity));
                        socketSend(row);
                    } catch (Exception e) {
                        Log.i(TAG, "sendFile: ", e);
                        row.setSendState(2);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                    }
                }
            }
        }).start();
    }

    /**
     * The thumbnail and the video are uploaded one after the other; VEDIO_FINISH emits the row
     * with both URLs.
     */
    @Override
    protected void sendVedio(final VedioEntity vedioEntity) {
        setSocket();
        final String vedioPath = vedioEntity.getVedioPath();
        final String bitmapPath = vedioEntity.getVedioBitmappath();
        String pathJson = gson.toJson(new PathEntivity(vedioPath, bitmapPath), PathEntivity.class);
        vedioMessage = groupMsg(27, newMsgId(), gson.toJson(vedioEntity), 30, pathJson, 0);
        show(vedioMessage);
        final ImMessage row = vedioMessage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The thumbnail is uploaded first and then the video, both under the row's
                    // msgId. Any failure, including a reply that cannot be parsed, marks the row
                    // failed, and nothing is emitted.
                    String bitmapString = HttpAssist.uploadFile(new File(bitmapPath), row.getMsgId(), false);
                    String vedioString = HttpAssist.uploadFile(new File(vedioPath), row.getMsgId(), false);
                    vedioEntity.setGetVedioBitmapUrl(gson.fromJson(bitmapString, ImageEntity.class).getData().getInfo().get(0));
                    vedioEntity.setVedioUrl(gson.fromJson(vedioString, ImageEntity.class).getData().getInfo().get(0));
                    row.setContent(gson.toJson(vedioEntity));
                    socketSend(row);
                } catch (Exception e) {
                    row.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                }
            }
        }).start();
    }

    /**
     * msgId is the local row id of the message withdrawn; the notice (view 17, messageType 32)
     * names it by its msgId.
     */
    @Override
    protected void withdrawMsg(long msgId) {
        setSocket();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        // sendmsgId, set by the long press, decides which row is removed and named in the notice.
        withdrawEntity.setMsgid(sendmsgId);
        ImMessage imMessage = groupMsg(17, UUID.randomUUID().toString(), gson.toJson(withdrawEntity), 32, null, 0);
        // Only the first row with that msgId leaves the list. Storage is cleared of all of them.
        for (int i = 0; i < tblist.size(); i++) {
            if (tblist.get(i).getMsgId().equals(sendmsgId)) {
                tblist.remove(i);
                break;
            }
        }
        ImMessage.deleteAll(ImMessage.class, "msg_id=?", sendmsgId);
        show(imMessage);
        socketSend(imMessage);
    }

    /**
     * Forwards a message (from another chat or a favourite) to this group under a new msgId.
     */
    private void forwardMessage(ImMessage source) {
        int type = -1;
        String content = source.getContent();
        // Maps the source messageType to a view type. Plain text (2) is wrapped in MsgEntity JSON
        // and becomes messageType 34 with view 21. A 34 source gets 19 when msgCodes are present
        // and 21 otherwise. Unknown types keep view type -1.
        int messageType = source.getMessageType();
        switch (messageType) {
            case 2:
                MsgEntity text = new MsgEntity();
                text.setMsgString(source.getContent());
                content = gson.toJson(text);
                messageType = 34;
                type = 21;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 29:
                type = 15;
                break;
            case 30:
                type = 27;
                break;
            case 34:
                MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
                type = msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes()) ? 19 : 21;
                break;
            case 0:
                type = 40;
                break;
            case 120:
                type = 44;
                break;
            default:
                break;
        }
        setSocket();
        // The content, path and voice time are carried over, and the row gets a fresh UUID.
        ImMessage imMessage = groupMsg(type, UUID.randomUUID().toString(), content, messageType, source.getFilePath(), source.getUserVoiceTime());
        show(imMessage);
        socketSend(imMessage);
    }

    /**
     * Reconnects when there is no socket or it is disconnected, from the saved "host___token".
     */
    private void setSocket() {
        mSocket = App.socket;
        try {
            // Any failure, such as a stored string without "___", is only logged, and sending goes
            // on with whatever socket exists.
            if (mSocket == null || !mSocket.connected()) {
                EventBus.getDefault().post("1108");
                String[] split = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
                App.getInstance().initSocket(split[0], split[1]);
            }
        } catch (Exception e) {
            Log.i(TAG, "setSocket: ", e);
        }
    }

    /**
     * Saves the row, updates the conversation row, then emits with an ack. Unanswered rounds are
     * retried every 3 s; the tenth round marks the row failed (send state 2).
     */
    public void socketSend(final ImMessage tbub) {
        new Thread(new Runnable() {
            // sendState is set by the ack callback on another thread, hence volatile. tryCurrent
            // counts rounds, including failed uploads.
            volatile boolean sendState = false;
            int tryCurrent = 0;

            @Override
            public void run() {
                // The row is saved before any attempt, so it is in storage while the rounds run.
                // The conversation row update goes out on EventBus.
                tbub.save();
                MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                EventBus.getDefault().post(messageEntivity);
                while (!sendState && tryCurrent < 10) {
                    // The check runs at the start of a round, so at most nine rounds are tried,
                    // with tryCurrent 0 to 8. With the 3 s sleeps, failure comes after about 27 s
                    // without an ack.
                    if (tryCurrent == 9) {
                        tbub.setSendState(2);
                        tbub.save();
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        return;
                    }
                    try {
                        // Pictures (view 35 or messageType 3) and voice (view 5) whose content has
                        // no "http" yet are uploaded first. The URL then replaces the content, so
                        // a later round skips the upload.
                        if ((tbub.getType() == 35 || tbub.getMessageType() == 3) && !tbub.getContent().contains("http")) {
                            String json = HttpAssist.uploadFile(new File(tbub.getFilePath()), "", false);
                            String url = gson.fromJson(json, ImageEntity.class).getData().getInfo().get(0);
                            tbub.setContent(url);
                            tbub.setFileUrl(url);
                        } else if (tbub.getType() == 5 && !tbub.getContent().contains("http")) {
                            String json = HttpAssist.uploadFile(new File(tbub.getFilePath()), "", false);
                            String url = gson.fromJson(json, ImageEntity.class).getData().getInfo().get(0);
                            tbub.setContent(ToolsUtils.voiceEntivityToStr(url, tbub.getUserVoiceTime()));
                            tbub.setFileUrl(url);
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "socketSend: upload", e);
                        tryCurrent++;
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                        continue;
                    }
                    mSocket = App.socket;
                    tryCurrent++;
                    // An emptied chat (history cleared with "1104") stops sending.
                    if (tblist.size() == 0) {
                        tbub.setSendState(2);
                        tbub.save();
                        return;
                    }
                    // Without a socket, the round still counts and waits.
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // The ack marks the row sent, saves it and refreshes the list. The
                                // loop sees sendState only after its 3 s sleep, so an ack that
                                // arrives later can follow another emit.
                                tbub.setSendState(1);
                                tbub.save();
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                                sendState = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // ---------------------------------------------------------------- red packets

    public void getRedPacketHistory(final String uId) {
        mPgService.getRedPacketHistory(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(e.getDisplayMessage());
            }

            @Override
            public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                // Status "1" shows a dialog with an open button, and "2" shows the details. Any
                // other status shows the expired toast.
                if ("1".equals(redPacketHistory.getRedPacket().getStatus())) {
                    // The one-element array lets the listener reach the dialog that this same call
                    // creates.
                    final Dialog[] redDialog = new Dialog[1];
                    redDialog[0] = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this,
                            redPacketHistory.getRedPacket().getHeadUrl(), redPacketHistory.getRedPacket().getName(),
                            redPacketHistory.getRedPacket().getRedPacketContent(), redPacketHistory.getRedPacket().getRedPacketType(),
                            new MyAlertDialogManages.OnAlertOkImage() {
                                @Override
                                public void onOkImageClick(ImageView v) {
                                    ToolsUtils.startAnimal(v);
                                    openRedPacket(uId, redDialog[0]);
                                }
                            });
                } else if ("2".equals(redPacketHistory.getRedPacket().getStatus())) {
                    Bundle b = new Bundle();
                    b.putSerializable("redPacketId", redPacketHistory);
                    b.putInt("type", 1);
                    startActivity(RedPackageDetailsActivity.class, b);
                } else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    public void openRedPacket(final String uId, final Dialog redDialog) {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        // On success the history is fetched again so the details screen shows the result. The
        // dialog is dismissed on both paths.
        mPgService.openRedPacket(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                showToast(e.getDisplayMessage());
            }

            @Override
            public void onNext(String s) {
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                mPgService.getRedPacketHistory(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketHistory) {
                        Bundle b = new Bundle();
                        b.putSerializable("redPacketId", redPacketHistory);
                        b.putInt("type", 1);
                        startActivity(RedPackageDetailsActivity.class, b);
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- voice recording

    private boolean onAudioTouch(MotionEvent event) {
        switch (event.getAction()) {
            // Pressing stops any playing voice, posts "1110" and starts recording.
            case MotionEvent.ACTION_DOWN:
                tbAdapter.stopPlayVoice();
                EventBus.getDefault().post("1110");
                startRecord();
                btAudio.setBackgroundResource(R.drawable.button_recording);
                btAudio.setText("松开 发送");
                showAudioDialog();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger above the top of the button, where y is negative, means cancel. The
                // texts follow it while it moves.
                boolean cancel = event.getY() < 0;
                mTitleTv.setText(cancel ? "松开取消发送" : "正在录制，松开发送");
                btAudio.setText(cancel ? "松开 取消" : "松开 发送");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                audioDialog.dismiss();
                btAudio.setBackgroundResource(R.drawable.button_recordnormal);
                btAudio.setText(getString(R.string.normal));
                // stopRecord always runs first, so the recorder is released whether or not the
                // voice is sent.
                boolean recorded = stopRecord();
                if (event.getY() < 0 || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                // The length runs from press to release. Under 1000 ms is rejected, and 2500 ms is
                // sent as 2.5 s.
                long times = System.currentTimeMillis() - recordStart;
                if (!recorded || times < 1000) {
                    showToast("录音时间太短");
                    break;
                }
                sendVoice(times / 1000f, audioFile.getAbsolutePath());
                break;
        }
        return true;
    }

    private void startRecord() {
        recordStart = System.currentTimeMillis();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            File dir = new File(FileSaveUtil.voice_dir);
            dir.mkdirs();
            // The temp file is created in voice_dir, and the directory is made first if missing.
            audioFile = File.createTempFile("recording", ".amr", dir);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.i(TAG, "startRecord: ", e);
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private boolean stopRecord() {
        if (mediaRecorder == null) {
            return false;
        }
        try {
            // If stop throws, the recording counts as failed.
            mediaRecorder.stop();
            return audioFile != null && audioFile.exists();
        } catch (RuntimeException e) {
            return false;
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void showAudioDialog() {
        // A new dialog is created on each press.
        audioDialog = new Dialog(this, R.style.recordbutton_alert_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mTitleTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        audioDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        audioDialog.show();
    }

    // ---------------------------------------------------------------- results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns an id and a name. The id is not added twice.
        if (requestCode == REQUEST_AITE && resultCode == 1212 && data != null) {
            long id = data.getLongExtra("friendid", 0);
            String name = data.getStringExtra("friendname");
            if (!aiteIds.contains(id)) {
                aiteIds.add(id);
            }
            // The "@" that opened the picker is already in the box.
            mEditTextContent.append(name + " ");
        } else if (requestCode == REQUEST_IDCARD && resultCode == 444 && data != null) {
            sendIdcard((IdBean) data.getSerializableExtra("data"));
        } else if (requestCode == 13 && resultCode == 112211 && data != null) {
            ImMessage imMessage = (ImMessage) data.getSerializableExtra("imessage");
            if (imMessage != null) {
                setSocket();
                imMessage.setExt(gson.toJson(new GroupName(mGroupEntivity.getHeadUrl(), mGroupEntivity.getName())));
                show(imMessage);
                socketSend(imMessage);
            }
        } else if (requestCode == RESULT_SENDTOFRIEND && resultCode == 111) {
            finish();
        }
    }

    /**
     * Refreshes coming from worker threads and acks go through here, so the list is always
     * touched on the main thread. The activity is held weakly.
     */
    static class SendMessageHandler extends Handler {
        private final WeakReference<ChatGroupActivity> mActivity;

        SendMessageHandler(ChatGroupActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatGroupActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            int itemCount = activity.tbAdapter.getItemCount();
            switch (msg.what) {
                case SEND_CLEAN:
                    activity.mEditTextContent.setText("");
                    break;
                case SEND_OK:
                    activity.tbAdapter.isPicRefresh = true;
                    activity.tbAdapter.setImageList(activity.imageList);
                    activity.tbAdapter.notifyDataSetChanged();
                    // Scrolls to the last row, or to 0 when the list is empty.
                    activity.myList.scrollToPosition(itemCount > 0 ? itemCount - 1 : 0);
                    break;
                case RECERIVE_OK:
                    activity.tbAdapter.isPicRefresh = true;
                    activity.tbAdapter.notifyDataSetChanged();
                    // New rows are followed only when the last visible row is within the last two,
                    // so reading older messages is not interrupted.
                    if (activity.layoutManager.findLastVisibleItemPosition() >= itemCount - 2) {
                        activity.myList.scrollToPosition(itemCount > 0 ? itemCount - 1 : 0);
                    }
                    break;
                case COMMIT_FINISH:
                    // The content is rewritten from the current file entity before the row is
                    // sent.
                    activity.fileimMessage.setContent(activity.gson.toJson(activity.fileMsgEntivity));
                    activity.socketSend(activity.fileimMessage);
                    break;
                case VEDIO_FINISH:
                    activity.socketSend(activity.vedioMessage);
                    break;
                case UP_ERROR:
                    activity.showToast("非正常文件,提交失败！");
                    // The row is removed from the list only. It was never saved, because a failed
                    // upload stops before socketSend.
                    activity.tblist.remove(msg.obj);
                    activity.tbAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
