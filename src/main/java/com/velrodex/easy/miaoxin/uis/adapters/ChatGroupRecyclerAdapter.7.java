package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.entities.TransferEntivity;
import com.velrodex.easy.miaoxin.entities.VoiceEntivity;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for a group chat list. It binds each ImMessage in userList to a row and tracks at most
 * one playing voice message, held in voicePlayPosition.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private Context context;
    //数据
    private List<ImMessage> userList = new ArrayList<>();

    //红包的点击事件
    private RedPacketOnClick mRedPacketOnClick;
    //发送中的加载动画
    private Animation an;
    /**
     * Adapter position of the voice message now playing, or -1 when none is. It is set on click
     * and reset to -1 when playback completes.
     */
    private int voicePlayPosition = -1;
    //语音的点击事件
    private VoiceIsRead voiceIsRead;
    //未读语音的Position
    public List<String> unReadPosition = new ArrayList<>();
    //发送失败的点击事件
    SendErrorListener sendErrorListener;
    //监听列表的长按事件
    public onLongClickMsgListenler onlongclicklistenler;

    /**
     * Holder for the one-line red packet notice. It only has a text line and an icon.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_hb;
        private TextView txt_red_name;

        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
        }
    }

    /**
     * Holder for a red packet received from another member. It holds the avatar, name, time, memo
     * and a clickable body.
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
     * Binds the user's own image message. The content string is passed straight to Glide as the
     * image source.
     */
    private void touserbqimg(final TouserbqViewHolder holder, ImMessage msg, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (msg.getSendState()) {
            case 0:
                // The shared field is replaced on every bind. Each view keeps its own instance
                // once startAnimation has run, so the field only ever holds the last one.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //匀速转动
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                //循环播放
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                // Starts the spinner from now rather than waiting for the next frame.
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
                // Only the failed state (2) installs the resend listener. Any state outside 0 to 2
                // leaves the icon as it was.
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
            // A timestamp is shown only when getTime returns non-null for this message against the
            // one before it.
            String timeString = getTime("" + msg.getSendTime(),
                    "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(timeString);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so null is passed and the time is always shown.
            String timeString = getTime("" + msg.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(timeString);
        }

        holder.imageGrop.setVisibility(View.VISIBLE);
        Glide.with(context).load(msg.getContent()).into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // No null check here, so onlongclicklistenler must be set before rows can be
                // long-pressed. The third argument tells the listener the row kind: 40 here, 5 for
                // voice.
                onlongclicklistenler.longClick(v, position, 40);
                return true;
            }
        });
    }

    /**
     * Binds the user's own voice message. It handles send state, time, unread badge, play
     * animation and tap-to-play.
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
        // Hide the badge first, so a recycled holder doesn't keep a badge from its previous row.
        // Then show it only if this position is listed.
        if (null != holder.receiver_voice_unread) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (null != holder.receiver_voice_unread && null != unReadPosition) {
            for (String p : unReadPosition) {
                if (p.equals("" + position)) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The view id carries the position. The click handler reads it back to set
        // voicePlayPosition.
        holder.voice_anim.setId(position);
        // On rebind, only the playing row restarts the frame animation. voice_play_send must be an
        // animation-list, or the cast throws.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
            animation.start();
        } else {
            // Rows that aren't playing get the still icon back, so they don't keep another row's
            // animation after recycling.
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 5);
                return true;
            }
        });
        // If the content is not valid voice JSON, the exception is only logged. voice_time and the
        // click listener are then left unset for this bind.
        try {
            String content = msg.getContent();
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            BigDecimal bigDecimal = new BigDecimal(time);
            // The BigDecimal is built from the exact float value and rounded half-up to one
            // decimal. For example, 3.46f shows as 3.5".
            float t = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(t + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != holder.receiver_voice_unread) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // Tapping the playing row only stops it. Tapping any other row stops current
                    // playback first, so only one voice plays at a time.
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
                        // A missing URL becomes an empty path rather than null.
                        if (voiceEntivity.getUrl() != null) {
                            urlPath = voiceEntivity.getUrl();
                        }
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // A String event is posted before playback and another on completion, so
                        // subscribers can track playback start and end.
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, urlPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion clears the playing position, so no row restarts the
                                // animation on its next bind.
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
        String beizho = entivity.getMsg();
        // An empty memo shows the default red packet text instead.
        holder.beizhu.setText("".equals(beizho) ? context.getString(R.string.ordinary_red_packet_messagemr) : beizho);
    }

    /**
     * Binds a red packet from another member. The avatar gets a long-press handler and carries the
     * sender's id.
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
        String beizho = entivity.getMsg();
        holder.beizhu.setText("".equals(beizho) ? context.getString(R.string.ordinary_red_packet_messagemr) : beizho);
        // The id is stored under R.id.imageId, so this adapter's onClick receives the tapped
        // avatar with the id attached.
        holder.headicon.setTag(R.id.imageId, msg.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Own transfer showing its memo. If getTransfer returns null, the memo and amount keep
     * whatever the recycled holder showed before.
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
     * Same as toTransferUserLayout, except the memo is replaced by the fixed "received" string.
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
     * Transfer from another member showing its memo. The avatar is wired like the red packet rows.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage msg, final int position) {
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
     * Same as fromTransferUserLayout, except the memo is replaced by the fixed "received" string.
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
     * Fills the red packet notice line. The icon is always made visible.
     */
    private void PromptViewLayout(PromptViewHolder holder, ImMessage msg, int position) {
        // This branch compares the adapter position itself with 10032. In it, the entity's msg
        // must be a numeric millisecond string, or parseLong throws. For example, "90000" is
        // passed as 90.
        if (10032 == position) {
            RedPacketEntivity entivity = new Gson().fromJson(msg.getContent(), RedPacketEntivity.class);
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(entivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // destid is turned into a string and compared with the current user's id. If it
            // matches, the user opened their own red packet.
            if (("" + msg.getDestid()).equals(App.getInstance().myuserid)) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(msg.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }
}
