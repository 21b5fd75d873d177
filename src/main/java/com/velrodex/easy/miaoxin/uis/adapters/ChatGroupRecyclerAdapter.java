/*
 * Binds a list of ImMessage objects to a RecyclerView as a group chat, choosing a row layout from
 * each message's own type code. getItemViewType returns that code, onCreateViewHolder inflates a
 * layout and holder class for it, and onBindViewHolder casts the holder back and hands it to one
 * per-type layout method, so the two switches must agree for every code. Each layout method loads
 * an avatar, decides a time header with getTime and getDay against the previous message, parses
 * the JSON content with Gson and routes taps to listener interfaces the host installs through
 * setters. Voice playback shares voicePlayPosition, stopPlayVoice and EventBus string posts across
 * rows. File download progress is pushed in through setProgressint, which rebinds every row.
 */
package com.velrodex.easy.miaoxin.uis.adapters;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.FanYiBean;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.JayceSpan;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.entities.TransferEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.VoiceEntivity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.uis.activities.AAActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import pl.droidsonroids.gif.GifImageView;

/**
 * The adapter is also the click listener for received avatars: the received-row layout methods
 * store the sender id under the R.id.imageId tag and register this instance, and onClick reads the
 * tag back. Its onStopEvent method is an EventBus subscriber, so it only receives posts while some
 * caller has registered this instance with EventBus.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    //消息类型，发送给朋友的消息、从朋友收到的消息， 消息类型
    public static final int FROM_JINYAN=444;
    /**
     * Codes are compared with ImMessage.getType() in both switches, and received and sent variants
     * mostly come in pairs. Received codes show the sender's avatar, name and an avatar tap taken
     * from the message; sent codes show the current user's avatar from ToolsUtils.getUser(), and
     * most of them add a send-state icon driven by getSendState().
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
     * Codes 8, 13, 14, 30, 31, 32 and 46 all inflate the same prompt layout into a
     * PromptViewHolder. They differ only in the bind method that writes the prompt text, so a new
     * prompt kind can reuse the holder but needs its own case in onBindViewHolder.
     */
    public static final int SHOW_PROMP_RED = 8;
    public static final int TO_USER_TRANSFER = 9;
    public static final int FROM_USER_TRANSFER = 10;
    /**
     * The two _OTHER_GET codes reuse the plain transfer layouts and holders. Their bind methods,
     * toTransferUserLayout2 and fromTransferUserLayout2, differ from the plain ones only by
     * showing a fixed received-money string in place of the transfer memo.
     */
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int SHOW_TRANSFER_BACK = 13;
    public static final int SHOW_REDPACKET_BACK = 14;
    public static final int TO_USER_LOCATION = 15;
    public static final int FROM_USER_LOCATION = 16;
    /**
     * Both withdraw codes share layout_withdraw_item and WithdrawViewholders with code 444 and
     * with every undeclared code, so these rows only ever show a single line of text.
     */
    public static final int TO_WITHDRAW_MSG = 17;
    public static final int FROM_WITHDRAW_MSG = 18;
    public static final int TO_USER_EMOJI = 19;
    public static final int FROM_USER_EMOJI = 20;
    public static final int TO_USER_EMOJI_TEXT = 21;
    public static final int FROM_USER_EMOJI_TEXT = 22;
    /**
     * Values 23, 24, 29 and 37 to 39 are not declared here, so a message carrying one of them
     * reaches the default branch of both switches and gets the withdraw row.
     */
    public static final int TO_USER_FILE = 25;
    public static final int FROM_USER_FILE = 26;
    public static final int TO_USER_VEDIO = 27;
    public static final int FROM_USER_VEDIO = 28;
    public static final int SHOW_PROMP_JOIN_GROUP = 30;
    public static final int SHOW_PROMP_DELETE_GROUP = 31;
    /**
     * Code 32 is bound through PromptViewLayout with the fixed marker 10032 in place of a
     * position; that marker makes PromptViewLayout parse the content as a RedPacketEntivity and
     * read its msg as a millisecond count.
     */
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    public static final int TO_USER_READDELETE = 35;
    public static final int FROM_USER_READDELETE = 36;
    public static final int TO_USER_BQ = 40;
    public static final int FROM_USER_BQ = 41;
    public static final int TO_USER_SHAIZI = 42;
    public static final int FROM_USER_SHAIZI = 43;
    public static final int TO_USER_IDCARD = 44;
    public static final int FROM_USER_IDCARD = 45;
    /**
     * Bound by RedViewLayout, which shows the message content itself as the prompt line.
     */
    public static final int FROM_RED_GET = 46;
    /**
     * Used by onCreateViewHolder for every row; inflating with the parent but attachToRoot false
     * lets the RecyclerView add the row itself while still applying the parent's layout params.
     */
    private LayoutInflater inflater;
    //用户聊天数据
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Receives avatar taps from onClick together with the id read from the tapped view's
     * R.id.imageId tag. It is checked for null at tap time, so it may be set after rows are bound.
     */
    private IItemHeadImageClickBack imageClickBack;

    //语音是否已读状态
    private VoiceIsRead voiceIsRead;
    /**
     * Called for file and video taps with the position and a type code: 25 sent file, 26 received
     * file, 27 sent video, 28 received video. The calls do not check it for null, so it has to be
     * set before such rows can be tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    //红包的点击事件
    private RedPacketOnClick mRedPacketOnClick;
    private FanYiOnClick mFanYiOnClick;
    //发送失败的点击事件
    SendErrorListener sendErrorListener;
    // 记录正在播放语音的位置
    private int voicePlayPosition = -1;
    // 表情是否加载GIf
    private boolean isGif = true;

    //存放所有图片
    private ArrayList<String> imageList = new ArrayList<>();
    //未读语音的位置
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Used for inflation, Glide requests, resources and starting activities. stopPlayVoice casts
     * it to Activity and startActivity is called on it without a new-task flag, so the adapter
     * must be built with an Activity context.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    private int mMaxItemWith;
    private int mMinItemWith;
    /**
     * Replaced on every received-voice bind, so it only ever holds the handler made for the most
     * recently bound received voice row, tied to that row's holder and position.
     */
    private Handler mHandler;
    //发送中的加载动画
    private Animation an;
    public boolean isPicRefresh = true;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    /**
     * Optional; setHeaderLongclick reads it when the long press happens, not when the row is
     * bound, so setting it later still takes effect for rows already on screen.
     */
    private OnHeadLongclicklistener onHeadLongclicklistener;


    //点击位置监听
    private OnTouchUplistener onTouchUplistener;
    //自定义长按监听
    public onLongClickMsgListenler onlongclicklistenler;
    //@我的
    private String friendnicknames;
    //阅读@监听
    public onReadAiteListenler onReadAiteListenler;
    //资源下载中
    private  String progressstr;
    /**
     * Together with msgID and progressstr this holds the single download currently being shown.
     * Only the file row whose message id equals msgID uses these values, and a progress of 0 hides
     * that row's bar.
     */
    private   int progressint;
    private   String msgID;
    /**
     * Handed to GifTextView.setSpanText for text rows. It is created in the constructor, so it
     * runs on the thread that built the adapter.
     */
    public Handler handler;

    //骰子消息（收到）
    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //骰子消息（发出）
    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_read)
        TextView tvRead;

        /**
         * Same ButterKnife binding as the received dice holder, with the sent-side ids
         * mychat_time, mysend_fail_img and tb_my_user_icon plus tv_read.
         */
        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //表情包消息（收到）
    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_message)
        GifImageView imageMessage;//gif
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //阅读@监听
     public  interface  onReadAiteListenler {
        /**
         * Called by fromuseremojitextLayout for every bound message whose read flag is false, each
         * time that row is bound.
         */
        void isRead(ImMessage messages);
    }
    //点击监听
    public interface OnTouchUplistener {
        /**
         * Reported by the read-delete image rows when the finger is lifted or the gesture is
         * cancelled, with the row's bind-time position.
         */
        void onTouchup(int position);
    }
    //阅读@监听
  public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListen) {
      // Null is allowed; fromuseremojitextLayout checks it before calling, but still posts its
      // EventBus string either way.
      this.onReadAiteListenler=onReadAiteListen;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    //自定义长按接口
    public interface onLongClickMsgListenler {
        /**
         * type is the row's message type code for most rows, but text and emoji rows pass 0 when
         * received and 1 when sent whatever their own code, and the read-delete rows pass 35 on
         * both sides.
         */
        void longClick(View view, int positions, int type);
    }
    public interface   OnHeadLongclicklistener{
        /**
         * Receives the bind-time position of the row whose avatar was long pressed.
         */
        void onheadLongclick(int positin);

    }

    //更新资源下载进度并刷新
    public  void  setProgressint( int progressint, String progressstr, String msgID){
          // Only the latest call is kept: a call for a second message replaces the first message's
          // id and values, and that first row stops showing progress on the next rebind.
          this . progressint=progressint;
          this. msgID=msgID;
          this.progressstr=progressstr;
        // Rebinds every row, not just the downloading one; each file row compares its own message
        // id with msgID to decide whether the progress values apply to it.
        notifyDataSetChanged();

    }


    //点击下载
    public interface  OnclickDownloadListenler{
         /**
          * Implementations get the bind-time position and one of the codes 25 to 28 described on
          * the field that holds this listener.
          */
         void clickDown(int postion, int type);
    }
    //翻译点击
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int type);
    }
    //红包点击
    public interface RedPacketOnClick {
        /**
         * The second argument is a fixed code, not a position, in every call here: 0 received red
         * packet, 1 sent red packet, 2 received transfer, 3 sent transfer. content is the raw JSON
         * of the message.
         */
        void redOnClick(String content, int position);
    }
    //语音已读
    public interface VoiceIsRead {
        /**
         * Called when a voice row starts playing, from the tap listener and from the received
         * row's handler, with that row's position.
         */
        void voiceOnClick(int position);
    }
    //发送失败点击
    public interface SendErrorListener {
        /**
         * Called from the resend icon of a sent row whose send state is 2, with the position
         * captured when the row was bound.
         */
        void onClick(int position);
    }
    //点击下载监听
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }
    //自定义长按监听
    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }
    //@我的
    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public void setImFriendEntivity(List<ImFriendEntivity> mFriendEntivities) {
        this.mFriendEntivities = mFriendEntivities;
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setRedPacketListener(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    public void setFanYiListener(FanYiOnClick mFanYiOnClick) {
        this.mFanYiOnClick = mFanYiOnClick;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setImageList(ArrayList<String> imageList) {
        // Kept by reference, not copied. Image taps search it for the message's URL or path to get
        // the pager's start index, so it must contain that value for the viewer to open at all.
        this.imageList = imageList;
    }

    /**
     * Sent image row; it looks up the sent-side ids tb_my_user_icon, mychat_time and
     * mysend_fail_img that toImgUserLayout fills.
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private ImageView image_Msg;
        private TextView name;

        public ToUserImgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) itemView.findViewById(R.id.image_grop);
            image_Msg = (ImageView) itemView.findViewById(R.id.image_message);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * fid is the value the received-row layout methods store from getDestid() on the avatar's
     * R.id.imageId tag; onClick casts that tag to Long before calling.
     */
    public interface IItemHeadImageClickBack {
         public void headImageClick(View view, long fid);
    }

    /**
     * Keeps the given list by reference, so changes the caller makes to it appear after the
     * caller's next notify call; the long-click listener given here is called without null checks
     * by most rows.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList,onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        // Positions passed to listeners index into this list, and each row reads the entry before
        // it to decide its time header, so an insert or removal also changes the header of the
        // following row.
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.onlongclicklistenler=onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);
        // The display width read here is the full default display in pixels, not the width of the
        // RecyclerView.
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Example: a display 1080 px wide gives a maximum of 540 px here and a minimum of 162 px
        // on the next line.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 气泡的最大宽度
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 气泡的最小宽度
        // Handler() binds to the calling thread's Looper, so the adapter must be constructed on a
        // thread that has one, normally the main thread.
        handler=new Handler();

    }

    //提示消息
    /**
     * Shared by types 8, 14, 30, 31, 32 and 46: the red packet, join, quit and overdue prompts. It
     * only has a text line and an icon; like the withdraw row it carries no head icon or time.
     * Fields are looked up with findViewById, so an id missing from the layout leaves its field null.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        /**
         * The prompt line of every prompt row; each prompt bind method writes it in full, so no
         * earlier text survives recycling.
         */
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    /**
     * Maps a type code to a layout and a holder class. The class returned for a code must be the
     * one onBindViewHolder casts to for that code, otherwise binding throws ClassCastException.
     * Undeclared codes fall to the default withdraw layout, so inflation never fails on an unknown
     * type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view ;
        switch (i) {
            case ChatGroupRecyclerAdapter.FROM_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, viewGroup, false);
                return new FromUserMsgViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, viewGroup, false);
                return new ToUserMsgViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, viewGroup, false);
                return new FromUserImageViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, viewGroup, false);
                return new ToUserImgViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, viewGroup, false);
                return new FromUserVoiceViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, viewGroup, false);
                return new ToUserVoiceViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationfrom_list_item, viewGroup, false);
                return new FromUserLocationViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item, viewGroup, false);
                return new ToUserLocationViewHolder(view);
            //提示
            case ChatGroupRecyclerAdapter.SHOW_PROMP_RED:
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                return new PromptViewHolder(view);
            case ChatGroupRecyclerAdapter.SHOW_TRANSFER_BACK:
            case ChatGroupRecyclerAdapter.SHOW_REDPACKET_BACK:
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                return new PromptViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_RED_GET:
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                return new PromptViewHolder(view);
            case ChatGroupRecyclerAdapter.SHOW_PROMP_JOIN_GROUP:
            case ChatGroupRecyclerAdapter.SHOW_PROMP_DELETE_GROUP:
            case ChatGroupRecyclerAdapter.SHOW_PROMP_REDPACKET_NOFINISH:
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                return new PromptViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, viewGroup, false);
                return new FromUserRedViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, viewGroup, false);
                return new ToUserRedViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, viewGroup, false);
                return new FromUserTransferViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferto_list_item, viewGroup, false);
                return new ToUserTransferViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, viewGroup, false);
                return new FromUserTransferViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, viewGroup, false);
                return new ToUserTransferViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_WITHDRAW_MSG:
            case ChatGroupRecyclerAdapter.FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                return new WithdrawViewholders(view);
            case ChatGroupRecyclerAdapter.TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item, viewGroup, false);
                return new TouserEmojiViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, viewGroup, false);
                return new FromuserEmojiViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextto_list_item, viewGroup, false);
                return new TouserEmojitextViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextfrom_list_item, viewGroup, false);
                return new FromuserEmojitextViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vediofrom_list_item, viewGroup, false);
                return new FromuserVedioViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vedioto_list_item, viewGroup, false);
                return new TouserVedioViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_FILE:
                view = inflater.inflate(R.layout.layout_filefrom_list_item, viewGroup, false);
                return new FromuserFileViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, viewGroup, false);
                return new TouserFileViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, viewGroup, false);
                return new ToAaViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser, viewGroup, false);
                return new FromAaViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, viewGroup, false);
                return new FromreaddeleteHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, viewGroup, false);
                return new ToreaddeleteHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_BQ:
                view = inflater.inflate(R.layout.layout_bqto_list_item, viewGroup, false);
                return new TouserbqViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_BQ:
                view = inflater.inflate(R.layout.layout_bqfrom_list_item, viewGroup, false);
                return new FromusrbqViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_SHAIZI:
            view = inflater.inflate(R.layout.layout_shaizito_list_item, viewGroup, false);
            return new ToshaiziViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_SHAIZI:
                view = inflater.inflate(R.layout.layout_shaizifrom_list_item, viewGroup, false);
                return new FromshaiziViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_IDCARD:
                view = inflater.inflate(R.layout.layout_idcardto_list_item, viewGroup, false);
                return new ToidViewHolder(view);
            case ChatGroupRecyclerAdapter.FROM_USER_IDCARD:
                view = inflater.inflate(R.layout.layout_idfrom_list_item, viewGroup, false);
                return new FromidViewHolder(view);
            case FROM_JINYAN:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                return new WithdrawViewholders(view);
            // Any undeclared code gets a withdraw holder; the bind switch's default branch
            // recognises it by class with instanceof.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                return new WithdrawViewholders(view);


        }
    }

    /**
     * Sent text row. The constructor reads from the holder's itemView field rather than the
     * itemview parameter; after super(itemview) both refer to the same view.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;

        private TextView name;

        public ToUserMsgViewHolder(View itemview) {
            super(itemview);
            this.headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            this.chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            this.content = (GifTextView) itemView.findViewById(R.id.mycontent);
            this.sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Reads the message and its type at the same position, then dispatches on the type. The
     * position passed on is captured by click listeners inside the layout methods, so rows must be
     * rebound after inserts or removals for callbacks to report current indexes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage chatMessage = userList.get(position);
        // Logs the full toString of every message at error level on each bind, including rows
        // rebound by setProgressint.
        Log.e("群消息======", "====群消息===" + chatMessage.toString());
        int viewType = getItemViewType(position);

        switch (viewType) {
            case FROM_JINYAN:
                jinyanLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_REDPACKET:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_REDPACKET:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, chatMessage, position);
                break;
            case SHOW_PROMP_RED:
                PromptViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_TRANSFER:
                toTransferUserLayout((ToUserTransferViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_TRANSFER:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, chatMessage, position);
                break;
            case SHOW_REDPACKET_BACK:
                RedPacketViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_LOCATION:
                toLocationUserLayout((ToUserLocationViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_LOCATION:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, chatMessage, position);
                break;
            case TO_WITHDRAW_MSG:
                towithdrawLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case FROM_WITHDRAW_MSG:
                fromwithdrawLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case TO_USER_EMOJI:
                touseremojiLayout((TouserEmojiViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_EMOJI:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_EMOJI_TEXT:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_EMOJI_TEXT:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_FILE:
                touserFileLayout((TouserFileViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_FILE:
                fromuserFileLayout((FromuserFileViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_VEDIO:
                touserVedioLayout((TouserVedioViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_VEDIO:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, chatMessage, position);
                break;
            case SHOW_PROMP_JOIN_GROUP:
                AddGroupViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case SHOW_PROMP_DELETE_GROUP:
                DeleteGroupViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            // Code 32 does not pass its position; PromptViewLayout sees the marker and builds the
            // text from a time string parsed out of the content.
            case SHOW_PROMP_REDPACKET_NOFINISH:
                // the prompt layout receives a fixed marker instead of the position here
                PromptViewLayout((PromptViewHolder) holder, chatMessage, 10032);
                break;
            case TO_USER_AA:
                touseraaLayout((ToAaViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_AA:
                fromuseraaLayout((FromAaViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_READDELETE:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, chatMessage, position);
                break;
            case FROM_USER_READDELETE:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, chatMessage, position);
                break;
            case TO_USER_BQ:
                touserbqimg((TouserbqViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_BQ:
                frombqUserLayout((FromusrbqViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_SHAIZI:
                tousershaizi((ToshaiziViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_SHAIZI:
                fromshaizi((FromshaiziViewHolder) holder, chatMessage, position);
                break;
            case TO_USER_IDCARD:
                touserIDLayout((ToidViewHolder) holder, chatMessage, position);
                break;
            case FROM_USER_IDCARD:
                fromuserIdLayout((FromidViewHolder) holder, chatMessage, position);
                break;
            // RedViewLayout shows the message content itself as the prompt text.
            case FROM_RED_GET:
                RedViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            // Unrecognised types that got a WithdrawViewholders, the same holder used by types
            // 444, 17 and 18, show the unknown-message row.
            default:
                if (holder instanceof WithdrawViewholders) {
                    nocaseLayout((WithdrawViewholders) holder);
                }
                break;
        }
    }


    /**
     * Binds a received read-delete row: avatar, name, time header and a touch listener on the
     * image. No image is loaded into image_Msg by this method.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage im, final int position) {

        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon,position);

        holder.name.setText(im.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        // Shows a time header when getTime returns non-null, which needs the gap to the previous
        // message to be at least one minute; the first row has no predecessor and always makes its
        // time view visible.
        if (position != 0) {
            // Both send times become strings through "" + value, so a 13-digit millisecond value
            // reaches getTime's timestamp branch.
            String currentTime = getTime("" + im.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (currentTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(currentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String currentTime = getTime("" + im.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(currentTime);
        }


        // The listener is replaced on every bind, so a recycled holder only reports the position
        // of the message it now shows.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");

                        // Fires the host's long-click callback with type 35 as soon as the finger
                        // goes down, rather than waiting for a long press.
                        onlongclicklistenler.longClick(holder.image_Msg, position, 35);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info", "取消");

                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }

                // Returning true consumes every event of the gesture, so the image gets no
                // separate click or long-click callbacks.
                return true;
            }
        });

        // The sender id goes on the avatar tag for onClick, which casts the tag to Long.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Sent read-delete row: current user's avatar and nick, send-state icon, time header and the
     * same press-and-release touch reporting as the received row.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {


        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        // State 0 spins the loading icon, 1 hides it and 2 shows the resend icon whose tap calls
        // sendErrorListener; any other value leaves the icon as the recycled holder last had it.
        switch (tbub.getSendState()) {
            case 0:
                // The shared field an is overwritten by each sending row, so it only holds the
                // latest animation; each view keeps the animation it was started with.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // A repeat count of -1 is Animation.INFINITE, so the spin continues until
                // clearAnimation runs in state 1 or 2 on a later bind.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);

                an.startNow();

                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Cleared because a recycled holder may still be spinning from a message that was
                // sending when it was last bound.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend listener is set only in state 2 and captures the bind-time position.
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

        if (position != 0) {
            String currentTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (currentTime != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(currentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String currentTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(currentTime);
        }


        holder.image_group.setVisibility(View.VISIBLE);

        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");

                        onlongclicklistenler.longClick(holder.image_Msg, position, 35);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info", "取消");

                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }

                return true;
            }
        });

    }

    /**
     * Binds a received AA row: a payment label from isPayed, a memo from the content's msg field,
     * the sender's avatar tap and a tap on the body that opens AAActivity.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int i) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);

        if (i != 0) {
            String currentTime = getTime("" + tbub.getSendTime(), "" + userList.get(i - 1).getSendTime());
            if (currentTime != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(currentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String currentTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(currentTime);
        }
        // isPayed selects one of two fixed bracketed labels for txt_money; no amount is shown in
        // this row.
        if(tbub.isPayed()){
            holder.txt_money.setText("[已付款]");
        }else {
            holder.txt_money.setText("[待付款]");
        }

        String content = tbub.getContent();
        // The content is parsed as AAentivity; a null or empty msg falls back to a fixed memo, and
        // any parse failure is swallowed, leaving the memo text untouched.
        try {
            String sm = new Gson().fromJson(content, AAentivity.class).getMsg();
            if (sm != null && !StringUtils.isEmpty(sm)) {
                holder.beizhu.setText(sm);
            } else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        } catch (Exception w) {
        }

        // Passing tbub as an extra needs ImMessage to be Serializable or Parcelable. The tag extra
        // is 2 for this received row and 1 in touseraaLayout.
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(context, AAActivity.class);
                mIntent.putExtra("data", tbub);
                mIntent.putExtra("tag",2);
                context.startActivity(mIntent);
            }
        });

    }

    /**
     * Sent AA row; unlike the received one it sets no payment label, no avatar listener and no
     * send-state icon, and its body tap opens AAActivity with tag 1.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int i) {


        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (i != 0) {
            String currentTime = getTime("" + tbub.getSendTime(), "" + userList.get(i - 1).getSendTime());
            if (currentTime != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(currentTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String currentTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(currentTime);
        }
        String content = tbub.getContent();
        try {
            String sm = new Gson().fromJson(content, AAentivity.class).getMsg();
            if (sm != null && !StringUtils.isEmpty(sm)) {
                holder.beizhu.setText(sm);
            } else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        } catch (Exception w) {
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(context, AAActivity.class);
                mIntent.putExtra("data", tbub);
                mIntent.putExtra("tag",1);
                context.startActivity(mIntent);
            }
        });

    }

    /**
     * Sent withdrawals show a fixed resource string; fromwithdrawLayout puts the sender's name in
     * front of a different string.
     */
    private  void towithdrawLayout(final WithdrawViewholders holder, final ImMessage tbub, final int position){   //显示撤回消息
        holder.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    private  void nocaseLayout(final WithdrawViewholders holder){   //显示不可识别的消息格式
        holder.tvcontent.setText("您收到一条未知类型的消息");
        holder.tvcontent.setVisibility(View.GONE);

    }

    /**
     * Holder shared by codes 17, 18, 444 and every undeclared code; it exposes only the
     * tv_withdraw text view.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Received file row: name, size and finished flag come from the FileMsgEntivity JSON in the
     * content, and download progress comes from the adapter-wide fields set by setProgressint.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position){   //显示群成员发送的文件
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(chattime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(chattime);
        }
        // The content is JSON of FileMsgEntivity; the path used to open the file comes from
        // getFilePath() on the message, not from this JSON.
        String filestr=tbub.getContent();
        try {
            // Gson returns null for null or empty content. The NullPointerException that follows
            // is caught like any other parse error, and the file views and listeners are then
            // cleared.
            final FileMsgEntivity file = new Gson().fromJson(filestr, FileMsgEntivity.class);
            String tvfilename = file.getFileName();
            String tvfilesize = file.getFileSize();
            boolean filished = file.isFilished();
            // Progress shows only on the row whose message id equals msgID. Example:
            // setProgressint(40, "40", id) shows the bar at 40 and the label 40%; a value of 100
            // replaces the label with the downloaded text and hides the bar; 0 hides the bar and
            // leaves the label to the next block.
            if(msgID!=null&&tbub.getMsgId().equals(msgID)){  //下载进度
                if (progressint==0){
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    Log.i("info", "显示进度progressstr=" + progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr+"%");
                    if(progressint==100){
                        holder.tvFileState.setText("已下载");
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // The finished flag from the JSON takes priority over progress. Otherwise the
            // not-downloaded label is shown unless this is the row with a non-zero download in
            // progress.
            if (filished) {  //说明已下载完成
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else if (msgID == null || !tbub.getMsgId().equals(msgID) || progressint == 0) {
                holder.tvFileState.setText("未下载");
            }
            holder.tvFilename.setText(tvfilename);
            holder.tvFilesize.setText(tvfilesize);
            // A tap on a finished file opens the message's file path through ToolsUtils.openFile
            // and shows a toast when no intent comes back; with a null path the tap does nothing.
            // An unfinished file asks the host to download with type 26.
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap that leaves the row for another screen or action first stops any
                    // voice that is playing.
                    stopPlayVoice();
                    String filePath = tbub.getFilePath();
                    if (file.isFilished()) {   //已下载则直接打开文件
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
            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.filelayout, position, 26);
                    return true;
                }
            });
        } catch (Exception e) {
            holder.tvFilename.setText("");
            holder.tvFilesize.setText("");
            holder.tvFileState.setText("");
            holder.progressBar.setVisibility(View.GONE);
            holder.filelayout.setOnClickListener(null);
            holder.filelayout.setOnLongClickListener(null);
        }
    }

    /**
     * Received ID card row: head image, name and an "ID:" line come from an IdBean parsed from the
     * content, and a tap opens FriendDetailActivity for that id with type 0.
     */
    private void fromuserIdLayout(final FromidViewHolder holder, final ImMessage tbub, final int position){   //显示群成员发送的名片
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        setHeaderLongclick(holder.tbOtherUserIcon, position);
        holder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(chattime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(chattime);
        }
        String filestr=tbub.getContent();
        try{
            // Parse failures are swallowed by the catch below, which leaves the card's texts and
            // listeners as they were.
            final IdBean idBean=new Gson().fromJson(filestr,IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:"+idBean.getId());
            // Long.valueOf is evaluated when the card is tapped, not at bind time, so the id
            // string is only checked as a number then.
            holder.relativeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    //点击名片显示好友详情
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
            holder.relativeFile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.relativeFile,position,45);
                    return true;
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Sent file row: send-state icon, time header, file name and size from the JSON, optional
     * progress, and a tap that always calls clickDown with type 25 whether or not the file is
     * finished.
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position){   //显示自己发出的文件消息
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        //0代表发送中,1代表发送成功,2代表发送失败
        int sendState=tbub.getSendState();
        // 0 spins the loading icon, 1 hides it, 2 shows the resend icon; other values fall to
        // default and change nothing.
        switch (sendState){
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(chattime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(chattime);
        }
        String filestr=tbub.getContent();
        try {
            FileMsgEntivity file = new Gson().fromJson(filestr, FileMsgEntivity.class);
            String tvfilename = file.getFileName();
            String tvfilesize = file.getFileSize();
            boolean filished = file.isFilished();
            // Only a true finished flag writes the sent label and hides the bar; a parse failure
            // skips name and size as well.
            if (filished) {  //说明已发送完成
                holder.tvFileState.setText("已发送");
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(tvfilename);
            holder.tvFilesize.setText(tvfilesize);
        } catch (Exception e) {
        }
        // Unlike the received row, the label shows progressint itself with a percent sign and is
        // not switched to a done label at 100.
        if(msgID!=null&&tbub.getMsgId().equals(msgID)){  //进度条
            if (progressint==0){
                holder.progressBar.setVisibility(View.GONE);
            }else{
                holder.tvFileState.setText(progressint+"%");
                holder.progressBar.setProgress(progressint);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
            holder.image_group.setVisibility(View.VISIBLE);
            // Both listeners are attached outside the try, so they exist even when the file JSON
            // cannot be parsed.
            holder.image_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    onclickDownloadListenler.clickDown(position, 25);
                }
            });
            holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.image_group,position,25);
                    return true;
                }
            });
}

    /**
     * Sent ID card row. The long press is attached after the try block, so it works with bad
     * content, while the card tap is only attached after a successful parse.
     */
    private void touserIDLayout(final ToidViewHolder holder, final ImMessage tbub, final int position){   //显示自己发出的名片
         GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        int sendstate=tbub.getSendState();
        switch (sendstate){
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(chattime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(chattime);
        }
        String filestr=tbub.getContent();
        // Any exception from parsing or loading is swallowed, so a card that fails to parse keeps
        // the texts the recycled holder last showed.
        try{
            final IdBean idBean=new Gson().fromJson(filestr,IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:"+idBean.getId());
            holder.imageGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    //点击名片显示好友详情
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
        }
        // Long press reports type 44 with the bind-time position.
        holder.imageGroup.setVisibility(View.VISIBLE);
        holder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.imageGroup,position,44);
                return true;
            }
        });
    }

    /**
     * Received video row; it has no send-state icon and no read label.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {   //显示群成员发送的视频
        private ImageView image_Msg;
        private ImageView headicon;
        private TextView chat_time;
        private TextView tv_videotime;
        private TextView name;


        public FromuserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Parses the content as VedioEntity for the video length and the thumbnail URL, then routes
     * taps to clickDown with type 28.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position){   //显示群成员发送的视频
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(chattime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(chattime);
        }
        String content=tbub.getContent();
        // This parse is not inside a try block, so the content must be valid VedioEntity JSON for
        // the row to bind.
        VedioEntity vedioEntity=new Gson().fromJson(content,VedioEntity.class);
        int vedioSize=vedioEntity.getVedioSize();  //视频长度
        // vedioSize is treated as milliseconds and formatted in UTC as minutes and seconds.
        // Example: 75000 gives 01:15; a length of an hour or more wraps, so 3661000 gives 01:01.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(time);

        // RESOURCE stores the centre-cropped result in the disk cache, and thumbnail(0.1f) shows a
        // tenth-size version first while the full thumbnail loads.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(vedioEntity.getGetVedioBitmapUrl()).thumbnail(0.1f).apply(options).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 28);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, 28);
                return true;
            }
        });
    }

    /**
     * Sent video row: same length formatting as the received row, plus a preference for a local
     * thumbnail over the URL in the content.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position){   //显示自己发出的视频
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        int sendState = tbub.getSendState();
        switch (sendState){
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(chattime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(chattime);
        }
        String content=tbub.getContent();
        VedioEntity vedioEntity=new Gson().fromJson(content,VedioEntity.class);
        int vedioSize=vedioEntity.getVedioSize();  //视频长度
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(time);
        //优先使用本地缩略图，否则使用网络地址
        String thumbUrl;
        // FilePath holds PathEntivity JSON; its imgPath is used when that file exists, and every
        // other case, including a null entity or a missing file, falls back to the URL from the
        // content.
        if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){
            String file = tbub.getFilePath();
            // This parse sits outside the try, so a non-empty FilePath must be valid PathEntivity
            // JSON; a null result is still handled, because its dereference throws inside the try
            // and falls back.
            PathEntivity pathEntivity = new Gson().fromJson(file, PathEntivity.class);
            try {
                File file1 = new File(pathEntivity.getImgPath());
                if(file1.exists()){
                    thumbUrl = pathEntivity.getImgPath();
                }else{
                    thumbUrl=vedioEntity.getGetVedioBitmapUrl();
                }
            }catch (Exception e){
                thumbUrl=vedioEntity.getGetVedioBitmapUrl();
            }
        }else{
            thumbUrl=vedioEntity.getGetVedioBitmapUrl();
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(thumbUrl).thumbnail(0.1f).apply(options).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 27);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, 27);
                return true;
            }
        });
    }


    /**
     * Received text row; content is a GifTextView that fromMsgUserLayout fills through
     * setSpanText.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (GifTextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Shows the content itself in red. RecyclerView pools holders by view type, so a holder made
     * for 444 is only reused for 444 and the red colour does not reach withdraw rows that share
     * the class.
     */
    private void jinyanLayout(WithdrawViewholders holder, ImMessage imMessage, int position) {
        holder.tvcontent.setText(imMessage.getContent());
        holder.tvcontent.setTextColor(context.getResources().getColor(R.color.red));

    }

    /**
     * The sender's name is wrapped in double quotes and placed before the withdraw string
     * resource.
     */
    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage imMessage, int position) {
        holder.tvcontent.setText("\"" + imMessage.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));

    }


    /**
     * Sent sticker row; content is a BQMMMessageText that touseremojiLayout fills through
     * showMessage with the sticker codes.
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg;
        private ImageView headicon;
        private BQMMMessageText content;
        private TextView chat_time;

        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }


    /**
     * Received sticker row; content_fy shows a translation below the message when the message asks
     * for it.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private com.melink.bqmmsdk.widget.BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;
        private TextView chat_time;


        public FromuserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);//翻译控件
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg;
        private ImageView headicon;
        private BQMMMessageText content;
        private TextView chat_time;

        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * Received emoji-text row with the same translation view as the sticker row.
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private com.melink.bqmmsdk.widget.BQMMMessageText content;
        private GifTextView content_fy;//添加翻译控件
        private TextView name;
        private TextView chat_time;


        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);//翻译控件
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type with no mapping, so a new message type only needs a code that
        // both switches handle; any other value gets the withdraw row.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Received sticker row: the content parses as MsgEntity, and only when msgCodes is present are
     * the codes turned into a JSONArray and rendered through showMessage.
     */
    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, ImMessage imMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, imMessage.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, imMessage.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(imMessage.getFromname());

        if (position != 0) {
            String time = getTime(imMessage.getSendTime() + "", (userList.get(position - 1).getSendTime()) + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(imMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        String messageContent = imMessage.getContent();
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // An empty or missing msgCodes skips rendering entirely; those messages are handled by
            // the emoji-text type instead.
            if (null != msg.getMsgCodes() && !"".equals(msg.getMsgCodes())) {
                JSONArray jsonArray = new JSONArray(msg.getMsgCodes());
                holder.content.showMessage(msg.getMsgString(), msg.getMsgType(), jsonArray);
                // Stickers here are sized at 100 dp converted to pixels; the emoji-text rows use
                // 40 dp.
                float scale = 100;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
            }
        } catch (Exception e) {
        }
        //添加翻译功能
        holder.content.setTag(position);
        // The translation shows only when isShowFY is exactly "1". If getContent_fy parses to
        // null, as Gson returns for null or empty input, the original content string is shown
        // instead.
        if (imMessage.getIsShowFY() != null && "1".equals(imMessage.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(imMessage.getContent_fy(), FanYiBean.class);
            if (null != fanYiBean) {
                // get(0) needs trans_result to hold at least one entry; only the first entry's dst
                // is shown.
                FanYiBean.fanyiContent fanyiContent = fanYiBean.getTrans_result().get(0);
                String dst = fanyiContent.getDst();
                holder.content_fy.setText(dst);
            } else {
                holder.content_fy.setText(messageContent);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        //添加点击事件
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });
    }

    /**
     * Received emoji-text row: when msgCodes is empty the message string is set as plain text with
     * 40 dp emoji and its links are swapped for JayceSpan; unread messages are reported before
     * parsing.
     */
    private void fromuseremojitextLayout(FromuserEmojitextViewHolder holder, ImMessage imMessage, int position) {


        GlideUtils.loadHeadCircularImage(context, imMessage.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, imMessage.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(imMessage.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime(imMessage.getSendTime() + "", (userList.get(position - 1).getSendTime()) + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(imMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        String messageContent = imMessage.getContent();
        Log.i("info", "收到的表情消息==" + messageContent);
        // an unread message is reported as read and the read state is broadcast
        if (!imMessage.isRead() && imMessage != null) {
            // The host's read callback runs first, then the aiteisread string resource is posted
            // on EventBus for any other subscriber.
            if (null != onReadAiteListenler) {
                onReadAiteListenler.isRead(imMessage);
            }
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // Content with codes belongs to the sticker path, so this row only renders messages
            // whose msgCodes is null or empty.
            if (null == msg.getMsgCodes() || "".equals(msg.getMsgCodes())) {
                if (msg.getAiteId() != null && msg.getAiteId().size() > 0) {
                    for (int i = 0; i < msg.getAiteId().size(); i++) {
                        String aite = msg.getAiteId().get(i) + "";
                        if (aite.equals(App.getInstance().myuserid)) {
                            // a mention of the current user is not handled yet
                        }
                    }
                }
                // setText on BQMMMessageText is called before setStickerSize, and the links are
                // read back from the text this produces.
                holder.content.setText(msg.getMsgString());
                float scale = 40;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
                // 接下来要处理跳转
                CharSequence text = holder.content.getText();
                // Only Spannable text carries URLSpan links. The text is copied, every span on the
                // copy is cleared, and each URLSpan is replaced by a JayceSpan over the same
                // range.
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span on the copy, not only links, so the shown text
                    // keeps only the JayceSpan ranges.
                    style.clearSpans();//should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        // Start and end are read from sp, which still holds the original spans
                        // because only the copy was cleared; the flag makes the span grow over
                        // text inserted at its end.
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception e) {
            Log.i("info", "", e);
        }
        //添加翻译功能
        holder.content.setTag(position);
        if (imMessage.getIsShowFY() != null && "1".equals(imMessage.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(imMessage.getContent_fy(), FanYiBean.class);
            if (null != fanYiBean) {
                FanYiBean.fanyiContent fanyiContent = fanYiBean.getTrans_result().get(0);
                String dst = fanyiContent.getDst();
                holder.content_fy.setText(dst);
            } else {
                holder.content_fy.setText(messageContent);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });
    }

    /**
     * Sent emoji-text row; the long press is attached before parsing, so it works even when the
     * content fails to parse.
     */
    private void touseremojitextLayout(TouserEmojitextViewHolder holder, ImMessage imMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // 1 hides the icon, 2 shows resend, 0 spins; case order inside a switch does not matter.
        switch (imMessage.getSendState()) {

            // sent
            case 1:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);

                break;


            // failed
            case 2:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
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

            // sending
            case 0:

                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);//重复次数
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);


                break;

            default:
                break;

        }
        if (position != 0) {
            String time = getTime(imMessage.getSendTime() + "", (userList.get(position - 1).getSendTime()) + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(imMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        // Sent text rows report type 1 on long press.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });

        String messageContent = imMessage.getContent();
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // Same plain-text and link handling as the received emoji-text row, without the read
            // reporting and translation.
            if (null == msg.getMsgCodes() || "".equals(msg.getMsgCodes())) {
                holder.content.setText(msg.getMsgString());

                float scale = 40;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
                // 接下来要处理跳转
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();//should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sent sticker row: codes present are rendered at 100 dp like the received sticker row;
     * content without codes renders nothing.
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, ImMessage imMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (imMessage.getSendState()) {

            // sent
            case 1:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);

                break;


            // failed
            case 2:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != sendErrorListener) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            // sending
            case 0:

                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);//重复次数
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);

                break;

            default:
                break;

        }
        if (position != 0) {
            String time = getTime(imMessage.getSendTime() + "", (userList.get(position - 1).getSendTime()) + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(imMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });

        String messageContent = imMessage.getContent();
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // The codes string is itself JSON text, parsed here into a JSONArray for showMessage.
            if (null != msg.getMsgCodes() && !"".equals(msg.getMsgCodes())) {
                JSONArray jsonArray = new JSONArray(msg.getMsgCodes());
                holder.content.showMessage(msg.getMsgString(), msg.getMsgType(), jsonArray);
                float scale = 100;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
                Log.i("info", "iiii==" + jsonArray);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Received plain text: setSpanText renders the content, links are swapped for JayceSpan, and
     * the avatar gets both a tap and a long press.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, ImMessage msg, int position) {
        Log.e("群消息======", "昵称===" + msg.getFromname());
        GlideUtils.loadHeadCircularImage(context, msg.getImageIconUrl(), holder.headicon);
        holder.name.setText(msg.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime(msg.getSendTime() + "", (userList.get(position - 1).getSendTime()) + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(msg.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        // The text read back right after this call is what has its URLSpan links replaced, so
        // setSpanText must have produced its spans by then.
        holder.content.setSpanText(handler, msg.getContent(), false);

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 0);
                return true;
            }
        });
        // Same copy, clear and re-span steps as the emoji-text rows; without them the original
        // URLSpan links would stay.
        CharSequence text = holder.content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.content.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }
        holder.headicon.setTag(R.id.imageId, msg.getDestid());
        holder.headicon.setOnClickListener(this);
        // Attached after the click listener, so the avatar has both a tap and a long press.
        setHeaderLongclick(holder.headicon, position);
    }


    /**
     * Received image: the content is the image URL, loaded at a fixed 80 dp square with fitCenter
     * and a placeholder, and a tap opens the image pager at the URL's index in imageList.
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon,position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        //时间显示
        if (position != 0) {
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }

        int imagewidth= DimenUtils.getScreenWidth()/3;
        // override fixes the decoded size at 80 dp square whatever the size of the image view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_backgroud)
                .error(R.drawable.img_backgroud)
                .override(ScreenUtil.dp2px(80f), ScreenUtil.dp2px(80f))
                .fitCenter();
        Glide.with(context)
                .load(message.getContent())
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Both callbacks return false, so Glide still applies the placeholder,
                        // error image and result to the target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .apply(options)
                .into(holder.image_Msg);

        /*处理点击事件，预览大图*/
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断有没有音频在播放，如果有就停止
                stopPlayVoice();

                // The size handed to the pager is the tapped view's measured size at the moment of
                // the tap.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ArrayList<String> list = imageList;
                // The first equal entry wins for duplicated URLs; a URL missing from imageList
                // matches nothing and no pager opens.
                for (int i = 0; i < imageList.size(); i++) {
                    if (message.getContent().equals(imageList.get(i))) {
                        ImagePagerActivity.startImagePagerActivity(context, list, i, imageSize);
                        break;
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 2);
                return true;
            }
        });

        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Received BQ row: the content is an image URL loaded into the GIF view with fitCenter and no
     * animation, and a long press reports type 41.
     */
    private void frombqUserLayout(final FromusrbqViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.tbOtherUserIcon);
        setHeaderLongclick(holder.tbOtherUserIcon,position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        //时间显示
        if (position != 0) {
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(timesamp);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(timesamp);
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
        // The same content string is used as the load model; the image_ field on the holder is not
        // filled here.
        Glide.with(context)
                .load(message.getContent())
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 41);
                return true;
            }
        });

        holder.tbOtherUserIcon.setTag(R.id.imageId, message.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
    }


    /**
     * 绑定接收消息语音数据
     *
     * @param holder   holder
     * @param position position
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage message, final int position) {
        // Binds a received voice row: unread dot, animation restored by position, duration from
        // VoiceEntivity JSON and a tap that plays or stops the clip.
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon,position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        //时间显示
        if (position != 0) {
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }


        // The dot is hidden before the unread check so a recycled holder only shows it for
        // positions listed now.
        holder.voice_group.setVisibility(View.VISIBLE);
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        //当未读集合包含此语音，显示未播放闪动小圆点
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            // unReadPosition holds positions as strings. Example: with ["3", "7"] only rows 3 and
            // 7 show the dot.
            for (String p : unReadPosition) {
                if (p.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }
        }

        //控件会复用，按位置恢复正在播放的动画
        holder.voice_anim.setId(position);
        // The view's id was just set to the position, which lets stopPlayVoice find this view
        // later. When this row is the one playing, its frame animation is restarted because
        // binding replaced the background.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
            animationDrawable.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        // 长摁弹出菜单
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 4);
                return true;
            }
        });


        // A new Handler per bind, bound to this holder and position; it reacts only to what 1005
        // with arg1 equal to the position, then starts the animation, reports the voice as read
        // and plays msg.obj as a path.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other what value are ignored.
                if (msg.what == 1005) {
                    if (msg.arg1 == position) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        animationDrawable.start();
                        //将消息状态置为已读
                        if (voiceIsRead != null)
                            voiceIsRead.voiceOnClick(position);

                        MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // Completion clears voicePlayPosition to -1 and puts back
                                        // the static frame on the holder captured at bind.
                                        voicePlayPosition = -1;
                                        holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                    }
                                }
                                , 3
                        );
                    }
                }
            }
        };

        // Any failure to parse the content is logged and skips the duration text and the tap
        // listener for this bind.
        try {
            String content = message.getContent();
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            BigDecimal bigDecimal = new BigDecimal(time);
            // Rounds half up to one decimal. Example: 3.25 gives 3.3 and 3.24 gives 3.2; the float
            // is widened exactly, so 2.35, stored just below, gives 2.3. A double-quote mark is
            // appended to the result.
            float finalNum = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(finalNum + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.receiver_voice_unread != null)
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                    //代表播放的是这条
                    if (position == voicePlayPosition) {
                        // A second tap on the playing row only stops it.
                        stopPlayVoice();
                    } else {
                        // Any other playing row is stopped first, then this row becomes
                        // voicePlayPosition through the view id set at bind, which equals its
                        // position.
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();


                        // A null URL is replaced by an empty string before playSound.
                        final String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        animationDrawable.start();
                        if (voiceIsRead != null)
                            voiceIsRead.voiceOnClick(position);

                        // 11101 is posted when playback starts and 11102 when it ends or is
                        // stopped; onStopEvent here only reacts to 1110, so these posts do not
                        // loop back into it.
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        voicePlayPosition = -1;
                                        EventBus.getDefault().post("11102");
                                        holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                    }
                                }
                                , 3
                        );
                    }

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "fromVoiceUserLayout: 语音格式有错", e);
        }
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * 绑定接收方位置数据
     *
     * @param holder   holder
     * @param position position
     */
    private void fromLocationUserLayout(final FromUserLocationViewHolder holder, final ImMessage message, final int position) {
        // Received location: the content parses as LocationEntivity for the address, the map image
        // URL and the coordinates used by the tap.
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon,position);
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);

        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        //时间显示
        if (position != 0) {
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }
        String content = message.getContent();
        try {

            // If parsing throws, the address, image and tap listener are all skipped for this
            // bind.
            LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
            //地址
            holder.tv_addr.setText(locationentivity.getAddr());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .dontAnimate();
            //位置
            Glide.with(context)
                    .load(locationentivity.getUrl())
                    .thumbnail(0.1f)
                    .apply(options)
                    .into(holder.image_Msg);

            /*处理点击事件，打开位置页面*/
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断有没有音频在播放，如果有就停止
                    stopPlayVoice();
                    // The same argument order, getLut() then getLat(), is used by the
                    // sent-location row.
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(), locationentivity.getAddr());

                }
            });
        } catch (Exception e) {

        }
        // The long press is set outside the try, so it exists even when parsing fails; it reports
        // type 16.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 16);
                return true;
            }
        });
    }


    /**
     * Views are found by id, so a missing id leaves that field null.
     *
     * tv_addr is only bound in this holder. No other holder looks up that id.
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;

        public FromUserLocationViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    /**
     * Received image row; fromImgUserLayout fills headicon, image_Msg, chat_time and name.
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private GifImageView image_Msg;
        private TextView chat_time;
        private TextView name;
        private LinearLayout image_grop;


        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (GifImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
            image_grop = (LinearLayout) view.findViewById(R.id.image_grop);
        }
    }

    /**
     * Sent location row: send-state icon, time header, an image chosen from several sources, and a
     * tap that opens the map page from the content.
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        //判断消息状态
        int state = message.getSendState();
        // 0 spins, 1 hides, 2 shows resend; other states change nothing.
        switch (state) {
            case 0://正在发送
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1://发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2://发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);
                    }
                });
                break;
        }

        //时间显示
        if (position != 0) {
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }

        holder.image_group.setVisibility(View.VISIBLE);
        // Source order is FilePath, then FileUrl, then the URL in the content JSON, and the JSON
        // URL overrides both whenever parsing succeeds. Example: FilePath set and valid content
        // loads the JSON URL; content that fails to parse loads FilePath.
        String imagurl = "";
        if (message.getFilePath() != null && !message.getFilePath().equals("")) {
            imagurl = message.getFilePath();
        } else if (message.getFileUrl() != null) {
            imagurl = message.getFileUrl();
        }
        final String content = message.getContent();
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        //地址
        try {
            // The address text is only written when parsing succeeds.
            LocationEntivity locationentity = new Gson().fromJson(content, LocationEntivity.class);
            imagurl = locationentity.getUrl();
            holder.tv_addr.setText(locationentity.getAddr());
        } catch (Exception e) {

        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
        //位置
        Glide.with(context)
                .load(imagurl)
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.image_Msg);
        /*处理点击事件，打开位置页面*/
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //判断有没有音频在播放，如果有就停止
                stopPlayVoice();
                // Content containing the text "storage" is not parsed on tap and nothing opens;
                // any other content is parsed again and opens the map page when the result is
                // non-null.
                if (content.contains("storage")) {

                } else {
                    LocationEntivity locationentity = new Gson().fromJson(content, LocationEntivity.class);
                    if (locationentity != null) {
                        toLocationActivity(locationentity.getLut(), locationentity.getLat(), locationentity.getAddr());
                    }
                }


            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 15);
                return true;
            }
        });
    }

    /**
     * Sent text row: current user's avatar and nick, send state, time header and GifTextView
     * content. It does not swap links for JayceSpan as the received row does.
     */
    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // 0: sending, 1: sent, 2: send failed
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lirInterpolator = new LinearInterpolator();
                an.setInterpolator(lirInterpolator);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);
                    }
                });
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" +
                    userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        holder.content.setVisibility(View.VISIBLE);
        // Uses the shared handler like the received text row; the long press reports type 1.
        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 1);
                return true;
            }
        });
    }

    /**
     * Received dice row: the content is parsed as a number and faces 1 to 6 map to dice images;
     * other numbers leave the image as it was and non-numbers are only logged.
     */
    private void fromshaizi(final FromshaiziViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        setHeaderLongclick(holder.tbOtherUserIcon, position);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" +
                    userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(timeString);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(timeString);
        }
        // A false read flag shows the face at once. A true flag plays the rolling animation for
        // 3000 ms, then shows the face and sets the flag to false, so later binds of this message
        // skip the roll.
        if (!tbub.isRead()) {
            try {
                int i = Integer.parseInt(tbub.getContent());
                switch (i) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            } catch (Exception e) {
                Log.i(TAG, "toUsershaiziLayout: ", e);
            }
        } else {
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            // The cast needs shaizi_play_send to be an animation-list drawable.
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            // The runnable captures this holder and this message and runs on the view's thread
            // after 3000 ms.
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        int i = Integer.parseInt(tbub.getContent());
                        switch (i) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                        // The flag is only changed in memory here; the sent dice row also calls
                        // save().
                        tbub.setRead(false);
                    } catch (Exception e) {
                        Log.i(TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3000);
        }
        holder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
    }

    /**
     * Sent image row: send-state icon, time header, an image loaded from the best available source
     * and a tap that opens the pager.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder,
                                 final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lirInterpolator = new LinearInterpolator();
                an.setInterpolator(lirInterpolator);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);

                    }
                });
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" +
                    userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // Source order is FilePath, then FileUrl, then the content itself.
        String path = null;
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            path = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            path = tbub.getFileUrl();
        } else {
            path = tbub.getContent();
        }
        // HIGH priority, a fixed 80 dp square and centerCrop, with the background drawable on
        // error and no placeholder.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.img_backgroud)
                .priority(Priority.HIGH)
                .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                .centerCrop();
        Glide.with(context)
                .load(path)
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })

                .apply(options)
                .into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // Each entry is compared with the content first and then with FilePath, and the
                // first match opens the pager at that index; exceptions inside one comparison are
                // logged and the loop moves on.
                for (int i = 0; i < imageList.size(); i++) {
                    try {
                        if (tbub.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        } else if (tbub.getFilePath() != null && tbub.getFilePath().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onClick: e:", e);
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 3);
                return true;
            }
        });
    }

    public static int getImageMaxEdge() {
        // Example: a screen 1080 px wide gives 0.515625 × 1080 = 556.875, truncated to 556.
        return (int) (0.515625 * ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()));
    }

    /**
     * Sent dice row: same face and roll handling as fromshaizi, but after the roll it also saves
     * the message and logs the value save() returns.
     */
    private void tousershaizi(final ToshaiziViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lirInterpolator = new LinearInterpolator();
                an.setInterpolator(lirInterpolator);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);
                    }
                });
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" +
                    userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(timeString);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(timeString);
        }
        holder.imageGrop.setVisibility(View.VISIBLE);
        // tv_read is hidden on every bind, before its text is set below.
        holder.tvRead.setVisibility(View.GONE);
        // A false read flag shows the face at once; a true flag plays the 3000 ms roll first.
        if (!tbub.isRead()) {
            holder.tvRead.setText("已读");
            try {
                int i = Integer.parseInt(tbub.getContent());
                switch (i) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            } catch (Exception e) {
                Log.i(TAG, "toUsershaiziLayout: ", e);
            }
        } else {
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        int i = Integer.parseInt(tbub.getContent());
                        switch (i) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                        tbub.setRead(false);
                        // Persists the changed read flag so the roll is not replayed after the
                        // list is reloaded.
                        long save = tbub.save();
                        Log.i(TAG, "run: " + save);
                    } catch (Exception e) {
                        Log.i(TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Holder for a red packet received from another member. It holds the avatar, name, time, memo
     * and a clickable body.
     *
     * Incoming red packet row bound with the "other" head icon and time ids.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        //头像
        private ImageView headicon, sendFailImg;
        //时间
        private TextView chat_time;
        //备注
        private TextView beizhu;
        //布局内容
        private RelativeLayout relative_redpacket;
        //名字
        private TextView name;

        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Sent BQ row: the content URL is loaded with Glide's default options, without the cache, fit
     * and thumbnail settings of the received row.
     */
    private void touserbqimg(final TouserbqViewHolder holder, ImMessage msg, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (msg.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //匀速转动
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                //循环播放
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        //时间
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(timeString);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(timeString);
        }

        holder.imageGrop.setVisibility(View.VISIBLE);
        // The long press on the image reports type 40.
        Glide.with(context).load(msg.getContent()).into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 40);
                return true;
            }
        });
    }

    /**
     * Sent voice row; playback works like the received row but with the sender frames, a break at
     * the first unread match and no per-row Handler.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, ImMessage msg, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        switch (msg.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //匀速转动
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                //循环播放
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        //时间
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        holder.voice_group.setVisibility(View.VISIBLE);
        if (null != holder.receiver_voice_unread) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        // The holder never looks up receiver_voice_unread, so this field stays null and both
        // unread checks are skipped for sent rows.
        if (null != holder.receiver_voice_unread && null != unReadPosition) {
            for (String p : unReadPosition) {
                if (p.equals("" + position)) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The id set here is what stopPlayVoice and the tap listener use to find and record the
        // playing row.
        holder.voice_anim.setId(position);
        // The static adj frame is set first, then the animated list, and only the second is
        // started.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
            animation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 5);
                return true;
            }
        });
        try {
            String content = msg.getContent();
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            BigDecimal bigDecimal = new BigDecimal(time);
            float t = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(t + "\"");
            // Tap logic matches the received row: tapping the playing row stops it, any other row
            // stops playback and starts this one, and completion resets voicePlayPosition.
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != holder.receiver_voice_unread) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        //改变状态
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable ani = (AnimationDrawable) holder.voice_anim.getBackground();
                        ani.start();
                        //开始播放录音
                        String urlPath = "";
                        if (voiceEntivity.getUrl() != null) {
                            urlPath = voiceEntivity.getUrl();
                        }
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, urlPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                //结束动画
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        }, 3);
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "toVoiceUserLayout: 语音格式错误", e);
        }
    }

    //自己发送红包聊天条目
    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage msg, int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Sent red packet row: the send icon is always cleared and hidden, and a tap hands the raw
        // content to mRedPacketOnClick with code 1.
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // Cleared because the holder may be recycled from an earlier red packet row.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //点击事件
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 1);
            }
        });

        //设置备注
        RedPacketEntivity entivity = new Gson().fromJson(msg.getContent(), RedPacketEntivity.class);
        // The content must be red packet JSON, because entivity is dereferenced without a check.
        // An empty msg shows the default memo string; a null msg fails the equals test and is
        // passed to setText as null, which shows nothing.
        String beizho = entivity.getMsg();
        holder.beizhu.setText("".equals(beizho) ? context.getString(R.string.ordinary_red_packet_messagemr) : beizho);
    }

    /**
     * Received red packet row: sender's avatar tap and long press, name, time header, memo, and a
     * tap that reports code 0.
     */
    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage msg, final int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, msg.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(msg.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //点击事件
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 0);
            }
        });

        //设置备注
        RedPacketEntivity entivity = new Gson().fromJson(msg.getContent(), RedPacketEntivity.class);
        // Same memo rule as the sent row: an empty msg uses the default memo resource.
        String beizho = entivity.getMsg();
        holder.beizhu.setText("".equals(beizho) ? context.getString(R.string.ordinary_red_packet_messagemr) : beizho);
        holder.headicon.setTag(R.id.imageId, msg.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Sent transfer row: memo and amount come from ToolsUtils.getTransfer, and a tap reports code
     * 3 with the raw content.
     */
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage msg, final int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //设置金额，备注
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(msg.getContent());
        // Memo and amount are written only when getTransfer returns an entity.
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }

        //点击事件
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 3);
            }
        });
    }

    /**
     * Same as toTransferUserLayout except that the memo is the fixed received-money resource.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage msg, final int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //设置金额，备注
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(msg.getContent());
        if (transferEntivity != null) {
            // The resource id overload of setText is used, so the text follows the current locale.
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }

        //点击事件
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 3);
            }
        });
    }

    /**
     * Received transfer row: sender's avatar, name and time header, memo and amount from
     * getTransfer, and a tap that reports code 2.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage msg, final int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, msg.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        // The name's visibility is taken from the layout; it is not set visible here as in most
        // received rows.
        holder.name.setText(msg.getFromname());

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //设置金额，备注
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(msg.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }

        //点击事件
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, msg.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Same as fromTransferUserLayout except that the memo is the fixed received-money resource.
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage msg, final int position) {
        //设置头像
        GlideUtils.loadHeadCircularImage(context, msg.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(msg.getFromname());

        //设置时间，位置
        if (position != 0) {
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        //设置金额，备注
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(msg.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }

        //点击事件
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里应该传金额和发送者,即msg.getContent()
                mRedPacketOnClick.redOnClick(msg.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, msg.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Writes one prompt line and shows the red packet icon. The position argument is only compared
     * with the marker 10032; code 8 rows pass their real position.
     */
    private void PromptViewLayout(PromptViewHolder holder, ImMessage msg, int position) {
        // With the marker, msg holds a millisecond count. Example: "90000" is divided by 1000 and
        // 90 goes to ToolsUtils.getTimeString, whose result sits between two string resources.
        if (10032 == position) {
            RedPacketEntivity entivity = new Gson().fromJson(msg.getContent(), RedPacketEntivity.class);
            // Long.parseLong throws on a non-numeric msg, and nothing here catches it.
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(entivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // destid is compared as text, so "" + a long equals myuserid only when the digits are
            // identical.
            if (("" + msg.getDestid()).equals(App.getInstance().myuserid)) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(msg.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 红包
     */
    private void RedViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {

        // The marker branch builds the same text as PromptViewLayout; otherwise the content string
        // itself is shown.
        if (10032 == i) {
            RedPacketEntivity redPacketEntivity = new Gson().fromJson(message.getContent(), RedPacketEntivity.class);
            packetViewHolder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            packetViewHolder.txt_red_name.setText(message.getContent());
        }
        packetViewHolder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 加入群聊
     */
    private void AddGroupViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {
        // The content parses as ImFriendEntivity for the member's name; a null or empty name
        // becomes a generic resource string.
        ImFriendEntivity groupAddEntivity = new Gson().fromJson(message.getContent(), ImFriendEntivity.class);
        String fanAddName = groupAddEntivity.getName();
        if (fanAddName == null || "".equals(fanAddName)) {
            fanAddName = context.getResources().getString(R.string.have_people);
        }

        // When destid is the current user, a fixed joined text replaces the named line.
        if ((message.getDestid() + "").equals(App.getInstance().myuserid)) {
            packetViewHolder.txt_red_name.setText("成功加入群聊");
        } else {
            packetViewHolder.txt_red_name.setText(fanAddName + context.getString(R.string.join_group));
        }
    }

    /**
     * 退出群聊
     */
    private void DeleteGroupViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {
        // Same name parsing and fallback as AddGroupViewLayout, without the current-user check.
        ImFriendEntivity groupAddEntivity = new Gson().fromJson(message.getContent(), ImFriendEntivity.class);
        String fanAddName = groupAddEntivity.getName();
        if (fanAddName == null || "".equals(fanAddName)) {
            fanAddName = context.getResources().getString(R.string.have_people);
        }
        packetViewHolder.txt_red_name.setText(fanAddName + context.getString(R.string.quit_group));
    }

    /**
     * 红包过期
     */
    private void RedPacketViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {
        // Fixed text; the content is not read.
        packetViewHolder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /**
     * Dispatches on the view's id. Only tb_other_user_icon is handled, and only the received-row
     * methods register this listener on that view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    // The tag must be a Long set under R.id.imageId; a missing tag would fail the
                    // cast.
                    imageClickBack.headImageClick(view, (Long) view.getTag(R.id.imageId));
                }
                break;
        }
    }

    /**
     * Returns the header text, or null to hide it. Both values are a millisecond string of 13
     * characters or a yyyy-MM-dd HH:mm string; time1 null or "0" means no previous message. The
     * result is HH:mm, with a day prefix from getDay when the message is a day or more old.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String time1) {
        // An empty, zero or null time is replaced by the current minute, already in yyyy-MM-dd
        // HH:mm form.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        String newtime = null;
        // With a previous time the header appears only after a gap; without one it is always
        // produced when time is long enough.
        if (time1 != null && !time1.equals("0")) {
            try {
                // Only 13-character values are treated as millisecond timestamps; anything else
                // must already match the date pattern or the parse below fails and the result is
                // null.
                if (time.length() == 13) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sd.format(new Date(Long.parseLong(time))); // 时间戳转换成时间
                }
                if (time1.length() == 13) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time1 = sd.format(new Date(Long.parseLong(time1))); // 时间戳转换成时间
                }
                // Both strings are parsed at minute resolution, so seconds are dropped before the
                // difference is taken.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d1 = df.parse(time);
                Date d2 = df.parse(time1);
                long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
                // newtime stays null, and so the method returns null, unless the whole gap is at
                // least one minute.
                if (diff / (60 * 1000) >= 1) { // 间隔时间至少一分钟
                    // substring(11) drops the date and the space, leaving HH:mm. Example:
                    // 12:00:59.000 and 12:01:00.000 are 1 ms apart but format as 12:00 and 12:01,
                    // so the gap is 60000 ms and 12:01 is shown; 12:00:00 and 12:00:59 both give
                    // 12:00 and no header.
                    newtime = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In this branch a plain number is taken as a millisecond timestamp; a time that is
            // already formatted is used as it is.
            if (time.length() > 11) {
                // A 13-digit millisecond value has no colon and is formatted first; a string that
                // already holds a colon is sliced as it is. Strings of 11 characters or fewer give
                // null.
                if (time.indexOf(':') < 0) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sd.format(new Date(Long.parseLong(time))); // 时间戳转换成时间
                }
                newtime = time.substring(11);
            }
        }
        // getDay gets the formatted time, so its own timestamp branch is rarely needed here; a
        // null day leaves just HH:mm.
        String day = getDay(time);
        if (newtime == null || day == null) {
            return newtime;
        } else {
            return day + " " + newtime;
        }

    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = myFmt.format(new Date());
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String time1 = returnTime();
        // Also accepts the literal string "null" as missing, which is what "" + a null object
        // would produce.
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        String day = null;
        try {
            if (time.length() == 13) {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sd.format(new Date(Long.parseLong(time))); // 时间戳转换成时间
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time);
            long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
            // Integer division by a day in milliseconds. Example: 3 days ago gives MM-dd, 400 days
            // gives yyyy-MM-dd, under 24 hours gives null, and a future time gives a negative
            // count and also null.
            long days = diff / (1000 * 60 * 60 * 24);
            // substring(0, 10) keeps yyyy-MM-dd; the next branch uses substring(5, 10), which
            // keeps MM-dd.
            if (days >= 365) { // 超过一年
                day = time.substring(0, 10);
            } else if (days < 365 && days >= 1) {
                day = time.substring(5, 10);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks, then decodes it with a sample size of
     * 3 so the bitmap is smaller than the source. Returns null when the file is missing or a read
     * fails, and decodeByteArray returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[2048];
            int len;
            while ((len = bis.read(temp)) > 0) {
                bos.write(temp, 0, len);
                bos.flush();
            }

            bos.close();
            fis.close();
            bis.close();
            byte[] data2 = bos.toByteArray();

            BitmapFactory.Options optionsqvan = new BitmapFactory.Options();
            // A sample size above 1 makes the decoder skip pixels, reducing each dimension of the
            // result.
            optionsqvan.inSampleSize = 3;
            Bitmap bitmapq = BitmapFactory.decodeByteArray(data2, 0, data2.length, optionsqvan);
            return bitmapq;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives every String posted on EventBus while this instance is registered, on the main
     * thread; only "1110" stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String event) {
        if (event.equals("1110")) {
            stopPlayVoice();
        }

    }

    /**
     * Posts 11102 on every call, even when nothing is playing. When a row is playing it restores
     * that row's static frame, pauses MediaManager and resets voicePlayPosition to -1.
     */
    public void stopPlayVoice() {

        //停止上一次是点击对象,同一个布局下的View对象是可以被共用，所以要设置默认静态图
        EventBus.getDefault().post("11102");
        // -1 means no row is playing; the bind methods and completion listeners maintain that
        // value.
        if (voicePlayPosition != -1) {
            // Looks the animation view up through the Activity by the id set to the position at
            // bind; a row that has been scrolled away and rebound may not be found, and playback
            // is still paused.
            View oldView = ((Activity) context).findViewById(voicePlayPosition);
            if (oldView != null) {
                // getItemViewType reads userList at that index, so the list must still hold the
                // playing position. Code 4 is a received voice row and gets the receiver frame;
                // any other type gets the sender frame.
                int type = getItemViewType(voicePlayPosition);
                if (type == 4) {
                    oldView.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    oldView.setBackgroundResource(R.mipmap.adj);
                }
            }
            // Runs even when the view was not found, so audio always stops.
            MediaManager.pause();
            voicePlayPosition = -1;
        }

    }

    /**
     * Starts ToLocationActivity with both doubles and the address as extras; calling startActivity
     * without a new-task flag needs an Activity context.
     */
    private void toLocationActivity
            (double lat,double
    lut,String addr)
    {
        Intent i = new Intent(context, ToLocationActivity.class);
        i.putExtra("lat", lat);
        i.putExtra("lut", lut);
        i.putExtra("addr", addr);
        context.startActivity(i);
    }

    /**
     * Gives an avatar a long press that reports the row's bind-time position to
     * onHeadLongclicklistener.
     */
    private void setHeaderLongclick
    (ImageView im, final int i)
    {
        // Returning true consumes the long press, so the avatar's tap does not also fire when the
        // finger is lifted.
        im.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onHeadLongclicklistener != null)
                    onHeadLongclicklistener.onheadLongclick(i);
                return true;
            }
        });
    }

    /**
     * Can be set at any time; the long press listener reads the field when it fires.
     */
    public void setOnHeadLongclicklistener
    (OnHeadLongclicklistener
    onHeadLongclicklistener)
    {
        this.onHeadLongclicklistener = onHeadLongclicklistener;
    }

    /**
     * Received ID card row bound by ButterKnife; every listed id must exist in
     * layout_idfrom_list_item.
     */
    static class FromidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.userid)
        TextView userid;

        FromidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Sent ID card row. Its image_group is a RelativeLayout; the dice and BQ holders bind the
     * different id image_grop as a LinearLayout.
     */
    static class ToidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ToidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Sent BQ row; touserbqimg fills the avatar, name, time, failure icon and imageMessage, and
     * loads nothing into the image_ view.
     */
    static class TouserbqViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.tv_read)
        TextView tvRead;

        TouserbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * The sent-side mychat_time and tb_my_user_icon are bound to the names chat_time and headicon,
     * so the AA bind methods use the same field names on both holders.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;

        ToAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Received AA row with the other-side ids; it has no send-state icon.
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        @BindView(R.id.name)
        TextView name;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Sent voice row. receiver_voice_unread is never looked up, so it stays null and
     * toVoiceUserLayout's null checks skip it.
     */
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private LinearLayout voice_image;
        private ImageView sendFailImg;
        private View voice_anim;
        private View receiver_voice_unread;
        private TextView name;

        public ToUserVoiceViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) itemView.findViewById(R.id.voice_group);
            voice_time = (TextView) itemView.findViewById(R.id.voice_time);
            voice_image = (LinearLayout) itemView.findViewById(R.id.voice_image);
            // The sent animation view uses id_recorder_anim, while the received holder uses
            // id_receiver_recorder_anim.
            voice_anim = itemView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Sent location row; headicon and sendFailImg, and chat_time and tv_addr, are declared in
     * pairs.
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time, tv_addr;
        private BubbleImageView image_Msg;
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }


    /**
     * Sent video row; touserVedioLayout fills the avatar, time, failure icon, thumbnail and
     * length, and leaves tvread and image_group unused.
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_Msg;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private TextView tvread;
        private TextView tv_videotime;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
        }
    }

    /**
     * Sent file row; progressBar and tvFileState are driven by the adapter-wide progress fields
     * for the message whose id matches.
     */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileicon;
        private ImageView headicon;
        private TextView chat_time;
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
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);

        }
    }

    /**
     * Received file row; filelayout is the relative_file view that takes the tap and the long
     * press.
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileicon;
        private ImageView headicon;
        private TextView chat_time;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private RelativeLayout filelayout;
        private TextView name;

        public FromuserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Received voice row; its unread dot and animation view use receiver-specific ids that the
     * sent holder does not have.
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private LinearLayout voice_image;
        private TextView voice_time;
        private View receiver_voice_unread;
        private View voice_anim;
        private TextView name;


        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);
            voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Received read-delete row; only the avatar, time, name and the image's touch listener are
     * bound.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private BubbleImageView image_Msg;
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;

        public FromreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Sent read-delete row; image_group is made visible on bind and image_Msg gets the touch
     * listener.
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        private BubbleImageView image_Msg;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private TextView tvread;
        private TextView name;

        public ToreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Sent red packet row; toRedPacketUserLayout always clears and hides its sendFailImg.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout relative_redpacket;
        private TextView beizhu;
        private TextView chat_time;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Received transfer row; relative_transfer is the tap target and txt_money shows the amount.
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout relative_transfer;
        private TextView beizhu;
        private TextView txt_money;
        private TextView chat_time;
        private TextView name;
        private ImageView sendFailImg;

        public FromUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Sent transfer row; both transfer bind methods clear and hide its sendFailImg on every bind.
     */
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout relative_transfer;
        private TextView beizhu;
        private TextView txt_money;
        private TextView chat_time;
        private TextView name;
        private ImageView sendFailImg;

        public ToUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

}
