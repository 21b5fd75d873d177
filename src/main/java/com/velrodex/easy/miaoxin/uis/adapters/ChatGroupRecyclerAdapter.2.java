package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.uis.activities.AAActivity;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for the group chat list. Each ImMessage in userList is drawn by the layout its view type
 * selects. The adapter is itself the click listener for avatars, which carry the sender id as a
 * tag under R.id.imageId.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private OnTouchUplistener onTouchUplistener;
    private Animation an;
    private List<ImMessage> userList = new ArrayList<>();

    /**
     * ButterKnife.bind requires every annotated id to exist in the inflated layout.
     */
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

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;

        private TextView name;

        /**
         * Each cast throws if the view with that id has another type; an id missing from the
         * layout leaves its field null.
         */
        public ToUserMsgViewHolder(View itemview) {
            super(itemview);
            this.headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            this.chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            this.content = (GifTextView) itemView.findViewById(R.id.mycontent);
            this.sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout image_group;
        private ImageView image_Msg;
        private ImageView sendFailImg;
        private TextView name;


        public ToUserImgViewHolder(View itemview) {
            super(itemview);
            this.headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            this.chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            this.sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            this.image_group = (LinearLayout) itemView.findViewById(R.id.image_grop);
            this.image_Msg = (ImageView) itemView.findViewById(R.id.image_message);
            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Shared by types 8, 14, 30, 31, 32 and 46.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            this.txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            this.image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder casts below must match the class built for each type that getItemViewType
        // reports for this position; a mismatch throws ClassCastException.
        ImMessage chatMessage = userList.get(position);
        // Every bound message is logged at error level.
        Log.e("群消息======", "====群消息===" + chatMessage.toString());
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 444:
                jinyanLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, chatMessage, position);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, chatMessage, position);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, chatMessage, position);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, chatMessage, position);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, chatMessage, position);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, chatMessage, position);
                break;
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, chatMessage, position);
                break;
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, chatMessage, position);
                break;
            case 8:
                PromptViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder, chatMessage, position);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, chatMessage, position);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, chatMessage, position);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, chatMessage, position);
                break;
            case 14:
                RedPacketViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder, chatMessage, position);
                break;
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, chatMessage, position);
                break;
            case 17:
                towithdrawLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders) holder, chatMessage, position);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder) holder, chatMessage, position);
                break;
            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, chatMessage, position);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, chatMessage, position);
                break;
            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, chatMessage, position);
                break;
            case 25:
                touserFileLayout((TouserFileViewHolder) holder, chatMessage, position);
                break;
            case 26:
                fromuserFileLayout((FromuserFileViewHolder) holder, chatMessage, position);
                break;
            case 27:
                touserVedioLayout((TouserVedioViewHolder) holder, chatMessage, position);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, chatMessage, position);
                break;
            case 30:
                AddGroupViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            case 32:
                // the prompt layout receives a fixed marker instead of the position here
                PromptViewLayout((PromptViewHolder) holder, chatMessage, 10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder) holder, chatMessage, position);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder) holder, chatMessage, position);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, chatMessage, position);
                break;
            case 36:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, chatMessage, position);
                break;
            case 40:
                touserbqimg((TouserbqViewHolder) holder, chatMessage, position);
                break;
            case 41:
                frombqUserLayout((FromusrbqViewHolder) holder, chatMessage, position);
                break;
            case 42:
                tousershaizi((ToshaiziViewHolder) holder, chatMessage, position);
                break;
            case 43:
                fromshaizi((FromshaiziViewHolder) holder, chatMessage, position);
                break;
            case 44:
                touserIDLayout((ToidViewHolder) holder, chatMessage, position);
                break;
            case 45:
                fromuserIdLayout((FromidViewHolder) holder, chatMessage, position);
                break;
            case 46:
                RedViewLayout((PromptViewHolder) holder, chatMessage, position);
                break;
            // Unrecognised types are cast to WithdrawViewholders, the same holder used by types
            // 444, 17 and 18.
            default:
                nocaseLayout((WithdrawViewholders) holder);
                break;
        }
    }



    /**
     * Received read-delete row. It shows the sender's avatar and name, and its touch handling
     * mirrors the sent row.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage im, final int position) {

        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        setHeaderLongclick((View)holder.headicon,position);

        holder.name.setText(im.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        // The first row always shows its time. Later rows show it only when getTime returns text
        // for this message and the previous one, and hide it otherwise so a reused row drops a
        // stale header.
        if (position != 0) {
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


        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");

                        // The long-click callback fires on ACTION_DOWN itself, with no hold delay,
                        // and both read-delete layouts report type 35. Because the handler returns
                        // true below, it consumes every event, so the view's own click and
                        // long-click handlers never run.
                        onlongclicklistenler.longClick(holder.image_Msg, position, 35);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");

                        break;

                    // UP and CANCEL both report onTouchup, so the listener learns the press has
                    // ended even when a parent, such as the scrolling list, takes over the
                    // gesture.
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

        // The adapter handles every avatar click, so the id to act on travels with the view as a
        // tag.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {


        // Own rows use the logged-in user's avatar and nickname rather than fields of the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        // State 0 shows a spinning loading icon, 1 hides the indicator, and 2 shows a resend icon
        // whose click reports the position. Any other value leaves the indicator as the row's
        // previous binding left it.
        switch (tbub.getSendState()) {
            case 0:
                // The shared field an is replaced on each bind of a sending row; views already
                // spinning keep the instance they were started with.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);

                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // -1 is Animation.INFINITE, so the spinner runs until state 1 or 2 calls
                // clearAnimation.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);

                an.startNow();

                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Holders are reused, so a spinner left over from a sending state has to be
                // stopped here.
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

                        // position is the index captured at bind time, and the listener receives
                        // it even if items have shifted since.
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


        // Forced visible on each bind, since the holder may come from a row that hid it.
        holder.image_group.setVisibility(View.VISIBLE);

        // Same touch handling as the received row, also reporting type 35.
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
     * Received AA row. It adds a paid or pending label and a clickable avatar, neither of which
     * the sent row has.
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
        if(tbub.isPayed()){
            holder.txt_money.setText("[已付款]");
        }else {
            holder.txt_money.setText("[待付款]");
        }

        String content = tbub.getContent();
        // Gson returns null for null content, so getMsg then throws. The empty catch then leaves
        // beizhu showing whatever text this recycled row had before, and the same happens for
        // content that is not valid JSON.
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
                // The message is passed as "data". "tag" 2 marks an AA message from another
                // member, and touseraaLayout passes 1 for the user's own.
                Intent mIntent = new Intent(context, AAActivity.class);
                mIntent.putExtra("data", tbub);
                mIntent.putExtra("tag",2);
                context.startActivity(mIntent);
            }
        });

    }

    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int i) {


        // Own AA rows take the avatar from ToolsUtils rather than from the message's icon url.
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

}
