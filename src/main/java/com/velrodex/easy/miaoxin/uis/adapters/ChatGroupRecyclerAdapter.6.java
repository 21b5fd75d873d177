package com.velrodex.easy.miaoxin.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for group chat rows. It binds the user's own text and image messages and dice messages
 * from either side, and it is the click listener for the other sender's header icon.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //存储数据
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Paths the image pager pages through; a tapped image is looked up here to find its start
     * index.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private Context context;
    private Animation an;
    private static final String TAG;
    //重新发送
    SendErrorListener sendErrorListener;
    public onLongClickMsgListenler onlongclicklistenler;
    public Handler handler;

    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // 0: sending, 1: sent, 2: send failed
        switch (tbub.getSendState()) {
            // Each bind loads a fresh animation into the shared field. A linear interpolator with
            // infinite repeat keeps the spinner turning at constant speed until clearAnimation.
            // Send states other than 0, 1 and 2 leave the indicator as it was.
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
                // clearAnimation stops a spinner left from an earlier bind of this recycled view
                // before it is hidden.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                // The spinner from a sending state is stopped before the resend icon replaces it.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The listener keeps the position from this bind, and a tap does nothing while
                // sendErrorListener is null.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);
                    }
                });
                break;
        }
        // The first row always shows its time. Later rows show it only when getTime returns
        // non-null for this send time and the previous row's send time.
        if (position != 0) {
            // userList must match the adapter positions, since the previous row is read at
            // position - 1. The "" + turns the send time into a string.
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
        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The 1 marks a text message for the listener; image rows pass 3.
                onlongclicklistenler.longClick(v, position, 1);
                return true;
            }
        });
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;

        /**
         * Views are looked up by id, so the layout must contain all five ids or the fields stay
         * null.
         */
        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (GifTextView) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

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
        if (!tbub.isRead()) {
            try {
                // Content holds the dice face as text. Values outside 1 to 6 set no image, so the
                // view keeps what it showed before. Non-numeric content throws
                // NumberFormatException, which is caught and logged.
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
            // The cast holds only while shaizi_play_send is an animation-list drawable; any other
            // drawable type throws ClassCastException here.
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            // After 3000 ms the rolling frames stop and the real face replaces them, the same as
            // for the user's own dice.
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
                        // The flag is cleared on the in-memory message only; nothing is saved in
                        // this method.
                        tbub.setRead(false);
                    } catch (Exception e) {
                        Log.i(TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3000);
        }
        // The header icon carries the destination id under R.id.imageId, and this adapter itself
        // handles the click.
        holder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
    }

    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static because it touches no adapter fields; the other holders are inner classes.
     */
    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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
        String path = null;
        // Path order is a non-empty local file path first, then the remote URL (even if empty),
        // then the message content.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            path = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            path = tbub.getFileUrl();
        } else {
            path = tbub.getContent();
        }
        // Thumbnails are decoded at 80 dp square, center-cropped and loaded at high priority. A
        // failed load shows img_backgroud.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.img_backgroud)
                .priority(Priority.HIGH)
                .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                .centerCrop();
        Glide.with(context)
                .load(path)
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both callbacks lets Glide carry on with its own
                    // handling, so the error drawable still shows on failure and a loaded image is
                    // still set.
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
                // The measured size of the tapped thumbnail is passed on to the pager.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // The pager opens at the first entry equal to the message content or local path;
                // with no match nothing opens. An exception on one entry, such as null content, is
                // logged and the loop moves on to the next entry.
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
                // The 3 marks an image message for the long-click listener; text rows pass 1.
                onlongclicklistenler.longClick(v, position, 3);
                return true;
            }
        });
    }

    /**
     * 0.515625 is 33/64 of the screen width, truncated by the cast. For example, a screen 1080 px
     * wide gives 556.875, which becomes 556.
     */
    public static int getImageMaxEdge() {
        return (int) (0.515625 * ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()));
    }

    private void tousershaizi(final ToshaiziViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (tbub.getSendState()) {
            case 0:
                // Same spinner setup as for text rows: a fresh infinite linear animation replaces
                // the shared field.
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
        // The dice area is shown on every bind, and the read label starts hidden.
        holder.imageGrop.setVisibility(View.VISIBLE);
        holder.tvRead.setVisibility(View.GONE);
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
            // The rolling frames must be set before getDrawable so that the cast below sees the
            // animation-list drawable.
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            // A true isRead flag means the roll has not been shown yet. The rolling frames play
            // for 3000 ms, then the face is set and the flag is cleared.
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
                        // Clearing the flag and saving the message makes later binds, including
                        // after a reload, show the static face instead of rolling again. The row
                        // id that save() returns is only logged.
                        tbub.setRead(false);
                        long save = tbub.save();
                        Log.i(TAG, "run: " + save);
                    } catch (Exception e) {
                        Log.i(TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3000);
        }
    }

}
