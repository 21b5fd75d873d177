package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.FanYiBean;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.JayceSpan;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Binds a group chat's message list. Each row is chosen by ImMessage type, and the adapter itself
 * handles avatar clicks.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    /**
     * Shared by every sending row. It is replaced each time one is bound.
     */
    private Animation an;
    public ChatGroupRecyclerAdapter.onLongClickMsgListenler onlongclicklistenler;
    public ChatGroupRecyclerAdapter.onReadAiteListenler onReadAiteListenler;
    public Handler handler;
    /**
     * May be null. Callers check it before use.
     */
    SendErrorListener sendErrorListener;

    /**
     * Called when an unread incoming emoji-text message is bound.
     */
    public interface onReadAiteListenler {
        void isRead(ImMessage imMessage);
    }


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


    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent = (TextView) itemView.findViewById(R.id.tv_withdraw);

        }
    }

    private void jinyanLayout(WithdrawViewholders holder, ImMessage imMessage, int position) {
        holder.tvcontent.setText(imMessage.getContent());
        // Rows bound here show their content text in red.
        holder.tvcontent.setTextColor(context.getResources().getColor(R.color.red));

    }

    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage imMessage, int position) {
        // The sender's name is wrapped in double quotes ahead of the withdrawn-message text.
        holder.tvcontent.setText("\"" + imMessage.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));

    }

    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }

    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);//翻译控件
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }

    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;//添加翻译控件
        private TextView name;

        public FromuserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);//翻译控件
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own type value. Every type that can occur in userList
        // needs a matching holder.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, ImMessage imMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, imMessage.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        // The sender id stored under R.id.imageId is what this adapter's onClick reads when the
        // avatar is tapped.
        holder.headicon.setTag(R.id.imageId, imMessage.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(imMessage.getFromname());

        if (position != 0) {
            // A time header appears only when getTime returns non-null when compared with the
            // previous message's send time. The first row passes null and always shows its header.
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
        // Any parse failure is swallowed, and binding carries on. This includes non-JSON content,
        // and null content, which Gson turns into a null msg that then throws. The translation and
        // long-click set-up below still run.
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // A non-empty msgCodes array means a sticker message, drawn by showMessage. An empty
            // or missing array leaves the content view untouched.
            if (null != msg.getMsgCodes() && !"".equals(msg.getMsgCodes())) {
                JSONArray jsonArray = new JSONArray(msg.getMsgCodes());
                holder.content.showMessage(msg.getMsgString(), msg.getMsgType(), jsonArray);
                // Standalone stickers are 100 dp. On a density-2 screen that would be 200 px.
                float scale = 100;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
            }
        } catch (Exception e) {
        }
        //添加翻译功能
        holder.content.setTag(position);
        // The translation shows only when isShowFY is exactly "1". A null or empty content_fy
        // makes Gson return null, and the raw content string is shown instead.
        if (imMessage.getIsShowFY() != null && "1".equals(imMessage.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(imMessage.getContent_fy(), FanYiBean.class);
            if (null != fanYiBean) {
                // Only the first trans_result entry is used. At least one entry is assumed, and
                // this line is outside the try.
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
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
                // onlongclicklistenler is called without a null check, so it must be set before
                // any row is long-pressed. The last argument is 0 for incoming rows and 1 for
                // outgoing rows.
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });
    }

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
            if (null != onReadAiteListenler) {
                onReadAiteListenler.isRead(imMessage);
            }
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // This branch renders only messages with no sticker codes. A message that has codes
            // sets no text here, so the view keeps whatever it held before.
            if (null == msg.getMsgCodes() || "".equals(msg.getMsgCodes())) {
                if (msg.getAiteId() != null && msg.getAiteId().size() > 0) {
                    for (int i = 0; i < msg.getAiteId().size(); i++) {
                        // Each id is turned into a string with + "" so that numeric ids can be
                        // compared with the string myuserid.
                        String aite = msg.getAiteId().get(i) + "";
                        // A mention of the current user is detected but not yet handled.
                        if (aite.equals(App.getInstance().myuserid)) {
                            // a mention of the current user is not handled yet
                        }
                    }
                }
                holder.content.setText(msg.getMsgString());
                // Emoji inline in text are drawn at 40 dp, against 100 dp for a standalone
                // sticker. dp2px turns this into pixels for the screen density.
                float scale = 40;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
                // 接下来要处理跳转
                CharSequence text = holder.content.getText();
                // Every URLSpan is swapped for a JayceSpan. Start and end are read from the
                // original text, because clearSpans has already emptied the copy. clearSpans drops
                // every span on the copy, not only links, so links are the only spans left
                // afterwards.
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
            Log.i("info", "", e);
        }
        //添加翻译功能
        holder.content.setTag(position);
        if (imMessage.getIsShowFY() != null && "1".equals(imMessage.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(imMessage.getContent_fy(), FanYiBean.class);
            if (null != fanYiBean) {
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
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

    private void touseremojitextLayout(TouserEmojitextViewHolder holder, ImMessage imMessage, int position) {
        // Outgoing rows always show the current user's avatar, not the one stored on the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Send states are 0 sending, 1 sent, 2 failed. Any other value leaves the indicator
        // exactly as a recycled holder last had it.
        switch (imMessage.getSendState()) {

            // sent
            case 1:

                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);

                break;


            // failed
            case 2:

                // A recycled holder may still be spinning from the sending state, so the animation
                // is cleared before the fail icon is shown.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            // The position is captured at bind time. It goes stale if rows are
                            // inserted above before the next rebind.
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            // sending
            case 0:

                // A fresh animation is loaded on every bind. The shared field is overwritten, so
                // it only ever refers to the most recent sending row.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // -1 equals Animation.INFINITE. The spinner keeps turning until a later bind
                // clears it.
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
                // 1 marks the user's own message to the long-click listener.
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });

        String messageContent = imMessage.getContent();
        try {
            //添加表情处理
            MsgEntity msg = new Gson().fromJson(messageContent, MsgEntity.class);
            // Only code-less messages are rendered here. Messages with sticker codes go through
            // touseremojiLayout.
            if (null == msg.getMsgCodes() || "".equals(msg.getMsgCodes())) {
                holder.content.setText(msg.getMsgString());

                float scale = 40;
                int scaleInt = ScreenUtil.dp2px(scale);
                holder.content.setStickerSize(scaleInt);
                // 接下来要处理跳转
                CharSequence text = holder.content.getText();
                // Same link rewrite as for incoming text. The URL spans are taken from the text
                // that setText just produced.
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

    private void touseremojiLayout(TouserEmojiViewHolder holder, ImMessage imMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Same send-state handling as the text rows: 0 sending, 1 sent, 2 failed, and other values
        // left as they were.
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
        // The handler field is passed through to setSpanText, so it should be set before rows
        // bind.
        holder.content.setSpanText(handler, msg.getContent(), false);

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 0);
                return true;
            }
        });
        // This must run after setSpanText so that it sees the link spans that call produced. Every
        // other span is dropped when the copy's spans are cleared.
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
        setHeaderLongclick(holder.headicon, position);
    }
}
