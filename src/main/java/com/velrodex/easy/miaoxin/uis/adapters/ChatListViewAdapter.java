/*
 * getView picks a layout from the message type (layoutOf) or reuses a recycled row of that type.
 * bindCommon then fills the avatar, time header, read mark and send state, and a per-type method
 * fills the bubble. Taps are reported through listener interfaces that the screen sets. Binding
 * has side effects: a received message shown for the first time is marked read in the local store
 * and reported through sendread. voicePlayPosition links voice rows to MediaManager playback and
 * to the EventBus strings 11101 and 11102.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import com.velrodex.easy.miaoxin.entities.JayceSpan;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.entities.TransferEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.uis.activities.AAActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.ToLocationActivity;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListView adapter of the one-to-one chat (ChatlistActivity). Like ChatRecyclerAdapter, each row's
 * view type is the message's own type code (the same FROM_/TO_ numbers, plus the sticker, dice and
 * name card types 40 to 45 and the refused / not-a-friend notices 37 and 38), and it reuses the
 * chat item layouts of the recycler adapters. The list set with setUserList is kept by reference.
 */
public class ChatListViewAdapter extends BaseAdapter {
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
    public static final int FROM_USER_PAYFOR = 29;
    public static final int TO_USER_PAYFOR = 30;
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    public static final int TO_USER_READDELETE = 35;
    public static final int FROM_USER_READDELETE = 36;
    //被对方拒收
    public static final int SHOW_PROMP_REFUSED = 37;
    //不是对方好友
    public static final int SHOW_PROMP_NOTFRIEND = 38;
    public static final int TO_USER_BQ = 40;
    public static final int FROM_USER_BQ = 41;
    public static final int TO_USER_SHAIZI = 42;
    public static final int FROM_USER_SHAIZI = 43;
    public static final int TO_USER_IDCARD = 44;
    public static final int FROM_USER_IDCARD = 45;
    public static final int FROM_RED_GET = 46;
    public static final int TO_USER_CALLVIDEO = 100;
    public static final int FROM_USER_CALLVIDEO = 101;
    public static final int TO_USER_CALLVIDEO_AS = 102;
    public static final int FROM_USER_CALLVIDEO_AS = 103;
    public static final int TO_USER_CALLVOICE = 104;
    public static final int FROM_USER_CALLVOICE = 105;
    /**
     * The type codes above are used as ListView view types, so they must stay below this count.
     */
    private static final int VIEW_TYPE_COUNT = 106;

