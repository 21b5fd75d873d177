/*
 * Binds a list of chat messages to RecyclerView rows, with one layout and holder class for each
 * message type code. getItemViewType returns each message's own type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder and hands it to a per-type layout
 * method. Most of those methods share a pattern: a head image, a time label that getTime shows
 * only after a gap from the previous row, a send-state icon on own messages, and read reporting on
 * many received rows. Taps and long presses go to listener interfaces set by the host. Voice
 * playback state and a single file-progress slot are shared by all rows.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.entities.TransferEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.uis.activities.AAActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.ToLocationActivity;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the untyped ViewHolder base because rows use many unrelated holder classes. Every cast in
 * onBindViewHolder relies on onCreateViewHolder having built the holder for the same type code,
 * and RecyclerView only reuses a holder for the view type it was created for.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object itself, since the constructor and myNotifyDataSetChanged only
     * assign the reference. Changes the caller makes to that list are seen at the next notify, and
     * every time label reads the entry at position - 1 from it.
     */
    private List<ImMessage> userList = new ArrayList<ImMessage>();
    /**
     * Image URLs handed to the image pager. Both image tap handlers search this list for the
     * tapped message's content and open the pager at that index, so its entries must be the same
     * strings that image messages carry as content.
     */
    public ArrayList<String> imageList = new ArrayList<String>();

    /**
     * A second inflater built from the same context; onCreateViewHolder inflates every row through
     * inflater instead.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Type codes compared with ImMessage.getType(). FROM_ rows are drawn with the other side's ids
     * (tb_other_user_icon, chat_time); TO_ rows use tb_my_user_icon, mychat_time and usually the
     * send-state icon.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;
    public static final int FROM_USER_IMG = 2;
    public static final int TO_USER_IMG = 3;
    public static final int FROM_USER_VOICE = 4;
    public static final int TO_USER_VOICE = 5;
    public static final int FROM_USER_REDPACKET = 6;
    public static final int TO_USER_REDPACKET = 7;
    /**
     * Codes 8, 13 and 14 all inflate the prompt layout into a PromptViewHolder; their bind methods
     * differ only in the string resource and, for code 8, the icon.
     */
    public static final int SHOW_PROMP_RED = 8;
    public static final int TO_USER_TRANSFER = 9;
    public static final int FROM_USER_TRANSFER = 10;
    /**
     * The OTHER_GET variants inflate the same layouts and holders as the plain transfer codes;
     * only their bind methods differ.
     */
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int SHOW_TRANSFER_BACK=13;
    public static final int SHOW_REDPACKET_BACK=14;
    public static final int TO_USER_LOCATION=15;
    public static final int FROM_USER_LOCATION=16;
    /**
     * Both withdraw codes use layout_withdraw_item and WithdrawViewHolder, a single text view.
     */
    public static final int TO_WITHDRAW_MSG=17;
    public static final int FROM_WITHDRAW_MSG=18;
    public static final int TO_USER_EMOJI=19;
    public static final int FROM_USER_EMOJI=20;
    public static final int TO_USER_EMOJI_TEXT=21;
    public static final int FROM_USER_EMOJI_TEXT=22;
    /**
     * Codes 23 and 24 have no case in either switch, so they reach the default branches and show
     * the unknown-message text.
     */
    public static final int FROM_USER_MSG_READ=23;
    public static final int TO_USER_MSG_READ=24;
    public static final int TO_USER_FILE=25;
    public static final int FROM_USER_FILE=26;
    public static final int TO_USER_VEDIO=27;
    public static final int FROM_USER_VEDIO=28;
    public static final int FROM_USER_PAYFOR=29;
    public static final int TO_USER_PAYFOR=30;
    /**
     * There is no constant for 31 or 32; such messages fall to the default branches like any other
     * unlisted code.
     */
    public static final int TO_USER_AA=33;
    public static final int FROM_USER_AA=34;
    public static final int TO_USER_READDELETE=35;
    public static final int FROM_USER_READDELETE=36;
    /**
     * Call codes 100 to 105 are drawn as one line of text in the withdraw layout by
     * callmessageLayout.
     */
    public static final int FROM_USER_CALLVIDEO=101;

    public static final int TO_USER_CALLVIDEO=100;
    public static final int TO_USER_CALLVOICE=104;
    public static final int FROM_USER_CALLVOICE=105;
    public static final int TO_USER_CALLVIDEO_AS=102;
    public static final int FROM_USER_CALLVIDEO_AS=103;
    /**
     * Used for inflation, Glide, toasts and starting activities. stopPlayVoice casts it to
     * Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    // 正则表达式，用来匹配字符串中的表情格式，如匹配[ab]
    public final static Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    private LayoutInflater inflater;
    /**
     * Must be set before an unread received row is bound: the bind methods call sendread on it
     * without a null check.
     */
    private OnreadMsgListenler onreadmsgListenler;
    /**
     * Called without a null check by every row that has a long press or a burn-after-reading
     * touch, so it must be non-null.
     */
    private OnlongclickMsgListenler onlongclickMsgListenler;
    /**
     * Called without a null check when file and video rows are tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * Optional; each use checks it for null first.
     */
    private OnTouchUplistener onTouchUplistener;
    /**
     * Replaced by a freshly loaded animation on each bind of a pending outgoing row, so the field
     * only refers to the one created last.
     */
    private Animation loadingAnimation;
    /**
     * A Handler bound to the Looper of the thread that builds the adapter; text rows pass it to
     * GifTextView.setSpanText.
     */
    public Handler handler;
    /**
     * Written on each bind of a sent image row; being a field, it holds the path picked for the
     * row bound last.
     */
    private String imageUrlSrc;
    /**
     * Receives taps on red-packet, transfer and pay rows with a type code. It is called without a
     * null check, so it must be set before such rows are tapped.
     */
    private RedPacketOnClick mRedPacketOnClick;
    private FanYiOnClick mFanYiOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    private VoiceIsRead voiceIsRead;
    /**
     * Optional; the resend tap checks it for null before calling.
     */
    SendErrorListener sendErrorListener;
    private ImessageOnlongClick imessageOnlongClick;
    private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
    private int mMaxItemWith;
    private boolean isGif=true;
    /**
     * Both voice click handlers call this first, without a null check, so it must be set before
     * any voice row is tapped.
     */
    private onStartplayVoice onStartplayVoice;
    /**
     * Adapter position of the voice row now playing, or -1 when none. Binds restart the animation
     * for this position, so a rebound row keeps showing playback; stopPlayVoice and the completion
     * callbacks set it back to -1.
     */
    private int voicePlayPosition = -1;
    public boolean isPicRefresh=true;
    /**
     * Adapter positions stored as decimal strings, such as "7", whose received voice bubble shows
     * the unread dot. Each bind compares the entries with position + "".
     */
    public List<String> unReadPosition= new ArrayList<>();
    /**
     * Read once when the adapter is created. Field initializers run before the constructor body,
     * which is why the body can still replace null with an empty string. Nothing in this class
     * reassigns it afterwards.
     */
    private String selfHeadImg=ToolsUtils.getUser().getHeadUrl();
   /**
    * msgID, progressstr and progressint form one progress slot shared by all file rows: only the
    * row whose message id equals msgID shows the progress, and setProgressint overwrites all three
    * together.
    */
   private  String msgID;
   private String progressstr;
   /**
    * Printed in quotes by fromwithdrawLayout, so it must be set before a withdrawn message from
    * the other side is bound.
    */
   private String friendnickname;
    /**
     * Pattern ######0.00 keeps at least one integer digit and exactly two decimals, with no
     * grouping: 0.5 prints 0.50 and 1234 prints 1234.00.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    private int progressint;

    /**
     * Stores the list reference and the two core listeners, then derives bubble bounds from the
     * display width: on a screen 1080 pixels wide, the maximum is 540 and the minimum 162 pixels.
     */
    public ChatRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onreadmsgListenler, OnlongclickMsgListenler onlongclickMsgListenler) {
        // selfHeadImg was already filled by its field initializer; null is replaced with an empty
        // string before any image load uses it.
        if(selfHeadImg==null){
            selfHeadImg="";
        }
        this.context=context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onreadmsgListenler=onreadmsgListenler;
        this.onlongclickMsgListenler=onlongclickMsgListenler;
        mLayoutInflater = LayoutInflater.from(context);
        // Reads the display metrics through WindowManager; widthPixels is the width in the current
        // orientation.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 设置气泡框最大占屏幕0.5
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 设置气泡框最小占屏幕0.15
        // Created on the constructing thread; setSpanText in the text rows receives this handler.
        handler = new Handler();
    }
    /**
     * Takes effect at the next bind only, since no notify is issued here. While false, every
     * outgoing row that checks it hides its state icon.
     */
    public void setShowSendstate(boolean showsendstate){
        this.showSendstate=showsendstate;
    }
    public void setOnStartplayVoice(onStartplayVoice listener){
        this.onStartplayVoice=listener;
    }
    /**
     * Stores the listener and then rebinds every row.
     */
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener){
        this.onTouchUplistener = onTouchUplistener;
        this.notifyDataSetChanged();
    }

    /**
     * 设置文件传输进度
     * @param progressstr
     * @param msgId
     */
    public void setProgressint(int progress,String progressstr,String msgId){
        // Fills the single progress slot and rebinds every row. File rows compare their own
        // message id with msgId: progress 0 hides the bar, other values show it, and 100 switches
        // a received file to the downloaded label. A call for another id moves the slot to that
        // message.
        this.progressint = progress;
        this.msgID=msgId;
        this.progressstr=progressstr;
        this.notifyDataSetChanged();
    }

    /**
     * 点击下载的回调
     * @param onclickDownloadListenler
     */
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler){
        // Needed before any file or video row is tapped, because those taps call it without a null
        // check.
        this.onclickDownloadListenler = onclickDownloadListenler;
    }
    public void setOnreadmsgListenler(OnreadMsgListenler onreadmsgListenler){
        this.onreadmsgListenler = onreadmsgListenler;
    }

    public String getFriendnickname() {
        return friendnickname;
    }

    /**
     * Without a call to this, the string concatenation in fromwithdrawLayout prints null inside
     * the quotes.
     */
    public void setFriendnickname(String friendnickname) {
        this.friendnickname = friendnickname;
    }

    public void setOnlongclickMsgListenler(OnlongclickMsgListenler onlongclickMsgListenler){
        this.onlongclickMsgListenler = onlongclickMsgListenler;
    }
    /**
     * 获取显示的两位小数金额
     *
     * @param money
     * @return
     */
    private String getdoubTwoMoney(String money) {
        // Only the empty string maps to 0.00. Everything else goes to Double.parseDouble, so null
        // or non-numeric text throws. Example: "12.5" parses to 12.5 and prints as 12.50; "3"
        // prints as 3.00.
        double value=0.00;
        String temp = money;
        if (!"".equals(money)) {
            value = Double.parseDouble(temp);
        }

        return df.format(value);
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setRedPacketListener(RedPacketOnClick redPacketListener) {
        this.mRedPacketOnClick = redPacketListener;
    }

    public void setImessageOnlongClickListener(ImessageOnlongClick imessageOnlongClick) {
        this.imessageOnlongClick = imessageOnlongClick;
    }

    public void setHeadUserListener(HeadUserOnClick headUserListener) {
        this.mHeadUserOnClick = headUserListener;
    }

    public void setFanYiListener(FanYiOnClick fanYiOnClick) {
        this.mFanYiOnClick = fanYiOnClick;
    }

    /**
     * Swaps in a new list object and rebinds every row. Positions held in unReadPosition and
     * voicePlayPosition are then read against the new list.
     */
    public void myNotifyDataSetChanged(List<ImMessage> user) {
        this.userList = user;
        this.notifyDataSetChanged();
    }

    /**
     * Defaults to showing send state until setShowSendstate(false) is called.
     */
    private boolean showSendstate = true;

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Replaces the list reference; the pager later receives this same list object, not a copy.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Picks the layout and holder from the type code alone. Several codes share one holder: the
     * three prompt codes, both transfer codes on each side, both withdraw codes and all six call
     * codes. Any code without a case, such as 23 or 31, gets the withdraw layout, so the default
     * branch of onBindViewHolder can cast to WithdrawViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {

            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, parent, false);
                viewHolder = new FromreaddeleteHolder(view);
                break;
            case TO_USER_READDELETE:
                view =inflater.inflate(R.layout.layout_readdeleteto_list_item, parent, false);
                viewHolder = new ToreaddeleteHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextfrom_list_item, parent, false);
                viewHolder = new FromuserEmojitextViewHolder(view);
                break;
            case TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextto_list_item, parent, false);
                viewHolder = new TouserEmojitextViewHolder(view);
                break;
            case FROM_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, parent, false);
                viewHolder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent, false);
                viewHolder = new ToUserMsgViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, parent, false);
                viewHolder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent, false);
                viewHolder = new ToUserImgViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, parent, false);
                viewHolder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent, false);
                viewHolder = new ToUserVoiceViewHolder(view);
                break;
            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, parent, false);
                viewHolder = new FromUserRedViewHolder(view);
                break;
            case TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent, false);
                viewHolder = new ToUserRedViewHolder(view);
                break;
            case SHOW_PROMP_RED:
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case TO_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                viewHolder = new ToUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            // The accepted variant inflates the same layout as TO_USER_TRANSFER;
            // toTransferUserLayout2 changes only texts and the icon.
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                viewHolder = new ToUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;

            case TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item, parent, false);
                viewHolder = new ToUserLocationViewHolder(view);
                break;
            case FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationfrom_list_item, parent, false);
                viewHolder = new FromUserLocationViewHolder(view);
                break;
            case TO_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            case TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                viewHolder = new TouserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, parent, false);
                viewHolder = new FromuserEmojiViewHolder(view);
                break;
            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.layout_filefrom_list_item, parent, false);
                viewHolder = new FromuserFileViewHolder(view);
                break;
            case TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, parent, false);
                viewHolder = new TouserFileViewHolder(view);
                break;
            case TO_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent, false);
                viewHolder = new TouserVedioViewHolder(view);
                break;
            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vediofrom_list_item, parent, false);
                viewHolder = new FromuserVedioViewHolder(view);
                break;
            case FROM_USER_PAYFOR:
                view = inflater.inflate(R.layout.layout_payfor_fromuser, parent, false);
                viewHolder = new FrompayforViewHolder(view);
                break;
            case TO_USER_PAYFOR:
                view = inflater.inflate(R.layout.layout_payfor_touser, parent, false);
                viewHolder = new TopayforViewHolder(view);
                break;
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                viewHolder = new ToAaViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser, parent, false);
                viewHolder = new FromAaViewHolder(view);
                break;
            // Call records are a single line of text, drawn with the withdraw layout.
            case FROM_USER_CALLVIDEO:
            case TO_USER_CALLVIDEO:
            case FROM_USER_CALLVOICE:
            case TO_USER_CALLVOICE:
            case FROM_USER_CALLVIDEO_AS:
            case TO_USER_CALLVIDEO_AS:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            // Unknown codes must still yield a WithdrawViewHolder, because nocaseLayout casts to
            // it.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
        }
        return viewHolder;
    }
    /**
     * EventBus subscriber, called on the main thread once the adapter is registered with the bus.
     * Only the exact string 1110 stops playback; any other string posted on the bus is ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String str) {
        if (str.equals("1110")) {
            stopPlayVoice();
        }
    }
    /**
     * Reads the type through getItemViewType again, so the same code that chose the layout also
     * chooses the cast. Each case passes the message and position to its layout method; the
     * position is captured by that method's listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage tbub = userList.get(position);
        int viewid = getItemViewType(position);
        switch (viewid) {
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, tbub, position);
                break;
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder, tbub, position);
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, tbub, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, tbub, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, tbub, position);
                break;
            case FROM_USER_REDPACKET:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, tbub, position);
                break;
            case TO_USER_REDPACKET:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_RED:
                PromptViewLayout((PromptViewHolder) holder, tbub, position);
                break;

            case TO_USER_TRANSFER:
                toTransferUserLayout((ToUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, tbub, position);
                break;

            case SHOW_TRANSFER_BACK:
                TransferViewLayout((PromptViewHolder) holder, tbub, position);
                break;

            case SHOW_REDPACKET_BACK:
                RedPacketViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case TO_USER_LOCATION:
                toLocationUserLayout((ToUserLocationViewHolder) holder, tbub, position);
                break;
            case FROM_USER_LOCATION:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, tbub, position);
                break;
            case FROM_WITHDRAW_MSG:
                fromwithdrawLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            case TO_WITHDRAW_MSG:
                towithdrawLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            case TO_USER_EMOJI:
                touseremojiLayout((TouserEmojiViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI_TEXT:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, tbub, position);
                break;
            case TO_USER_EMOJI_TEXT:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, tbub, position);
                break;
            case TO_USER_FILE:
                touserFileLayout((TouserFileViewHolder) holder, tbub, position);
                break;
            case FROM_USER_FILE:
                fromuserFileLayout((FromuserFileViewHolder) holder, tbub, position);
                break;
            case TO_USER_VEDIO:
                touserVedioLayout((TouserVedioViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VEDIO:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, tbub, position);
                break;
            case FROM_USER_PAYFOR:
                fromuserpayforLayout((FrompayforViewHolder) holder, tbub, position);
                break;
            case TO_USER_PAYFOR:
                touserpayforLayout((TopayforViewHolder) holder, tbub, position);
                break;
            case TO_USER_AA:
                touseraaLayout((ToAaViewHolder) holder, tbub, position);
                break;
            case FROM_USER_AA:
                fromuseraaLayout((FromAaViewHolder) holder, tbub, position);
                break;
            case TO_USER_READDELETE:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, tbub, position);
                break;
            case FROM_USER_READDELETE:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, tbub, position);
                break;
            case FROM_USER_CALLVIDEO:
            case TO_USER_CALLVIDEO:
            case TO_USER_CALLVIDEO_AS:
            case FROM_USER_CALLVIDEO_AS:
            case FROM_USER_CALLVOICE:
            case TO_USER_CALLVOICE:
                callmessageLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            // Every code without a layout method lands here, including the two read-receipt codes.
            default:
                nocaseLayout((WithdrawViewHolder) holder);
                break;
        }
    }

    /**
     * Received burn-after-reading row: a head image from the friend record, the time label, read
     * reporting, and a touch listener that reports presses and releases to the host. getFriendById
     * must return a friend for this destination id, or the chained getHeadUrl call throws.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getFriendById(tbub.getDestid()+"").getHeadUrl(), holder.headicon);
        // An empty click listener, so taps on the head image are consumed with no action.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Position 0 always shows a label computed with no previous time. Later rows show one only
        // when getTime returns non-null, which needs at least a minute after the row above.
        // Example: previous row at 10:04 and this one at 10:09 shows 10:09; both at 10:04 hides
        // it.
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            // With no previous time, getTime gives HH:mm for today's messages and adds an MM-dd or
            // yyyy-MM-dd prefix for older ones.
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读


        if (!tbub.isRead()) {

            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            // The stored copy is updated first, then the in-memory message, so later binds of this
            // row skip this block and sendread fires once per message object.
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
           // timefirst is set once, at the first read report from this adapter, and no method here
           // resets it.
           if (timefirst==-1){
               timefirst=System.currentTimeMillis();
           }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            // A new one-element list per message. It is cleared as soon as sendread returns, so a
            // listener that keeps the list must copy it first.
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }

        // Returning true consumes every event, so the bubble gets no click or long-click
        // callbacks. ACTION_DOWN calls msgLongClick at once, ACTION_UP and ACTION_CANCEL call
        // onTouchup when a listener is set, and ACTION_MOVE is only logged.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        // Passes 35, the TO_USER_READDELETE code, although this is the received
                        // row; the host gets the same code from both directions.
                        onlongclickMsgListenler.msgLongClick(position,35,holder.image_Msg);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info","抬起");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","移动");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Sent burn-after-reading row: own head image, send state, a hidden read label, the time
     * label, and the same press and release reporting as the received row, with more release
     * cases.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {
        final int width = DimenUtils.getScreenWidth() / 3;

        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if (showSendstate) {
            // State 0 spins the loading icon with an endless linear rotation, 1 hides the icon,
            // and 2 shows the resend icon and sends its tap to sendErrorListener with the row
            // position. Other values change nothing here.
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // clearAnimation is needed because a recycled holder may still carry the
                    // spinning animation from a row bound in state 0.
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        } else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //是否读

        if(tbub.isRead()){
            // The text follows isRead, but the following line hides the label on every bind.
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        // Made visible on each bind, since holders are shared among rows of this type.
        holder.image_group.setVisibility(View.VISIBLE);
        // Same pattern as the received row, plus ACTION_OUTSIDE and action code 6, each calling
        // onTouchup so the host sees a release in every one of these cases.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        onlongclickMsgListenler.msgLongClick(position,35,holder.image_Msg);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info","抬起");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","移动");
                        break;
                    case MotionEvent.ACTION_CANCEL://触摸事件被上级组件截获
                        Log.i("info","取消");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE://触摸动作超出边界
                        Log.i("info","触摸动作超出边界");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    // Action code 6 from getAction() is handled the same way as a release.
                    case 6:
                        Log.i("info","抬起2");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Received AA row: head image from the message's icon URL, the time label, a paid or pending
     * label from isPayed, a note from the AAentivity JSON in content, and a tap that opens
     * AAActivity with tag 2.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        // isPayed picks between the two fixed labels shown in the money view.
        if(tbub.isPayed()) {
            holder.txt_money.setText("[已付款]");
        }else {
            holder.txt_money.setText("[待付款]");
        }
        String con=tbub.getContent();

        // Any parse failure is caught, including content that is not JSON and empty content, for
        // which Gson returns null so getMsg throws. In those cases this bind does not touch the
        // note.
        try{
            AAentivity aAentivity=new Gson().fromJson(con,AAentivity.class);
            String str=aAentivity.getMsg();
            // A null or empty note falls back to the fixed default phrase.
            if (str!=null&&!StringUtils.isEmpty(str)) {

                holder.beizhu.setText(str);
            } else {

                holder.beizhu.setText( "有福同享,有难同当～");
            }

        }catch (Exception e){

        }
        // The whole message object travels as the data extra; received rows pass tag 2 and sent
        // rows pass tag 1.
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,AAActivity.class);
                intent.putExtra("data",tbub);
                intent.putExtra("tag",2);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Sent AA row: same note parsing and fallback as the received row, but no paid label and no
     * send-state handling; the tap opens AAActivity with tag 1.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);


        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        String con=tbub.getContent();

        try{
          AAentivity aAentivity=new Gson().fromJson(con,AAentivity.class);
            String str=aAentivity.getMsg();
            if (str!=null&&!StringUtils.isEmpty(str)) {

                holder.beizhu.setText(str);
            } else {

                holder.beizhu.setText( "有福同享,有难同当～");
            }

        }catch (Exception e){

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,AAActivity.class);
                intent.putExtra("data",tbub);
                intent.putExtra("tag",1);
                context.startActivity(intent);

            }
        });
    }
    /**
     * Sent pay row: the raw content string is shown as the amount, unlike the received row, which
     * reads amt from JSON. The tap passes the content to redOnClick with type 4.
     */
    private void touserpayforLayout(TopayforViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        holder.buttom.setText("移动喵信转账");
        String content=tbub.getContent();
        holder.txt_money.setText(content);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mRedPacketOnClick.redOnClick(tbub.getContent(), 4);
            }
        });
    }
    /**
     * Received pay row: the amount is the amt field of the content JSON. On a parse failure the
     * stack trace is printed and the amount view is left as it was. The tap passes the raw content
     * with type 5.
     */
    private void fromuserpayforLayout(final FrompayforViewHolder holder, final ImMessage tbub, final int position) {


        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        holder.buttom.setText("移动喵信转账");
        String content = tbub.getContent();
        JSONObject jb = null;
        try {
            // JSONObject throws JSONException for content that is not a JSON object or has no amt
            // key; both are caught below.
            jb = new JSONObject(content);
            String str = jb.getString("amt");
            holder.txt_money.setText(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mRedPacketOnClick.redOnClick(tbub.getContent(), 5);
            }
        });
    }

    //接收的视频
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getFriendById(tbub.getDestid() + "").getHeadUrl(), holder.headicon);
        // Received video row. Its head image also comes from the friend record looked up by
        // destination id, so that record must exist.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            // The same read bookkeeping as the other received rows: stored copy, in-memory copy,
            // then one sendread call with this message id.
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        //显示视频时长
        String content = tbub.getContent();
        // Content must be VedioEntity JSON with a duration and a thumbnail URL. Parsing sits
        // outside any try, so content that is empty or malformed throws out of the bind.
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        // The size is handed to SimpleDateFormat as a millisecond timestamp, so it must be in
        // milliseconds. It is formatted in UTC, so 95000 prints 01:35 in any time zone. Durations
        // of an hour or more wrap: 3700000 prints 01:40.
        SimpleDateFormat videoTimeFormat = new SimpleDateFormat("mm:ss");
        videoTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String videoTime = videoTimeFormat.format(vedioSize);
        holder.tv_videotime.setText(videoTime);
        final int width = DimenUtils.getScreenWidth() / 3;
        //显示视频缩略图
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // Loads through the application context, so the request follows the application lifecycle
        // rather than the Activity's. thumbnail(0.1f) first shows a version at a tenth of the
        // size, and DiskCacheStrategy.ALL keeps both the source data and the resized image on
        // disk.
        Glide.with(context.getApplicationContext())
                .load(vedioEntity.getGetVedioBitmapUrl())
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.image_Msg);

        // Stops any voice playback and then reports the tap as clickDown with 28; the adapter
        // itself neither downloads nor plays the video.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 28);
            }
        });
        // Long press reports type 28 with the thumbnail view.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 28, holder.image_Msg);
                return true;
            }
        });
    }

    //发送的视频
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        // Sent video row: send state, a hidden read label, the time label, the duration, and a
        // thumbnail that prefers a local image file named in filePath.
        final int width = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if (showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        } else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //是否读
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        String imagePath = "";
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        //显示视频时长
        String content = tbub.getContent();
        // Same unguarded VedioEntity parse as the received video row; the duration below uses the
        // same UTC mm:ss format.
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        SimpleDateFormat videoTimeFormat = new SimpleDateFormat("mm:ss");
        videoTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String videoTime = videoTimeFormat.format(vedioSize);
        holder.tv_videotime.setText(videoTime);
        //本地缩略图存在时优先显示本地图片
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            PathEntivity pathEntivity = new Gson().fromJson(tbub.getFilePath(), PathEntivity.class);
            try {
                if (new File(pathEntivity.getImgPath()).exists()) {
                    imagePath = pathEntivity.getImgPath();
                } else {
                    imagePath = vedioEntity.getGetVedioBitmapUrl();
                }
            } catch (Exception e) {
                imagePath = vedioEntity.getGetVedioBitmapUrl();
            }
        } else {
            imagePath = vedioEntity.getGetVedioBitmapUrl();
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context.getApplicationContext())
                .load(imagePath)
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.image_Msg);

        // A tap on a sent video stops voice and reports clickDown with 27.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 27);
            }
        });
        // Long press reports type 27.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 27, holder.image_Msg);
                return true;
            }
        });
    }

    //接收的文件
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getFriendById(tbub.getDestid() + "").getHeadUrl(), holder.headicon);
        // Received file row: the time label, read reporting, name, size and state from
        // FileMsgEntivity JSON, the shared download progress, and a tap that opens the saved file
        // or asks the host to download it. The whole parsing block is wrapped so bad content only
        // clears the file views.
        Log.i("info", "收到文件===" + tbub.toString());
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        //显示文件信息
        String content = tbub.getContent();
        try {
            // Gson returns null for empty content; the following getter then throws and lands in
            // the catch below.
            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            //显示下载进度
            if (msgID != null && tbub.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.i("info", "显示进度progressstr=" + progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr + "%");
                    if (progressint == 100) {
                        holder.tvFileState.setText("已下载");
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // A finished flag overrides any progress. Otherwise the not-downloaded label is set
            // unless this is the tracked row with non-zero progress, so a running percentage is
            // not overwritten.
            if (filished) {
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else if (msgID == null || !tbub.getMsgId().equals(msgID) || progressint == 0) {
                holder.tvFileState.setText("未下载");
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            // The tap parses content and reads filePath again at tap time, so changes made to the
            // message object after the bind are seen.
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    String fileContent = tbub.getContent();
                    FileMsgEntivity entivity = new Gson().fromJson(fileContent, FileMsgEntivity.class);
                    String filePath = tbub.getFilePath();
                    //已下载则直接打开，否则下载
                    if (entivity.isFilished()) {
                        if (filePath != null) {
                            Intent intent = ToolsUtils.openFile(filePath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "文件损坏或路径被更改", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });
        } catch (Exception e) {
            // Any parse failure in this block, including a null entity, shows a toast on every
            // bind of the row and clears the file views and the tap listener.
            ToolsUtils.showToast(context, "文件解析错误");
            holder.tvFilename.setText("");
            holder.tvFilesize.setText("");
            holder.tvFileState.setText("");
            holder.progressBar.setVisibility(View.GONE);
            holder.filelayout.setOnClickListener(null);
        }

        // Set after the try, so the long press still works on rows whose content failed to parse.
        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 26, holder.filelayout);
                return true;
            }
        });
    }

    //发送的文件
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position) {
        // Sent file row. Unlike the received row, content parsing is not wrapped in a try, so
        // content must be valid, non-empty FileMsgEntivity JSON.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if (showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        } else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //是否读
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示文件信息
        String content = tbub.getContent();
        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        String fileName = fileMsgEntivity.getFileName();
        String fileSize = fileMsgEntivity.getFileSize();
        boolean filished = fileMsgEntivity.isFilished();
        holder.tvFilename.setText(fileName);
        holder.tvFilesize.setText(fileSize);
        //显示上传进度
        if (msgID != null && tbub.getMsgId().equals(msgID)) {
            if (progressint == 0) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText(progressint + "%");
                holder.progressBar.setProgress(progressint);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
        if (filished) {
            holder.tvFileState.setText("已发送");
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // The tap on the whole group stops voice and reports clickDown with 25; the adapter does
        // not open sent files itself.
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 25);
            }
        });
        // Long press reports type 25 with the group view.
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 25, holder.image_group);
                return true;
            }
        });
    }

    //接收的自定义表情加文字
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        // Received sticker-with-text row: head image from the message's icon URL, the time label,
        // read reporting, and plain text with 40dp inline stickers when the message has no sticker
        // codes.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        //显示内容
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        // Gson returns null for empty content; that case, and a message that does carry sticker
        // codes, set no text in this bind.
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        if (msgEntity != null && (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes()))) {
            holder.content.setText("" + msgEntity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));
        }
        holder.content.setTag(position);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press reports type 22 with the text view.
                onlongclickMsgListenler.msgLongClick(position, 22, holder.content);
                return true;
            }
        });
    }

    //接收的自定义表情
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        // Received sticker row: when msgCodes is present it is parsed as a JSON array and passed,
        // with the text and the message type, to BQMMMessageText.showMessage at 100dp sticker
        // size.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        //显示内容
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        // msgEntity is used without a null check here, so content must be non-empty JSON.
        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                JSONArray array = new JSONArray(msgEntity.getMsgCodes());
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.content.setTag(position);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 20, holder.content);
                return true;
            }
        });
    }

    //发送的自定义表情加文字
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        // Sent sticker-with-text row: send state, a hidden read label, the time label, and plain
        // text with 40dp stickers when msgCodes is empty.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if (showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        } else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //是否读
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示内容
        holder.content.setVisibility(View.VISIBLE);
        // Long press reports type 21; it is installed before the content is parsed.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 21, holder.content);
                return true;
            }
        });
        String content = tbub.getContent();
        // Parsed without a null check, so content must be non-empty JSON.
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {
            holder.content.setText(msgEntity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));
        }
    }

    //发送的自定义表情
    private void touseremojiLayout(final TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        // Sent sticker row, mirroring the received one: msgCodes parsed into a JSONArray and shown
        // at 100dp, with long press type 19.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if (showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        } else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //是否读
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示内容
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 19, holder.content);
                return true;
            }
        });
        String content = tbub.getContent();
        Log.i("info", "收到的表情消息==" + content);
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        // Only messages with sticker codes get content here; others leave the text view as it was.
        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                JSONArray array = new JSONArray(msgEntity.getMsgCodes());
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //音视频通话消息
    private void callmessageLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        Log.i("info", "type==" + tbub.getType());
        // Switches on the message type, which is the view type that routed here. Content 1 and 0
        // choose the start or cancel text, 2 chooses the ended text for voice calls, and both
        // video _AS codes always print the ended text. Content must be non-null, since equals is
        // called on it, and only the listed values set a text.
        switch (tbub.getType()) {
            case TO_USER_CALLVIDEO:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("您发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("您取消了视频通话请求");
                }
                break;
            case FROM_USER_CALLVIDEO:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了视频通话请求");
                }
                break;
            case TO_USER_CALLVIDEO_AS:
            case FROM_USER_CALLVIDEO_AS:
                holder.tv_withdraw.setText("视频通话结束");
                break;
            case TO_USER_CALLVOICE:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("您发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("您取消了语音通话请求");
                } else if (tbub.getContent().equals("2")) {
                    holder.tv_withdraw.setText("语音通话结束");
                }
                break;
            case FROM_USER_CALLVOICE:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了语音通话请求");
                } else if (tbub.getContent().equals("2")) {
                    holder.tv_withdraw.setText("语音通话结束");
                }
                break;
            default:
                break;
        }
    }

    //未知类型消息
    private void nocaseLayout(WithdrawViewHolder holder) {
        // Every code without a dedicated layout ends here with a fixed text.
        holder.tv_withdraw.setText("您收到一条未知类型的消息");
    }

    //自己撤回的消息
    private void towithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        // The text comes from a string resource; the received counterpart adds the quoted friend
        // nickname in front.
        holder.tv_withdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    //对方撤回的消息
    private void fromwithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        // Example: a nickname X yields "X" followed by the resource text.
        holder.tv_withdraw.setText("\"" + friendnickname + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }

    //接收的视频

    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once when the holder is built. Each cast assumes the layout declares
         * that id with that class; a missing id gives null and a different class makes the cast
         * throw.
         */
        private ImageView headicon;
        private TextView chat_time;
        private TextView tv_videotime;
        //视频缩略图
        private BubbleImageView image_Msg;
        public FromuserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_videotime= (TextView) view.findViewById(R.id.tv_videotime);
        }
    }

    //发送的视频
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Outgoing holders read the my-prefixed ids: tb_my_user_icon, mychat_time and
         * mysend_fail_img.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;
        private TextView tvread;
        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread= (TextView) view.findViewById(R.id.tv_read);
            tv_videotime= (TextView) view.findViewById(R.id.tv_videotime);
        }
    }

    /**
     * Receives file and video taps. type is the row's code: 25 and 26 for sent and received files,
     * 27 and 28 for sent and received videos.
     */
    public interface OnclickDownloadListenler{
        void clickDown(int position,int type);
    }

    //接收的文件
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * filelayout carries both the tap and the long press of received files.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private RelativeLayout filelayout;
        public FromuserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            fileicon= (ImageView) view.findViewById(R.id.file_icon);
            tvFilename= (TextView) view.findViewById(R.id.file_name);
            tvFilesize= (TextView) view.findViewById(R.id.file_size);
            tvFileState= (TextView) view.findViewById(R.id.file_state);
            progressBar= (ProgressBar) view.findViewById(R.id.progressbar);
            filelayout= (RelativeLayout) view.findViewById(R.id.relative_file);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }

    //发送的文件
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * image_group carries the tap and the long press of sent files.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        public TouserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            fileicon= (ImageView) view.findViewById(R.id.file_icon);
            tvFilename= (TextView) view.findViewById(R.id.file_name);
            tvFilesize= (TextView) view.findViewById(R.id.file_size);
            tvFileState= (TextView) view.findViewById(R.id.file_state);
            progressBar= (ProgressBar) view.findViewById(R.id.progressbar);
            tvread= (TextView) view.findViewById(R.id.tv_read);
            sendFailImg= (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group= (RelativeLayout) view.findViewById(R.id.image_group);
        }
    }
    /**
     * Receives message ids to report as read. Every call in this adapter passes a one-element list
     * that is cleared as soon as the call returns.
     */
    public interface OnreadMsgListenler{
       void sendread(List<String> list);
    }

    //接受的自定义表情加文字
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * content is a BQMMMessageText from the sticker library; content_fy is a GifTextView found
         * under its own id.
         */
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
        }
    }
    //接受的自定义表情
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        public FromuserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
        }
    }

    /**
     * type is the row's code, except that both burn-after-reading rows pass 35; view is the view
     * that was pressed.
     */
    public interface OnlongclickMsgListenler{
        void msgLongClick(int position, int type, View view);
    }

    //发送的语音消息
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * receiver_voice_unread is not looked up in this constructor, so it stays null for sent
         * voice rows and the guarded dot code in toVoiceUserLayout skips them.
         */
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private LinearLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private View receiver_voice_unread;
        private TextView tvread;
        public ToUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            voice_image = (LinearLayout) view.findViewById(R.id.voice_image);
            // This view's id is later replaced with the adapter position, so stopPlayVoice can
            // find it through Activity.findViewById.
            voice_anim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }


    //接受的位置信息
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received location holder; the map image goes into a BubbleImageView and the address into
         * tv_addr.
         */
        private ImageView headicon;
        private TextView chat_time;
        //图片消息
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        public FromUserLocationViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_addr= (TextView) view.findViewById(R.id.tv_addr);
        }
    }
    //撤回消息
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        /**
         * Single text holder reused for withdrawn messages, call records and unknown types.
         */
        private TextView tv_withdraw;
        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw= (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }


    //发送的位置信息
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent location holder; image_group is cast to RelativeLayout, so the layout must declare
         * it as one.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        //图片消息
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView tvread;
        public ToUserLocationViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_addr= (TextView) view.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }

    //发送的图片信息
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        /**
         * image_group is looked up under the id image_grop, spelled as the layout declares it.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        //图片消息
        private LinearLayout image_group;
        private ImageView image_Msg;
        private TextView tvread;
        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group= (LinearLayout) view.findViewById(R.id.image_grop);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }

    //发送的文本消息
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent text holder; the content view is a GifTextView, which the bind fills through
         * setSpanText.
         */
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView tvread;
        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }

    //发送的自定义表情
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent sticker holder; mycontent is cast to BQMMMessageText.
         */
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;
        private TextView tvread;
        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }
    //发送的自定义表情加文字
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent sticker-with-text holder, using the same ids as the sent sticker holder.
         */
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;
        private TextView tvread;
        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }
    //接收的文本消息
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received text holder, using the other-side ids.
         */
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (GifTextView) view.findViewById(R.id.content);
        }
    }

    //接收的图片消息
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * image_grop gets a 4dp left padding on each bind of a received image.
         */
        private ImageView headicon;
        private TextView chat_time;
        //图片消息
        private LinearLayout image_grop;
        private ImageView image_Msg;
        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            image_grop= (LinearLayout) view.findViewById(R.id.image_grop);
        }
    }

    //接收的语音消息
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received voice holder; voice_image and voice_anim use the receiver-specific ids.
         */
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private LinearLayout voice_image;
        private View voice_anim;
        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);
            voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
        }
    }

    //发送的提示消息
    class PromptViewHolder extends RecyclerView.ViewHolder {
        /**
         * image_hb is made visible only by PromptViewLayout; the other prompt binds set just the
         * text.
         */
        private ImageView image_hb;
        private TextView txt_red_name;

        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);

        }
    }

    //拆转账PAY
    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife fills these annotated fields in bind(this, view), so they must not be
         * private, and each id must exist in the inflated layout or the bind throws.
         */
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        public FrompayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //发送的AA
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife in the same way; used for sent AA rows.
         */
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;

        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.buttom)
        TextView buttom;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    //拆转账PAY
    static class TopayforViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife; used for sent pay rows.
         */
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;

        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.buttom)
        TextView buttom;

        TopayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //接收的AA
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife; used for received AA rows.
         */
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;

        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.buttom)
        TextView buttom;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //发送的转账信息
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by TO_USER_TRANSFER and its accepted variant.
         */
        private ImageView headicon;
        private ImageView image_hb;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView buttom;

        public ToUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            buttom = (TextView) view.findViewById(R.id.buttom);
        }
    }


    //接收的转账信息
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by both received transfer codes; image_hb receives the accepted icon in the
         * second variant.
         */
        private ImageView headicon;

        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private ImageView image_hb;
        private TextView buttom;

        public FromUserTransferViewHolder(View view) {
            super(view);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            buttom = (TextView) view.findViewById(R.id.buttom);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
        }
    }


    //接收的红包消息
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received red-packet holder; relative_redpacket carries the tap.
         */
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;

        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
        }
    }

    //发送的红包消息
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent red-packet holder; sendFailImg is looked up, and the bind always hides it.
         */
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
        }
    }

    //接收的阅后即焚消息
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        /**
         * Received burn-after-reading holder; image_Msg receives the touch listener.
         */
        private ImageView headicon;
        private TextView chat_time;
        //图片消息
        private BubbleImageView image_Msg;
        public FromreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }
    //发送的阅后即焚消息
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        /**
         * image_group is a LinearLayout here, unlike the RelativeLayout in the sent video and
         * location holders; the cast must match the layout.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        //图片消息
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        public ToreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group= (LinearLayout) view.findViewById(R.id.image_group);
            tvread= (TextView) view.findViewById(R.id.tv_read);
        }
    }
    //直接获取对应位置的数据类型
    @Override
    public int getItemViewType(int position) {
        // The message's own type is the view type, so unsupported codes still reach
        // onCreateViewHolder and land in its default branch. onBindViewHolder and stopPlayVoice
        // call this too, so the position must be valid in userList.
        ImMessage tbub = userList.get(position);
        return tbub.getType();
    }

    /**
     * Counts the current list reference, so a list swapped in by myNotifyDataSetChanged is counted
     * at once.
     */
    @Override
    public int getItemCount() {
        return userList.size();
    }

    //1 接收文本消息
    private long timefirst=-1;
    /**
     * Received text row: head image from the message's icon URL, the time label, the text drawn
     * through GifTextView.setSpanText with the shared handler, read reporting, and a long press
     * with type 0.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //显示头像点击事件
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示内容
        holder.content.setVisibility(View.VISIBLE);
        String msg = tbub.getContent();
        // Passes the handler created in the constructor along with the raw content string.
        holder.content.setSpanText(handler, msg, false);

        //显示未读
        if (!tbub.isRead()) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press reports type 0 with the text view.
                onlongclickMsgListenler.msgLongClick(position, 0,holder.content);
                return true;
            }
        });
    }
    /**
     * Starts ToLocationActivity with the first coordinate under lat, the second under lut and the
     * address under addr; both location rows call it from their image tap.
     */
    private void toLocationActivity(double lat, double lut, String addr) {
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lut", lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);

    }
    //接收位置
    private void fromLocationUserLayout(final FromUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //显示头像点击事件
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        //显示地址信息
        String path = tbub.getContent();
        // Content is LocationEntivity JSON holding the address, a map image URL and two
        // coordinates. Parsing, the image load and both listeners sit in one try, so bad content
        // skips all of them for this bind.
        try{

            final LocationEntivity locationentivity = new Gson().fromJson(path, LocationEntivity.class);
            holder.tv_addr.setText(locationentivity.getAddr());
            // DiskCacheStrategy.RESOURCE caches only the decoded, resized image, not the source
            // download.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate();
            Glide.with(context.getApplicationContext())
                    .load(locationentivity.getUrl())
                    .thumbnail(0.1f)
                    .apply(options).into(holder.image_Msg);

            // The tap stops voice, then opens the location screen with the parsed coordinates and
            // address.
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLat(), locationentivity.getLut(), locationentivity.getAddr());

                }
            });
            holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long press reports type 16.
                    onlongclickMsgListenler.msgLongClick(position, 16,holder.image_Msg);

                    return true;
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Received image row: content is the image path or URL itself. The row gets a 4dp left
     * padding, placeholder and error drawables, a tap that opens the pager at this image's index
     * in imageList, and a long press with type 2.
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //显示头像点击事件
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示未读
        if (!tbub.isRead()) {

            //设置已读
            ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imkj != null) {
                imkj.setRead(true);
                imkj.save();
            }
            tbub.setRead(true);
            if (timefirst==-1){
                timefirst=System.currentTimeMillis();
            }

            long timesecond=System.currentTimeMillis();
            long timedevide=timesecond-timefirst;
            List<String> read=new ArrayList<>();
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
            read.clear();
        }
        final int width = DimenUtils.getScreenWidth() / 3;

            // 4dp is converted to pixels by ScreenUtil.dp2px and set again on every bind.
            holder.image_grop.setPadding(ScreenUtil.dp2px( 4), 0, 0, 0);

            final RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_backgroud)
                    .error(R.drawable.img_backgroud)
                    .dontAnimate();
            Glide.with(context.getApplicationContext())
                    .load(tbub.getContent())
                    .apply(options)
                    .into(holder.image_Msg);

            //显示跳转大图
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    // ImageSize carries the tapped view's measured width and height into the
                    // pager.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(
                            v.getMeasuredWidth(), v.getMeasuredHeight());
                    ArrayList<String> imageUrls= imageList;
                    // Linear scan for the first entry equal to the content. Example: imageList [a,
                    // b, c] with content b opens the pager at index 1 with the whole list; content
                    // missing from the list opens nothing.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (tbub.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity
                                    .startImagePagerActivity(context, imageUrls, i, imageSize);
                            break;

                        }
                    }



                }
            });

        //显示长按事件
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 2,holder.image_Msg);

                return true;
            }
        });
    }

    //接收语音

    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder,final ImMessage tbub, final int position) {
        //显示头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //显示头像点击事件
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            // Received voice row: the time label, the unread dot, the playback animation, a tap
            // that toggles playback and reports the read, and the duration label.
            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容
        holder.voice_group.setVisibility(View.VISIBLE);

        //显示未读
        if (holder.receiver_voice_unread!= null){
            // The dot is hidden first and shown only when this position is listed, so a recycled
            // holder does not keep another row's dot. Example: unReadPosition ["3", "7"] shows it
            // on rows 3 and 7 only.
            holder.receiver_voice_unread.setVisibility(View.GONE);

        }

        if (holder.receiver_voice_unread != null&&unReadPosition!=null) {
            for (String str:unReadPosition) {
                if (str.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        //显示播放动画
        View recorder_anim = holder.voice_anim;
        // The animation view's id becomes the adapter position; the click handler and
        // stopPlayVoice read it back to identify the playing row.
        recorder_anim.setId(position);


        // The row that is playing restarts its frame animation from voice_play_receiver on rebind;
        // every other row shows the static frame.
        if (position == voicePlayPosition) {
            recorder_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            recorder_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animation = (AnimationDrawable) recorder_anim.getBackground();

            animation.start();
        } else {
            recorder_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);

        }
        //显示监听事件

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 4,holder.voice_group);

                return true;
            }
        });

        // Tap handling: tell onStartplayVoice, report the read once, hide the dot, then toggle.
        // With nothing playing, it stops any stray playback, records this row and plays
        // getUserVoiceUrl. With any row playing, the tap only stops it, so a second tap is needed
        // to start this one.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                // Passes the id of the animation view, which equals this row's position as set
                // during the bind.
                onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                //判断语音是否被读过和语音是否正在播放
                if (!tbub.isRead()) {
                    // Voice messages are marked read when tapped, not when bound, unlike the other
                    // received rows.
                    if (timefirst==-1){
                        timefirst=System.currentTimeMillis();
                    }

                    long   timesecond=System.currentTimeMillis();
                    List<String> read=new ArrayList<>();
                    read.add(tbub.getMsgId());
                    ImMessage imkj = ImMessage.findById(ImMessage.class, tbub.getId());
                    if (imkj != null) {
                        imkj.setRead(true);
                        imkj.save();
                    }

                    // Same one-element list rule as the bind-time reports: the list is cleared
                    // right after sendread returns.
                    onreadmsgListenler.sendread(read);
                    tbub.setRead(true);
                    read.clear();

                }

                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                if (voicePlayPosition == -1) {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();

                    // A null URL becomes an empty string, and with an empty URL no animation,
                    // callback or playback starts.
                    String content = tbub.getUserVoiceUrl() == null ? "" : tbub.getUserVoiceUrl();
                    if (!content.equals("")) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
                        animation.start();

                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // 11101 is posted on EventBus before playback, and 11102 when it completes
                        // or is stopped; subscribers match these exact strings.
                        EventBus.getDefault().post("11101");
                        // playSound receives the context, the URL, a completion listener and 3. On
                        // completion, voicePlayPosition returns to -1 and the static frame is
                        // restored on the holder captured by this bind.
                        MediaManager.playSound(context, content, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                EventBus.getDefault().post("11102");
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, 3);
                    }

                } else {
                    stopPlayVoice();
                }
            }


        });
        float voiceTime = tbub.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002" + "voiceTime=" + voiceTime);
        //语音时长保留一位小数，四舍五入
        float voicetime = new BigDecimal(voiceTime).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voicetime + "\"");
    }

        //发送文本消息


    private void toMsgUserLayout(final ToUserMsgViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if(showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();

                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);

                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        }else {
            holder.sendFailImg.setVisibility(View.GONE);
        }


        //显示是否读过
        Log.i("info","read=="+tbub.isRead());
        if(tbub.isRead()){

            holder.tvread.setText("已读");
        }else {

            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }


        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容
        holder.content.setVisibility(View.VISIBLE);

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 1,holder.content);

                return true;
            }
        });

        String msg = tbub.getContent();
        // Same setSpanText call as the received row, with the shared handler.
        holder.content.setSpanText(handler, msg, false);

    }

    /**
     * Sent location row: send state, a hidden read label, the time label, a map image, a long
     * press with type 15, and a tap that opens the location screen.
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if(showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        }else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //显示未读

       if(tbub.isRead()){
           holder.tvread.setText("已读");
       }else {
           holder.tvread.setText("未读");
       }
       holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }


        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示图片


        holder.image_group.setVisibility(View.VISIBLE);
        String imageUrl = "";
       if (tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")) {
            imageUrl = tbub.getFilePath();
        }else if (tbub.getFileUrl() != null) {
            imageUrl = tbub.getFileUrl();
        }

        //显示地址信息
        String content=tbub.getContent();
        // mapUrl starts as the raw content and is replaced by the parsed URL only when parsing
        // succeeds. A null result from Gson throws inside the try, so the raw content stays.
        String mapUrl = content;

            try{

                final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
                mapUrl = locationentivity.getUrl();
                holder.tv_addr.setText(locationentivity.getAddr());
            }catch (Exception e){

            }


        final RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_backgroud)
                .error(R.drawable.img_backgroud)

                .dontAnimate();
        // Loads mapUrl with placeholder and error drawables and resource-only disk caching.
        Glide.with(context.getApplicationContext())
                .load(mapUrl)

                .apply(options)
                .into(holder.image_Msg);

        //显示长按事件
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 15,holder.image_Msg);

                return true;
            }
        });

       //显示跳转位置详情
       holder.image_Msg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               stopPlayVoice();

               final  String content = tbub.getContent();
               // Content containing storage is not parsed, so a tap on it does nothing. Otherwise
               // the JSON is parsed again here, outside any try, and a null result does nothing.
               if (!content.contains("storage")) {
                   final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
                       if (locationentivity!=null){
                           toLocationActivity(locationentivity.getLat(),locationentivity.getLut(),locationentivity.getAddr());
                       }
               }

           }
       });
    }

    /**
     * Sent image row: send state, a hidden read label, the time label, and the image loaded from
     * content with placeholder and error drawables. The tap and long press work as on the received
     * row, with type 3.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if(showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        }else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //显示未读

        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }


        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示图片


        imageUrlSrc = "";
        // Picks a non-empty filePath, else a non-null fileUrl, else the content; the choice is
        // logged.
        if (tbub.getFilePath() != null&&!tbub.getFilePath().equals("")) {

            imageUrlSrc = tbub.getFilePath();
        }else if (tbub.getFileUrl() != null) {
            imageUrlSrc = tbub.getFileUrl();

        } else {

                imageUrlSrc = tbub.getContent();

        }
        Log.i("info","====图片路径"+imageUrlSrc);

        final RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_backgroud)
                .error(R.drawable.img_backgroud)

                .dontAnimate();
        // Glide loads getContent(), so content must be a loadable image path or URL.
        Glide.with(context.getApplicationContext())
                .load(tbub.getContent())

                .apply(options)
                .into(holder.image_Msg);

        //显示跳转大图
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(
                        v.getMeasuredWidth(), v.getMeasuredHeight());
                ArrayList<String> imageUrls= imageList;
                // Same lookup as the received image tap: the first imageList entry equal to the
                // content sets the pager index.
                for (int i = 0; i < imageList.size(); i++) {
                    if (tbub.getContent().equals(imageList.get(i))) {
                        ImagePagerActivity
                                .startImagePagerActivity(context, imageUrls, i, imageSize);
                        break;

                    }
                }

            }
        });

        //显示长按事件

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press reports type 3.
                onlongclickMsgListenler.msgLongClick(position, 3,holder.image_Msg);
                return true;
            }
        });
    }

    /**
     * Sent voice row: like the received one, but it plays getFileUrl, uses the adj frame and the
     * voice_play_send animation, and marks nothing read.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //显示发送状态
        if(showSendstate) {
            switch (tbub.getSendState()) {

                case 0:
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                    // 使用ImageView显示动画
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);

                    // The pending icon on this row uses xsearch_loading instead of loading.
                    holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                    holder.sendFailImg.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg
                            .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener != null) {
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
            }
        }else {
            holder.sendFailImg.setVisibility(View.GONE);
        }
        //显示是否读过

        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }
        //显示内容
        holder.voice_group.setVisibility(View.VISIBLE);
        //显示未读
        if (holder.receiver_voice_unread!= null){
            holder.receiver_voice_unread.setVisibility(View.GONE);

        }

        // receiver_voice_unread is null for this holder, so this loop never shows a dot on sent
        // rows.
        if (holder.receiver_voice_unread != null&&unReadPosition!=null) {
            for (String str:unReadPosition) {
                if (str.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        //显示播放动画
        View recorder_anim = holder.voice_anim;
        // As on the received row, the position becomes the animation view's id for later lookups.
        recorder_anim.setId(position);
        if (position == voicePlayPosition) {
            recorder_anim.setBackgroundResource(R.mipmap.adj);
            recorder_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable animation = (AnimationDrawable) recorder_anim.getBackground();

            animation.start();
        } else {
            recorder_anim.setBackgroundResource(R.mipmap.adj);

        }
        //显示监听事件
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 5,holder.voice_group);
                return true;
            }
        });

        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                if (null != holder.receiver_voice_unread) {

                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                // With nothing playing, this row starts at once with the send animation; the URL
                // is getFileUrl, or an empty string when that is null. With anything playing, the
                // tap stops it instead.
                if (voicePlayPosition == -1) {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                    AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();

                    animation.start();
                    String url = tbub.getFileUrl() == null ? "" : tbub.getFileUrl();

                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    EventBus.getDefault().post("11101");
                    MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            voicePlayPosition = -1;
                            EventBus.getDefault().post("11102");
                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                        }
                    }, 3);

                } else {
                    stopPlayVoice();

                }
            }


        });
        // Same one-decimal half-up rounding as the received row: 7.96 gives 8.0.
        float Time = tbub.getUserVoiceTime();
        Log.i("-----", "onCompletion:=001" + "voiceTime=" + Time);
        //语音时长保留一位小数，四舍五入
        float voicetime = new BigDecimal(Time).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voicetime + "\"");
    }

    /**
     * Sent red-packet row: the state icon is always hidden, the tap passes the content with type
     * 1, and the note comes from RedPacketEntivity.getMsg, with a string resource for an empty
     * note.
     */
    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        //显示发送状态
        if(showSendstate) {
            // Both branches hide the icon; clearAnimation first drops a spinner left on a recycled
            // holder.
            holder.sendFailImg.clearAnimation();
            holder.sendFailImg.setVisibility(View.GONE);
        }else {
            holder.sendFailImg.setVisibility(View.GONE);
        }

        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 1);

            }
        });
        // Parsed after the listener is set and without a null check, so content must be non-empty
        // RedPacketEntivity JSON.
        RedPacketEntivity packetentivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        if ("".equals(packetentivity.getMsg())) {
          holder.beizhu.setText(context.getString(R.string.ordinary_red_packet_messagemr));
        }else{
            holder.beizhu.setText(packetentivity.getMsg());
        }


    }
    /**
     * Received red-packet row: head image from the message's icon URL, the time label, the same
     * note parsing as the sent row, and a tap passing the content with type 0.
     */
    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position) {
        //显示头像

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容


        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mRedPacketOnClick.redOnClick(tbub.getContent(), 0);
            }
        });


        // Same parse rule as the sent row: empty content gives null from Gson and getMsg then
        // throws.
        RedPacketEntivity packetentivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        if ("".equals(packetentivity.getMsg())) {

            holder.beizhu.setText(context.getString(R.string.ordinary_red_packet_messagemr));
        }else{
            holder.beizhu.setText(packetentivity.getMsg());
        }


    }

    //2发送的转账信息消息
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, ImMessage tbub, final int position) {
        //显示头像

        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        // Sent transfer row: send state is never shown. The note falls back to a check-details
        // string, the amount is formatted to two decimals, and the tap passes the content with
        // type 3.
        holder.sendFailImg.clearAnimation();

        holder.sendFailImg.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容
        holder.buttom.setText("移动喵信转账");


        // ToolsUtils.getTransfer may return null; then the note and amount are not set in this
        // bind, but the button label and listener still are.
        TransferEntivity transferentivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferentivity != null) {
            String str=transferentivity.getMsg();
            // Calls a fully qualified StringUtils.isEmpty from a different package than the
            // imported StringUtils.
            if (!mabeijianxi.camera.util.StringUtils.isEmpty(str)) {
                holder.beizhu.setText(str);
            } else {
                holder.beizhu.setText(context.getResources().getString(R.string.check_details));
            }
            // Example: amount "100" shows 100.00, and an empty amount shows 0.00.
            holder.txt_money.setText(getdoubTwoMoney(transferentivity.getAmount()));
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }

    //2发送的转账信息消息已收款
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, ImMessage tbub, final int position) {
        //显示头像

        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        // Accepted variant of the sent transfer: a fixed received-money note, the formatted
        // amount, the shouqian icon as background, and type 2 on tap.
        holder.sendFailImg.clearAnimation();

        holder.sendFailImg.setVisibility(View.GONE);
        //显示时间
        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        //显示内容
        TransferEntivity transferentivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferentivity != null) {
                holder.beizhu.setText(context.getResources().getString(R.string.aleardy_receive_money));


            holder.txt_money.setText(getdoubTwoMoney(transferentivity.getAmount()));
        }

        // Set as the view's background, not its image source.
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });


    }

    /**
     * Received transfer row: note with the check-details fallback, the formatted amount, and a tap
     * passing the content with type 2.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, ImMessage tbub, final int position) {
        //显示头像

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }

        holder.buttom.setText("移动喵信转账");
        TransferEntivity transferentivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferentivity != null) {
           if( mabeijianxi.camera.util.StringUtils.isEmpty(transferentivity.getMsg())){
               holder.beizhu.setText(context.getResources().getString(R.string.check_details));
           }else {
               holder.beizhu.setText(transferentivity.getMsg());
           }


            holder.txt_money.setText(getdoubTwoMoney(transferentivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Received transfers pass 2, the same code as the sent accepted variant; the sent
                // transfer and the received accepted variant both pass 3.
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });


    }

    /**
     * Accepted variant of the received transfer: fixed note, the formatted amount, the shouqian
     * icon, and type 3 on tap.
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, ImMessage tbub, final int position) {


        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //显示时间

        if (position != 0) {

            String recentTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (recentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(recentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String recentTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(recentTime);
        }


        TransferEntivity transferentivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferentivity != null) {
                // setText with a resource id resolves the string through the view's own context.
                holder.beizhu.setText(R.string.yet_receive_money);


            holder.txt_money.setText(getdoubTwoMoney(transferentivity.getAmount()));
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);

            }
        });


    }

    //显示提示消息
    private void PromptViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {

        // Red-packet prompt: fixed text from a resource and the packet icon made visible.
        holder.txt_red_name.setText(R.string.yout_red_package_already_received);
        holder.image_hb.setVisibility(View.VISIBLE);
    }


    /**
     * Prompt for SHOW_TRANSFER_BACK; only the text is set.
     */
    private void TransferViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {

        holder.txt_red_name.setText(R.string.transfer_overtime_money_already_back);

    }

    /**
     * Prompt for SHOW_REDPACKET_BACK; only the text is set.
     */
    private void RedPacketViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {

        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);

    }

    public interface FanYiOnClick {
         void fanYiOnClick(String content, int postion, int type);
    }

    public interface HeadUserOnClick {
        /**
         * 跳转到个人详情页
         *
         * @param postion 当前postion
         * @param type    0 代表发送者,1代表接受者
         */
        void detailsOnClick(int postion, int type);
    }

    /**
     * redOnClick gets the raw content string, named url, and a code per row: 0 received red
     * packet, 1 sent red packet, 2 received transfer or sent accepted transfer, 3 sent transfer or
     * received accepted transfer, 4 sent pay, 5 received pay.
     */
    public interface RedPacketOnClick {
        /**
         * 红包被点击
         *
         * @param url
         */
        void redOnClick(String url, int type);
    }

    public interface ImessageOnlongClick {
        /**
         * 长按
         *
         * @param postion
         * @param type
         */
        void longClickMessage(int postion, int type);
    }

    /**
     * Called with the row position just before a voice message starts playing, when set.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int postion);
    }

    /**
     * Called with the row position when the resend icon of an outgoing row in state 2 is tapped.
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * Called with the position when a press on a burn-after-reading bubble ends, is cancelled or
     * leaves the bounds.
     */
    public interface OnTouchUplistener{
        void onTouchup(int position);
    }

    /**
     * Called with the row position at the start of every voice tap, before the play or stop
     * toggle.
     */
    public interface onStartplayVoice{
        void onclickvoice(int position);
    }

    /**
     * Returns a row's time label, or null to hide it. time1 is this message's time and time2 the
     * previous row's; each may be a 13-digit millisecond value or yyyy-MM-dd HH:mm text. A
     * missing, empty or 0 time1 becomes the current minute.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(String time1, String time2) {

        // null is tested last, which works because the two equals calls on literals return false
        // for null.
        if ("".equals(time1) || "0".equals(time1) || time1 == null) {
            time1 = returnTime();
        }
        String time = null;
        // With no previous time, as on the first row or when the previous time is 0, the label is
        // HH:mm taken from character 11 on. A value of 11 characters or fewer yields null;
        // millisecond values have no colon and are formatted first.
        if (time2 == null || time2.equals("0")) {
            if (time1.length() > 11) {
                if (time1.indexOf(':') < 0) {
                    time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time1)));
                }
                time = time1.substring(11);
            }
        } else {
            try {
                // Only exactly 13-character values count as milliseconds here. Any other value
                // that does not match the pattern fails parsing; the exception is caught and the
                // label stays null.
                if (time1.length() == 13) {
                    time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time1)));
                }
                if (time2.length() == 13) {
                    time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time2)));
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d1 = sdf.parse(time1);
                Date d2 = sdf.parse(time2);
                // The format keeps only whole minutes, so seconds never count: 10:04:59 and
                // 10:05:00 are one minute apart, while 10:04:00 and 10:04:59 are zero.
                long diff = d1.getTime() - d2.getTime();
                long minutes = diff / (1000 * 60);
                // The time is shown when the whole gap is at least one minute: 5 minutes, 1 h 30
                // min and exactly 2 h all show it. The same minute, or a message older than the
                // one above it, gives 0 or less and it is hidden.
                if (minutes >= 1) {
                    // Characters 11 onward of yyyy-MM-dd HH:mm are HH:mm.
                    time = time1.substring(11);// HH:mm

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getDay adds a date prefix for messages at least one full day old, counted from now: 23
        // hours ago gives no prefix, 3 days ago gives MM-dd HH:mm, and 400 days ago gives
        // yyyy-MM-dd HH:mm.
        String day = getDay(time1);
        if (time != null && day != null) {
            return day + " " + time;

        } else {
            return time;
        }
    }

    /**
     * Current local time to the minute, in the same 16-character pattern that getTime and getDay
     * parse.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new java.util.Date());
    }

    /**
     * Counts whole 24-hour periods from time1 to now. The result is null for less than one day,
     * for future times and for unparsable input. A null, empty or literal null string is treated
     * as now.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDay(String time1) {
        String day = null;
        String time2 = returnTime();
        if (time1 == null || time1.equals("null") || "".equals(time1)) {
            time1 = returnTime();
        }
        try {
            // 13-digit millisecond values become text first; any other string outside the pattern
            // throws ParseException, which is caught and leaves the result null.
            if (time1.length() == 13) {
                time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time1)));
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = sdf.parse(time2);
            Date d2 = sdf.parse(time1);
            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates: 47 hours gives 1 day and 23 hours gives 0.
            long days = diff / (1000 * 60 * 60 * 24);
            if (days >= 365) {
                day = time1.substring(0, 10);// yyyy-MM-dd
                return day;
            }
            if (days >= 1 && days < 365) {
                day = time1.substring(5, 10);// MM-dd
                return day;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks, then decodes it with inSampleSize 3.
     * The decoder uses powers of two, so 3 acts as 2: a 3000x2000 image decodes to about
     * 1500x1000. Returns null when the file is missing or a read fails, and decodeByteArray itself
     * returns null for bytes it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream in = new BufferedInputStream(fis);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            // Copies chunks until read reports the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
                bos.flush();
            }
            bos.close();
            fis.close();
            in.close();
            byte[] buff = bos.toByteArray();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 3;
            return BitmapFactory.decodeByteArray(buff, 0, buff.length, option); // 把数据转为Bitmap对象
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts 11102 every time, even when nothing plays. If a row is playing, its animation view is
     * found by the position stored as its id and reset to the static frame for its direction; then
     * MediaManager is paused and the position goes back to -1. A row off screen is not found, but
     * playback is still paused.
     */
    public void stopPlayVoice() {
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The cast requires an Activity context; findViewById searches the whole window for a
            // view whose id equals the stored position.
            View recorder_anim = ((Activity) context).findViewById(voicePlayPosition);
            if (recorder_anim != null) {
                // voicePlayPosition must still index userList, since getItemViewType reads it; any
                // row that is not a received voice row gets the sent-side frame.
                if (getItemViewType(voicePlayPosition) ==FROM_USER_VOICE) {
                    recorder_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    recorder_anim.setBackgroundResource(R.mipmap.adj);
                }


            }

            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }



    /**
     * 匹配字符串中的表情格式，返回原字符串
     */
    private String convertNormalStringToSpannableString(String message) {
        // A message that both starts with [ and ends with ] gets a trailing space before matching.
        // The matcher then steps over each bracketed token, and the method returns the input
        // message unchanged.
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }

        // The lazy \S+? stops at the first closing bracket, so hi [ab][cd] gives the two matches
        // [ab] and [cd] rather than one spanning both; text with a space inside the brackets, such
        // as [a b], does not match.
        Matcher localMatcher = EMOTION_URL.matcher(hackTxt);
        while (localMatcher.find()) {
            String faceText =localMatcher.group(0);

        }
        return message;
    }

}
