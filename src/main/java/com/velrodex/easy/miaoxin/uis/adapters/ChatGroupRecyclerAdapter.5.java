package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.VoiceEntivity;
import com.velrodex.easy.miaoxin.entities.model.LocationEntivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds group chat rows. Incoming rows handle image, bq, voice and location messages, and outgoing
 * rows handle location messages. Avatar clicks are handled by this adapter's own onClick.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG;
    /**
     * Messages must be in display order, because each row's time label reads the row before it.
     */
    private List<ImMessage> userList = new ArrayList<>();//传过来的消息集合
    /*存放所有图片*/
    private ArrayList<String> imageList = new ArrayList<>();
    private Context context;

    private VoiceIsRead voiceIsRead; //语音是否已读状态
    SendErrorListener sendErrorListener;
    private Handler mHandler;
    /**
     * -1 means no voice message is playing. Otherwise this holds the adapter position of the one
     * that is.
     */
    private int voicePlayPosition = -1;//语音播放位置
    private Animation an;
    //未读语音的位置
    public List<String> unReadPosition = new ArrayList<>();
    public onLongClickMsgListenler onlongclicklistenler;


    /**
     * Binds an incoming image row: avatar, name, time label, the image, and the tap and long-press
     * handlers.
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon,position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        //时间显示
        if (position != 0) {
            // The time label compares this message's send time with the previous row's, so
            // userList must be in display order. A null result from getTime hides the label.
            String timesamp = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so null is passed and the label is always shown.
            String timesamp = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }

        int imagewidth= DimenUtils.getScreenWidth()/3;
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

                // The tapped view's measured size is passed along with the image list.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ArrayList<String> list = imageList;
                // Opens the pager at the first entry of imageList equal to this message's content.
                // Duplicates resolve to the first match, and no match opens nothing.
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
                // onlongclicklistenler is called without a null check, so it must be set before
                // any long press. The third argument tells it the row kind: 2 here, 41, 4, 16 and
                // 15 elsewhere.
                onlongclicklistenler.longClick(view, position, 2);
                return true;
            }
        });

        // The sender's dest id is stored as the avatar's tag under R.id.imageId, and avatar taps
        // go to this adapter's own onClick.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Binds an incoming bq row, loading the content into a GIF view.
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
        // dontAnimate drops the transition, so the GIF appears directly when loaded.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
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

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.image_message)
        GifImageView imageMessage;//gif
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 绑定接收消息语音数据
     *
     * @param holder   holder
     * @param position position
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage message, final int position) {
        // The avatar is set up the same way as on the other incoming rows, and the name label is
        // always shown.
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


        holder.voice_group.setVisibility(View.VISIBLE);
        // The unread dot is null-checked, so layouts without it still bind.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        //当未读集合包含此语音，显示未播放闪动小圆点
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String p : unReadPosition) {
                if (p.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }
        }

        //控件会复用，按位置恢复正在播放的动画
        holder.voice_anim.setId(position);
        // Rebinding restores the running animation only on the row whose position equals
        // voicePlayPosition. Every other row is reset to the static frame, so a reused holder
        // never keeps a stale animation.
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


        // Each bind of an incoming voice row replaces mHandler, so only the row bound last
        // answers. It plays msg.obj as a path only for what == 1005 and when arg1 equals that
        // row's position.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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
                                        // Resetting to -1 marks that nothing is playing, so no row
                                        // restores the animation on its next bind.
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

        try {
            String content = message.getContent();
            // Voice content must be JSON for VoiceEntivity. If parsing or reading the duration
            // throws, the exception is logged, and the duration text and tap handler are not set
            // on this bind.
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            BigDecimal bigDecimal = new BigDecimal(time);
            // Duration is rounded half-up to one decimal before display. For example, 4.25f
            // becomes 4.3 and is shown as 4.3".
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
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();


                        // A missing voice url is passed to the player as an empty string rather
                        // than null.
                        final String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        animationDrawable.start();
                        if (voiceIsRead != null)
                            voiceIsRead.voiceOnClick(position);

                        // Playback start and completion are announced as plain string events on
                        // the default EventBus. Subscribers match on these exact strings.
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
        // If location content fails to parse, the address, map image and tap handler are skipped.
        // The long-press handler below is still bound.
        try {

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
                    // Arguments go as lut, lat, then addr.
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(), locationentivity.getAddr());

                }
            });
        } catch (Exception e) {

        }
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

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifImageView image_Msg;
        private TextView name;
        private LinearLayout image_grop;

        public FromUserImageViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (GifImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
            image_grop = (LinearLayout) convertView.findViewById(R.id.image_grop);
        }
    }

    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage message, final int position) {
        // Outgoing rows always show the current user's avatar, not the message's icon url.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        //判断消息状态
        int state = message.getSendState();
        // State 0 spins the loading icon, 1 hides it and 2 shows the resend icon. clearAnimation
        // is needed in 1 and 2 because a reused view may still be spinning. Any other value leaves
        // the indicator as the reused view had it.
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
                // Resend reports this row's position. Nothing happens when no sendErrorListener is
                // set.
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
        // The local file path wins over the file url. Both are then replaced by the location url
        // whenever the content parses as LocationEntivity.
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
                // Content containing "storage" is treated as a local path and a tap does nothing.
                // Otherwise the content is parsed and, if non-null, the location page opens.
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
}