    private Context context;
    private LayoutInflater inflater;
    /**
     * setUserList replaces this reference without copying it. Every position passed to a listener
     * indexes this list.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * All pictures of the chat, given as paths or URLs, in pager order. A tapped picture opens the
     * pager at its index in this list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    public Handler handler;
    /**
     * While false, an image row whose picture is already shown is not loaded again.
     */
    public boolean isPicRefresh = true;
    /**
     * Positions (as strings) of received voice messages not yet played; they show the unread dot.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Position of the voice row now playing, or -1; it is also the id of that row's animation view.
     */
    private int voicePlayPosition = -1;
    //文件传输进度
    private int progressint;
    private String progressstr;
    /**
     * Only the file row whose msgId equals msgID uses progressint and progressstr; every other
     * file row shows its plain state.
     */
    private String msgID;
    /**
     * Replaced for every row bound in the sending state. Each row's ImageView keeps the animation
     * it was started with, and the field only holds the most recent one.
     */
    private Animation loadingAnimation;
    /**
     * Always two decimals, for example 12.5 becomes "12.50" and 0.1 becomes "0.10".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    private OnAddFriendListener onaddfriendlistener;
    private OnitemLongClickListener onitemLongClickListener;
    private HeadUserOnClick headUserOnClick;
    private OnclickDownloadListenler onclickDownloadListenler;
    private RedPacketOnClick mRedPacketOnClick;
    private OnreadMsgListenler onreadmsgListenler;
    private onStartplayVoice onStartplayVoice;
    private VoiceIsRead voiceIsRead;
    private OnTouchUplistener onTouchUplistener;
    private SendErrorListener sendErrorListener;

    public ChatListViewAdapter(Context context) {
        this.context = context;
        // The inflater is taken once from the context and used for every row.
        this.inflater = LayoutInflater.from(context);
        // Bound to the looper of the creating (main) thread; GifTextView posts its spans here.
        this.handler = new Handler();
    }

    public void setUserList(List<ImMessage> userList) {
        // No notifyDataSetChanged here. The caller refreshes after replacing or changing the list.
        // A null list shows zero rows.
        this.userList = userList;
    }

    public void setImageList(ArrayList<String> imageList) {
        // Kept by reference like the message list. The pager receives this same list.
        this.imageList = imageList;
    }

    /**
     * Progress of the one file transfer in flight (the message msgID); every row is redrawn.
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.progressstr = progressstr;
        this.msgID = msgID;
        // A call for a different msgID takes the progress away from the previous message, whose
        // row falls back to its pending text on the next draw.
        notifyDataSetChanged();
    }

    public void setOnaddfriendlistener(OnAddFriendListener onaddfriendlistener) {
        this.onaddfriendlistener = onaddfriendlistener;
    }

    public void setOnitemLongClickListener(OnitemLongClickListener onitemLongClickListener) {
        this.onitemLongClickListener = onitemLongClickListener;
    }

    public void setOnHeadUserOnclick(HeadUserOnClick headUserOnClick) {
        this.headUserOnClick = headUserOnClick;
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    public void setmRedPacketOnClick(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    public void setOnreadmsgListenler(OnreadMsgListenler onreadmsgListenler) {
        this.onreadmsgListenler = onreadmsgListenler;
    }

    public void setOnStartplayVoice(onStartplayVoice onStartplayVoice) {
        this.onStartplayVoice = onStartplayVoice;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public ImMessage getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when messages are inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type, so 106 covers every code from 0 through
        // 105, the call records 100 to 105 included.
        return VIEW_TYPE_COUNT;
    }

    /**
     * The message's type code; a code outside the view types is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int type = userList.get(position).getType();
        // For example, type 106 or -1 becomes ITEM_VIEW_TYPE_IGNORE. ListView does not recycle
        // such a row, and getView inflates it afresh every time.
        return type >= 0 && type < VIEW_TYPE_COUNT ? type : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * Several codes share a layout: 8, 13, 14 and 46 use the prompt line, 9 and 12 the own
     * transfer bubble, 10 and 11 the received one. ViewHolder then tells own from received by
     * which avatar id the chosen layout contains.
     */
    private int layoutOf(int type) {
        switch (type) {
            case FROM_USER_MSG:
                return R.layout.layout_msgfrom_list_item;
            case TO_USER_MSG:
                return R.layout.layout_msgto_list_item;
            case FROM_USER_IMG:
                return R.layout.layout_imagefrom_list_item;
            case TO_USER_IMG:
                return R.layout.layout_imageto_list_item;
            case FROM_USER_VOICE:
                return R.layout.layout_voicefrom_list_item;
            case TO_USER_VOICE:
                return R.layout.layout_voiceto_list_item;
            case FROM_USER_REDPACKET:
                return R.layout.layout_redpacketfrom_list_item;
            case TO_USER_REDPACKET:
                return R.layout.layout_redpacketto_list_item;
            case SHOW_PROMP_RED:
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK:
            case FROM_RED_GET:
                return R.layout.layout_prompt_list_item;
            case TO_USER_TRANSFER:
            case TO_USER_TRANSFER_OTHER_GET:
                return R.layout.layout_transferto_list_item;
            case FROM_USER_TRANSFER:
            case FROM_USER_TRANSFER_OTHER_GET:
                return R.layout.layout_transferfrom_list_item;
            case TO_USER_LOCATION:
                return R.layout.layout_locationto_list_item;
            case FROM_USER_LOCATION:
                return R.layout.layout_locationfrom_list_item;
            case TO_USER_EMOJI:
                return R.layout.layout_emojito_list_item;
            case FROM_USER_EMOJI:
                return R.layout.layout_emojifrom_list_item;
            case TO_USER_EMOJI_TEXT:
                return R.layout.layout_emojitextto_list_item;
            case FROM_USER_EMOJI_TEXT:
                return R.layout.layout_emojitextfrom_list_item;
            case TO_USER_FILE:
                return R.layout.layout_fileto_list_item;
            case FROM_USER_FILE:
                return R.layout.layout_filefrom_list_item;
            case TO_USER_VEDIO:
                return R.layout.layout_vedioto_list_item;
            case FROM_USER_VEDIO:
                return R.layout.layout_vediofrom_list_item;
            case FROM_USER_PAYFOR:
                return R.layout.layout_payfor_fromuser;
            case TO_USER_PAYFOR:
                return R.layout.layout_payfor_touser;
            case TO_USER_AA:
                return R.layout.layout_aa_touser;
            case FROM_USER_AA:
                return R.layout.layout_aa_fromuser;
            case TO_USER_READDELETE:
                return R.layout.layout_readdeleteto_list_item;
            case FROM_USER_READDELETE:
                return R.layout.layout_readdeletefrom_list_item;
            case TO_USER_BQ:
                return R.layout.layout_bqto_list_item;
            case FROM_USER_BQ:
                return R.layout.layout_bqfrom_list_item;
            case TO_USER_SHAIZI:
                return R.layout.layout_shaizito_list_item;
            case FROM_USER_SHAIZI:
                return R.layout.layout_shaizifrom_list_item;
            case TO_USER_IDCARD:
                return R.layout.layout_idcardto_list_item;
            case FROM_USER_IDCARD:
                return R.layout.layout_idfrom_list_item;
            // withdrawn messages, notices, call records and unknown types: one line of text
            default:
                return R.layout.layout_withdraw_item;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImMessage tbub = userList.get(position);
        int type = tbub.getType();
        ViewHolder holder;
        // Within the view types, ListView only passes back a view of the same type, so its tag is
        // a matching holder. Ignored types always get a new layout, because the view passed in
        // could come from another layout.
        if (convertView == null || getItemViewType(position) == AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            convertView = inflater.inflate(layoutOf(type), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shared parts are bound first. bindCommon checks each view for null, so layouts
        // without an avatar or a time header, such as the notice lines, pass through unharmed.
        bindCommon(holder, tbub, position, type);
        switch (type) {
            case FROM_USER_MSG:
            case TO_USER_MSG:
                textLayout(holder, tbub, position, type);
                break;
            case FROM_USER_IMG:
            case TO_USER_IMG:
                imageLayout(holder, tbub, position, type);
                break;
            case FROM_USER_VOICE:
            case TO_USER_VOICE:
                voiceLayout(holder, tbub, position, type);
                break;
            case FROM_USER_REDPACKET:
            case TO_USER_REDPACKET:
                redPacketLayout(holder, tbub, type);
                break;
            case TO_USER_TRANSFER:
            case FROM_USER_TRANSFER:
            case FROM_USER_TRANSFER_OTHER_GET:
            case TO_USER_TRANSFER_OTHER_GET:
                transferLayout(holder, tbub, type);
                break;
            case SHOW_PROMP_RED:
                // The red packet icon is made visible only for 8 and 46. Types 13 and 14 use the
                // same layout without touching it.
                holder.txtRedName.setText(R.string.yout_red_package_already_received);
                holder.imageHb.setVisibility(View.VISIBLE);
                break;
            case SHOW_TRANSFER_BACK:
                holder.txtRedName.setText(R.string.transfer_overtime_money_already_back);
                break;
            case SHOW_REDPACKET_BACK:
                holder.txtRedName.setText(R.string.red_package_overtime_balance_already_back);
                break;
            case FROM_RED_GET:
                holder.txtRedName.setText(tbub.getContent());
                holder.imageHb.setVisibility(View.VISIBLE);
                break;
            case TO_USER_LOCATION:
            case FROM_USER_LOCATION:
                locationLayout(holder, tbub, position, type);
                break;
            case TO_USER_EMOJI:
            case FROM_USER_EMOJI:
            case TO_USER_EMOJI_TEXT:
            case FROM_USER_EMOJI_TEXT:
                emojiLayout(holder, tbub, position, type);
                break;
            case TO_USER_FILE:
            case FROM_USER_FILE:
                fileLayout(holder, tbub, position, type);
                break;
            case TO_USER_VEDIO:
            case FROM_USER_VEDIO:
                vedioLayout(holder, tbub, position, type);
                break;
            case FROM_USER_PAYFOR:
            case TO_USER_PAYFOR:
                payforLayout(holder, tbub, type);
                break;
            case TO_USER_AA:
            case FROM_USER_AA:
                aaLayout(holder, tbub, type);
                break;
            case TO_USER_READDELETE:
            case FROM_USER_READDELETE:
                readdeleteLayout(holder, position);
                break;
            case TO_USER_BQ:
            case FROM_USER_BQ:
                bqLayout(holder, tbub, position, type);
                break;
            case TO_USER_SHAIZI:
            case FROM_USER_SHAIZI:
                shaiziLayout(holder, tbub);
                break;
            case TO_USER_IDCARD:
            case FROM_USER_IDCARD:
                idcardLayout(holder, tbub, position, type);
                break;
            case TO_WITHDRAW_MSG:
                holder.tvWithdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
                break;
            case FROM_WITHDRAW_MSG:
                // An empty sender name falls back to "对方". For example, a sender named A gives
                // "\"A\"" followed by the withdrawn text.
                String nick = TextUtils.isEmpty(tbub.getFromname()) ? "对方" : tbub.getFromname();
                holder.tvWithdraw.setText("\"" + nick + "\"" + context.getResources().getString(R.string.withdrawamsg));
                break;
            case SHOW_PROMP_REFUSED:
                holder.tvWithdraw.setText(R.string.xiaoxibeijushou);
                break;
            case SHOW_PROMP_NOTFRIEND:
                holder.tvWithdraw.setText(R.string.bushiduifanghaoyou);
                // Every code has its own recycle pool, so this add-friend listener never reaches a
                // recycled row of another notice type.
                holder.tvWithdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onaddfriendlistener != null) {
                            onaddfriendlistener.onclickadd();
                        }
                    }
                });
                break;
            case TO_USER_CALLVIDEO:
            case FROM_USER_CALLVIDEO:
            case TO_USER_CALLVIDEO_AS:
            case FROM_USER_CALLVIDEO_AS:
            case TO_USER_CALLVOICE:
            case FROM_USER_CALLVOICE:
                // callText picks the wording from the type and from the content code.
                holder.tvWithdraw.setText(callText(type, tbub.getContent()));
                break;
            default:
                // Only codes without a case get here: 23, 24, 31, 32, 39, 47 to 99, and anything
                // outside 0 to 105. layoutOf gives all of them the one-line layout that holds
                // tvWithdraw.
                holder.tvWithdraw.setText("您收到一条未知类型的消息");
                break;
        }
        return convertView;
    }

    /**
     * What every chat bubble row shares: the avatar, the time header, the read mark and send state
     * of own messages, and marking received messages read.
     */
    private void bindCommon(ViewHolder holder, final ImMessage tbub, final int position, int type) {
        // Notice layouts have no avatar, so holder.headicon is null for them. That also skips the
        // read marking at the end of this method.
        if (holder.headicon != null) {
            // Copied into a final local so the click listener below can report which avatar was
            // tapped.
            final boolean mine = holder.mine;
            if (mine) {
                // Own messages always use the logged-in user's avatar, whatever the message
                // carries.
                GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
            } else {
                String head = tbub.getImageIconUrl();
                if (TextUtils.isEmpty(head)) {
                    // A received message without its own avatar URL borrows the head of the friend
                    // whose id is destid. An unknown friend gives an empty URL to the image
                    // helper.
                    ImFriendEntivity friend = ToolsUtils.getFriendById(tbub.getDestid() + "");
                    head = friend == null ? "" : friend.getHeadUrl();
                }
                GlideUtils.loadHeadCircularImage(context, head, holder.headicon);
            }
            holder.headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headUserOnClick != null) {
                        headUserOnClick.detailsOnClick(position, mine ? 1 : 0);
                    }
                }
            });
        }
        if (holder.name != null) {
            // Names are always hidden in this one-to-one list.
            holder.name.setVisibility(View.GONE);
        }
        if (holder.chatTime != null) {
            // The header text comes from comparing this message's send time with the previous
            // row's (none for row 0). A null result hides the header except on the first row.
            String recentTime = ChatRecyclerAdapter.getTime(tbub.getSendTime() + "",
                    position == 0 ? null : userList.get(position - 1).getSendTime() + "");
            if (position == 0 || recentTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(recentTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        }
        if (holder.tvRead != null) {
            holder.tvRead.setText(tbub.isRead() ? "已读" : "未读");
            // The 已读/未读 mark only shows on own bubbles. The text is set either way, so a recycled
            // row never keeps an old value.
            holder.tvRead.setVisibility(holder.mine ? View.VISIBLE : View.GONE);
        }
        if (holder.sendFailImg != null) {
            // Only layouts holding mysend_fail_img get a send state; ViewHolder looks that id up
            // only under the my* name.
            sendStateLayout(holder.sendFailImg, tbub, position);
        }
        // 收到的消息显示即已读; voice is read when played, dice keep their flag for the roll
        if (holder.headicon != null && !holder.mine && !tbub.isRead()
                && type != FROM_USER_VOICE && type != FROM_USER_SHAIZI) {
            // Runs on every bind until the message is read. Both flags are set inside setRead, so
            // the next bind skips it.
            setRead(tbub);
        }
    }

    private void setRead(ImMessage tbub) {
        // A message without a database id (not saved yet) only gets the in-memory flag. A saved
        // one is reloaded and saved with read set.
        ImMessage stored = tbub.getId() == null ? null : ImMessage.findById(ImMessage.class, tbub.getId());
        if (stored != null) {
            stored.setRead(true);
            stored.save();
        }
        // The in-memory flag is set too, so the next bind of the same row does not mark or report
        // it again.
        tbub.setRead(true);
        if (onreadmsgListenler != null) {
            List<String> read = new ArrayList<>();
            // Each call reports exactly one msgId.
            read.add(tbub.getMsgId());
            onreadmsgListenler.sendread(read);
        }
    }

    /**
     * 0 sending (spinning icon), 1 sent (hidden), 2 failed (resend icon), 3 refused by the other
     * side (fail icon, no resend).
     */
    private void sendStateLayout(ImageView sendFailImg, ImMessage tbub, final int position) {
        // The ImageView is reused across rows, so any earlier resend listener is removed first.
        // Only state 2 gets a new one.
        sendFailImg.setOnClickListener(null);
        switch (tbub.getSendState()) {
            case 0:
                // Each sending row gets a new rotation that repeats forever until a later bind of
                // the view clears it.
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                sendFailImg.setBackgroundResource(R.mipmap.loading);
                sendFailImg.startAnimation(loadingAnimation);
                sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                sendFailImg.clearAnimation();
                sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                sendFailImg.setVisibility(View.VISIBLE);
                sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            // The position lets the screen find the failed message in its list and
                            // send it again.
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 3:
                sendFailImg.clearAnimation();
                sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                sendFailImg.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other state, 1 included, stops the rotation and hides the icon.
                sendFailImg.clearAnimation();
                sendFailImg.setVisibility(View.GONE);
                break;
        }
    }

    private void setLongClick(final View view, final int position, final int type) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onitemLongClickListener != null) {
                    onitemLongClickListener.onitemLongclick(position, type, view);
                }
                // Returning true consumes the long press, so the view's normal click does not also
                // fire.
                return true;
            }
        });
    }

    private void textLayout(ViewHolder holder, ImMessage tbub, int position, int type) {
        holder.content.setVisibility(View.VISIBLE);
        ((GifTextView) holder.content).setSpanText(handler, tbub.getContent(), false);
        // Runs after setSpanText, so the links it swaps are in the text just set.
        jayceLinks(holder.content);
        setLongClick(holder.content, position, type);
    }

    /** Links in a text bubble open the ShowBean dialog (copy, dial, browse) through JayceSpan. */
    private static void jayceLinks(TextView content) {
        CharSequence text = content.getText();
        // Text without spans has no URLSpans to replace, so the bubble is left alone.
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable sp = (Spannable) text;
        URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
        // The copy keeps every other span. Each URLSpan is removed and replaced by a JayceSpan
        // over the same range, read from the original sp: a link on characters 4 to 20 becomes a
        // JayceSpan on 4 to 20 with the same URL.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (URLSpan url : urls) {
            style.removeSpan(url);
            style.setSpan(new JayceSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The text and movement method are replaced only when a link was found, so a bubble
        // without links keeps its plain touch handling.
        if (urls.length > 0) {
            content.setText(style);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void emojiLayout(ViewHolder holder, ImMessage tbub, int position, int type) {
        BQMMMessageText content = (BQMMMessageText) holder.content;
        content.setVisibility(View.VISIBLE);
        if (holder.contentFy != null) {
            holder.contentFy.setVisibility(View.GONE);
        }
        // Types 19 and 20 are sticker-only messages shown at 100 dp. The mixed text types 21 and
        // 22 use 40 dp stickers.
        boolean face = type == TO_USER_EMOJI || type == FROM_USER_EMOJI;
        try {
            // Content that is not MsgEntity JSON throws, and so does empty content, which parses
            // to null. Both land in the catch and show the raw content.
            MsgEntity msgEntity = new Gson().fromJson(tbub.getContent(), MsgEntity.class);
            // With sticker codes present, the BQMM view renders the string and codes together;
            // without them the bubble is plain text.
            if (!TextUtils.isEmpty(msgEntity.getMsgCodes())) {
                content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), new JSONArray(msgEntity.getMsgCodes()));
            } else {
                content.setText(msgEntity.getMsgString());
            }
        } catch (Exception e) {
            content.setText(tbub.getContent());
        }
        jayceLinks(content);
        content.setStickerSize(ScreenUtil.dp2px(face ? 100 : 40));
        setLongClick(content, position, type);
    }

    /**
     * The picture shown for an image-like message: the local file while it exists, else the
     * uploaded URL, else the content.
     */
    private String imageSource(ImMessage tbub) {
        String filePath = tbub.getFilePath();
        // The local file is used only while it still exists, so a deleted file falls back to the
        // uploaded URL.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return filePath;
        }
        if (!TextUtils.isEmpty(tbub.getFileUrl())) {
            return tbub.getFileUrl();
        }
        return tbub.getContent();
    }

    private void loadPicture(ImageView imageView, String url) {
        // The R.id.imageId tag records the last URL requested for this view. With isPicRefresh
        // true the check is skipped and every bind reloads.
        if (!isPicRefresh && url != null && url.equals(imageView.getTag(R.id.imageId))) {
            return;
        }
        imageView.setTag(R.id.imageId, url);
        // The decoded resource is cached on disk. The same background shows while loading and on
        // failure, and dontAnimate avoids a fade when a recycled row changes picture.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_backgroud)
                .error(R.drawable.img_backgroud)
                .dontAnimate();
        // The application context ties the request to the application's lifetime instead of the
        // activity's.
        Glide.with(context.getApplicationContext()).load(url).apply(options).into(imageView);
    }

    private void imageLayout(ViewHolder holder, final ImMessage tbub, int position, int type) {
        if (holder.imageGroup != null) {
            holder.imageGroup.setVisibility(View.VISIBLE);
        }
        final String url = imageSource(tbub);
        loadPicture(holder.imageMsg, url);
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playing voice is stopped before the pager opens.
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                int index = -1;
                // The first entry equal to any form of this picture (the shown source, content,
                // file path or file URL) gives the index. With no match the pager opens with this
                // single picture.
                for (int i = 0; i < imageList.size() && index == -1; i++) {
                    String s = imageList.get(i);
                    if (s != null && (s.equals(url) || s.equals(tbub.getContent()) || s.equals(tbub.getFilePath()) || s.equals(tbub.getFileUrl()))) {
                        index = i;
                    }
                }
                if (index != -1) {
                    ImagePagerActivity.startImagePagerActivity(context, imageList, index, imageSize);
                } else {
                    List<String> one = new ArrayList<>();
                    one.add(url);
                    ImagePagerActivity.startImagePagerActivity(context, one, 0, imageSize);
                }
            }
        });
        setLongClick(holder.imageMsg, position, type);
    }

    private void voiceLayout(final ViewHolder holder, final ImMessage tbub, final int position, final int type) {
        final boolean from = type == FROM_USER_VOICE;
        // from means a received voice. The two sides use different resting icons and different
        // playing animations.
        final int restRes = from ? R.mipmap.receiver_voice_node_playing003 : R.mipmap.adj;
        final int playRes = from ? R.drawable.voice_play_receiver : R.drawable.voice_play_send;
        holder.voiceGroup.setVisibility(View.VISIBLE);
        // Each received unread voice adds its position once. The dot shows while the position is
        // in unReadPosition, a public list other code can also change.
        if (from && !tbub.isRead() && !unReadPosition.contains(position + "")) {
            unReadPosition.add(position + "");
        }
        if (holder.voiceUnread != null) {
            holder.voiceUnread.setVisibility(from && unReadPosition.contains(position + "") ? View.VISIBLE : View.GONE);
        }
        // The animation view carries the row position as its id, so the playing row can be found
        // again (stopPlayVoice, ChatlistActivity) by findViewById(position).
        holder.voiceAnim.setId(position);
        // Rebinding the playing row restarts its animation, so it keeps moving after scrolling
        // away and back.
        if (position == voicePlayPosition) {
            holder.voiceAnim.setBackgroundResource(playRes);
            ((AnimationDrawable) holder.voiceAnim.getBackground()).start();
        } else {
            holder.voiceAnim.setBackgroundResource(restRes);
        }
        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onStartplayVoice != null) {
                    // Reported on every tap before any playback change, even a tap that only stops
                    // the voice.
                    onStartplayVoice.onclickvoice(position);
                }
                if (from && !tbub.isRead()) {
                    setRead(tbub);
                }
                if (holder.voiceUnread != null) {
                    holder.voiceUnread.setVisibility(View.GONE);
                }
                // A second tap on the playing row only stops it.
                if (voicePlayPosition == position) {
                    stopPlayVoice();
                    return;
                }
                // Any other playing row is stopped first, so at most one voice plays.
                stopPlayVoice();
                String url = voiceSource(tbub, from);
                // Without a source nothing plays, and voicePlayPosition stays -1 after the stop
                // above.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                voicePlayPosition = position;
                holder.voiceAnim.setBackgroundResource(playRes);
                ((AnimationDrawable) holder.voiceAnim.getBackground()).start();
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }
                // Posted right before playback starts; 11102 is posted when it stops or completes.
                EventBus.getDefault().post("11101");
                MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        EventBus.getDefault().post("11102");
                        // Completion clears the playing position, so the next tap on this row
                        // plays it again.
                        voicePlayPosition = -1;
                        holder.voiceAnim.setBackgroundResource(restRes);
                    }
                }, 3);
            }
        });
        setLongClick(holder.voiceGroup, position, type);
        // The length is rounded to one decimal, half up: 3.25 becomes 3.3 and is shown as 3.3".
        float voicetime = new BigDecimal(tbub.getUserVoiceTime()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voiceTime.setText(voicetime + "\"");
    }

    private String voiceSource(ImMessage tbub, boolean from) {
        // Only own voices try the local recording first. Received ones use the voice URL, then the
        // file URL, then the content.
        if (!from && !TextUtils.isEmpty(tbub.getFilePath()) && new File(tbub.getFilePath()).exists()) {
            return tbub.getFilePath();
        }
        if (!TextUtils.isEmpty(tbub.getUserVoiceUrl())) {
            return tbub.getUserVoiceUrl();
        }
        if (!TextUtils.isEmpty(tbub.getFileUrl())) {
            return tbub.getFileUrl();
        }
        return tbub.getContent();
    }

    /**
     * Stops the voice that is playing, if any, and puts its row back to the resting icon. 11102
     * tells ChatlistActivity that playback ended.
     */
    public void stopPlayVoice() {
        // Posted even when nothing is playing.
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The playing row's animation view is found by the id that voiceLayout gave it. If
            // that row is off screen or the context is not an Activity, only the playback is
            // stopped.
            View recorderAnim = context instanceof Activity ? ((Activity) context).findViewById(voicePlayPosition) : null;
            if (recorderAnim != null) {
                // The bounds check keeps getItemViewType inside the list when it has shrunk.
                // Anything other than a received voice gets the own resting icon.
                if (voicePlayPosition < getCount() && getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    recorderAnim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    recorderAnim.setBackgroundResource(R.mipmap.adj);
                }
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    /**
     * redOnClick types: 0 open a received red packet, 1 look at an own one.
     */
    private void redPacketLayout(ViewHolder holder, final ImMessage tbub, final int type) {
        try {
            // An empty memo falls back to the default memo text, and content that fails to parse
            // does too.
            RedPacketEntivity packet = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
            holder.beizhu.setText(TextUtils.isEmpty(packet.getMsg())
                    ? context.getString(R.string.ordinary_red_packet_messagemr) : packet.getMsg());
        } catch (Exception e) {
            holder.beizhu.setText(R.string.ordinary_red_packet_messagemr);
        }
        holder.relativeRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null) {
                    mRedPacketOnClick.redOnClick(tbub.getContent(), type == FROM_USER_REDPACKET ? 0 : 1);
                }
            }
        });
    }

    /**
     * redOnClick types: 2 confirm a received transfer (or look at an own one the other side took),
     * 3 look at a transfer.
     */
    private void transferLayout(ViewHolder holder, final ImMessage tbub, int type) {
        TransferEntivity transfer = ToolsUtils.getTransfer(tbub.getContent());
        // got marks the two kinds of transfer that have already been collected (11 and 12).
        boolean got = type == FROM_USER_TRANSFER_OTHER_GET || type == TO_USER_TRANSFER_OTHER_GET;
        if (holder.buttom != null) {
            holder.buttom.setText("移动喵信转账");
        }
        if (transfer != null) {
            // Type 12 shows aleardy_receive_money and type 11 shows yet_receive_money. Types 9 and
            // 10 show the transfer's memo, or check_details when it is empty.
            if (type == TO_USER_TRANSFER_OTHER_GET) {
                holder.beizhu.setText(R.string.aleardy_receive_money);
            } else if (type == FROM_USER_TRANSFER_OTHER_GET) {
                holder.beizhu.setText(R.string.yet_receive_money);
            } else {
                holder.beizhu.setText(TextUtils.isEmpty(transfer.getMsg())
                        ? context.getString(R.string.check_details) : transfer.getMsg());
            }
            holder.txtMoney.setText(getdoubTwoMoney(transfer.getAmount()));
        }
        if (got) {
            holder.imageHb.setBackgroundResource(R.mipmap.shouqian);
        }
        // Type 10 and type 12 give 2; type 9 and type 11 give 3.
        final int clickType = type == FROM_USER_TRANSFER || type == TO_USER_TRANSFER_OTHER_GET ? 2 : 3;
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null) {
                    mRedPacketOnClick.redOnClick(tbub.getContent(), clickType);
                }
            }
        });
    }

    private String getdoubTwoMoney(String money) {
        try {
            // Empty gives "0.00", "12.5" gives "12.50", and text that is not a number, such as
            // "abc", is returned unchanged.
            return df.format(TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    private void payforLayout(ViewHolder holder, final ImMessage tbub, final int type) {
        holder.buttom.setText("移动喵信转账");
        String money = tbub.getContent();
        // For a received payment the content is JSON holding the amount under "amt"; a missing key
        // shows empty text. For an own payment the content is the amount itself.
        if (type == FROM_USER_PAYFOR) {
            try {
                money = new JSONObject(tbub.getContent()).getString("amt");
            } catch (Exception e) {
                money = "";
            }
        }
        holder.txtMoney.setText(money);
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null) {
                    // An own payment (30) reports 4 and a received one (29) reports 5.
                    mRedPacketOnClick.redOnClick(tbub.getContent(), type == TO_USER_PAYFOR ? 4 : 5);
                }
            }
        });
    }

    private void aaLayout(ViewHolder holder, final ImMessage tbub, final int type) {
        // Only received AA requests show a paid or unpaid mark. Own ones keep the layout's text.
        if (type == FROM_USER_AA) {
            holder.txtMoney.setText(tbub.isPayed() ? "[已付款]" : "[待付款]");
        }
        try {
            String sm = new Gson().fromJson(tbub.getContent(), AAentivity.class).getMsg();
            // An empty memo, or content that fails to parse, falls back to the default AA line.
            holder.beizhu.setText(TextUtils.isEmpty(sm) ? "有福同享,有难同当～" : sm);
        } catch (Exception e) {
            holder.beizhu.setText("有福同享,有难同当～");
        }
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                // The whole message goes to AAActivity as "data", which needs ImMessage to be
                // Serializable or Parcelable for this putExtra to compile. The tag is 2 for a
                // received request and 1 for an own one.
                intent.putExtra("tag", type == FROM_USER_AA ? 2 : 1);
                context.startActivity(intent);
            }
        });
    }

    private void locationLayout(ViewHolder holder, ImMessage tbub, int position, int type) {
        if (holder.imageGroup != null) {
            holder.imageGroup.setVisibility(View.VISIBLE);
        }
        try {
            final LocationEntivity location = new Gson().fromJson(tbub.getContent(), LocationEntivity.class);
            holder.tvAddr.setText(location.getAddr());
            String picture = location.getUrl();
            // An own location prefers the local map snapshot while that file exists.
            if (type == TO_USER_LOCATION && !TextUtils.isEmpty(tbub.getFilePath()) && new File(tbub.getFilePath()).exists()) {
                picture = tbub.getFilePath();
            }
            loadPicture(holder.imageMsg, picture);
            holder.imageMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    Intent intent = new Intent(context, ToLocationActivity.class);
                    // ToLocationActivity, like LocationActivity, reads the longitude as "lat" and the latitude as "lut"
                    intent.putExtra("lat", location.getLut());
                    intent.putExtra("lut", location.getLat());
                    intent.putExtra("addr", location.getAddr());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Content that fails to parse only clears the address. The long click is still set
            // below.
            holder.tvAddr.setText("");
        }
        setLongClick(holder.imageMsg, position, type);
    }

    private void fileLayout(ViewHolder holder, final ImMessage tbub, final int position, final int type) {
        // File layouts name their bubble either relative_file or the image group, and whichever is
        // present is used.
        View bubble = holder.relativeFile != null ? holder.relativeFile : holder.imageGroup;
        try {
            final FileMsgEntivity file = new Gson().fromJson(tbub.getContent(), FileMsgEntivity.class);
            holder.fileName.setText(file.getFileName());
            holder.fileSize.setText(file.getFileSize());
            // A finished transfer shows 已发送 or 已下载. The one message in flight shows the bar, for
            // example progressint 40 and progressstr "40" give a bar at 40 and "40%". Any other
            // file shows 发送中 or 未下载.
            if (file.isFilished()) {
                holder.fileState.setText(type == TO_USER_FILE ? "已发送" : "已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else if (tbub.getMsgId() != null && tbub.getMsgId().equals(msgID)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(progressint);
                holder.fileState.setText(progressstr + "%");
            } else {
                holder.fileState.setText(type == TO_USER_FILE ? "发送中" : "未下载");
                holder.progressBar.setVisibility(View.GONE);
            }
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    // A finished received file with a local path is opened in an app chosen
                    // through ToolsUtils.openFile. With no intent, the tap goes on to clickDown
                    // like any other file.
                    if (type == FROM_USER_FILE && file.isFilished() && !TextUtils.isEmpty(tbub.getFilePath())) {
                        Intent intent = ToolsUtils.openFile(tbub.getFilePath());
                        if (intent != null) {
                            context.startActivity(intent);
                            return;
                        }
                    }
                    if (onclickDownloadListenler != null) {
                        onclickDownloadListenler.clickDown(position, type);
                    }
                }
            });
        } catch (Exception e) {
            // The toast appears on every bind of a row whose content cannot be parsed, and the row
            // is cleared and made inert.
            ToolsUtils.showToast(context, "文件解析错误");
            holder.fileName.setText("");
            holder.fileSize.setText("");
            holder.fileState.setText("");
            holder.progressBar.setVisibility(View.GONE);
            bubble.setOnClickListener(null);
        }
        setLongClick(bubble, position, type);
    }

    private void vedioLayout(ViewHolder holder, ImMessage tbub, final int position, final int type) {
        if (holder.imageGroup != null) {
            holder.imageGroup.setVisibility(View.VISIBLE);
        }
        try {
            VedioEntity vedio = new Gson().fromJson(tbub.getContent(), VedioEntity.class);
            // The UTC zone makes the millisecond value read as a plain duration: 75000 gives
            // "01:15". Lengths of an hour or more wrap, because only minutes and seconds are
            // shown.
            SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.videoTime.setText(durationFormat.format(vedio.getVedioSize()));
            String picture = vedio.getGetVedioBitmapUrl();
            if (type == TO_USER_VEDIO && !TextUtils.isEmpty(tbub.getFilePath())) {
                try {
                    // For an own video the file path holds PathEntivity JSON with the local
                    // thumbnail path. That thumbnail is used only while it exists.
                    PathEntivity path = new Gson().fromJson(tbub.getFilePath(), PathEntivity.class);
                    if (path != null && path.getImgPath() != null && new File(path.getImgPath()).exists()) {
                        picture = path.getImgPath();
                    }
                } catch (Exception e) {
                    // filePath is not a PathEntivity: keep the uploaded picture
                }
            }
            loadPicture(holder.imageMsg, picture);
        } catch (Exception e) {
            holder.videoTime.setText("");
        }
        // The tap is wired even when the content failed to parse. Own and received videos both go
        // through clickDown with their type.
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(position, type);
                }
            }
        });
        setLongClick(holder.imageMsg, position, type);
    }

    /**
     * 阅后即焚: pressing reports the long click at once (the screen then shows the picture) and
     * lifting reports onTouchup (the screen then deletes it).
     */
    private void readdeleteLayout(final ViewHolder holder, final int position) {
        if (holder.imageGroup != null) {
            holder.imageGroup.setVisibility(View.VISIBLE);
        }
        // Returning true consumes every touch, so no click or long click fires on this view. Both
        // the own and the received bubble report 35.
        holder.imageMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (onitemLongClickListener != null) {
                            onitemLongClickListener.onitemLongclick(position, TO_USER_READDELETE, holder.imageMsg);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    // Lifting any finger counts as the end of viewing, and so do a cancel and a
                    // touch outside.
                    case MotionEvent.ACTION_POINTER_UP:
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void bqLayout(ViewHolder holder, ImMessage tbub, int position, int type) {
        if (holder.imageGroup != null) {
            holder.imageGroup.setVisibility(View.VISIBLE);
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
        // thumbnail(0.1f) first shows the same sticker at a tenth of its size while the full one
        // loads.
        Glide.with(context).load(tbub.getContent()).thumbnail(0.1f).apply(options).into(holder.imageMsg);
        setLongClick(holder.imageMsg, position, type);
    }

    /**
     * A dice roll just made (read flag set) plays the rolling animation for 3 s first; after that,
     * and for older rolls, the face is shown directly.
     */
    private void shaiziLayout(final ViewHolder holder, final ImMessage tbub) {
        if (tbub.isRead()) {
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            // After 3 s the same ImageView stops animating and shows the rolled face.
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    showDice(holder.imgShaizi, tbub.getContent());
                    // The flag is cleared only in memory, so later binds of this message show the
                    // face directly.
                    tbub.setRead(false);
                }
            }, 3000);
        } else {
            showDice(holder.imgShaizi, tbub.getContent());
        }
    }

    private void showDice(ImageView imageView, String content) {
        int[] dices = {R.mipmap.dice_1, R.mipmap.dice_2, R.mipmap.dice_3, R.mipmap.dice_4, R.mipmap.dice_5, R.mipmap.dice_6};
        try {
            // "4" picks dice_4 (index 3). Numbers outside 1 to 6, and text that is not a number,
            // leave the image as it was.
            int i = Integer.parseInt(content.trim());
            if (i >= 1 && i <= 6) {
                imageView.setImageResource(dices[i - 1]);
            }
        } catch (Exception e) {
            // not a dice face
        }
    }

    private void idcardLayout(ViewHolder holder, ImMessage tbub, int position, int type) {
        // The same bubble lookup as fileLayout, because name card layouts also vary in which id
        // they use.
        View bubble = holder.relativeFile != null ? holder.relativeFile : holder.imageGroup;
        try {
            final IdBean idBean = new Gson().fromJson(tbub.getContent(), IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:" + idBean.getId());
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    // The card's id is sent as a Long, together with type 0.
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Content that fails to parse only clears the name. The long click is still set below.
            holder.fileName.setText("");
        }
        setLongClick(bubble, position, type);
    }

    private String callText(int type, String content) {
        // For voice calls, "2" gives the end message, "0" the cancel message, and any other
        // content the start message. Video calls only tell "0" (cancel) from start. The 102 and
        // 103 records fall to the default end message.
        switch (type) {
            case TO_USER_CALLVIDEO:
                return "0".equals(content) ? "您取消了视频通话请求" : "您发起了视频通话请求";
            case FROM_USER_CALLVIDEO:
                return "0".equals(content) ? "对方取消了视频通话请求" : "对方发起了视频通话请求";
            case TO_USER_CALLVOICE:
                return "2".equals(content) ? "语音通话结束" : "0".equals(content) ? "您取消了语音通话请求" : "您发起了语音通话请求";
            case FROM_USER_CALLVOICE:
                return "2".equals(content) ? "语音通话结束" : "0".equals(content) ? "对方取消了语音通话请求" : "对方发起了语音通话请求";
            default:
                return "视频通话结束";
        }
    }

    /**
     * One holder for every row layout: each view the layouts may hold is looked up, and a view the
     * inflated layout lacks stays null. Own ("to") layouts use the my* ids.
     */
    static class ViewHolder {
        boolean mine;
        ImageView headicon;
        TextView chatTime;
        TextView name;
        TextView content;
        TextView contentFy;
        ImageView sendFailImg;
        TextView tvRead;
        ImageView imageMsg;
        View imageGroup;
        View voiceGroup;
        TextView voiceTime;
        View voiceAnim;
        View voiceUnread;
        TextView beizhu;
        TextView txtMoney;
        TextView buttom;
        ImageView imageHb;
        View relativeRedpacket;
        View relativeTransfer;
        TextView tvAddr;
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        TextView fileState;
        ProgressBar progressBar;
        View relativeFile;
        TextView videoTime;
        TextView tvWithdraw;
        TextView txtRedName;
        ImageView imgShaizi;
        TextView userid;

        ViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            // The layout's avatar id decides the side: tb_my_user_icon means own. Notice layouts
            // have neither avatar id, so headicon stays null and mine false.
            mine = headicon != null;
            if (headicon == null) {
                headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            }
            chatTime = (TextView) find(view, R.id.mychat_time, R.id.chat_time);
            name = (TextView) view.findViewById(R.id.name);
            content = (TextView) find(view, R.id.mycontent, R.id.content);
            contentFy = (TextView) view.findViewById(R.id.content_fy);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvRead = (TextView) view.findViewById(R.id.tv_read);
            imageMsg = (ImageView) view.findViewById(R.id.image_message);
            imageGroup = find(view, R.id.image_grop, R.id.image_group);
            voiceGroup = view.findViewById(R.id.voice_group);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
            voiceAnim = find(view, R.id.id_recorder_anim, R.id.id_receiver_recorder_anim);
            voiceUnread = view.findViewById(R.id.receiver_voice_unread);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txtMoney = (TextView) view.findViewById(R.id.txt_money);
            buttom = (TextView) view.findViewById(R.id.buttom);
            imageHb = (ImageView) view.findViewById(R.id.image_hb);
            relativeRedpacket = view.findViewById(R.id.relative_redpacket);
            relativeTransfer = view.findViewById(R.id.relative_transfer);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            fileIcon = (ImageView) view.findViewById(R.id.file_icon);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView) view.findViewById(R.id.file_size);
            fileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            relativeFile = view.findViewById(R.id.relative_file);
            videoTime = (TextView) view.findViewById(R.id.tv_videotime);
            tvWithdraw = (TextView) view.findViewById(R.id.tv_withdraw);
            txtRedName = (TextView) view.findViewById(R.id.txt_red_name);
            imgShaizi = (ImageView) view.findViewById(R.id.img_shaizi);
            userid = (TextView) view.findViewById(R.id.userid);
        }

        private static View find(View view, int id, int otherId) {
            // The own id is tried first, then the received one. This lets a single field serve
            // both sides of a message type.
            View found = view.findViewById(id);
            return found != null ? found : view.findViewById(otherId);
        }
    }

    //请求加好友
    public interface OnAddFriendListener {
        void onclickadd();
    }

    /**
     * type is the row's type code; the read-delete bubbles report 35 as soon as they are pressed.
     */
    public interface OnitemLongClickListener {
        /**
         * position indexes the message list, and view is the bubble that was pressed.
         */
        void onitemLongclick(int position, int type, View view);
    }

    /**
     * type 0: the other side's avatar, 1: the own avatar.
     */
    public interface HeadUserOnClick {
        void detailsOnClick(int position, int type);
    }

    /**
     * type: 25 own file, 26 received file, 27 own video, 28 received video.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    /**
     * type: 0 open a red packet, 1 red packet details, 2 confirm a transfer, 3 look at a transfer,
     * 4 / 5 own / received payment.
     */
    public interface RedPacketOnClick {
        void redOnClick(String content, int type);
    }

    /**
     * Receives the msgIds of received messages just marked read.
     */
    public interface OnreadMsgListenler {
        void sendread(List<String> list);
    }

    public interface onStartplayVoice {
        /**
         * Called on every tap of a voice bubble, before playback starts or stops.
         */
        void onclickvoice(int position);
    }

    public interface VoiceIsRead {
        /**
         * Called only when a voice actually starts playing, after the row's animation has started.
         */
        void voiceOnClick(int position);
    }

    public interface OnTouchUplistener {
        /**
         * Called when any finger lifts from a read-delete bubble, and also on cancel or a touch
         * outside.
         */
        void onTouchup(int position);
    }

    public interface SendErrorListener {
        /**
         * Called only from the resend icon of a message in send state 2.
         */
        void onClick(int position);
    }
}
