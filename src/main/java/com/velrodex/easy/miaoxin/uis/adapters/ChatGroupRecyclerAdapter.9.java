package com.velrodex.easy.miaoxin.uis.adapters;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import com.velrodex.easy.miaoxin.uis.widgets.GifTextView;
import com.melink.bqmmsdk.widget.BQMMMessageText;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for a group chat list with paired holders per message kind. "To" holders bind the "my"
 * ids (tb_my_user_icon, mychat_time) and usually mysend_fail_img. "From" holders bind the "other"
 * ids. Each holder looks up its views once in its constructor, so binding a recycled row does no
 * tree search.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The cast runs when the holder is created. R.id.mycontent is a BQMMMessageText here but a
     * GifTextView in ToUserMsgViewHolder, so each layout used with this holder must declare that
     * id with the matching widget type, or creation throws ClassCastException.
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
     * R.id.content is cast to BQMMMessageText here but to GifTextView in FromUserMsgViewHolder.
     * Layouts must match whichever holder inflates them. content_fy is a separate GifTextView next
     * to the emoji text.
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
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    /**
     * Binds the same ids with the same types as TouserEmojiViewHolder, so one layout satisfies
     * both. A widget type change in that layout must hold for both holders.
     */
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
     * Binds the same ids with the same types as FromuserEmojiViewHolder, so a layout change must
     * suit both.
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private com.melink.bqmmsdk.widget.BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;
        private TextView chat_time;


        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Besides the outgoing ids, this holder also binds R.id.name. If the layout has no such id,
     * findViewById returns null and name stays null.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private GifTextView content;
        private TextView chat_time;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    /**
     * R.id.image_group is cast to RelativeLayout here and in TouserFileViewHolder but to
     * LinearLayout in ToreaddeleteHolder. Each layout has to declare the type its holder expects.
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
     * Incoming video row. Unlike the outgoing one it has no send-failure icon, read marker or
     * image_group, and it adds the sender name.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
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
     * Outgoing file row. The progress bar, file_state text and tv_read share ids with
     * FromuserFileViewHolder. Only the head icon, time and send-failure ids are side specific.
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
     * R.id.relative_file is bound only here. The outgoing file holder uses R.id.image_group
     * instead.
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
     * receiver_voice_unread and voice_anim are held as plain View, so the layout may use any
     * widget type for them without a cast failing. voice_image is cast to LinearLayout and must be
     * one.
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
     * R.id.image_message is a BubbleImageView here, a GifImageView in FromUserImageViewHolder and
     * a plain ImageView in the video holders. A layout shared across these would fail the narrower
     * casts.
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
     * image_group is cast to LinearLayout here, unlike the RelativeLayout casts in the video and
     * file holders.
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
     * R.id.image_grop is a different id from R.id.image_group used elsewhere. Renaming either one
     * in the layout breaks the lookup, and the field then stays null.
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
     * tv_addr is only bound in this holder. No other holder looks up that id.
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private BubbleImageView image_Msg;
        private TextView chat_time;
        private TextView name;
        private TextView tv_addr;


        public FromUserLocationViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Binds a single text view. Unlike the chat rows it has no head icon, time or name.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Prompt row with txt_red_name and image_hb. Like the withdraw row it carries no head icon or
     * time.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_red_name;
        private ImageView image_hb;
        public PromptViewHolder(View view){
            super(view);
            txt_red_name=(TextView)view.findViewById(R.id.txt_red_name);
            image_hb=(ImageView)view.findViewById(R.id.image_hb);
        }
    }

    /**
     * Outgoing red packet row. beizhu and relative_redpacket use the same ids as
     * FromUserRedViewHolder, and the head icon, time and send-failure ids are the "my" ones.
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
     * Incoming red packet row bound with the "other" head icon and time ids.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout relative_redpacket;
        private TextView beizhu;
        private TextView chat_time;
        private TextView name;
        private ImageView sendFailImg;

        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private GifTextView content;
        private TextView chat_time;
        private TextView name;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (GifTextView) view.findViewById(R.id.content);
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Incoming transfer row. txt_money and relative_transfer use the same ids as in
     * ToUserTransferViewHolder.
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
     * Outgoing transfer row with the same content ids as FromUserTransferViewHolder, plus the "my"
     * head icon, time and send-failure ids.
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

    /**
     * Callback taking the message text, a position and an int user value, passed through as the
     * caller supplies them.
     */
    public interface FanYiOnClick {
        void fanYiOnClick(String msg, int position, int user);
    }

    /**
     * 发送出错按键点击监听
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * 是否是语音是否已读监听
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * Receives the download state value together with the position, so the listener can tell which
     * row's state it is.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int downloadState, int position);
    }


    /**
     * The red packet id arrives as a String along with the position.
     */
    public interface RedPacketOnClick {
        void redOnClick(String id, int position);
    }




}
