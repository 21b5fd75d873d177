package com.velrodex.easy.miaoxin.uis.adapters;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for a group chat list with many row types. Each message kind and direction (TO_ or
 * FROM_) has its own int view type, and onCreateViewHolder maps it to a layout and holder.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    //消息类型，发送给朋友的消息、从朋友收到的消息， 消息类型
    public static final int FROM_JINYAN=444;
    /**
     * These values are used as switch case labels in onCreateViewHolder, so no two may be equal or
     * the class will not compile. Add a case there whenever a new type is added here.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;
    public static final int FROM_USER_IMG = 2;
    public static final int TO_USER_IMG = 3;
    public static final int FROM_USER_VOICE = 4;
    public static final int TO_USER_VOICE = 5;
    public static final int FROM_USER_REDPACKET = 6;
    public static final int TO_USER_REDPACKET = 7;
    public static final int SHOW_PROMP_RED = 8;
    public static final int TO_USER_TRANSFER = 9;
    public static final int FROM_USER_TRANSFER = 10;
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int SHOW_TRANSFER_BACK = 13;
    public static final int SHOW_REDPACKET_BACK = 14;
    public static final int TO_USER_LOCATION = 15;
    public static final int FROM_USER_LOCATION = 16;
    public static final int TO_WITHDRAW_MSG = 17;
    public static final int FROM_WITHDRAW_MSG = 18;
    public static final int TO_USER_EMOJI = 19;
    public static final int FROM_USER_EMOJI = 20;
    public static final int TO_USER_EMOJI_TEXT = 21;
    public static final int FROM_USER_EMOJI_TEXT = 22;
    public static final int TO_USER_FILE = 25;
    public static final int FROM_USER_FILE = 26;
    public static final int TO_USER_VEDIO = 27;
    public static final int FROM_USER_VEDIO = 28;
    public static final int SHOW_PROMP_JOIN_GROUP = 30;
    public static final int SHOW_PROMP_DELETE_GROUP = 31;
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
    public static final int FROM_RED_GET = 46;
    private LayoutInflater inflater;
    private List<ImMessage> userList = new ArrayList<>();
    private IItemHeadImageClickBack imageClickBack;

    private VoiceIsRead voiceIsRead;
    private OnclickDownloadListenler onclickDownloadListenler;
    private RedPacketOnClick mRedPacketOnClick;
    private FanYiOnClick mFanYiOnClick;
    SendErrorListener sendErrorListener;
    // 记录正在播放语音的位置
    private int voicePlayPosition = -1;
    // 表情是否加载GIf
    private boolean isGif = true;

    private ArrayList<String> imageList = new ArrayList<>();
    public List<String> unReadPosition = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;
    private int mMaxItemWith;
    private int mMinItemWith;
    private Handler mHandler;
    private Animation an;
    /**
     * Public flag, defaulting to true, that outside code may flip between refreshes.
     */
    public boolean isPicRefresh = true;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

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
     * Progress state read when rows are bound; it is only meaningful for the message whose id is
     * in msgID.
     */
    private   int progressint;
    private   String msgID;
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
            // ButterKnife fills the @BindView fields here. Each bound id must exist in the
            // inflated layout, or the bind throws when the holder is created.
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
         * Same binding rule as above: the shaizi "to" layout must contain every id listed,
         * including the read and send-fail views.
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
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        /**
         * The bq "from" layout must hold a GifImageView with id image_message and a
         * BubbleImageView with id image_, because the field types must match the views.
         */
        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //阅读@监听
     public  interface  onReadAiteListenler {
        void isRead(ImMessage messages);
    }
    //点击监听
    public interface OnTouchUplistener {
        /**
         * Called with the adapter position where a touch was released.
         */
        void onTouchup(int position);
    }
    //阅读@监听
  public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListen) {
      this.onReadAiteListenler=onReadAiteListen;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    //自定义长按接口
    public interface onLongClickMsgListenler {
        /**
         * Listeners get the clicked view, its adapter position and a type value for the pressed
         * message.
         */
        void longClick(View view, int positions, int type);
    }
    public interface   OnHeadLongclicklistener{
        void onheadLongclick(int positin);

    }

    //更新资源下载进度并刷新
    public  void  setProgressint( int progressint, String progressstr, String msgID){
          // Only one download's progress is held at a time. A call for a second msgID overwrites
          // the first, and rows for other messages no longer match msgID.
          this . progressint=progressint;
          this. msgID=msgID;
          this.progressstr=progressstr;
        // Rebinds every row, so each progress update redraws the whole visible list, not just the
        // downloading item. Like any adapter notify, call it from the main thread.
        notifyDataSetChanged();

    }


    //点击下载
    public interface  OnclickDownloadListenler{
         /**
          * Called with the position of the item to download and a type value for that item.
          */
         void clickDown(int postion, int type);
    }
    //翻译点击
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int type);
    }
    //红包点击
    public interface RedPacketOnClick {
        void redOnClick(String content, int position);
    }
    //语音已读
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }
    //发送失败点击
    public interface SendErrorListener {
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
        // Replaces the list reference outright. Passing null discards the empty default list set
        // at the field.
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

    /**
     * Stores the given list itself. Later changes made by the caller are seen here without another
     * call.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private ImageView image_Msg;
        private TextView name;

        /**
         * This holder looks its views up by hand. findViewById returns null for an id the layout
         * lacks, so a missing id only fails later, when the field is used.
         */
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

    public interface IItemHeadImageClickBack {
         /**
          * fid is a long id passed back with the tapped head image view.
          */
         public void headImageClick(View view, long fid);
    }

    /**
     * The adapter keeps the caller's list by reference, not a copy. Changes to that list only
     * appear after a notify call on this adapter.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList,onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.onlongclicklistenler=onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);
        // Bubble width limits come from the current screen width. With a 1080 px wide display the
        // maximum is 540 px and the minimum is 162 px; the int cast drops any fraction.
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 气泡的最大宽度
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 气泡的最小宽度
        // new Handler() binds to the looper of the calling thread, so the adapter must be built on
        // a thread that has one, normally the main thread.
        handler=new Handler();

    }

    //提示消息
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view ;
        // Each view type returned by getItemViewType must have a case here that inflates a
        // matching layout and holder. Types with no case fall to the default and show as a
        // withdraw row, so this method never returns null.
        switch (i) {
            case ChatGroupRecyclerAdapter.FROM_USER_MSG:
                // attachToRoot is false because RecyclerView attaches the item view itself;
                // attaching it here as well would fail when the holder is added.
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
                // The prompt types all share one layout and PromptViewHolder, so that holder's
                // binding has to tell them apart by message content, not by holder class.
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
            // The "other got it" transfer types reuse the plain transfer layouts and holders. Only
            // the view type differs, so recycling keeps them in separate pools.
            case ChatGroupRecyclerAdapter.FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, viewGroup, false);
                return new FromUserTransferViewHolder(view);
            case ChatGroupRecyclerAdapter.TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, viewGroup, false);
                return new ToUserTransferViewHolder(view);
            // Withdrawn messages in both directions use one centred layout, so no sender side is
            // shown for them.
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
            // FROM_JINYAN sits far from the other values but uses the same withdraw row as
            // recalled messages.
            case FROM_JINYAN:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                return new WithdrawViewholders(view);
            // Any unlisted value, including the unused gaps 23, 24, 29 and 37 to 39, lands here.
            // An unknown message type still gets a row instead of a crash.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                return new WithdrawViewholders(view);


        }
    }

}
