package com.velrodex.easy.miaoxin.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.RedPacketEntivity;
import com.velrodex.easy.miaoxin.uis.activities.ToLocationActivity;
import com.velrodex.easy.miaoxin.uis.widgets.BubbleImageView;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public ChatGroupRecyclerAdapter.onReadAiteListenler onReadAiteListenler;

    private Context context;


    private ChatGroupRecyclerAdapter.IItemHeadImageClickBack imageClickBack;

    private ChatGroupRecyclerAdapter.OnHeadLongclicklistener onHeadLongclicklistener;
    /**
     * Adapter position of the voice item now playing; -1 means none.
     */
    private int voicePlayPosition = -1;

    /**
     * Shared by the red packet, join, quit and overdue prompts. Fields are looked up with
     * findViewById, so an id missing from the layout leaves its field null.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    /**
     * 红包
     */
    private void RedViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {

        // For type 10032 the content is JSON whose msg is a millisecond number, divided by 1000
        // before getTimeString. A non-numeric msg throws.
        if (10032 == i) {
            RedPacketEntivity redPacketEntivity = new Gson().fromJson(message.getContent(), RedPacketEntivity.class);
            packetViewHolder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // Other prompt types show the message content as it is.
            packetViewHolder.txt_red_name.setText(message.getContent());
        }
        // The icon is made visible for every prompt that goes through here.
        packetViewHolder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 加入群聊
     */
    private void AddGroupViewLayout(PromptViewHolder packetViewHolder, final ImMessage message, int i) {
        // The content is JSON for ImFriendEntivity. A null or empty name falls back to the
        // have_people string.
        ImFriendEntivity groupAddEntivity = new Gson().fromJson(message.getContent(), ImFriendEntivity.class);
        String fanAddName = groupAddEntivity.getName();
        if (fanAddName == null || "".equals(fanAddName)) {
            fanAddName = context.getResources().getString(R.string.have_people);
        }

        // destid is compared as text with the current user id. When they match, the current user
        // is the one who joined, so a fixed line is shown instead of a name.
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
        packetViewHolder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    // The head icon must carry a Long under R.id.imageId. The value is unboxed to
                    // long, so a missing tag throws.
                    imageClickBack.headImageClick(view, (Long) view.getTag(R.id.imageId));
                }
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String time1) {
        // Empty, "0" or null means now. The null test comes last, but equals on a literal returns
        // false for null, so the earlier tests do not throw.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        String newtime = null;
        // With no previous time (null or "0"), the time of day is shown without any gap check.
        if (time1 != null && !time1.equals("0")) {
            try {
                // A 13-digit string is taken as epoch milliseconds and formatted as "yyyy-MM-dd
                // HH:mm", so both values parse with the same pattern.
                if (time.length() == 13) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sd.format(new Date(Long.parseLong(time))); // 时间戳转换成时间
                }
                if (time1.length() == 13) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time1 = sd.format(new Date(Long.parseLong(time1))); // 时间戳转换成时间
                }
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d1 = df.parse(time);
                Date d2 = df.parse(time1);
                long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
                // Integer division splits diff into whole days, the hours left over, and the
                // minutes left over within the hour. For example, a 90-minute gap gives days 0,
                // hours 1, minutes 30.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (60 * 60 * 1000) - days * 24);
                long minutes = ((diff / (60 * 1000)) - days * 24 * 60 - hours * 60);
                // newtime stays null, and so the method returns null, unless this leftover minute
                // count is at least 1.
                if (minutes >= 1) { // 间隔时间至少一分钟
                    // Index 11 skips "yyyy-MM-dd " and leaves "HH:mm".
                    newtime = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In this branch time is parsed as a plain number, so it must be a millisecond
            // timestamp.
            if (time.length() > 11) {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sd.format(new Date(Long.parseLong(time))); // 时间戳转换成时间
                newtime = time.substring(11);
            }
        }
        String day = getDay(time);
        // When no date prefix applies (less than a day ago), only "HH:mm" is returned.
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

    /**
     * Returns "yyyy-MM-dd" when time is 365 or more days before now, and "MM-dd" when it is 1 to
     * 364 days before. It returns null when the gap is under a day or parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String time1 = returnTime();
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
            // Whole days from time up to now. A future time gives a negative count and therefore
            // null.
            long days = diff / (1000 * 60 * 60 * 24);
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
     * Reads the whole file into memory, then decodes it with a sample size of 3, so the bitmap is
     * smaller than the stored image. Returns null when the file cannot be opened or read, and the
     * decoder's null when the bytes are not an image.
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
            // A sample size above 1 shrinks both sides to cut memory use.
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
     * Runs on the main thread because stopping playback touches views. Only the exact string
     * "1110" stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String event) {
        if (event.equals("1110")) {
            stopPlayVoice();
        }

    }

    public void stopPlayVoice() {

        //停止上一次是点击对象,同一个布局下的View对象是可以被共用，所以要设置默认静态图
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The stored adapter position also serves as the id of the voice view. It is looked up
            // by id here and passed to getItemViewType below. context must be an Activity or this
            // cast throws.
            View oldView = ((Activity) context).findViewById(voicePlayPosition);
            if (oldView != null) {
                // Type 4 rows get the receiver-side still image and all other types get the other
                // one. This matters because the view may be reused by another row.
                int type = getItemViewType(voicePlayPosition);
                if (type == 4) {
                    oldView.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    oldView.setBackgroundResource(R.mipmap.adj);
                }
            }
            MediaManager.pause();
            // Reset to -1 only after pausing, so a second call does nothing more than post the
            // event again.
            voicePlayPosition = -1;
        }

    }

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

    private void setHeaderLongclick
    (ImageView im, final int i)
    {
        im.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onHeadLongclicklistener != null)
                    onHeadLongclicklistener.onheadLongclick(i);
                // Returning true consumes the long press even when no listener is set. i is the
                // position captured when the listener was attached.
                return true;
            }
        });
    }

    public void setOnHeadLongclicklistener
    (OnHeadLongclicklistener
    onHeadLongclicklistener)
    {
        this.onHeadLongclicklistener = onHeadLongclicklistener;
    }

    /**
     * ButterKnife binds each annotated field at construction. The inflated layout must contain
     * every bound id, or bind throws.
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

    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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


    public interface OnTouchUplistener {
        void onTouchup(int pos);
    }

    public interface onLongClickMsgListenler {
        void longClick(View view, int pos, int type);
    }
    public interface onReadAiteListenler{
        void isRead(ImMessage imMessage);
    }

    /**
     * Receives the Long tag of the clicked icon, not an adapter position.
     */
    public interface IItemHeadImageClickBack {

        void headImageClick(View view, long pos);
    }

    public interface OnHeadLongclicklistener {
        void onheadLongclick(int pos);
    }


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
            voice_anim = itemView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }


    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout image_group;
        private ImageView image_Msg;
        private ImageView sendFailImg;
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
}
