package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.FileMsgEntivity;
import com.velrodex.easy.miaoxin.entities.IdBean;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.PathEntivity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter for group chat rows. It also acts as the click listener for members' avatars.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> implements View.OnClickListener{
    public  onLongClickMsgListenler onlongclicklistenler;

    /**
     * msgID, progressint and progressstr describe the progress of a single message. Each row
     * compares its msgId against msgID.
     */
    private String msgID;

    private int progressint;
    private String progressstr;
    SendErrorListener sendErrorListener;
    private OnclickDownloadListenler onclickDownloadListenler;
    //用户聊天数据
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private Animation an;

    private  void towithdrawLayout(final WithdrawViewholders holder, final ImMessage tbub, final int position){   //显示撤回消息
        holder.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    private  void nocaseLayout(final WithdrawViewholders holder){   //显示不可识别的消息格式
        holder.tvcontent.setText("您收到一条未知类型的消息");
        // The row is hidden, so this text is not seen while the view stays GONE.
        holder.tvcontent.setVisibility(View.GONE);

    }
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;
        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent=itemView.findViewById(R.id.tv_withdraw);
        }
    }

    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position){   //显示群成员发送的文件
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        // The adapter itself is the click listener, and the tag carries this row's destid along
        // with the view.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if(position!=0) {   //表示不是第一条，查看与前一条消息的时间差
            // This compares with the previous item in userList, so position must match the list
            // index. The + "" turns the send times into strings, and a null send time becomes
            // "null".
            String chattime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (null != chattime) {
                // Both branches set visibility because the holder may be recycled from a row in
                // the other state. A null from getTime hides the label.
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(chattime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no earlier message to compare with, so its time label is always
            // shown.
            String chattime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(chattime);
        }
        String filestr=tbub.getContent();
        try {
            // Gson returns null for null or empty content. The NullPointerException that follows
            // is swallowed like any other parse error, and the file views keep whatever they
            // showed before.
            final FileMsgEntivity file = new Gson().fromJson(filestr, FileMsgEntivity.class);
            String tvfilename = file.getFileName();
            String tvfilesize = file.getFileSize();
            boolean filished = file.isFilished();
            // Only one message tracks progress at a time: the row whose msgId equals msgID. A
            // progress of 0 hides the bar and 100 marks it done. Received files show progressstr,
            // while sent files show progressint.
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
            // This runs after the progress block, so a finished file always ends up showing "已下载"
            // with the bar hidden, whatever the progress fields hold.
            if (filished) {  //说明已下载完成
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText("未下载");
            }
            holder.tvFilename.setText(tvfilename);
            holder.tvFilesize.setText(tvfilesize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    // For file rows getFilePath() is used as a plain path. If the file is finished
                    // but the path is null, the tap does nothing.
                    String filePath = tbub.getFilePath();
                    // file is the object parsed at bind time, so the downloaded state comes from
                    // the last bind and is not re-read on tap.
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
                        // The same number goes to both the click and long-click callbacks of this
                        // row type. onclickDownloadListenler is called without a null check, so it
                        // must be set before such a row can be tapped.
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });
            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire. onlongclicklistenler must be set before any long press.
                    onlongclicklistenler.longClick(holder.filelayout, position, 26);
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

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
            final IdBean idBean=new Gson().fromJson(filestr,IdBean.class);
            // Parsing and view setup share one try, so if parsing fails neither the card text nor
            // the tap listener is changed.
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:"+idBean.getId());
            holder.relativeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    //点击名片显示好友详情
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    // This runs at tap time, outside the surrounding try, so an id that
                    // Long.valueOf cannot parse throws from the click, not during binding.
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

    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position){   //显示自己发出的文件消息
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        //0代表发送中,1代表发送成功,2代表发送失败
        int sendState=tbub.getSendState();
        switch (sendState){
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // -1 repeats forever, the same as Animation.INFINITE. A new animation is loaded on
                // each bind and stored in the shared field an, which only ever holds the last one
                // started.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A recycled holder may still carry the spinning animation from an earlier bind,
                // so it is cleared before the image is hidden or changed.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The listener captures the position at bind time, and the retry callback receives
                // that position. If sendErrorListener is null, the tap is ignored.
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
            if (filished) {  //说明已发送完成
                holder.tvFileState.setText("已发送");
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(tvfilename);
            holder.tvFilesize.setText(tvfilesize);
        } catch (Exception e) {
        }
        // This check runs after the finished check, so a live progress value for this message
        // overrides the "已发送" text.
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
        // The long-click listener is set outside the try, so it still works when the card content
        // fails to parse. The tap listener is only set when parsing succeeds.
        holder.imageGroup.setVisibility(View.VISIBLE);
        holder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.imageGroup,position,44);
                return true;
            }
        });
    }

    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder{   //显示群成员发送的视频
        private ImageView headicon;
        private ImageView image_Msg;
        private TextView tv_videotime;
        private TextView chat_time;
        private TextView name;
        public FromuserVedioViewHolder(View itemView) {
            super(itemView);
            headicon=itemView.findViewById(R.id.tb_other_user_icon);
            this.chat_time=itemView.findViewById(R.id.chat_time);
            this.image_Msg=itemView.findViewById(R.id.image_message);
            this.tv_videotime=itemView.findViewById(R.id.tv_videotime);
            this.name=itemView.findViewById(R.id.name);
        }

    }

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
        // Parsing here is outside any try block, so content Gson cannot read, or a null result,
        // throws out of this method instead of being skipped as in the file and card rows.
        VedioEntity vedioEntity=new Gson().fromJson(content,VedioEntity.class);
        int vedioSize=vedioEntity.getVedioSize();  //视频长度
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // format(Object) treats the int as milliseconds since the epoch, so 75000 shows "01:15".
        // Only minutes and seconds are kept, so 3675000 also shows "01:15".
        String time = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(time);

        // RESOURCE caches only the decoded, transformed image. thumbnail(0.1f) first shows a load
        // at a tenth of the target size while the full image loads.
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
        // Same conversion as for received videos: the int is read as milliseconds and shown as
        // mm:ss.
        String time = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(time);
        //优先使用本地缩略图，否则使用网络地址
        String thumbUrl;
        if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){
            String file = tbub.getFilePath();
            // For sent videos getFilePath() holds JSON for a PathEntivity, not a bare path. This
            // parse is outside the try, so only the File check below falls back on failure.
            PathEntivity pathEntivity = new Gson().fromJson(file, PathEntivity.class);
            // If the local image is missing, or checking it throws (for example on a null
            // imgPath), the network thumbnail URL is used.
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



}
