/*
 * Runs the one-to-one chat screen for the contact whose id arrives in the "destid" extra, with
 * msglists as the list ChatListViewAdapter draws. Older messages come from the server in pages of
 * 15 through getmsghistory and are inserted at the top. Socket messages reach onImMessageEvent as
 * EventBus events, get a row type from their messageType and are appended. Outgoing messages are
 * built with ToolsUtils.getTbub, appended, drawn through SendMessageHandler, then handed to
 * socketSend, which stores and emits them on the "chat" event until acked or nine rounds pass.
 * init(Bundle) and init() create sendMessageHandler, mPgService, gson and userEntivity, which
 * every send path reads.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.Maincallactivity;
import com.velrodex.easy.miaoxin.callmain.Maincallvoiceactivity;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.DraftBean;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.PayString;
import com.velrodex.easy.miaoxin.entities.ReadedEntity;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.ShowBean;
import com.velrodex.easy.miaoxin.entities.TransferViewEntivity;
import com.velrodex.easy.miaoxin.entities.TransfreCreateEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.FileProEtivity;
import com.velrodex.easy.miaoxin.entities.model.ImageItemEntity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.entities.model.WithdrawEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.ChatListViewAdapter;
import com.velrodex.easy.miaoxin.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.miaoxin.uis.widgets.AudioRecordButton;
import com.velrodex.easy.miaoxin.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.miaoxin.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ContentUtils;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ImageCheckoutUtil;
import com.velrodex.easy.miaoxin.utils.KeyBoardUtils;
import com.velrodex.easy.miaoxin.utils.MIUIUtils;
import com.velrodex.easy.miaoxin.utils.PictureUtil;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.view.CopyEditText;
import com.velrodex.easy.miaoxin.view.FrameAnimation;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.VideoCompress;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.Utils;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatlistActivity extends BaseSwipeBackActivity implements View.OnLayoutChangeListener, TextWatcher, AudioRecordButton.AudioFinishRecorderListener {

    public static final String PULL_TO_REFRESH_DOWN = "0x01111111";
    /**
     * Posted by sendVedio once both the thumbnail and the compressed video are uploaded;
     * SendMessageHandler then passes vedioMessage to socketSend, so the video message is emitted
     * only after its URLs are in its content.
     */
    public static final int VEDIO_FINISH = 212;
    /**
     * Posted from the upload thread in sendFile after the server URL is parsed; the handler copies
     * fileMsgEntivity into fileimMessage's content and only then starts socketSend.
     */
    public static final int COMMIT_FINISH = 202;
    /**
     * Request code for SendOrdinaryRedPacket; a result code of 10 under this request adds a red
     * packet row in onActivityResult.
     */
    private static final int RESULT_RED_PACKET_SEND = 101;
    /**
     * Request code for TransferAccountsActivity; a result code of 10 adds a transfer row built
     * from the returned TransfreCreateEntivity.
     */
    public static final int RESULT_TRANSFER_SEND = 102;
    /**
     * Request code for AffirmReceiveTransferActivity when a transfer is confirmed; a result code
     * of 10 adds a row built from the returned TransferViewEntivity.
     */
    private static final int RESULT_TRANSFER_GET = 103;
    /**
     * Request code for LocationActivity; onActivityResult sends a location only when the result
     * code is 11.
     */
    public static final int RESULT_LOCATION = 104;
    /**
     * Request code for forwarding a message to SelecteLocalFriendActivity from the long-press
     * menu; result code 111 closes this screen.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    /**
     * Posted after a received file has been downloaded and stored; the handler redraws the list
     * without moving the scroll position.
     */
    public static final int FILE_DOWNLOAD_OK = 222;
    /**
     * Handler code for rows that arrive or change in place; unlike SEND_OK it scrolls to the
     * newest row only while canScroll is true.
     */
    public static final int RECERIVE_OK = 4369;
    /**
     * Posted by sendFile when the upload reply contains the server error text; the handler removes
     * the pending file row instead of marking it failed.
     */
    private static final int UP_ERROR = 4113;
    public static final int RESULT_SEND_FILE = 112;
    /**
     * Handler code that redraws and scrolls to the row count read before the redraw, the same as
     * SEND_OK but without replacing the adapter's image list.
     */
    public static final int REFRESH = 17;
    public static final int REFRESH_FANYI = 18;

    /**
     * Handler code that empties the text box; the senders post it before SEND_OK so the box clears
     * in the same queue order as the new row appears.
     */
    private static final int SEND_CLEAN = 256;
    /**
     * One request code shared by every permission request in this class, so
     * onRequestPermissionsResult updates all four permission flags from whichever request
     * returned.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Request code for the short-video recorder; its result carries the file path in
     * "intent_extra_video_path", which is handed to tovideomsg.
     */
    private static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;
    private static final int SMALL_VEDIO = 2131;
    private static final String TAG = "ChatlistActivity_tag";
    /**
     * Handler code used after local sends: redraws with the current imageList and scrolls to the
     * row count read before the redraw, whatever canScroll says.
     */
    public static final int SEND_OK = 4368;
    private static View v;
    /**
     * Re-read from App.socket by setSocket and at the start of every emit round in socketSend;
     * being static, it is shared by every instance of this activity.
     */
    private static Socket mSocket;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pulltolist)
    ListView pulltolist;
    @BindView(R.id.spring_view)
    SpringView springView;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.imgdelete)
    ImageView imgdelete;
    @BindView(R.id.mess_iv)
    ImageView messIv;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    @BindView(R.id.bt_audio)
    Button btAudio;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.other_lv)
    ChatBottomViews2 tbbv;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;
    @BindView(R.id.layout_tongbao_rl)
    RelativeLayout layoutTongbaoRl;
    @BindView(R.id.chat_msg_input_box)
    BQMMKeyboard bqmmKeyboard;
    @BindView(R.id.send_btn)
    BQMMSendButton sendBtn;
    @BindView(R.id.mess_et)
    CopyEditText messEt;
    @BindView(R.id.loading)
    ProgressBar loading;

    private static int tbsizes;
    /**
     * Recreated by setlistview, so onNewIntent gets a fresh adapter bound to the same msglists
     * object.
     */
    private ChatListViewAdapter adapter;
    /**
     * The adapter's backing list, handed over once by setUserList; the index here is the position
     * that the long-press, download, retry and touch-up callbacks receive, so changes show only
     * after a SendMessageHandler message or notifyDataSetChanged.
     */
    private List<ImMessage> msglists = new ArrayList<>();
    private List<File> imgpaths = new ArrayList<>();
    private List<ImMessage> pagelist = new ArrayList<>();
    public String friendheadurl;


    /**
     * Image paths or URLs for the adapter's image list; getmsghistory clears it and rebuilds it
     * from the newest page, and sends append to it before SEND_OK passes it to the adapter.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * Computed by getPages in init and onNewIntent from the local message count; loadmsgdata uses
     * page * number as the row offset of its query.
     */
    private int page = 1;
    /**
     * Page size for getPages and loadmsgdata; msgSize below is the separate page size for server
     * history.
     */
    private int number = 15;
    /**
     * Stays -1 until the first "1111" refresh, then grows by one per refresh; onLayoutChange
     * scrolls to the end only once it has left -1.
     */
    private int firstTag = -1;
    /**
     * The contact's user id, read from the "destid" extra in init and again in onNewIntent; 0 when
     * the extra is missing.
     */
    private long destid = 0;
    /**
     * Set by the input-mode clicks: 0 for the text or voice box, 1 when the emoji keyboard opens,
     * 2 when the tool panel opens.
     */
    public int state = 0;
    private boolean mIsRefreshing = false;
    /**
     * Adapter position of the voice message last started, or -1; the "11102" flag resets that
     * row's background through setstopvoice.
     */
    private int playingItemvoice = -1;
    /**
     * The temporary .amr file created by recorder_Media for the current press of the record
     * button; its absolute path is sent on release.
     */
    private File audioFile;
    /**
     * Camera output location for request 66; kept across recreation by onSaveInstanceState so the
     * result can still find the photo.
     */
    private Uri imageUri;

    /**
     * 计时器
     */
    private TextView mTimeTv;
    /**
     * 声音振动话筒
     */
    private ImageView mImageView;
    private Dialog audioDialog;
    /**
     * Set when the recording dialog opens; ShowVolumeHandler subtracts it from the current time to
     * print the elapsed mm:ss.
     */
    private long mStartTime;
    private String uuid = "";
    PGService mPgService;
    private Gson gson;
    /**
     * The signed-in user's id as a string; each send parses it with Long.parseLong and uses it in
     * the "fromid_destid" uniqueness key.
     */
    private String fromid;
    /**
     * Loaded in init from ToolsUtils.getUser; every outgoing message takes its head URL from here,
     * so sends need init to have run.
     */
    private UserEntivity userEntivity;
    private int lastVisibleItem = 0;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * All three flags start true and are replaced only by onRequestPermissionsResult; the voice,
     * camera, video, call and location actions check them first.
     */
    private boolean audiopermiss = true;
    private boolean photopermiss = true;
    private boolean locationpermiss = true;
    private ObtainDecibelThread mthread;
    /**
     * Touch position at press; newy is the latest position while moving, and a negative newy
     * (finger above the button's top edge) turns release into cancel.
     */
    private float oldy;
    private float newy;
    /**
     * Recycled in onDestroy when not null.
     */
    private Bitmap bitmap;

    private AnimatorSet set;
    private int height;
    /**
     * Created once on the first red packet opening and reused for each later sound.
     */
    private MediaPlayer media;
    /**
     * The red packet dialog captured in the onSure callback; openRedPacket dismisses it once the
     * server reports success.
     */
    private Dialog redDialog;
    private String redPackageId;
    /**
     * Number of messages in the last history page; after a pull-to-refresh, "1111" scrolls to this
     * index, which is the row that was at the top before the page was inserted.
     */
    private int freshsize;
    public String friendname;
    /**
     * Only forwards to the default handling; the UI messages of this screen go through
     * sendMessageHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Drafts loaded for the "destid_fromid" key; only the entry at index 0 is shown, updated or
     * deleted.
     */
    private List<DraftBean> draftBeens = new ArrayList<>();
    /**
     * Message to forward, taken from the "msg" extra in init or from the collection result for
     * request 13; senmsgtoFriend sends a copy of it to destid.
     */
    private ImMessage getimsg;
    /**
     * Kept by the list's scroll listener: true while the last row is on screen; RECERIVE_OK
     * scrolls to new rows only then, so reading older rows is not interrupted by arrivals.
     */
    private boolean canScroll = true;
    private int screenHeight;
    /**
     * Created in init(Bundle) before setlistview and any send, since every path below posts to it.
     */
    private SendMessageHandler sendMessageHandler;
    /**
     * Written by socketSend after a voice upload, together with voiceFilePath.
     */
    float seconds = 0;
    String voiceFilePath = "";


    /**
     * Runs on the main thread for each VedioEntity posted on the EventBus and sends it through the
     * same path as a recorded video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast("小视频获取失败");
        }
    }

    /**
     * Both this and getFriendname subscribe to ImFriendEntivity, so every friend posted from
     * onResume runs both: this one sets the title with ToolsUtils.getNick and keeps the head URL
     * passed to the call screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settitle(ImFriendEntivity imFriendEntivity) {
        preTvTitle.setText(ToolsUtils.getNick(imFriendEntivity));
        friendheadurl = imFriendEntivity.getHeadUrl();
    }

    /**
     * Forwards upload progress to the adapter, which finds the row by message id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {
        adapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());

    }

    /**
     * Marks the message with the posted id as paid in the database (first match only) and in every
     * list entry with that id, redrawing after each match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString content) {
        if (content != null) {
            String msgid = content.getMsgid();
            List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (list.size() > 0) {
                list.get(0).setPayed(true);
                list.get(0).save();
            }
            for (int i = 0; i < msglists.size(); i++) {
                if (msglists.get(i).getMsgId().equals(msgid)) {
                    msglists.get(i).setPayed(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles every ImMessage posted on the EventBus in two ways: a message from the open contact
     * to this user is appended as it arrives, while any other message whose destid equals this
     * chat's destid gets its row type from its messageType in the switch below and is appended,
     * changes an earlier row, or both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imessage) {
        // Events whose fromType is not 1 are left to other screens.
        if (imessage.getFromType() != 1) {
            return;
        }
        Log.i("info", "聊天界面接收到消息==" + imessage.toString());

        // The contact-to-me check compares the message's destid as text with myuserid and its
        // fromid with destid; read receipts (messageType 33) skip this branch and reach the switch
        // only if their destid equals this chat's destid.
        if ((imessage.getDestid() + "").equals(App.getInstance().myuserid) && imessage.getFromid() == destid && !(imessage.getMessageType() == 33)) {
            msglists.add(imessage);
            // For images the content is what goes into the adapter's image list on this path.
            if (imessage.getMessageType() == 3) {
                imageList.add(imessage.getContent());
            }
            // File rows from the contact are shown as finished at once; the content is rewritten
            // on the same object already in msglists, so the row draws with the new JSON.
            if (imessage.getMessageType() == 4) {
                String content = imessage.getContent();
                FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                fileMsgEntivity.setFilished(true);
                imessage.setContent(new Gson().toJson(fileMsgEntivity));
            }
            // Posts SEND_OK rather than RECERIVE_OK, so this path always scrolls.
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            return;
        }

        // From here the message's destid must equal this chat's destid; each case sets the row
        // type with setType before appending, for example messageType 0 is drawn as row type 41
        // and messageType 2 as row type 0.
        if (imessage.getDestid() != destid) {
            return;
        }
        int msgType = imessage.getMessageType();
        switch (msgType) {
            case 0:
                imessage.setType(41);
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 2:
                imessage.setType(0);
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // Here the image list takes the message's file URL, not its content as in the branch
            // above.
            case 3:

                imessage.setType(2);
                msglists.add(imessage);
                imageList.add(msglists.get(msglists.size() - 1).getFileUrl());
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // The row is appended before any download starts; when the file is not on the device
            // yet, a background thread downloads it and posts FILE_DOWNLOAD_OK later, after the
            // RECERIVE_OK below.
            case 4:
                imessage.setType(26);
                String content = imessage.getContent();
                FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                msglists.add(imessage);
                if (fileMsgEntivity != null) {
                    String resHttp = fileMsgEntivity.getFileUrl();
                    //判断文件是否存在
                    boolean exsite = ToolsUtils.isExsite(resHttp);
                    if (!exsite) {
                        // Runs off the main thread: downloads the file, stores the local path in
                        // both the content JSON and the file path, and replaces the stored row.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String returnMsg = HttpAssist.fileDown(resHttp, 1314, imessage.getMsgId());
                                fileMsgEntivity.setFilished(true);
                                fileMsgEntivity.setFileUrl(returnMsg);
                                String o = new Gson().toJson(fileMsgEntivity);
                                imessage.setFilePath(returnMsg);
                                imessage.setContent(o);
                                // The stored row with this id is deleted before save so the
                                // message stays stored once, with the downloaded path.
                                ImMessage eity = ImMessage.findById(ImMessage.class, imessage.getId());
                                if (eity != null) {
                                    eity.delete();
                                }
                                imessage.save();
                                sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                            }
                        }).start();
                    } else {
                        fileMsgEntivity.setFilished(true);
                        imessage.setContent(new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class));
                    }
                }

                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 16:
                imessage.setType(4);
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // For location messages the map picture URL inside the LocationEntivity content joins
            // the image list.
            case 29:
                imessage.setType(16);
                msglists.add(imessage);
                String content1 = msglists.get(msglists.size() - 1).getContent();
                LocationEntivity entivity = new Gson().fromJson(content1, LocationEntivity.class);
                imageList.add(entivity.getUrl());
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;

            // The first row whose msgId equals the withdrawn id is removed from the list and
            // deleted from the database; the withdraw notice itself is then appended as a row of
            // its own.
            case 32: // 撤回消息
                String content2 = imessage.getContent();
                Log.i("info", "content=" + content2);
                WithdrawEntity rscToMsg = new Gson().fromJson(content2, WithdrawEntity.class);
                // 取出要撤回的消息
                for (int i = 0; i < msglists.size(); i++) {
                    ImMessage chatMsgEntity = msglists.get(i);
                    Log.i("info", "撤回的msgid==" + chatMsgEntity.getMsgId() + "id" + chatMsgEntity.getId() + "---" + rscToMsg.getMsgid());
                    if (chatMsgEntity.getMsgId().equals(rscToMsg.getMsgid())) {
                        // Removing inside the loop is fine here because the loop stops at the
                        // first match.
                        msglists.remove(i);
                        chatMsgEntity.delete();
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                }
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 33://阅读回执
                String content3 = imessage.getContent();
                try {
                    // Content is a JSON array of {"id": msgId} objects, the format sendReads
                    // writes. Every element is applied.
                    JSONArray jsonArray = new JSONArray(content3);
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String readedMsgId = jsonArray.getJSONObject(j).getString("id");
                            for (int i = 0; i < msglists.size(); i++) {
                                ImMessage readMessage = msglists.get(i);
                                if (readMessage.getMsgId().equals(readedMsgId)) {
                                    List<ImMessage> entity = ImMessage.find(ImMessage.class, "msg_id = ?", readedMsgId);
                                    if (entity.size() > 0) {
                                        entity.get(0).setRead(true);
                                        entity.get(0).save();
                                    }
                                    readMessage.setRead(true);
                                }
                            }
                        }
                        // After the marks are applied, the receipt's own stored row is deleted if
                        // there is one; RECERIVE_OK is posted only when the array had at least one
                        // element.
                        List<ImMessage> readMesgs = ImMessage.find(ImMessage.class, "msg_id = ? ", imessage.getMsgId());
                        if (readMesgs.size() > 0) {
                            readMesgs.get(0).delete();
                        }
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Rich messages use the same rule as senmsgtoFriend: a non-empty msgCodes field gives
            // row type 20, otherwise row type 22.
            case 34:
                String contentMsg = imessage.getContent();
                MsgEntity rmcEntity = new Gson().fromJson(contentMsg, MsgEntity.class);
                if (rmcEntity.getMsgCodes() != null && !"".equals(rmcEntity.getMsgCodes())) {
                    imessage.setType(20);
                } else {
                    imessage.setType(22);
                }
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // messageType 56 is the one sendshazi uses; such rows are marked read as they arrive.
            case 56:
                imessage.setType(43);
                imessage.setRead(true);
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 120:
                imessage.setType(45);
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // These messageTypes are appended with the row type they already carry.
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 30:
            case 40:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // 被对方拉黑：把最后一条消息标记为状态 3
            case 53:
            case 54:
                // Requires msglists to hold at least one row; the last row gets send state 3 in
                // memory at once and in the database on a background thread.
                final ImMessage imMessage = msglists.get(msglists.size() - 1);
                Log.i(TAG, "onImMessageEvent: 被拉黑后1" + imMessage.toString());
                imMessage.setSendState(3);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImMessage eity = ImMessage.findById(ImMessage.class, imMessage.getId());
                        if (eity != null) {
                            eity.setSendState(3);
                            Log.i(TAG, "run: 保存后" + eity.save());
                        }
                    }
                }).start();
                Log.i(TAG, "onImMessageEvent: 被拉黑后2" + imMessage.toString());
                msglists.add(imessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
        }
    }

    /**
     * Second subscriber to ImFriendEntivity: sets the title to the friend's plain name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFriendname(ImFriendEntivity friendById) {
        String nick = friendById.getName();
        preTvTitle.setText(nick);
    }


    /**
     * Scrolls the list so the row at the given position is selected.
     */
    private void scoorltoend(int position) {
        pulltolist.setSelection(position);
    }

    /**
     * Reacts to string flags on the EventBus; "1111" is posted by getmsghistory and loadmsgdata
     * after rows are added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getrefreshData(String flag) {
        // On the first load this scrolls to the last row; after a pull-to-refresh it scrolls to
        // freshsize so the previous top row stays in view. It also ends the spring animation.
        if (flag.equals("1111")) {
            Log.i("info", "刷新数据=====");
            adapter.notifyDataSetChanged();
            // isrefresh turns true on the first pull-to-refresh and is not set back, so every
            // later load keeps the freshsize position.
            if (!isrefresh) {
                scoorltoend(msglists.size() - 1);
            } else {
                scoorltoend(freshsize);
            }
            Log.i("info", "page==" + page);
            // Moving firstTag off -1 allows onLayoutChange to scroll to the end.
            firstTag++;
            springView.onFinishFreshAndLoad();
        } else if (flag.equals("1105")) {
            // Closes the chat after showing the friendship-ended text.
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        } else if (flag.equals("dismissprogress")) {
            hideProgress();
        } else if (flag.equals("1103")) {
            // Clears both in-memory lists and turns off pull-to-refresh; stored rows are left to
            // whoever posted "1103".
            pagelist.clear();
            msglists.clear();
            springView.setEnable(false);
            adapter.notifyDataSetChanged();
            showToast(getString(R.string.chat_history_clean_success));
        } else if (flag.equals("1111")) {
            finish();
        } else if (flag.equals("1113")) {
            // Sets the open-chat marker in App to this contact again.
            App.destid = destid;
        } else if (flag.equals("11101")) {
        } else if (flag.equals("11102")) {
            // Resets the row of the voice being played, if one was started.
            if (playingItemvoice != -1) {
                setstopvoice(playingItemvoice);
            }
        } else if (flag.contains("拉黑_")) {
            // The flag is split on "_" and the second piece compared with destid; for example
            // "拉黑_42" closes the chat when destid is 42.
            String[] split = flag.split("_");
            String s = split[1];
            if (s.equals(destid + "")) {
                finish();
            }
        }
    }

    private void setstopvoice(int position) {
        // Looks up a view whose id equals the position; a row with no such view is left alone.
        View viewByPosition = findViewById(position);
        // A row that is not on screen has no view to reset; the adapter binds it at rest.
        if (viewByPosition == null) {
            return;
        }
        // Row type 5 gets one idle background, row type 4 the other; other row types are not
        // changed.
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 5) {
            viewByPosition.setBackgroundResource(R.mipmap.adj);
        } else if (itemViewType == 4) {
            viewByPosition.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chatlist;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Restores the camera output uri before anything else, then asks for any of the four
     * permissions not granted yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        getPersimmions();
    }

    /**
     * Keeps the camera uri so request 66 can still find the photo if the activity is recreated
     * while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Stops and releases the shared voice player, stops EventBus delivery to this instance, and
     * frees the bitmap, toast and BQMM resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.pause();
        MediaManager.release();
        EventBus.getDefault().unregister(this);
        if (bitmap != null) {
            bitmap.recycle();
        }
        cancelToast();
        bqmm.destroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this contact's chat as the open one in App; onStop sets it back to -1.
        App.destid = destid;
        // Listens to the bottom input bar so onLayoutChange can follow the keyboard and the
        // panels.
        layoutTongbaoRl.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        // The listener removes itself after its first call, so listheight holds the list height
        // from the first layout after this resume, the baseline onLayoutChange compares with.
        pulltolist.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pulltolist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listheight = pulltolist.getHeight();
            }
        });
        // Binds the BQMM keyboard, send button and edit box again on each resume.
        initBQmm();
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.lanmu_person);
        // The friend row is read off the main thread and posted on the EventBus; settitle and
        // getFriendname then set the title on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImFriendEntivity friendById = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (friendById != null) {
                    EventBus.getDefault().post(friendById);
                }
            }
        }).start();
    }

    /**
     * Reuses this screen for the contact in the new intent: both lists are emptied first, destid
     * is read again, the adapter and bottom-panel listeners are rebuilt, and lastMsgId is reset so
     * history starts again from the newest page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pagelist.clear();
        imageList.clear();
        msglists.clear();
        super.onNewIntent(intent);

        //必须调用此句
        setIntent(intent);
        getTitleText();
        // Must follow setIntent, otherwise getIntent would still return the old intent and the old
        // contact id.
        destid = getIntent().getLongExtra("destid", 0);
        Log.i(TAG, "onNewIntent: destid==" + destid);
        fromid = App.getInstance().myuserid;
        page = (int) getPages(number);
        setlistview();
        setbaseview();
        // An empty cursor makes getmsghistory ask for the newest page.
        lastMsgId = "";
        getmsghistory();
    }

    /**
     * Order matters: EventBus registration and destid come first, sendMessageHandler must exist
     * before setlistview and init() post to it, and init() creates mPgService before getmsghistory
     * uses it.
     */
    @Override
    public void init(Bundle mSavedInstanceState) {
        EventBus.getDefault().register(this);
        destid = getIntent().getLongExtra("destid", 0);
        Log.i(TAG, "init: destid==" + destid);
        fromid = App.getInstance().myuserid;
        page = (int) getPages(number);
        sendMessageHandler = new SendMessageHandler(this);
        setlistview();
        setbaseview();
        // Loads the draft on a background thread; it fills the text box when it comes back.
        loadDraft();
        init();

        getmsghistory();
    }

    /**
     * Looks up drafts by the "destid_fromid" key that onPause writes, and shows the first one with
     * the send button in place of the more button.
     */
    private void loadDraft() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DraftBean> beanList = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                if (beanList.size() > 0) {
                    Log.i("info", "草稿的长度==" + beanList.size());
                    draftBeens.addAll(beanList);
                    // The text box is filled on the main thread because the query ran off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messEt.setText(draftBeens.get(0).getDrafttxt());
                            messIv.setVisibility(View.GONE);
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }


    private void registerClipEvents() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {

                if (clipboard.hasPrimaryClip()
                        && clipboard.getPrimaryClip().getItemCount() > 0) {
                    CharSequence addedText = clipboard.getPrimaryClip().getItemAt(0).getText();

                }

            }
        });
    }


    /*
    * 分贝大小图片初始化显示
    * */
    private void setLevel(int db) {
        if (mImageView != null) {
            int max = 90;
            int minLevel = 4000;
            // Maps the level onto the drawable's level range: db 45 gives 45*6000/90 + 4000 =
            // 7000, db 0 gives 4000 and db 90 gives 10000; multiplication comes before the integer
            // division.
            int level = db * 6000 / max + minLevel;
            mImageView.getDrawable().setLevel(level);
        }
    }

    /*
      * 显示录音对话框
      * */
    private void showAudioDialog() {
        // Creates the recording dialog, starts the clock read by ShowVolumeHandler, and keeps the
        // image, time and title views that setLevel, the timer and the move handling write to.
        audioDialog = new Dialog(this, R.style.recordbutton_alert_dialog);
        mStartTime = System.currentTimeMillis();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mImageView = (ImageView) view.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        mTimeTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        mTitleTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        audioDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        audioDialog.show();


    }

    private TextView mTitleTv;


    /*
    * 隐藏对话框
    * */
    private void hintAudioDialog() {
        // Requires showAudioDialog to have run first, since audioDialog is only assigned there.
        audioDialog.dismiss();
    }

    /**
     * 录音计时线程
     */
    private class ObtainDecibelThread extends Thread {
        /**
         * Volatile so that exit() called on the main thread is seen by the loop; the thread posts
         * a timer tick every 200 ms until exit() or until mediaRecorder is gone.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Checked after the sleep, so a stop during the 200 ms wait posts no further tick.
                if (mediaRecorder == null || !running) {
                    break;
                }

                mVolumeHandler.sendEmptyMessage(Time_What_101);

            }
        }
    }

    /**
     * Message codes for mVolumeHandler; the ticker thread posts Time_What_101, and Volume_What_100
     * carries a decibel value in msg.obj for setLevel.
     */
    private final int Volume_What_100 = 100;
    private final int Time_What_101 = 101;
    private final int CancelRecordWhat_102 = 102;
    private Handler mVolumeHandler;

    /**
     * Created in init() on the main thread, so it handles the ticks there and may touch the dialog
     * views.
     */
    class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Volume_What_100:
                    int what = (Integer) msg.obj;
                    setLevel(what);
                    break;
                case Time_What_101:
                    long time = System.currentTimeMillis() - mStartTime;
                    // Elapsed time as mm:ss: 75,300 ms gives 75 s, minute 1 and remainder 15,
                    // shown as "01:15"; 605 s shows "10:05"; from 60 minutes on the text is left
                    // as it was.
                    int tt = (int) time;
                    int seconds = tt / 1000;
                    int remainder = seconds % 60;
                    int minute = (seconds / 60);
                    if (minute < 10) {
                        if (remainder < 10) {
                            mTimeTv.setText("0" + minute + ":0" + remainder);
                        } else {
                            mTimeTv.setText("0" + minute + ":" + remainder);
                        }
                    } else {
                        if (minute >= 10 && minute < 60) {
                            if (remainder < 10) {
                                mTimeTv.setText(minute + ":0" + remainder);
                            } else {
                                mTimeTv.setText(minute + ":" + remainder);
                            }
                        }

                    }
                    break;
            }

        }
    }


    /**
     * The list height at its first layout after resume, from the global layout listener in
     * onResume.
     */
    private int listheight;

    /**
     * Replaced by a new recorder on each press of the record button; set to null after a recording
     * is sent.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();

    /**
     * Counts stored rows for "fromid_destid" and returns the index of the last page of the given
     * size: 30 rows with size 15 gives 2, reduced to 1 because 30 divides evenly; 31 rows gives 2;
     * 10 rows gives 0.
     */
    public long getPages(int pagers) {
        long totalShow = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "_" + destid});
        long pageSize = pagers;
        long pages = totalShow / pageSize;
        if (pages > 0) {
            if (0 == totalShow % pageSize) {
                pages = pages - 1;
            }
        }
        return pages;
    }

    /**
     * Sets up what the send paths need: the network service, Gson, the user id and profile, the
     * socket, the text watcher and the record button; it also forwards a message passed in the
     * intent.
     */
    private void init() {

        mPgService = PGService.getInstance();
        gson = new Gson();
        uuid = Utils.getUDID(this);
        fromid = App.getInstance().myuserid;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification posted under this contact's id cast to int.
        notificationManager.cancel((int) destid);
        mSocket = App.socket;
        userEntivity = ToolsUtils.getUser();

        messEt.addTextChangedListener(this);
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        // Press starts recording and the timer dialog; moving above the button switches the prompt
        // to cancel; release or cancel stops the timer and recorder and sends the file unless
        // cancelled or shorter than one second.
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldy = event.getY();
                        Log.i(TAG, "onTouch: " + oldy);
                        // Any voice being played is stopped and "1110" is posted on the EventBus
                        // before recording starts.
                        adapter.stopPlayVoice();
                        EventBus.getDefault().post("1110");
                        recorder_Media();
                        secondone = System.currentTimeMillis();
                        btAudio.setBackgroundResource(R.drawable.button_recording);
                        btAudio.setText("松开 发送");
                        showAudioDialog();
                        // A new ticker per press; release stops it and clears the field.
                        mthread = new ObtainDecibelThread();
                        mthread.start();
                        Log.i(TAG, "onTouch: 开始录制");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        newy = event.getY();
                        // Y is relative to the button, so a negative value means the finger is
                        // above its top edge.
                        if (newy < 0) {
                            mTitleTv.setText("松开取消发送");
                            btAudio.setText("松开 取消");
                        } else {
                            mTitleTv.setText("正在录制，松开发送");
                            btAudio.setText("松开 发送");
                        }
                        Log.i(TAG, "onTouch: " + oldy + "==" + newy);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        hintAudioDialog();

                        if (mthread != null) {
                            mthread.exit();
                            mthread = null;
                        }
                        btAudio.setBackgroundResource(R.drawable.button_recordnormal);
                        btAudio.setText(getResources().getString(R.string.normal));
                        Log.i(TAG, "onTouch: 录制结束");

                        // stop() runs only if start() succeeded; a failed prepare leaves
                        // isrecoding false, and the recorder is then only released.
                        try {
                            if (isrecoding) {
                                mediaRecorder.stop();
                                isrecoding = false;
                            }
                            mediaRecorder.release();
                            // Release with the finger above the button drops the recording without
                            // sending it.
                            if (newy < 0) {
                                break;//取消发送
                            }
                            mediaRecorder = null;
                            secondtwo = System.currentTimeMillis();
                            // The elapsed press time decides: 2,700 ms passes the check and sends
                            // a length of 2.7 s; anything under 1,000 ms shows the too-short text.
                            times = secondtwo - secondone;
                            if (times < 1000) {
                                showToast("录音时间太短");
                                break;
                            }
                            sendVoice(times / 1000, audioFile.getAbsolutePath());
                        } catch (Exception e) {
                            isrecoding = false;
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                            showToast("录音时间太短");
                        }

                        break;
                }
                return true;
            }
        });

        setbq();
        messEt.setiClipCallback(new CopyEditText.IClipCallback() {
            @Override
            public void onCut(Object object) {
                Log.i(TAG, "onCut: ");
            }

            @Override
            public void onCopy(Object object) {
                Log.i(TAG, "onCopy: ==");
            }

            @Override
            public void onPaste(Object object) {
                Log.i(TAG, "onPaste: ");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // After a paste into the box, the clipboard text is set to the empty string.
                clipboard.setText("");


            }
        });

        // A message passed in the "msg" extra is forwarded as soon as the screen is set up.
        if (getimsg != null) {
            senmsgtoFriend();
        }
        // Created last; the ticker that posts to it starts only on a later button press.
        mVolumeHandler = new ShowVolumeHandler();

    }

    /**
     * On a background thread, sets the unread count of this conversation's summary row (uniqueness
     * "_") to 0 and posts 1010 on the EventBus.
     */
    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> newMessages = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", new String[]{fromid, destid + "", "_"});
                if (newMessages.size() > 0) {
                    MessageEntivity messageEntivity = newMessages.get(0);
                    messageEntivity.setMessageNum((long) 0);
                    MessageEntivity.save(messageEntivity);
                }

                EventBus.getDefault().post(1010);
            }
        }).start();
    }

    long secondone = 0;
    long secondtwo = 0;
    private boolean isrecoding = false;
    float times = 0;

    /**
     * Records AMR narrow-band audio from the microphone into a new temporary .amr file under
     * FileSaveUtil.voice_dir; isrecoding turns true only after start() succeeds, which the release
     * handling depends on.
     */
    public void recorder_Media() {
        mediaRecorder = new MediaRecorder();                              // 第一步：实例化对象
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);      // 第二步：设置录音的声音来源
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 第三步：设置录音的编码格式
        File path = new File(FileSaveUtil.voice_dir);
        path.mkdirs();
        try {
            // A fresh temporary name per recording, so earlier recordings are not overwritten
            // before they are sent.
            audioFile = File.createTempFile("recording", ".amr", path);// 第四步：设置录音存放文件
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();                              // 第五步：开始录音
            mediaRecorder.start();
            isrecoding = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves or clears the draft and updates the conversation summary row before the screen leaves.
     */
    @Override
    protected void onPause() {
        if (messEt != null) {
            String str = messEt.getText().toString();
            String s = str.trim();
            if (s == null || com.yuyh.library.utils.StringUtils.isEmpty(s)) {
                // Blank text removes the stored draft, and the summary row gets the content and
                // messageType of the last message in the list.
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).delete();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The summary row is found by uniqueness "_" plus this user and this
                        // contact, and is changed only when it exists and the chat has messages.
                        List<MessageEntivity> beans = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", new String[]{"_", App.getInstance().myuserid, destid + ""});
                        if (beans.size() > 0 && msglists.size() > 0) {
                            beans.get(0).setContent(msglists.get(msglists.size() - 1).getContent());
                            beans.get(0).setType(msglists.get(msglists.size() - 1).getMessageType());
                            beans.get(0).save();
                            EventBus.getDefault().post(1010);
                        }
                    }
                }).start();

            } else {
                // Non-blank text updates the loaded draft or creates one under the "destid_fromid"
                // key that loadDraft reads.
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).setDrafttxt(str);
                    draftBeens.get(0).save();
                } else {
                    DraftBean draftBean = new DraftBean();
                    draftBean.setUniqueness(destid + "_" + fromid);
                    draftBean.setDrafttxt(str);
                    Log.i("info", "保存的草稿==" + draftBean.toString());
                    draftBean.save();
                    draftBeens.add(draftBean);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<DraftBean> beanList = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                        Log.i("info", "草稿的长度==" + destid + "_" + fromid + beanList.size());
                        List<MessageEntivity> beans = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", new String[]{"_", App.getInstance().myuserid, destid + ""});
                        //只更新最后一条消息
                        if (beans.size() > 0 && msglists.size() > 0) {
                            beans.get(0).setContent(str);
                            // The summary row shows the draft text with type 250 in place of the
                            // last message.
                            beans.get(0).setType(250);
                            beans.get(0).save();
                            EventBus.getDefault().post(1010);

                        }
                    }
                }).start();
            }
        }
        super.onPause();
    }

    /**
     * Posts "1110", resets the unread count, and clears App's open-chat marker to -1 so messages
     * from this contact are no longer treated as being read.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1;
        super.onStop();
    }


    private void senmsgtoFriend() {
        getimsg.setDestid(destid);
        // The row type of the forwarded copy; messageTypes not listed below keep -1.
        int type = -1;
        String messageContent = getimsg.getContent();
        Log.i(TAG, "senmsgtoFriend: get" + getimsg.toString());
        switch (getimsg.getMessageType()) {
            // Plain text is wrapped in a MsgEntity JSON and sent as messageType 34, drawn as row
            // type 21.
            case 2:
                MsgEntity rmcEntity = new MsgEntity();
                rmcEntity.setMsgString(getimsg.getContent());
                messageContent = new Gson().toJson(rmcEntity);
                getimsg.setMessageType(34);
                Log.i(TAG, "senmsgtoFriend: " + getimsg.toString());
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

            // Rich messages follow the msgCodes rule: non-empty codes give row type 19, otherwise
            // 21.
            case 34:
                String contentMsg = getimsg.getContent();
                MsgEntity rmcEntity1 = new Gson().fromJson(contentMsg, MsgEntity.class);
                if (rmcEntity1.getMsgCodes() != null && !"".equals(rmcEntity1.getMsgCodes())) {
                    type = 19;
                } else {
                    type = 21;
                }
                break;
            case 0:
                type = 40;
                break;
            case 120:
                type = 44;
                break;
        }

        // Starts a reconnect if needed; socketSend reads App.socket again on every round.
        setSocket();
        // The copy gets a new random UUID as msgId and keeps the original file path and voice
        // length; the fourth argument is what socketSend reads back with getType and the tenth
        // what it reads with getMessageType.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, messageContent, getimsg.getMessageType(), System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid, getimsg.getUserVoiceTime(), userEntivity.getHeadUrl());
        Log.i("info", "转发的消息==" + imMessage.toString());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Makes the call and card entries of the tool panel visible and wires the voice, more, text
     * box and tool panel clicks; onNewIntent calls it again for the new contact.
     */
    private void setbaseview() {
        tbbv.callvideo.setVisibility(View.VISIBLE);
        tbbv.callvoice.setVisibility(View.VISIBLE);
        tbbv.callvoice.setEnabled(true);
        tbbv.idcardlayout.setVisibility(View.VISIBLE);
        tbbv.setEnabled(true);

        // Switches between the voice button and the text box; going back to text shows the
        // keyboard and the send button again when the box has text.
        voiceIv.setOnClickListener(v ->{
            if (!audiopermiss) {
                showToast("请先允许本应用语音录制权限！");
                return;
            }
            state = 0;
            if (btAudio.getVisibility() == View.GONE) {
                emoji.setImageResource(R.mipmap.emoji);
                messIv.setImageResource(R.mipmap.tb_more);
                messEt.setVisibility(View.GONE);
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                btAudio.setVisibility(View.VISIBLE);
                KeyBoardUtils.hideKeyBoard(this, messEt);
                voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                sendBtn.setVisibility(View.GONE);
                messIv.setVisibility(View.VISIBLE);
            } else {
                messEt.setVisibility(View.VISIBLE);
                btAudio.setVisibility(View.GONE);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                KeyBoardUtils.showKeyBoard(this, messEt);
                if (messEt.getText().toString().length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    messIv.setVisibility(View.GONE);
                }
            }
        });

        // 更多包括的语音与文本状态下的处理
        messIv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                // Opening the tool panel hides the keyboard and shows the panel 80 ms later;
                // closing it shows the keyboard again.
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    messEt.setVisibility(View.VISIBLE);
                    messEt.setFocusable(true);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.tb_more);
                }
            }
        });
        // Tapping the text box closes both panels, resets the mode icons and shows the soft
        // keyboard.
        messEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                messIv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                InputMethodManager imm = (InputMethodManager) ChatlistActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(messEt, 0);
            }
        });
        // Dispatches the tool panel tiles by position; positions not listed do nothing.
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                            return;
                        }
                        // Camera capture needs storage write permission, and external storage must
                        // be mounted.
                        if (CAN_WRITE_EXTERNAL_STORAGE) {
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                                Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");

                                // The photo file is named after the current milliseconds in the
                                // external storage root; the uri is kept in imageUri for request
                                // 66.
                                String filename = (System.currentTimeMillis()) + ".jpg";
                                String imagePath = Environment.getExternalStorageDirectory() + "/" + filename;
                                imageUri = Uri.fromFile(new File(imagePath));
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent1, 66);
                            } else {
                                showToast(getResources().getString(R.string.please_check_up_SD_card));
                            }
                        } else {
                            Toast.makeText(ChatlistActivity.this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 2:
                        // Opens the picker for up to 9 items under request 2; onActivityResult
                        // handles its results for several result codes.
                        ToolsUtils.chosePics2(ChatlistActivity.this, 2, 9, false, false);
                        break;

                    // Transfers open TransferAccountsActivity with the friend record and contact
                    // id; the result returns under RESULT_TRANSFER_SEND.
                    case 5:
                        ImFriendEntivity friendById = ToolsUtils.getFriendById(destid + "");
                        Bundle smsbundle = new Bundle();
                        smsbundle.putSerializable("friendInfo", friendById);
                        smsbundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, RESULT_TRANSFER_SEND, smsbundle);
                        break;
                    case 4:
                        Bundle smsbundle4 = new Bundle();
                        smsbundle4.putLong("destid", destid);
                        startActivityForResult(SendOrdinaryRedPacket.class, RESULT_RED_PACKET_SEND, smsbundle4);
                        break;
                    // Video recording needs both camera and audio permission; each check asks
                    // again for the missing permissions and stops here.
                    case 8:
                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                            return;
                        }
                        if (!audiopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        //调用小视频录制窗口
                        VideoInputActivity.startActivityForResult(ChatlistActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                        break;
                    // The location screen receives the friend record and contact id; the chosen
                    // place returns under RESULT_LOCATION.
                    case 6:
                        if (!locationpermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取定位权限！");
                            return;
                        }
                        ImFriendEntivity friendById1 = ToolsUtils.getFriendById(destid + "");
                        Bundle smsbundle1 = new Bundle();
                        smsbundle1.putSerializable("friendInfo", friendById1);
                        smsbundle1.putLong("destid", destid);
                        startActivityForResult(LocationActivity.class, RESULT_LOCATION, smsbundle1);
                        break;
                    case 7://文件传输
                        filepickerchose();
                        break;
                    case 9:
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case 10:
                        ToolsUtils.chosePics(ChatlistActivity.this, 10, 1, false, true);
                        break;
                    case 11:
                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                            return;
                        }
                        if (!audiopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        // Starts the video call screen with this user, the contact and the
                        // friend's head URL, records the contact in App.rtcdestid, and sends a
                        // call message with content "1".
                        showProgress("正在启动视频通话");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        bundle.putString("headurl", friendheadurl);
                        bundle.putString("userid", App.getInstance().myuserid);
                        bundle.putString("destid", destid + "");
                        App.rtcdestid=destid+"";
                        startActivityForResult(Maincallactivity.class, 10010, bundle);
                        sendCallVideo("1");
                        break;
                    case 12:
                        if (!audiopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        // Same as the video call with the voice call screen; it also passes the
                        // friend name and sends content "1" through sendCallVoice.
                        showProgress("正在启动语音通话");
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "0");
                        bundle1.putString("headurl", friendheadurl);
                        bundle1.putString("userid", App.getInstance().myuserid);
                        bundle1.putString("destid", destid + "");
                        bundle1.putString("name", friendname);
                        App.rtcdestid=destid+"";
                        startActivityForResult(Maincallvoiceactivity.class, 10020, bundle1);
                        sendCallVoice("1");
                        break;
                    // Opens the collection screen for request 13; result code 112211 forwards the
                    // chosen item.
                    case 13:
                        Bundle smsbundle6 = new Bundle();
                        smsbundle6.putInt("tag", 1);
                        smsbundle6.putLong("destid", destid);
                        startActivityForResult(CollectionActivity.class, 13, smsbundle6);
                        break;
                    case 14:
                        //玩骰子
                        Random rand = new Random();
                        // nextInt(6) gives 0 to 5, so the sent value is 1 to 6.
                        int nexts = rand.nextInt(6) + 1;
                        sendshazi(nexts);
                        break;
                    // Picks a contact card under request 3003; result code 444 sends it through
                    // sendIdcard.
                    case 15:
                        Bundle smsbundle2 = new Bundle();
                        smsbundle2.putInt("tag", 333);
                        startActivityForResult(SelecteGroupFriendActivity.class, 3003, smsbundle2);
                        break;


                }
            }
        });
    }


    /**
     * Sends the rolled number as messageType 56, marked read, rejected when
     * ToolsUtils.isFastDoubleClick reports a repeat tap.
     */
    private void sendshazi(int winNum) {
        if (ToolsUtils.isFastDoubleClick()) {
            showToast("您的发送频率过快");
            return;
        }
        setSocket();
        // The msgId is "1-" plus contact id, user id and current milliseconds, for example
        // "1-42-7-" followed by the time.
        String msgId = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 42, msgId, Long.parseLong(fromid), 1, destid, winNum + "", 56, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        imMessage.setRead(true);
        msglists.add(imMessage);
        Log.i(TAG, "色子: " + imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    private void sendbqimg(String path) {
        setSocket();
        String msgId = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 40, msgId, Long.parseLong(fromid), 1, destid, path + "", 0, System.currentTimeMillis(), System.currentTimeMillis(), 0, path + "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        msglists.add(imMessage);
        Log.i(TAG, "sendbqimg: " + imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 选择本地文件
     */
    private void filepickerchose() {
        // Lets the user pick one file from the default directory with one of the listed
        // extensions; images are re-encoded and sent as pictures, anything else goes to sendFile.
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".db"};

        FilePickerDialog dialog = new FilePickerDialog(ChatlistActivity.this, properties);
        dialog.setTitle("选择文件");
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        // The extension is the text after the last dot, lowercased:
                        // "/sdcard/a/Photo.JPG" gives "jpg".
                        String substring = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                        if (substring.equals("jpg") || substring.equals("gif") || substring.equals("png") || substring.equals("jpeg") || substring.equals("bmp")) {
                            Log.i("info", "进来了");
                            // The picture is scaled down, turned upright from its file, and
                            // written as JPG before sendImage.
                            Bitmap bitmap1 = PictureUtil.getSmallBitmap(files[0]);
                            Bitmap bitmap = PictureUtil.reviewPicRotate(bitmap1, files[0]);

                            File file = PictureUtil.bitmapToFileJPG(bitmap, files[0]);
                            if (file.exists()) {
                                //图片宽度高度
                                ImageCheckoutUtil.getImageSize(bitmap);
                                sendImage(file);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        showToast("文件选择失败");
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog for a tapped text: copy puts it on the clipboard, call opens the dialer, and
     * open starts a VIEW intent on the URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowbean(ShowBean showBean) {
        ToolsUtils.showdialoglist(this, showBean.getText(), new ToolsUtils.OnDialogClickLisenler() {
            @Override
            public void copy(String text) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(text);
                showToast("已复制到剪贴板");
            }

            @Override
            public void call(String phone) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void fangwen(String url) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
            }
        });
    }


    /**
     * The row appears at once from the local path; the video is compressed into the Downloads
     * folder, then the thumbnail and the compressed video are uploaded in sequence, and
     * VEDIO_FINISH sends the message once both URLs are in its content.
     */
    private void sendVedio(VedioEntity vedioEntity) {
        setSocket();
        String path = vedioEntity.getVedioPath();
        String vedioBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(path, vedioBitmappath);
        String s = new Gson().toJson(pathEntivity, PathEntivity.class);

        String voicestr = new Gson().toJson(vedioEntity);

        long msgidTime = System.currentTimeMillis();
        // vedioMessage holds one message at a time; the upload callbacks read this field, not a
        // local copy.
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, voicestr, 30, msgidTime, System.currentTimeMillis(), 0, s, fromid + "_" + destid, 000, userEntivity.getHeadUrl());
        msglists.add(vedioMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The compressed copy keeps the file name: "/a/b/v.mp4" is written to Downloads/v.mp4.
        String[] split = path.split("/");
        final String destPath = outputDir + File.separator + split[split.length - 1];
        Log.i(TAG, "onActivityResult: " + destPath);
        VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "sendVedio: 发送视频");
                File newpath = new File(vedioBitmappath);
                Map<String, RequestBody> files = new HashMap<>();
                RequestBody requestBody = PGService.parseRequestBody(newpath);
                files.put(PGService.parseMapKey("fileUpload", newpath.getName()), requestBody);
                // The thumbnail goes first; its first returned URL is stored before the compressed
                // video is uploaded.
                mPgService.uploadfiles(files).subscribe(new AbsAPICallback<ImageItemEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // Either upload failing marks the message with send state 2 and redraws;
                        // the socket send is then not started.
                        vedioMessage.setSendState(2);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                    }

                    @Override
                    public void onNext(ImageItemEntity imageItemEntity) {
                        vedioEntity.setGetVedioBitmapUrl(imageItemEntity.getInfo().get(0));
                        File newpath = new File(destPath);
                        Map<String, RequestBody> files = new HashMap<>();
                        RequestBody requestBody = PGService.parseRequestBody(newpath);
                        files.put(PGService.parseMapKey("fileUpload", newpath.getName()), requestBody);
                        mPgService.uploadfiles(files).subscribe(new AbsAPICallback<ImageItemEntity>() {
                            @Override
                            protected void onResultError(ApiException e) {
                                vedioMessage.setSendState(2);
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                            }

                            @Override
                            public void onNext(ImageItemEntity imageItemEntity) {
                                vedioEntity.setVedioUrl(imageItemEntity.getInfo().get(0));
                                String str = new Gson().toJson(vedioEntity);
                                vedioMessage.setContent(str);
                                sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                            }
                        });
                    }
                });

            }

            @Override
            public void onFail() {
                showToast("视频压缩失败");
                Log.i(TAG, "onFail: 视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.i(TAG, String.valueOf(percent) + "%");
            }
        });

    }

    /**
     * 发送文件
     *
     * @param str
     */
    private void sendFile(String str) {
        // Checks the size, adds a file row at once, uploads on a background thread and hands off
        // to SendMessageHandler: COMMIT_FINISH on success, UP_ERROR on the server error text, send
        // state 2 otherwise.
        setSocket();
        // fileMsgEntivity and fileimMessage are fields that COMMIT_FINISH and UP_ERROR read later,
        // so they refer to the most recent file sent.
        fileMsgEntivity = new FileMsgEntivity();
        String[] split = str.split("/");
        String filename = split[split.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(str));
            // available() on a fresh stream gives the size used here; if reading fails, the size
            // is left unset and the file is still sent.
            int available = fileInputStream.available();
            fileInputStream.close();
            // Size in MB with two decimals: 5,242,880 bytes is 5.0, stored as "5.00MB"; files over
            // 40 by this measure are refused.
            float fsize = available / 1024f / 1024f;
            if (fsize > 40) {
                showToast("文件不能大于20MB");
                return;
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String a = decimalFormat.format(fsize);
            fileMsgEntivity.setFileSize(a + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = new Gson().toJson(fileMsgEntivity);

        long msgidTime = System.currentTimeMillis();
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, s, 4, msgidTime, System.currentTimeMillis(), 0, str, fromid + "_" + destid, 000, userEntivity.getHeadUrl());
        msglists.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uploadFile = HttpAssist.uploadFile(new File(str), fileimMessage.getMsgId(), true);
                // A null, "0" or empty reply counts as a failed upload: toast, send state 2 and a
                // redraw.
                if (uploadFile == null || uploadFile.equals("0") || uploadFile.equals("")) {
                    runOnUiThread(() -> showToast("文件发送失败！"));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    return;
                } else if (uploadFile.contains("服务器异常")) {
                    sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    return;
                } else {
                    try {
                        // The first URL in the reply's info list becomes the file URL; a reply
                        // that does not parse marks the message failed.
                        ImageEntity fromJson = new Gson().fromJson(uploadFile, ImageEntity.class);
                        String url = fromJson.getData().getInfo().get(0);
                        fileMsgEntivity.setFileUrl(url);
                        fileMsgEntivity.setFilished(true);
                        sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                    } catch (Exception e) {
                        fileimMessage.setSendState(2);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                    }
                }
            }
        }).start();


    }

    /**
     * The voice row is sent with the local file path as both content and file path; socketSend
     * uploads the file and replaces the content before the first emit.
     */
    private void sendVoice(float size, String filepaths) {
        setSocket();

        long msgidTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, filepaths, 16, msgidTime, System.currentTimeMillis(), 0, filepaths, fromid + "_" + destid, size, userEntivity.getHeadUrl());
        Log.i(TAG, "sendVoice: 发送语音消息：" + imMessage.toString());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);


    }

    /**
     * AudioRecordButton's finish callback goes through the same send path as the touch-to-record
     * button.
     */
    @Override
    public void onFinished(float seconds, String filePath) {
        sendVoice(seconds, filePath);
    }

    /**
     * Sends the text box as a plain text message (row type 1, messageType 2) under a random UUID;
     * an empty box sends nothing.
     */
    private void sendMessage() {
        String text = messEt.getText().toString();
        if (text != null && !text.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, text, 2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
            msglists.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0, 0);
        }
    }

    /**
     * 撤回消息
     */
    private void withdrawMsg(final long msgid) {
        // The id parameter is the local database id of the row; panels and keyboard close first.
        ToolsUtils.closeKeyboard(this, null);
        if (tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
        }
        if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
            bqmmKeyboard.setVisibility(View.GONE);
        }
        messIv.setImageResource(R.mipmap.tb_more);
        emoji.setImageResource(R.mipmap.emoji);
        // After 20 ms, the chosen row is removed from the list, a withdraw notice built from
        // sendmsgId (row type 17, messageType 32) is appended and sent.
        pulltolist.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSocket();
                WithdrawEntity entity = new WithdrawEntity();
                entity.setMsgid(sendmsgId);
                String str = new Gson().toJson(entity);
                ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 17, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, str, 32, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                for (int i = 0; i < msglists.size(); i++) {
                    ImMessage chatMsgEntity = msglists.get(i);
                    if (msgid == (chatMsgEntity.getId())) {
                        msglists.remove(i);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        Log.i("info", "撤回的是==" + chatMsgEntity.toString());
                        break;
                    }
                }
                msglists.add(imMessage);
                Log.i("info", "添加的是==" + imMessage.toString());
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(imMessage, null, 0, 0);
            }
        }, 20);


        //删除本地消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImMessage localMessage = ImMessage.findById(ImMessage.class, msgid);
                if (localMessage != null) {
                    localMessage.delete();
                }
            }
        }).start();
    }

    /**
     * Sends a video call record with the given content: "1" when a call starts, "0" or "2" from
     * the call result codes.
     */
    private void sendCallVideo(String type) {
        setSocket();
        String msgId = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 100, msgId, Long.parseLong(fromid), 1, destid, type, 44, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Uploads all files in one request on a background thread, then on the main thread adds and
     * sends one image message per returned URL.
     */
    private void sendimgs(final List<File> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List info = HttpAssist.upload(files).getData().getInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < info.size(); i++) {
                            setSocket();
                            long msgidTime = System.currentTimeMillis();
                            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, (String) info.get(i), 3, msgidTime, System.currentTimeMillis(), 0, (String) info.get(i), fromid + "_" + destid, 000, userEntivity.getHeadUrl());
                            msglists.add(imMessage);
                            imageList.add(msglists.get(msglists.size() - 1).getFilePath());
                            imgfilePath = (String) info.get(i);
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            socketSend(imMessage, null, 0, 0);
                        }
                    }
                });


            }
        }).start();
    }

    /**
     * Voice call counterpart of sendCallVideo: "1" at start, "0" from result code 23312.
     */
    private void sendCallVoice(String type) {
        setSocket();
        String msgId = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 104, msgId, Long.parseLong(fromid), 1, destid, type, 42, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * The content is the location JSON from ToolsUtils.locationEntivityToStr; the map picture path
     * is the file path, and the address and coordinates are also passed to socketSend.
     */
    private void sendLocation(String picPath, String address, double lat, double lon) {
        setSocket();
        String content = ToolsUtils.locationEntivityToStr(picPath, address, lat, lon);
        long msgidTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, content, 29, msgidTime, System.currentTimeMillis(), 0, picPath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, address, lat, lon);
    }

    /**
     * Sends a local picture as row type 35; socketSend uploads it first because of that row type.
     */
    private void sendReadDelete(File file) {
        setSocket();
        long msgidTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, file.getPath(), 46, msgidTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * The content starts as the local path; socketSend uploads the file and replaces the content
     * with the URL before emitting, since it has no "http" and the path has "storage" or "sdcard".
     */
    private void sendImage(File file) {
        long msgidTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, file.getPath(), 3, msgidTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 000, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        imageList.add(msglists.get(msglists.size() - 1).getFilePath());
        imgfilePath = file.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Like the File version but puts the content, not the file path, into the image list and
     * leaves imgfilePath alone.
     */
    private void sendImage(String path) {
        long msgidTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, path, 3, msgidTime, System.currentTimeMillis(), 0, path, fromid + "_" + destid, 000, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        imageList.add(msglists.get(msglists.size() - 1).getContent());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 保存消息后通过 socket 发送，未收到回执时每 3 秒重试一次
     */
    public void socketSend(final ImMessage bean, String address, double lat, double lon) {
        // Runs on its own thread per message; each call has its own ack flag and round counter, so
        // a retry from the error button starts over from zero.
        new Thread(new Runnable() {
            // Volatile because the socket's Ack callback sets it on another thread.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                if (bean.getMessageType() != 33) {
                    bean.save();
                    ImMessage.findById(ImMessage.class, bean.getId());
                    // The summary entry posted here updates the conversation list with this
                    // message.
                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                    EventBus.getDefault().post(messageEntivity);
                    emitWithRetry(bean);
                } else {
                    emitWithRetry(bean);
                }
            }

            // Each round first prepares the content (uploading local files when needed), then
            // emits and waits 3 s; the loop ends when an ack has set sendState.
            @TargetApi(19)
            private void emitWithRetry(final ImMessage imMessage) {
                while (!sendState) {
                    if (retryCount >= 10) {
                        break;
                    }
                    // Rounds 0 to 8 may emit; round 9 marks the message failed (state 2), saves it
                    // and redraws, which is about 27 s of 3 s waits when no ack comes.
                    if (retryCount == 9) {
                        imMessage.setSendState(2);
                        bean.setSendState(2);
                        if (bean.getMessageType() != 33) {
                            bean.save();
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                        }
                        return;
                    }
                    try {
                        // Both sides of the single bar are evaluated; inside, the bar binds
                        // tighter than &&, so the null check guards both the "storage" and the
                        // "sdcard" test.
                        if ((imMessage.getType() == 35 | imMessage.getMessageType() == 3) && !imMessage.getContent().contains("http")) {
                            // 本地图片先上传
                            if (imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard")) {
                                Log.i(TAG, "socketSend: " + imMessage.getFilePath());
                                String result = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                String url = gson.fromJson(result, ImageEntity.class).getData().getInfo().get(0);
                                imMessage.setContent(url);
                                imMessage.setFileUrl(url);
                                bean.setContent(url);
                                bean.setFileUrl(url);
                            }
                        } else if (imMessage.getType() == 25) {
                            // 文件已在发送前上传
                        } else if (imMessage.getType() == 5) {
                            // Voice content becomes the JSON from ToolsUtils.voiceEntivityToStr
                            // with the uploaded URL and the recorded length.
                            String result = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            String url = gson.fromJson(result, ImageEntity.class).getData().getInfo().get(0);
                            String voiceContent = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                            imMessage.setContent(voiceContent);
                            imMessage.setFileUrl(url);
                            bean.setContent(voiceContent);
                            bean.setFileUrl(url);
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        } else if (imMessage.getType() == 17) {
                            // The withdraw content is rebuilt from the sendmsgId field each time
                            // this runs.
                            WithdrawEntity entity = new WithdrawEntity();
                            entity.setMsgid(sendmsgId);
                            String str = new Gson().toJson(entity);
                            imMessage.setContent(str);
                            bean.setContent(str);
                        }
                    } catch (Exception e) {
                        retryCount++;
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                        continue;
                    }
                    // Upload and parse failures above skip the emit and are retried in the next
                    // round. The socket is re-read every round, so a reconnect started by
                    // setSocket is picked up.
                    mSocket = App.socket;
                    retryCount++;
                    // If the list has been emptied, for example by the "1103" flag, the message is
                    // marked failed and the thread ends without emitting.
                    if (msglists.size() == 0) {
                        imMessage.setSendState(2);
                        return;
                    }
                    // A null socket still uses up a round; nothing is emitted and the 3 s wait
                    // follows.
                    if (mSocket != null) {
                        Log.i("info", "发送的图片路径：" + imMessage.getContent());
                        // The ack marks both references sent (state 1), saves and redraws the row,
                        // except for read receipts, which are not stored.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                ImMessage message = IMMessageToJson.jsonToImMessage(args[0].toString());
                                Log.i("info", "发送的图片路径===" + imMessage.getContent() + "\n" + message);
                                imMessage.setSendState(1);
                                bean.setSendState(1);
                                if (bean.getMessageType() != 33) {
                                    bean.save();
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                }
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

    /**
     * Static with a weak reference so queued messages do not keep a closed activity; everything is
     * skipped once it has been collected.
     */
    static class SendMessageHandler extends Handler {

        WeakReference<ChatlistActivity> mActivity;

        SendMessageHandler(ChatlistActivity activity) {
            mActivity = new WeakReference<ChatlistActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            ChatlistActivity activity = mActivity.get();
            if (activity != null) {
                // itemCount is read before notifyDataSetChanged and is then used as the scroll target for
                // the newest row.
                int itemCount = activity.adapter.getCount();
                switch (msg.what) {
                    case RECERIVE_OK: {
                        activity.adapter.isPicRefresh = true;
                        activity.adapter.notifyDataSetChanged();
                        if (activity.canScroll) {
                            activity.pulltolist.setSelection(itemCount);
                        }

                        break;
                    }
                    case SEND_OK:
                        activity.adapter.isPicRefresh = true;
                        activity.adapter.setImageList(activity.imageList);
                        activity.adapter.notifyDataSetChanged();
                        int lens = 0;
                        if (itemCount < 0) {
                            lens = 0;
                        } else {
                            lens = itemCount;
                        }
                        activity.pulltolist.setSelection(lens);
                        break;
                    case SEND_CLEAN:
                        activity.messEt.setText("");
                        break;
                    case VEDIO_FINISH:
                        activity.socketSend(activity.vedioMessage, null, 0, 0);
                        break;
                    case REFRESH: {
                        activity.adapter.isPicRefresh = true;
                        activity.adapter.notifyDataSetChanged();
                        int len = 0;
                        if (itemCount < 0) {
                            len = 0;
                        } else {
                            len = itemCount;
                        }
                        activity.pulltolist.setSelection(len);
                        break;
                    }
                    case REFRESH_FANYI:
                    case FILE_DOWNLOAD_OK: {
                        activity.adapter.isPicRefresh = true;
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                    case 1005:
                        String path = (String) msg.obj;
                        Log.i("info", "pathname==" + path);
                        break;
                    case COMMIT_FINISH:
                        // The entity now carries the URL and finished flag from the upload thread;
                        // it becomes the file message's content before the send starts.
                        String ffj = new Gson().toJson(activity.fileMsgEntivity);
                        activity.fileimMessage.setContent(ffj);
                        activity.socketSend(activity.fileimMessage, null, 0, 0);
                        break;
                    case UP_ERROR:
                        //提交失败
                        activity.showToast("非正常文件,提交失败！");
                        // Removes the file message that sendFile appended before starting the
                        // upload.
                        activity.msglists.remove(activity.fileimMessage);
                        activity.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }


    private BQMM bqmm;

    /**
     * Binds the BQMM keyboard to the edit box and send button; faces are sent as row type 19 with
     * the face codes in msgCodes, mixed text as row type 21 with only msgString.
     */
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(messEt);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji emoji) {
                JSONArray dataJsonArray = BQMMMessageHelper.getFaceMessageData(emoji);
                String jsonMessage = BQMMMessageHelper.getFaceMessageString(emoji);

                MsgEntity entivity = new MsgEntity();//由于解析的原因用MsgEntivity 来包装
                entivity.setMsgCodes(dataJsonArray.toString());
                entivity.setMsgString(jsonMessage);
                entivity.setMsgType("facetype");
                String msg = new Gson().toJson(entivity);
                Log.i(TAG, "onSendFace: msg=" + msg.toString());
                sendMsg(msg, 19);
            }

            @Override
            public void onSendMixedMessage(List<Object> list, boolean isExpectedSize) {
                String s = BQMMMessageHelper.getMixedMessageString(list);
                MsgEntity entivity = new MsgEntity();//由于解析的原因用MsgEntivity 来包装

                // Mixed messages are sent from here only when isExpectedSize is false.
                if (!isExpectedSize) {
                    entivity.setMsgString(s);
                    String msg = new Gson().toJson(entivity);
                    Log.i(TAG, "onSendMixedMessage: msg=" + msg.toString());
                    sendMsg(msg, 21);
                }

            }
        });
    }

    /**
     * 发送表情或图文混排消息
     *
     * @param msg
     */
    protected void sendMsg(final String msg, int type) {
        // Sends an emoji or mixed message as messageType 34 under a random UUID; SEND_CLEAN
        // empties the box before the row is added.
        if (msg == null || msg.equals("")) {
            return;
        }

        setSocket();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        String msgId = UUID.randomUUID().toString();
        ImMessage bean = ToolsUtils.getTbub(1, 1, 0, type, msgId, Long.parseLong(fromid), 1, destid, msg, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(bean);
        Log.i(TAG, "sendMsg: ==" + bean.toString());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(bean, null, 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button shows only when the trimmed text is not empty, so "  " keeps the more
        // button.
        if (s.length() > 0) {
            if (!s.toString().trim().equals("") && s.toString().trim().length() > 0) {
                messIv.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            } else {
                messIv.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
            }
        } else {
            messIv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }

    }

    /**
     * 选择文件
     */
    private void chosefile() {
        if (!MIUIUtils.getSystem().equals("sys_miui") && !MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, ""), RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }


    // 返回图片、照相、视频返回码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker, camera and recorder results are handled first, then other results by result code
        // and request code.
        super.onActivityResult(requestCode, resultCode, data);

        // A contact card chosen under request 3003 with result 444 is sent as a card message.
        if (requestCode == 3003 && resultCode == 444) {
            IdBean idBean = (IdBean) data.getSerializableExtra("data");
            sendIdcard(idBean);
        }


        // Media picker results: mediaType 1 pictures are sent, GIFs as they are and others after
        // Luban compression; mediaType 3 videos go through tovideomsg. Nothing else runs for this
        // result.
        if (requestCode == 2 && resultCode == 19901026) {
            ArrayList<Media> medias = data.getParcelableArrayListExtra("select_result");

            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                String path = media.path;
                Log.i(TAG, "onActivityResult: " + path);
                if (media.mediaType == 1) {
                    if (path.contains(".gif")) {
                        sendImage(new File(path));
                    } else {
                        // Compression runs asynchronously; the picture is sent from onSuccess, and
                        // a compression error sends nothing.
                        Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                sendImage(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
                    }
                } else if (media.mediaType == 3) {
                    tovideomsg(path);

                }
                Log.i(TAG, "onActivityResult: " + media.mediaType);
            }
            return;
        }

        // Any successful result first hides the tool panel and resets the more icon.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            // Image picker results: missing files show the not-found text; each existing picture
            // is sent, GIFs as they are and others after compression.
            if (requestCode == 2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    imgpaths.clear();
                    for (int i = 0; i < images.size(); i++) {
                        String path = images.get(i).path;
                        Log.i("info", "选择的图片路径=AAAAAAAAAAAAAAAAAA=" + path);
                        File file = null;
                        try {
                            file = new File(path);
                            if (file.exists()) {
                                if (file.getPath().contains(".gif")) {
                                    sendImage(file);
                                } else {
                                    Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendImage(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            Log.i("info", path + "该图片已损坏");
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 66) {
                // The camera photo is found through the saved imageUri, compressed and sent.
                String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("info", "文件长度2==" + file.length());
                        sendImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
            } else if (requestCode == RESULT_SEND_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        Log.i("info", "realfilepaht==" + ToolsUtils.getRealFilePath(this, uri));
                    } catch (Exception e) {
                    }
                }
            } else if (requestCode == SMALL_VEDIO) {
                // Short video results give a path in "videoUrl"; the recorder's path is in
                // "intent_extra_video_path".
                tovideomsg(data.getStringExtra("videoUrl"));
            } else if (requestCode == REQUEST_CODE_FOR_RECORD_VIDEO) {
                tovideomsg(data.getStringExtra("intent_extra_video_path"));
            } else if (requestCode == 9) {
                data.getStringExtra("nums");
                data.getStringExtra("money");
                data.getStringExtra("discrible");
                data.getStringExtra("amt");
            } else if (requestCode == 10) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    for (int s = 0; s < images.size(); s++) {
                        String path = images.get(s).path;
                        Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                sendReadDelete(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();

                    }
                }
            }
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {
            sendCallVideo("0");
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo("2");
        } else if (resultCode == 23312) {
            sendCallVoice("0");
        } else if (resultCode == 1004) {
            if (requestCode == 2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    imgpaths.clear();
                    for (int i = 0; i < images.size(); i++) {
                        String path = images.get(i).path;
                        Log.i("info", "选择的图片路径=AAAAAAAAAAAAAAAAAA=" + path);
                        File file = null;
                        try {
                            file = new File(path);
                            if (file.exists()) {
                                if (file.getPath().contains(".gif")) {
                                    sendImage(file);
                                    Log.i(TAG, "onActivityResult: gif图片"+path);
                                } else {
                                    Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendImage(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            Log.i("info", path + "该图片已损坏");
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 10) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    for (int s = 0; s < images.size(); s++) {
                        String path = images.get(s).path;
                        Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                sendReadDelete(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();

                    }
                }
            }
        } else if (requestCode == 13) {
            if (resultCode == 112211) {
                getimsg = (ImMessage) data.getSerializableExtra("imessage");
                if (getimsg != null) {
                    senmsgtoFriend();
                }
            }
        } else if (requestCode == 1008) {
            if (resultCode == 1008) {
                setResult(1008);
                scrollToFinishActivity();


            }
        } else if (requestCode == REQUST_SENDTOFRIEND) {
            if (resultCode == 111) {
                scrollToFinishActivity();
            }
        } else if (requestCode == RESULT_SEND_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                String filePath = null;
                try {
                    filePath = ToolsUtils.getRealFilePath(this, uri);
                    Log.i("info", "realfilepaht==" + filePath);
                    String substring = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
                    if (substring.equals("jpg") || substring.equals("gif") || substring.equals("png") || substring.equals("jpeg") || substring.equals("bmp")) {
                        if (filePath.contains(".gif")) {
                            sendImage(new File(filePath));
                        } else {
                            Luban.with(this).load(new File(filePath)).setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                        }

                    } else {
                        sendFile(filePath);
                    }
                } catch (Exception e) {
                    showToast("文件选择失败");
                }
            }
        } else if (requestCode == RESULT_RED_PACKET_SEND) {
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            if (resultCode == 10) {
                String destids = data.getStringExtra("destid");
                String money = data.getStringExtra("money");
                String liuyan = data.getStringExtra("liuyan");
                String redPacketId = data.getStringExtra("redPacketId");
                // The red packet message is only added and stored locally; it is not passed to
                // socketSend here. Its msgId is a new random UUID.
                ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 7, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, Long.parseLong(destids), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + liuyan + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destids, 000, userEntivity.getHeadUrl());
                msglists.add(bean);
                bean.save();
                IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_TRANSFER_SEND) {
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            if (resultCode == 10) {
                TransfreCreateEntivity serializable = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 9, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + serializable.getId() + "\",\"msg\":\"" + serializable.getMsg() + "\",\"amount\":\"" + serializable.getAmount() + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 000, userEntivity.getHeadUrl());
                msglists.add(bean);
                bean.save();
                IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_TRANSFER_GET) {
            if (resultCode == 10) {
                TransferViewEntivity serializable = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                String s;
                // Falls back to "0" so Long.parseLong gets a number when the user id is missing.
                if (fromid != null && !"".equals(fromid)) {
                    s = fromid;
                } else {
                    s = "0";
                }

                ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 12, UUID.randomUUID().toString(), Long.parseLong(s), 1, destid, "{\"transId\":\"" + serializable.getId() + "\",\"msg\":\"" + serializable.getMsg() + "\",\"amount\":\"" + serializable.getAmount() + "\"}", 20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 000, userEntivity.getHeadUrl());
                msglists.add(bean);
                bean.save();
                IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_LOCATION) {
            int resultcode = 11;
            if (resultCode == resultcode) {
                String city = data.getStringExtra("city");
                String pro = data.getStringExtra("pro");
                String des = data.getStringExtra("des");
                String dis = data.getStringExtra("dis");
                String ste = data.getStringExtra("ste");
                String stn = data.getStringExtra("stenum");
                String picn = data.getStringExtra("pic");
                String poinm = data.getStringExtra("poi");
                double ltt = data.getDoubleExtra("lat", 0);
                double lut = data.getDoubleExtra("lut", 0);
                StringBuffer sb = new StringBuffer("");
                if (!dis.equals("")) {
                    sb.append(dis);
                }
                if (!ste.equals("")) {
                    sb.append(ste);
                }
                if (!stn.equals("")) {
                    sb.append(stn);
                }
                if (!poinm.equals("")) {
                    sb.append(poinm);
                }
                sendLocation(picn, sb.toString(), ltt, lut);
            }
        }
    }

    /**
     * Saves the video's first frame as a thumbnail file, reads the duration in ms from the
     * metadata, and passes path, duration and thumbnail to sendVedio; the retriever is released
     * whatever happens.
     */
    private void tovideomsg(final String videourl) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videourl);
        Bitmap bitmap = retriever.getFrameAtTime();
        String substring = videourl.substring(0, videourl.lastIndexOf("/"));
        String movname = (System.currentTimeMillis()) + ".jpg";
        // The thumbnail is named after the current milliseconds in the external storage root, and
        // any file with that name is removed first.
        String outpngname = Environment.getExternalStorageDirectory() + "/" + movname;
        File outpngimg = new File(outpngname);
        if (outpngimg.exists()) {
            outpngimg.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(outpngimg);
            try {
                //用I/O流将bitmap输入
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                //刷新此缓冲区的输出流
                fos.flush();
            } finally {
                //关闭输出流
                fos.close();
            }
            bitmap.recycle();
            // A missing or non-numeric duration makes parseInt throw, which leads to the
            // video-processing failure toast.
            String b = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int c = Integer.parseInt(b);
            Log.i(TAG, "onSuccess: " + c);
            VedioEntity vedioEntity = new VedioEntity();
            vedioEntity.setVedioPath(videourl);
            vedioEntity.setVedioSize(c);
            vedioEntity.setVedioBitmappath(outpngname);
            sendVedio(vedioEntity);

        } catch (FileNotFoundException e) {
            showToast("视频路径获取失败");
            e.printStackTrace();
        } catch (Exception ex) {
            showToast("视频处理失败");
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * Path of the last picture sent by sendImage or sendimgs; the red packet and transfer rows use
     * it as their file path.
     */
    private String imgfilePath = "";

    public Toast mToast;

    /**
     * One Toast is reused, so a new text replaces the one on screen instead of queuing behind it.
     */
    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    /**
     * The row last long-pressed; the menu actions work on it.
     */
    private ImMessage choseimMessage;

    /**
     * Runs translation X to tx, translation Y to height + 150 and rotation to rt together over the
     * given milliseconds.
     */
    public void shuxingSet(View targets, int animitertime, float tx, float rt) {

        set = new AnimatorSet();


        ObjectAnimator translationX = ObjectAnimator.ofFloat(targets, "translationX", 0.0f,
                tx);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(targets, "translationY", 0.0f,
                height + 150.0f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(targets, "rotation", 0f, rt);

        set.setDuration(animitertime);
        // 播放的顺序
        set.play(translationY).with(translationX).with(rotation);
        set.start();
    }

    /**
     * Builds the long-press menu for a row: item index 2 is labelled withdraw or delete,
     * create_group is removed for row types 40 and 41, copy stays only for row types 0, 1, 21 and
     * 22.
     */
    public void initMenu(View targets, boolean issame, int type) {
        popupMenu = new PopupMenu(this, targets);
        menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.popup_menu_chat, menu);
        MenuItem item = menu.getItem(2);
        Log.i("info", "dada=" + issame + "==" + type);
        if (issame) {
            item.setTitle("撤回");
        } else {
            item.setTitle(App.getInstance().getResources().getString(R.string.delete));
        }
        Log.i(TAG, "initMenu: ===" + type);
        if (type == 40 || type == 41) {
            menu.removeItem(R.id.create_group);
        }
        if (type != 21 && type != 22 && type != 1 && type != 0) {
            menu.removeItem(R.id.copy);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    // Forwarding is allowed only for the listed row types; the menu call returns
                    // false for others.
                    case R.id.add_contacts:
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 15:
                            case 16:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 40:
                            case 41:
                                break;
                            default:
                                return false;
                        }
                        Intent intent = new Intent(ChatlistActivity.this, SelecteLocalFriendActivity.class);
                        intent.putExtra("tag", 11);
                        intent.putExtra("msg", choseimMessage);
                        startActivityForResult(intent, REQUST_SENDTOFRIEND);
                        break;

                    // create_group saves the message to the server's collection: messageType 2 or
                    // 34 as "1", 3 as "2", 16 as "3", 30 as "4"; other types show the
                    // cannot-collect text.
                    case R.id.create_group: {

                        if (choseimMessage != null) {
                            Integer messageType = choseimMessage.getMessageType();
                            String type = "";
                            if (messageType == 2 | messageType == 34) {
                                type = "1";//文字
                            } else if (messageType == 3) {
                                type = "2";//图片
                            } else if (messageType == 16) {
                                type = "3";//语音
                            } else if (messageType == 30) {
                                type = "4";//小视频
                            } else {
                                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.nottoshoucang));
                                break;
                            }
                            if (!"".equals(type)) {

                                Log.i("info", "content===" + choseimMessage.getContent());
                            }
                            // On an error, the "data.info" text of the server's JSON is shown,
                            // with the already-collected text replacing it when it contains the
                            // re-collect marker.
                            mPgService.addcolaction(type, choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), App.getInstance().myuserid, choseimMessage.getDestid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                                @Override
                                protected void onResultError(ApiException ex) {
                                    if (ex != null) {
                                        String displayMessage = ex.getDisplayMessage();
                                        try {
                                            JSONObject jsonObject = new JSONObject(displayMessage);
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String info = data.getString("info");
                                            if (info.contains(getResources().getString(R.string.reshoucang))) {
                                                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.shoucanged));
                                            } else {
                                                ToolsUtils.showToast(ChatlistActivity.this, info);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onNext(ValidateEntivity validateEntivity) {
                                    if (validateEntivity != null) {

                                        ToolsUtils.showToast(ChatlistActivity.this, validateEntivity.getInfo());
                                    }

                                }
                            });
                        }
                        break;
                    }
                    // search_group withdraws the message when it is recent enough; otherwise it
                    // removes the row locally and asks the server to delete it by local id.
                    case R.id.search_group:
                        if (issame) {
                            withdrawMsg(sendMsgId);
                        } else {
                            for (int i = 0; i < msglists.size(); i++) {
                                Long id = msglists.get(i).getId();
                                Log.i(TAG, "onMenuItemClick: " + id + " msgid==" + sendMsgId);
                                if (id == sendMsgId) {
                                    Log.i(TAG, "onMenuItemClick: 刷新列表");
                                    msglists.remove(i);
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                    break;
                                }
                            }
                            mPgService.deleteMsg(sendMsgId + "", fromid).subscribe(new AbsAPICallback<ResultEntity>() {
                                @Override
                                protected void onResultError(ApiException ex) {
                                }

                                @Override
                                public void onNext(ResultEntity resultEntity) {
                                    Log.i(TAG, "onNext: 消息删除结果" + resultEntity.toString());
                                }
                            });
                        }
                        break;
                    case R.id.copy:
                        // 获取系统剪贴板
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the msgString of a MsgEntity content; when the content does not
                        // parse, the raw content is copied.
                        try {
                            Gson gson = new Gson();
                            MsgEntity rmcEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                            // 复制
                            CharSequence text = clipboard.getText();
                            clipboard.setText(rmcEntity.getMsgString());
                        } catch (Exception e) {
                            CharSequence text = clipboard.getText();
                            clipboard.setText(choseimMessage.getContent());
                        }
                        showToast("已复制到粘贴板");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Back closes the keyboard and the screen; the right icon opens chat settings under request
     * 1008; the emoji icon toggles the BQMM keyboard, showing it 80 ms after the soft keyboard is
     * hidden.
     */
    @OnClick({R.id.pre_tv_title, R.id.pre_v_back, R.id.right, R.id.ok, R.id.mess_et, R.id.emoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back://返回
                ToolsUtils.closeKeyboard(this, null);
                finish();
                break;
            case R.id.right:
                Bundle sbun = new Bundle();
                sbun.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, sbun);
                break;
            case R.id.emoji:
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    btAudio.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    messIv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(this, messEt);
                    messEt.setVisibility(View.VISIBLE);
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(this, messEt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With screenHeight 2000 the outer test passes once the bar's bottom is above 1500, that is
     * more than a quarter of the screen is covered below it, or when either bottom panel is
     * visible.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘或底部面板弹出时滚动到最后一条
        if (screenHeight / 4 < screenHeight - bottom || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            // Scrolls only after the first load and only when the list is now shorter than at its
            // first layout, and only while the last row is not shown: setSelection lays the screen
            // out again, which calls this again.
            if (msglists.size() > 0 && firstTag != -1 && pulltolist.getHeight() < listheight && pulltolist.getLastVisiblePosition() < msglists.size() - 1) {
                pulltolist.setSelection(msglists.size() - 1);
            }
        }
    }


    private void setbq() {

    }

    @TargetApi(23)
    private void getPmisAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    @TargetApi(23)
    private void getPmisPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            addPermission(permissions, Manifest.permission.CAMERA);
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private void getPmisAdrr() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;

    /**
     * Asks only for the permissions of these four not yet granted; below Android 6 nothing is
     * asked and the flags stay true.
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);
            addPermission(permissions, Manifest.permission.CAMERA);
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            // 读写权限
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted and returns whether it was already
     * granted.
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果没有授予该权限
            permissionsList.add(permission);
            // 返回false
            return false;
        } else {
            return true;
        }
    }

    /**
     * Updates the permission flags from a result of the shared request code.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Every permission starts as granted and is overwritten only by what this result
                // contains: a request for CAMERA alone that is denied turns photopermiss false and
                // the other flags true.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);


                // Relies on permissions and grantResults having the same length, as the platform
                // delivers them.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Storage permission is only ever turned off here, never back on.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//读写权限
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                }
                if (perms.get(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {//拍照权限
                    photopermiss = false;
                } else {
                    photopermiss = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {//语音权限
                    audiopermiss = false;
                } else {
                    audiopermiss = true;
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {//定位权限
                    locationpermiss = false;
                } else {
                    locationpermiss = true;
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Sends read receipts as a JSON array such as [{"id":"a"},{"id":"b"}] with row type 24 and
     * messageType 33; the receipt is not added to the list, and socketSend does not store it.
     */
    private void sendReads(List<String> l) {
        if (l.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String s : l) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", s);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String msg = jsonArray.toString();
            setSocket();
            String msgId = UUID.randomUUID().toString();
            ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 24, msgId, Long.parseLong(fromid), 1, destid, msg, 33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(bean, null, 0, 0);
        }
    }

    /**
     * When the socket is missing or disconnected, posts "1108" and starts a reconnect with the
     * saved socket text; it does not wait for the connection.
     */
    private void setSocket() {
        mSocket = App.socket;
        try {
            if (mSocket == null || !mSocket.connected()) {

                EventBus.getDefault().post("1108");
                String s = ToolsUtils.savesocketstr(this, "", "", 2);
                if (s != null) {
                    // The saved text holds two parts joined by "___"; "x___y" gives
                    // initSocket("x", "y"). Any exception here is swallowed.
                    String[] split = s.split("___");
                    App.getInstance().initSocket(split[0], split[1]);
                } else {
                    Log.i(TAG, "setSocket: 空");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the contact card as IdBean JSON with row type 44 and messageType 120.
     */
    private void sendIdcard(IdBean bean) {
        String str = new Gson().toJson(bean);
        setSocket();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        String msgId = UUID.randomUUID().toString();
        ImMessage beanqq = ToolsUtils.getTbub(1, 1, 0, 44, msgId, Long.parseLong(fromid), 1, destid, str, 120, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(beanqq);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(beanqq, null, 0, 0);
    }

    private boolean isrefresh = false;

    /**
     * Asks the server for msgSize messages before lastMsgId (the newest when empty); errors leave
     * the list unchanged.
     */
    private void getmsghistory() {
        Intent intent = getIntent();
        long newnus = intent.getLongExtra("newnums", 0);
        Log.i(TAG, "getmsghistory: "+lastMsgId+"_"+App.getInstance().myuserid+"--"+destid);
        mPgService.getMsgHistory(msgSize + "", destid + "", "1", App.getInstance().myuserid, lastMsgId).subscribe(new AbsAPICallback<List<HttpMsgBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(List<HttpMsgBean> list) {
                if (loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.GONE);
                }

                // A page shorter than 15 turns off pull-to-refresh because no older page is
                // expected; an empty page does the same and ends the animation.
                if (list != null && list.size() > 0) {
                    freshsize = list.size();
                    if (freshsize < 15) {
                        springView.setEnable(false);
                    }

                    if (imageList != null) {
                        imageList.clear();
                    }
                    // The last element's id becomes the cursor for the next pull; each element is
                    // inserted at index 0, so element k ends up above element k-1 on screen.
                    lastMsgId = list.get(freshsize - 1).getId();

                    for (int s = 0; s < freshsize; s++) {
                        Log.i(TAG, "onNext: " + list.get(s).toString());
                        try {
                            ImMessage imM = ToolsUtils.httpToMsg(list.get(s));
                            imM.setSendState(1);
                            if (imM.getMessageType() == 3) {
                                imageList.add(imM.getContent());
                            }
                            // Row type 24 items are not shown; images still join the image list.
                            if (!(imM.getType() == 24)) {
                                msglists.add(0, imM);

                            }
                        } catch (Exception e) {
                            Log.i(TAG, "onNext: 消息转化异常");
                            e.printStackTrace();
                        }

                    }
                    // The adapter gets an image list built from this page only, and "1111" then
                    // redraws and scrolls.
                    adapter.setImageList(imageList);

                    EventBus.getDefault().post("1111");

                } else {
                    springView.setEnable(false);
                    springView.onFinishFreshAndLoad();
                }
                Log.i(TAG, "onNext: " + msglists.toString());
            }
        });
    }

    int msgSize = 15;
    private String lastMsgId = "";

    private void loadmsgdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time asc", (page * number) + "," + (number));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!(pagelist.size() == 0)) {
                            pagelist.addAll(msglists);
                            msglists.clear();
                            msglists.addAll(pagelist);
                            if (imageList != null) {
                                imageList.clear();
                            }
                            //查找历史记录中的图片
                            for (ImMessage msg : pagelist) {
                                if (msg.getType() == 3) {
                                    String filepath = msg.getFilePath();
                                    if (filepath == null || StringUtils.isEmpty(filepath)) {
                                        imageList.add(msg.getContent());
                                    } else {
                                        imageList.add(msg.getFilePath());
                                    }
                                } else if (msg.getType() == 2) {
                                    imageList.add(msg.getFileUrl());
                                }
                            }
                            adapter.setImageList(imageList);
                            List<ReadedEntity> spmsgs = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
                            if (spmsgs.size() > 0) {
//                        能查出来，先替换，后删除
                                for (int kl = 0; kl < spmsgs.size(); kl++) {

                                    for (int t = 0; t < msglists.size(); t++) {
                                        if (spmsgs.get(kl).getMsgid().equals(msglists.get(t).getMsgId())) {
                                            List<ImMessage> mrs = ImMessage.find(ImMessage.class, "msg_id =?", msglists.get(t).getMsgId());
                                            if (mrs.size() > 0) {
                                                mrs.get(0).setRead(true);
                                                mrs.get(0).save();
                                            }
                                            msglists.get(t).setRead(true);
                                            spmsgs.get(kl).delete();
                                        }
                                    }
                                }
                            }

                            Log.i(TAG, "run: data==" + msglists.toString());
                            EventBus.getDefault().post("1111");
                        } else {
                            if (page == 0) {
                                springView.setEnable(false);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Creates the adapter over msglists and wires its callbacks: friend request, long press, head
     * tap, download, red packet, read receipts, voice, image touch-up and retry, plus the
     * pull-to-refresh, scroll and touch listeners.
     */
    private void setlistview() {
        adapter = new ChatListViewAdapter(this);
        adapter.setOnaddfriendlistener(new ChatListViewAdapter.OnAddFriendListener() {
            @Override
            public void onclickadd() {
                ToolsUtils.showDialog(ChatlistActivity.this, "是否向对方发送验证请求", "再想想", "请求验证", null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {
                        // Both outcomes of the friend request show the same sent text.
                        mPgService.requestFriend("1", destid + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast("已发送验证请求");
                            }

                            @Override
                            public void onNext(AddFriendEntity addFriendEntity) {
                                showToast("已发送验证请求");
                            }
                        });
                    }
                });
            }
        });

        adapter.setUserList(msglists);
        pulltolist.setAdapter(adapter);
        try {
            // Remembers the pressed row and both of its ids: sendmsgId (the message id text, used
            // in withdraw notices) and sendMsgId (the local id, used for withdraw and delete).
            adapter.setOnitemLongClickListener(new ChatListViewAdapter.OnitemLongClickListener() {
                @Override
                public void onitemLongclick(int positon, final int types, final View v) {
                    try {
                        Log.i(TAG, "onitemLongclick: positon=" + positon);
                        choseimMessage = msglists.get(positon);
                        Log.i("info", "====" + choseimMessage.toString());
                        sendmsgId = choseimMessage.getMsgId();
                        sendMsgId = choseimMessage.getId();
                        // Recent enough means under three minutes: 179,000 ms / 60000 is 2, which
                        // passes; 180,000 ms gives 3, which does not.
                        Long sendTime = choseimMessage.getSendTime();
                        // 两分钟内的消息可撤回
                        boolean issame = (System.currentTimeMillis() - sendTime) / 60000 <= 2;
                        switch (types) {
                            case 1:
                            case 3:
                            case 5:
                            case 15:
                            case 19:
                            case 21:
                            case 25:
                            case 27:
                            case 40:
                                initMenu(v, issame, types);
                                break;
                            // 其余类型只能删除
                            case 0:
                            case 2:
                            case 4:
                            case 16:
                            case 20:
                            case 22:
                            case 26:
                            case 28:
                            case 41:
                                initMenu(v, false, types);
                                break;
                            // Row types 35 and 36 show the picture in the overlay and ask the
                            // server to delete the message straight away.
                            case 35:
                            case 36:
                                imageUrlSrc = "";
                                if (msglists.get(positon).getFilePath() != null && !msglists.get(positon).getFilePath().equals("")) {
                                    imageUrlSrc = msglists.get(positon).getFilePath();

                                } else if (msglists.get(positon).getFileUrl() != null) {
                                    imageUrlSrc = msglists.get(positon).getFileUrl();
                                }

                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 800);
                                imgdelete.setVisibility(View.VISIBLE);
                                Glide.with(ChatlistActivity.this).load(imageUrlSrc).into(imgdelete);
                                mPgService.deleteMsg(choseimMessage.getId() + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ResultEntity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {

                                    }

                                    @Override
                                    public void onNext(ResultEntity resultEntity) {

                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }

        // Tapping a head with type 0 opens the friend detail for the row's destid under request
        // 1008.
        adapter.setOnHeadUserOnclick(new ChatListViewAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int i, int type) {
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", msglists.get(i).getDestid());
                    bundle.putInt("type", 3);
                    startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                    Log.e("AAAAAAAAAAAAA", "1111111111111111111111111");
                }
            }
        });
        adapter.setOnclickDownloadListenler(new ChatListViewAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(final int position, final int type) {
                switch (type) {
                    // Row type 25 opens the local file; ToolsUtils.openFile returning null shows
                    // the file-deleted text.
                    case 25: {
                        final ImMessage imm = msglists.get(position);
                        //打开文件
                        Intent intent = ToolsUtils.openFile(imm.getFilePath());
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }

                        break;
                    }
                    // Row type 26 asks before downloading; the stored row is reloaded by id,
                    // downloaded if the URL is not on the device, and both list and database get
                    // the new path and finished flag.
                    case 26: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatlistActivity.this);
                        builder.setTitle("下载提示");
                        builder.setMessage("点击确定开始下载该文件");
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ImMessage mrs = ImMessage.findById(ImMessage.class, msglists.get(position).getId());
                                if (mrs != null) {
                                    String mscontent = mrs.getContent();
                                    final FileMsgEntivity ftxtentity = new Gson().fromJson(mscontent, FileMsgEntivity.class);
                                    final String resHttp = ftxtentity.getFileUrl();
                                    if (resHttp != null) {
                                        if (!ToolsUtils.isExsite(resHttp)) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String returnMsg = HttpAssist.fileDown(resHttp, 0, mrs.getMsgId());
                                                    ftxtentity.setFilished(true);
                                                    ftxtentity.setFileUrl(resHttp);
                                                    String o = new Gson().toJson(ftxtentity);
                                                    msglists.get(position).setFilePath(returnMsg);
                                                    msglists.get(position).setContent(o);

                                                    //保存
                                                    mrs.setFilePath(returnMsg);
                                                    mrs.setContent(o);
                                                    mrs.save();
                                                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                }
                                            }).start();
                                        } else {
                                            ftxtentity.setFilished(true);
                                            String resc = new Gson().toJson(ftxtentity, FileMsgEntivity.class);
                                            msglists.get(position).setContent(resc);
                                            //保存
                                            mrs.setContent(resc);
                                            mrs.save();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }
                                    }
                                }
                            }
                        });

                        builder.create().show();
                        break;
                    }
                    // Row type 27 plays the local video when its path contains "storage" and the
                    // file exists, and otherwise the uploaded URL from the content.
                    case 27: {
                        final ImMessage imMessage1 = msglists.get(position);
                        String smfspath = imMessage1.getFilePath();
                        PathEntivity pathEntivity = new Gson().fromJson(smfspath, PathEntivity.class);
                        String videouri = "";
                        if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                            File file = new File(pathEntivity.getVideoPath());
                            if (file.exists()) {
                                videouri = pathEntivity.getVideoPath();
                            } else {
                                String mscontent = imMessage1.getContent();
                                VedioEntity vedioEntity = new Gson().fromJson(mscontent, VedioEntity.class);
                                videouri = vedioEntity.getVedioUrl();
                            }
                        } else {
                            String mscontent = imMessage1.getContent();
                            VedioEntity vedioEntity = new Gson().fromJson(mscontent, VedioEntity.class);
                            videouri = vedioEntity.getVedioUrl();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", videouri);
                        startActivity(PlayActivity.class, bundle);
                        break;
                    }
                    // Row type 28 plays the URL from the content; when App.NET_STATE is 3 the user
                    // is asked first.
                    case 28: {
                        //判断是否在WiFi状态
                        if (App.NET_STATE == 3) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatlistActivity.this);
                            alertDialog.setMessage("WIFI已断开，是否使用流量观看视频?");
                            alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String content = msglists.get(position).getContent();
                                    VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                                    String vedioUrl = vedioEntity.getVedioUrl();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoUrl", vedioUrl);
                                    startActivity(PlayActivity.class, bundle);
                                }
                            });

                            alertDialog.create().show();
                        } else {
                            String content = msglists.get(position).getContent();
                            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                            String vedioUrl = vedioEntity.getVedioUrl();
                            Bundle bundle = new Bundle();
                            bundle.putString("videoUrl", vedioUrl);
                            startActivity(PlayActivity.class, bundle);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // typeId 0 opens a red packet, 1 shows its details, 2 confirms a transfer under
        // RESULT_TRANSFER_GET, 3 only views a transfer.
        adapter.setmRedPacketOnClick(new ChatListViewAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(String content, int typeId) {
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(content);
                switch (typeId) {
                    case 0: //领取红包
                        if (ToolsUtils.currentNetState(ChatlistActivity.this)) {
                            getRedPacketHistory(redPackageId);
                        }
                        break;
                    case 1://查看红包详情
                        showProgress("正在打开");
                        mPgService.getRedPacketHistory(redPackageId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                showToast("网络异常");
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                hideProgress();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        });

                        break;
                    case 2: //确认收款
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 1);
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                        break;
                    case 3://查看转账
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });
        // Read IDs reported by the adapter go out as one read receipt.
        adapter.setOnreadmsgListenler(new ChatListViewAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> list) {
                sendReads(list);
            }
        });
        adapter.setOnStartplayVoice(new ChatListViewAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int positon) {
                playingItemvoice = positon;
            }
        });
        // Removes the first entry equal to the position text from the adapter's unread positions.
        adapter.setVoiceIsReadListener(new ChatListViewAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int positon) {
                for (int i = 0; i < adapter.unReadPosition.size(); i++) {
                    if (adapter.unReadPosition.get(i).equals(positon + "")) {
                        adapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });
        // After the overlay picture is released, the overlay is hidden and the row removed from
        // the list.
        adapter.setOnTouchUplistener(new ChatListViewAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int zoomposition) {
                ImMessage mrachmessage = msglists.get(zoomposition);
                imgdelete.setVisibility(View.GONE);
                msglists.remove(zoomposition);
                adapter.notifyDataSetChanged();
                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.picisdelete));
            }
        });
        adapter.setSendErrorListener(new ChatListViewAdapter.SendErrorListener() {
            @Override
            public void onClick(int loc) {
                //消息状态设置为发送中
                ImMessage imMessage = msglists.get(loc);
                // The retry resets the row to sending (state 0), stores it, redraws, and starts a
                // new socketSend thread with a fresh counter.
                imMessage.setSendState(0);
                imMessage.save();
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(imMessage, null, 0, 0);
            }
        });
        // Pull-to-refresh turns the spring view off and loads the next older page from lastMsgId.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                isrefresh = true;
                springView.setEnable(false);
                //下拉数据刷新
                getmsghistory();

            }

            @Override
            public void onLoadmore() {
            }
        });
        //记录列表是否滚动到底部
        pulltolist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "onScroll: " + firstVisibleItem + "\n" + (visibleItemCount) + "\n" + (totalItemCount));
                // The last row is on screen when first + visible equals total: first 10, visible 8
                // and total 18 gives true.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
        });
        // Dragging the list closes the keyboard and both panels; returning false lets the list
        // scroll as usual.
        pulltolist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "===ACTION_MOVE");
                        ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
                        if (tbbv.getVisibility() == View.VISIBLE) {
                            tbbv.setVisibility(View.GONE);
                        }

                        if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
                            bqmmKeyboard.setVisibility(View.GONE);
                        }

                        messIv.setImageResource(R.mipmap.tb_more);
                        emoji.setImageResource(R.mipmap.emoji);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Picture shown in the overlay for a long-pressed row of type 35 or 36.
     */
    private String imageUrlSrc = "";
    private ImMessage vedioMessage;
    private ImMessage fileimMessage;
    private FileMsgEntivity fileMsgEntivity;
    /**
     * The pressed row's message id text, used in withdraw notices; sendMsgId below is its local
     * database id.
     */
    private String sendmsgId;
    private long sendMsgId;

    /**
     * Reads the red packet's status: "1" shows the opening dialog, which opens the packet and
     * plays the sound 1 s after confirming; "2" opens the details; other values show the
     * red_package_already_overtime text.
     */
    public void getRedPacketHistory(final String uId) {
        mPgService.getRedPacketHistory(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final RedPacketHistoryEntivity redPacketHistoryEntivity) {
                if ("1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                    MyAlertDialogManages.showRedDialog(ChatlistActivity.this, ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)), redPacketHistoryEntivity.getRedPacket().getHeadUrl(), redPacketHistoryEntivity.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAnimLisenler() {
                        @Override
                        public void onSure(FrameAnimation progressDrawable, final Dialog dialog) {
                            tbbv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //立刻领取
                                    redDialog = dialog;
                                    openRedPacket(uId);
                                    if (media == null) {
                                        media = MediaPlayer.create(ChatlistActivity.this, R.raw.hongbao);
                                    }
                                    media.setLooping(false);
                                    media.start();
                                }
                            }, 1000);

                        }
                    });
                } else if ("2".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {//观看大家的手气;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class, bundle);
                } else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    /**
     * Does nothing without network; after a successful open it dismisses the dialog, reloads the
     * packet's history and opens the details screen.
     */
    public void openRedPacket(final String uId) {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        mPgService.openRedPacket(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String s) {
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                mPgService.getRedPacketHistory(uId, App.getInstance().myuserid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                        if (redPacketHistoryEntivity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        }
                    }
                });
            }
        });
    }


}
