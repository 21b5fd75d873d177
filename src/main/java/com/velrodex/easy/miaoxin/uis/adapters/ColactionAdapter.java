/*
 * Shows a list of saved messages in a RecyclerView, picking a holder and a bind routine from each
 * item's numeric category string: 1 text, 2 image, 3 voice, 4 video, 5 location, and 7 shown like
 * an image. Every row inflates one shared base layout, wrapped by a holder class that depends on
 * the category. onBindViewHolder fills the common sender name, time and avatar, wires click and
 * long-click, then hands the content string to a per-category set...layout method. The content
 * format differs by category: plain or JSON text for 1, an image URL for 2 and 7, a JSON object
 * with time and url for 3, and a Gson-mapped video object for 4. getItemViewType is called again
 * from the click handler, so every non-null item needs a category that parses as an integer.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ColactionEntity;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.VedioEntity;
import com.velrodex.easy.miaoxin.uis.activities.CollectionActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.PlayActivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ColactionBaseViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ColatImgViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ColatTextViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ColatVideoViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ColatVoiceViewHolder;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColactionAdapter extends BaseRecycleViewAdapter {
    /**
     * Rows to show. The constructor replaces this empty list with the caller's list itself, so
     * edits the caller makes to that list show up once the adapter is notified.
     */
    private List<ColactionEntity.ListBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives long presses on a row. The long-click handler calls it without a null check, so it
     * must be set before any row is long-pressed.
     */
    private OnlongClickListenler onlongClickListenler;


    public  ColactionAdapter(Context context, List<ColactionEntity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setOnlongClickListenler(OnlongClickListenler onlongClickListenler) {
        this.onlongClickListenler = onlongClickListenler;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every category inflates this same base layout; only the holder class wrapped around it
        // differs.
        View baseView = inflater.inflate(R.layout.layout_colactionbaseholder, parent, false);
        ColactionBaseViewHolder baseHolder = null;
        switch (viewType) {
            /*文本*/
            case 1:
                baseHolder = new ColatTextViewHolder(baseView, 1);
                break;
            /*图片*/
            case 2:
                baseHolder = new ColatImgViewHolder(baseView, 2);
                break;
            /*语音*/
            case 3:
                return new ColatVoiceViewHolder(baseView, 3);
            /*视频*/
            case 4:
                return new ColatVideoViewHolder(baseView, 4);
            /*位置*/
            case 5:
                // Location rows (5) reuse the text holder, and category 7 below reuses the image
                // holder, each passing the type number of the category it borrows from.
                baseHolder = new ColatTextViewHolder(baseView, 1);
                break;
            case 7:
                baseHolder = new ColatImgViewHolder(baseView, 2);
                break;
        }
        return baseHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ColactionEntity.ListBean data = datas.get(position);
        // A null entry binds nothing, so the recycled row keeps whatever it showed before.
        if (null == data) {
            return;
        }
        String fromName = data.getFromName();
        String createTime = data.getCreateTime();
        final String content = data.getContent();
        final ColactionBaseViewHolder baseholder = (ColactionBaseViewHolder) holder;
        if (position == 0) {
            baseholder.dividerview.setVisibility(View.VISIBLE);
        } else {
            baseholder.dividerview.setVisibility(View.GONE);
        }
        // The listener captures the position from this bind and reports it together with the back
        // layout view.
        baseholder.backlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongClickListenler.longClick(baseholder.backlayout,position);
                return true;
            }
        });
        baseholder.fromName.setText(fromName);
        // createTime must be a numeric string; it is parsed as a long, and a non-numeric value
        // throws NumberFormatException and stops the bind.
        String recentlyTime = TimeUtil.getRecentlyTime(Long.parseLong(createTime));
        baseholder.tvTime.setText(recentlyTime);
        // Items whose userId equals App's myuserid take the avatar from ToolsUtils.getUser(); all
        // others use the item's own fromHeadUrl.
        if (data.getUserId().equals(App.getInstance().myuserid)){
            Glide.with(context).load(ToolsUtils.getUser().getHeadUrl()).into(baseholder.headIcon);
        }else {
            Log.i("info", "onBindViewHolder: "+data.getFromHeadUrl());
            Glide.with(context).load(data.getFromHeadUrl()).into(baseholder.headIcon);
        }

        baseholder.backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is looked up again at click time for the position captured at bind.
                int itemViewType = getItemViewType(position);
                switch (itemViewType) {
                    /*文本*/
                    case 1:
                        break;
                    /*图片*/
                    case 2:
                        // The image viewer gets a one-item list opened at index 0 and sized from
                        // the tapped row. Context must be a CollectionActivity, or the cast throws
                        // ClassCastException.
                        List<String> imgList = new ArrayList<>();
                        imgList.add(content);
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity((CollectionActivity) context, imgList, 0, imageSize);
                        break;
                    /*语音*/
                    case 3:
                        // Voice content is a JSON object with time and url; a time of 5 gives the
                        // label 5". The label is hidden while the clip plays and shown again by
                        // the completion callback.
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int time = jsonObject.getInt("time");
                            String url = jsonObject.getString("url");
                            (((ColatVoiceViewHolder) holder).tvTime).setText(time + "\"");
                            ((ColatVoiceViewHolder) holder).tvTime.setVisibility(View.GONE);
                            MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    ((ColatVoiceViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                                }
                            }, 3);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    /*视频*/
                    case 4:
                        // Video content is Gson-mapped to VedioEntity, and only its video URL is
                        // passed to PlayActivity under the extra key videoUrl.
                        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                        Intent intent = new Intent(context, PlayActivity.class);
                        intent.putExtra("videoUrl", vedioEntity.getVedioUrl());
                        context.startActivity(intent);
                        break;
                    /*位置*/
                    case 5:

                        break;
                    case 7:
                        List<String> imgList1 = new ArrayList<>();
                        imgList1.add(content);
                        ImagePagerActivity.ImageSize imageSize2 = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity((CollectionActivity) context, imgList1, 0, imageSize2);
                        break;
                }

            }
        });

        // Binding switches on the same category: 5 gets no content, and 7 is bound through the
        // image routine.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            /*文本*/
            case 1:
                setTextlayout(holder, content, position, baseholder.backlayout);
                break;
            /*图片*/
            case 2:
                setImglayout((ColatImgViewHolder) holder, content, position);
                break;
            /*语音*/
            case 3:

                setVoicelayout((ColatVoiceViewHolder) holder, content, position);
                break;
            /*视频*/
            case 4:
                setVideolayou((ColatVideoViewHolder) holder, content, position);
                break;
            /*位置*/
            case 5:

                break;
            case 7:
                setImglayout((ColatImgViewHolder) holder, content, position);

                break;
        }

    }

    /**
     * Fills only the duration label from the JSON content; playback starts from the click handler
     * instead. Malformed JSON is logged, and the label keeps its previous text.
     */
    private void setVoicelayout(final ColatVoiceViewHolder holder, String content, int position) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int time = jsonObject.getInt("time");
            String url = jsonObject.getString("url");
            holder.tvTime.setText(time + "\"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the clip length and thumbnail from Gson-mapped content. Any exception, including one
     * from a null entity, is caught, and the holder keeps its previous values.
     */
    private void setVideolayou(final ColatVideoViewHolder holder, String content, int position) {
        try {
            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
            int vedioSize = vedioEntity.getVedioSize();
            String vedioBitmapUrl = vedioEntity.getGetVedioBitmapUrl();

            // vedioSize is formatted as milliseconds in UTC so no zone offset shifts the minutes:
            // 75000 gives 01:15. Only minutes and seconds are printed, so an hour or more wraps:
            // 3,660,000 gives 01:00.
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = format.format(vedioSize);
            (holder.tvTime).setText(time);
            GlideUtils.loadImage(context, vedioBitmapUrl, holder.imgVideo);

        } catch (Exception e) {

        }

    }

    private void setImglayout(final ColatImgViewHolder holder, String content, int position) {
        if (content.contains(".gif")) {
            Glide.with(context).load(content).into(holder.imageView);
        } else {
            Glide.with(context).load(content).into(holder.imageView);
        }

    }

    /**
     * Content is first read as a MsgEntity. Without msgCodes, the plain msgString is shown. With
     * msgCodes, they are parsed as a JSON array and passed to showMessage, with a 10dp right
     * margin and a 100dp big-emoji size. If content does not map to a MsgEntity, the raw string is
     * shown instead.
     */
    private void setTextlayout(final RecyclerView.ViewHolder holder, String content, int position, View backlayout) {
        ((ColatTextViewHolder) holder).bqmmMessageText.setClickable(false);
        try {
            MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
            if (null == msgEntity.getMsgCodes() || "".equals(msgEntity.getMsgCodes())) {
                ((ColatTextViewHolder) holder).bqmmMessageText.setText(msgEntity.getMsgString());
            } else {
                try {
                    JSONArray msgCodes = new JSONArray(msgEntity.getMsgCodes());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, ScreenUtil.dp2px(10), 0);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setLayoutParams(layoutParams);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setBackgroundResource(R.color.chat_backgroud);
                    ((ColatTextViewHolder) holder).bqmmMessageText.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), msgCodes);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setBigEmojiShowSize(ScreenUtil.dp2px(100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            ((ColatTextViewHolder) holder).bqmmMessageText.setText(content);
        }

    }


    @Override
    public int getItemCount() {

        return datas.size();
    }

    //    Category 消息类型：1：文字，2：图片，3：语音，4：视频 5：位置
    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base adapter's type. A non-numeric category throws
        // NumberFormatException.
        ColactionEntity.ListBean msgEntity = datas.get(position);
        if (null != msgEntity) {
            return Integer.parseInt(datas.get(position).getCategory());
        } else {
            return super.getItemViewType(position);
        }

    }
    /**
     * Implemented by the owner to react to long presses. It receives the row's back layout and the
     * position captured at bind time.
     */
    public interface OnlongClickListenler{
        void longClick(View view,int position);
    }
}
