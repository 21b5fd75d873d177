/*
 * RecyclerView adapter that shows one row per CircleNums entry. onBindViewHolder reads the entry
 * at the row's position, loads the sender avatar with Glide and shows either the feed text or its
 * first image. It also shows imgPrasise only for type 38 and prints a relative time. A row click
 * opens CirclealldetailActivity with the entry's feedid. A long click reports the bound position
 * to the listener set through setOnlongclikcklistenler, if any.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.mvp.modle.PhotoInfo;
import com.velrodex.easy.miaoxin.uis.activities.CirclealldetailActivity;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class CircleDetailAdapter extends BaseRecycleViewAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference. Later changes the
     * caller makes to that list are what getItemCount and onBindViewHolder read.
     */
    private List<CircleNums> circleNumses = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Optional callback for long clicks. It is read at click time, so it can be set or replaced
     * after rows are bound.
     */
    private Onlongclikcklistenler onlongclikcklistenler;

    public CircleDetailAdapter(Context context, List<CircleNums> circleNumses) {
        this.context = context;
        this.circleNumses = circleNumses;
        inflater = LayoutInflater.from(context);
    }


    public void setOnlongclikcklistenler(Onlongclikcklistenler onlongclikcklistenler) {
        this.onlongclikcklistenler = onlongclikcklistenler;
    }


    /**
     * Every row uses the same layout and ItemViewHolder whatever the view type i is.
     * onBindViewHolder relies on this when it casts each holder to ItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View view = inflater.inflate(R.layout.layout_news_item, null);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        // Throws IndexOutOfBoundsException if position is not below circleNumses.size(). The list
        // must not shrink without notifying the adapter.
        CircleNums circleNums = circleNumses.get(position);
        long creattime = circleNums.getCreattime();
        final String feedid = circleNums.getFeedid();
        String fromuserimgurl = circleNums.getFromuserimgurl();
        String fromusername = circleNums.getFromusername();
        String imgurl = circleNums.getImgurl();
        String msg = circleNums.getMsg();
        String feedmsg = circleNums.getFeedmsg();


        // Caches the transformed result on disk and shows friend_rest when the avatar fails to
        // load. thumbnail(0.1f) first shows a copy at a tenth of the size.
        RequestOptions errorOptions1 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.friend_rest)
                .centerCrop().dontAnimate();

        Glide.with(context).load(fromuserimgurl).thumbnail(0.1f).apply(errorOptions1).into(((ItemViewHolder) viewHolder).imgUsericon);
        ((ItemViewHolder) viewHolder).tvName.setText(fromusername);

        // With no image URL, the feed text is shown and the image hidden. Otherwise the image is
        // shown and the text hidden, so exactly one of the two is visible.
        if (StringUtils.isEmpty(imgurl)) {

            ((ItemViewHolder) viewHolder).tvMycontent.setText(feedmsg);
            ((ItemViewHolder) viewHolder).tvMycontent.setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).imgContent.setVisibility(View.GONE);
        } else {

            ((ItemViewHolder) viewHolder).imgContent.setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).tvMycontent.setVisibility(View.GONE);


            List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
            // imgurl holds one URL or several separated by commas. Example: "a.jpg,b.jpg" splits
            // into two PhotoInfo entries, and only a.jpg is loaded into imgContent. split drops
            // trailing empty parts, so "a.jpg," yields one entry, but ",b.jpg" puts an empty URL
            // first.
            if (imgurl.contains(",")) {
                String[] split = imgurl.split(",");
                for (int i = 0; i < split.length; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.url = split[i];
                    photoInfos.add(photoInfo);
                }

                RequestOptions errorOptions5 = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .dontAnimate();

                Glide.with(context).load(photoInfos.get(0).url).thumbnail(0.1f).apply(errorOptions5).into(((ItemViewHolder) viewHolder).imgContent);

            } else {

                // A single URL without commas becomes one PhotoInfo and is loaded as is.
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.url = imgurl;
                photoInfos.add(photoInfo);


                RequestOptions errorOptions5 = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .dontAnimate();

                Glide.with(context).load(photoInfo.url).thumbnail(0.1f).apply(errorOptions5).into(((ItemViewHolder) viewHolder).imgContent);
            }
        }


        // imgPrasise is set in both branches, because recycled holders may still show the state
        // from a previous row.
        if (circleNums.getType() == 38) {
            ((ItemViewHolder) viewHolder).imgPrasise.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) viewHolder).imgPrasise.setVisibility(View.GONE);

        }
        ((ItemViewHolder) viewHolder).tvContent.setText(msg);

        ((ItemViewHolder) viewHolder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            // Builds the intent from the adapter's context with the feedid captured for this row.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CirclealldetailActivity.class);
                intent.putExtra("feedid", feedid);
                context.startActivity(intent);

            }
        });

        ((ItemViewHolder) viewHolder).relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // position is the index at bind time, not a fresh adapter position.
                if (onlongclikcklistenler != null) {
                    onlongclikcklistenler.onlongclick(position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });


        // creattime is passed to TimeUtil.getRecentlyTime, and the returned string is shown as the
        // row's time.
        String formatterDate = TimeUtil.getRecentlyTime(creattime);
        ((ItemViewHolder) viewHolder).tvTime.setText(formatterDate);

    }


    @Override
    public int getItemCount() {
        // Logs the list size on every call, and RecyclerView calls this often during layout.
        Log.i("info", "size==" + circleNumses.size());
        return circleNumses.size();
    }


    /**
     * Non-static inner holder. ButterKnife.bind fills the annotated fields through the generated
     * ItemViewHolder binding, which throws if any id is missing from the row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.img_usericon)
        ImageView imgUsericon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_content)
        ImageView imgContent;
        @BindView(R.id.tv_mycontent)
        TextView tvMycontent;
        @BindView(R.id.relative)
        RelativeLayout relativeLayout;
        @BindView(R.id.img_prasise)
        ImageView imgPrasise;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static holder whose only field, tvcheckmore, is filled by ButterKnife.bind through its
     * generated binding.
     */
    static class CheckViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvcheckmore)
        TextView tvcheckmore;

        CheckViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Callback that receives the position of a long-pressed row.
     */
    public interface Onlongclikcklistenler {

        void onlongclick(int position);
    }
}
