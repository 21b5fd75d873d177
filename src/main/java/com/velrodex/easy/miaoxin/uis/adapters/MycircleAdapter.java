/*
 * Shows a person's circle timeline as one header row followed by one row per post, over the
 * inherited datas list. The header shows the signed-in user's name, avatar and clickable
 * background by default, and a friend's name and avatar once setFriendname gives both values. Each
 * post row shows the day and month of its creation time, the first image with a photo count or the
 * plain text, and opens either an image pager or a detail screen when tapped. Calling
 * setBackgroudUrl or setFriendname rebinds every row, header included.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.mvp.modle.PhotoInfo;
import com.velrodex.easy.miaoxin.uis.activities.CirclealldetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.view.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class MycircleAdapter extends BaseRecycleViewAdapter {
    private Context context;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    private LayoutInflater inflater;
    /**
     * Header background image; nothing is loaded while it is null or empty.
     */
    private String backgroudUrl;
    /**
     * Gets header taps only in own-profile mode, with type 0 for the background and 1 for the
     * avatar.
     */
    private OnbackgroudClickListenler onbackgroudClickListenler;
    /**
     * Both start empty, which puts the header in own-profile mode until setFriendname supplies two
     * non-empty values.
     */
    private String friendname = "", friendurl = "";

    public MycircleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
        notifyDataSetChanged();
    }

    /**
     * Receives the header view and a type code, which is 0 for the background and 1 for the
     * avatar.
     */
    public interface OnbackgroudClickListenler {
        public void backgroudclick(View view, int type);
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler onbackgroudClickListenler) {
        this.onbackgroudClickListenler = onbackgroudClickListenler;
    }

    public void setFriendname(String friendname, String friendurl) {
        this.friendname = friendname;
        this.friendurl = friendurl;
        // Rebinds every row so the header switches between the user's own details and the
        // friend's.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only position 0 reports TYPE_HEAD, so exactly one header holder is bound at a time.
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.head_circle, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.activity_mycircle_activty, parent, false);
            holder = new BodyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            setheadlayout((HeaderViewHolder) holder);
        } else {
            // position 0 is the header, so data indices are shifted by one
            setbodylayout((BodyViewHolder) holder, position - 1);
        }
    }


    /**
     * The position here is already the index into datas, not the adapter position.
     */
    private void setbodylayout(final BodyViewHolder holder, int position) {
        List circleItems = datas;
        Log.i("info", "MyCircleItem====" + circleItems.toString());
        final MyCircleItem.ListBean listBean = (MyCircleItem.ListBean) circleItems.get(position);
        final String feedId = listBean.getFeedId();
        final String feedImgs = listBean.getFeedImgs();
        // The creation time must be a numeric string, otherwise Long.parseLong throws.
        long createtime = Long.parseLong(listBean.getCreateTime());
        String ymdTime = TimeUtil.getYMdTime(createtime);
        // The code reads parts[2] as the day for tv_date and parts[1] as the month, with a suffix,
        // for tv_mouth, so the formatted time must have at least three dash-separated parts.
        String[] split1 = ymdTime.split("-");
        holder.tv_date.setText(split1[2]);
        holder.tv_mouth.setText(split1[1] + "月");
        final List<PhotoInfo> photos = new ArrayList<>();
        // feedImgs is a comma-separated URL list: "a,b,c" gives three photos, a single "a" gives
        // one, and null or empty gives none.
        if (!StringUtils.isEmpty(feedImgs)) {
            if (feedImgs.contains(",")) {
                String[] split = feedImgs.split(",");
                for (int i = 0; i < split.length; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.url = split[i];
                    photos.add(photoInfo);
                }
            } else {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.url = feedImgs;
                photos.add(photoInfo);
            }
        }
        String feedText = listBean.getFeedText();
        // With photos, the caption shows under the cover image. Without photos, the text moves to
        // tvTxt and the image and count are hidden.
        if (photos.size() > 0) {
            holder.multiImageView.setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .dontAnimate();
            // Only the first URL is shown as the cover, while tv_nums reports the full count, for
            // example three photos give the two string resources around 3.
            Glide.with(context)
                    .load(photos.get(0).url)
                    .apply(options)
                    .into(holder.multiImageView);
            holder.tv_nums.setText(context.getString(R.string.allis) + photos.size() + context.getString(R.string.nums));
            holder.tv_content.setText(feedText);
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tvTxt.setVisibility(View.GONE);
        } else {
            photos.clear();
            holder.tvTxt.setText(feedText);
            holder.tvTxt.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.GONE);
            holder.tv_nums.setText("");
        }

        // The click handler is attached only when there is an image, because the image view is
        // GONE otherwise.
        if (photos.size() > 0) {
            holder.multiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> imgurls = new ArrayList<>();
                    for (PhotoInfo photoInfo : photos) {
                        imgurls.add(photoInfo.url);
                    }
                    System.out.println("EEEEEEEEEEEEEEEEEEEEEE");
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    // The pager gets the whole post and the URLs in their original order.
                    intent.putExtra("circlebean", listBean);
                    intent.putStringArrayListExtra("imgurls", (ArrayList<String>) imgurls);

                    context.startActivity(intent);
                }
            });
        }
        // Tapping the text area opens the post detail, which is looked up by feedId alone.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
                Intent intent = new Intent(context, CirclealldetailActivity.class);
                intent.putExtra("feedid", feedId);
                context.startActivity(intent);
            }
        });

    }

    private void setheadlayout(final HeaderViewHolder holder) {
        List circleItems = datas;
        // If either friend value is empty, the header shows the signed-in user from
        // ToolsUtils.getUser() and forwards its taps to the listener.
        if (StringUtils.isEmpty(friendname) || StringUtils.isEmpty(friendurl)) {

            holder.imbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onbackgroudClickListenler != null) {
                        onbackgroudClickListenler.backgroudclick(holder.imbg, 0);
                    }
                }
            });
            holder.imicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onbackgroudClickListenler != null) {
                        // The background view is passed even for the avatar tap, so receivers must
                        // tell the two taps apart by the type code.
                        onbackgroudClickListenler.backgroudclick(holder.imbg, 1);
                    }
                }
            });
            holder.tvname.setText(ToolsUtils.getUser().getName());
            GlideUtils.loadCircleCacheImage(context, ToolsUtils.getUser().getHeadUrl(), holder.imicon);
        } else {
            holder.tvname.setText(friendname);
            GlideUtils.loadCircleCacheImage(context, friendurl, holder.imicon);

        }

        if (backgroudUrl != null && !StringUtils.isEmpty(backgroudUrl)) {

            RequestOptions options = new RequestOptions()
                    .centerCrop();
            Glide.with(context)
                    .load(backgroudUrl)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(holder.imbg);
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header: three posts give a count of 4, with posts at positions 1
        // to 3.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_BODY;
        }

    }


    /**
     * Header row views: the background image, the round avatar and the name.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imbg;
        public CircleImageView imicon;
        public TextView tvname;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imbg = (ImageView) itemView.findViewById(R.id.img_bg);
            imicon = (CircleImageView) itemView.findViewById(R.id.imicon);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }


    /**
     * Post row views. tv_content is the caption under an image, and tvTxt is used when a post has
     * no images.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_content;
        private TextView tv_date;
        private TextView tv_mouth;
        private TextView tv_content;
        private TextView tv_nums;
        public ImageView multiImageView;
        public TextView tvTxt;

        public BodyViewHolder(View itemView) {
            super(itemView);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_ddate);
            tv_mouth = (TextView) itemView.findViewById(R.id.tv_mouth);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_nums = (TextView) itemView.findViewById(R.id.tv_nums);
            multiImageView = (ImageView) itemView.findViewById(R.id.multiimg);
            tvTxt = (TextView) itemView.findViewById(R.id.tv_txt);

        }
    }
}
