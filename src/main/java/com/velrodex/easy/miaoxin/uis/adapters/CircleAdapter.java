/*
 * Binds a circle feed into a RecyclerView: row 0 is a header (background image, own avatar and
 * name, unread-notice bar), and every later row shows one entry from the inherited datas list.
 * Rows use one of four holder classes chosen by the entry's type string, all inflated from the
 * same item layout. Each body row shares the same logic: avatar and name link to a friend page,
 * expandable text, a praise list, a comment list with reply, copy and delete actions, and a
 * praise/comment popup. The row also gets a type-specific media part (images, video, audio or
 * file). Likes, comments and deletes go to the CirclePresenter injected through
 * setCirclePresenter, and comment deletes go to a listener the host supplies. Header state
 * (background URL, unread count) lives in fields whose setters call notifyDataSetChanged so the
 * header is rebound.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.CommontsEntity;
import com.velrodex.easy.miaoxin.entities.FeedPraisesEntity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.mvp.modle.ActionItem;
import com.velrodex.easy.miaoxin.mvp.modle.CommentConfig;
import com.velrodex.easy.miaoxin.mvp.modle.PhotoInfo;
import com.velrodex.easy.miaoxin.mvp.presenter.CirclePresenter;
import com.velrodex.easy.miaoxin.uis.activities.CircleActivity;
import com.velrodex.easy.miaoxin.uis.activities.FriendDetailActivity;
import com.velrodex.easy.miaoxin.uis.activities.ImagePagerActivity;
import com.velrodex.easy.miaoxin.uis.activities.MycircleActivty;
import com.velrodex.easy.miaoxin.uis.activities.PlayActivity;
import com.velrodex.easy.miaoxin.uis.adapters.holder.AudioViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.CircleViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.FileViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.ImageViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.URLViewHolder;
import com.velrodex.easy.miaoxin.uis.adapters.holder.VideoViewHolder;
import com.velrodex.easy.miaoxin.uis.widgets.MediaManager;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.circleutils.UrlUtils;
import com.velrodex.easy.miaoxin.widgets.CircleVideoView;
import com.velrodex.easy.miaoxin.widgets.CommentListView;
import com.velrodex.easy.miaoxin.widgets.ExpandTextView;
import com.velrodex.easy.miaoxin.widgets.MultiImageView;
import com.velrodex.easy.miaoxin.widgets.PraiseListView;
import com.velrodex.easy.miaoxin.widgets.SnsPopupWindow;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.view.image.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class CircleAdapter extends BaseRecycleViewAdapter {
    /**
     * Header background URL; the header binder loads it only when it is non-null and non-empty.
     */
    private String backgroudUrl;
    /**
     * Receives delete, praise and comment actions; every use is null-checked, so rows still bind
     * before a presenter is set.
     */
    private CirclePresenter presenter;
    private Context context;
    private OnbackgroudClickListenler onbackgroudClickListenler;
    private OnnewsItemOclickListenler onnewsItemOclickListenler;
    private OndeleteClickListenler ondeleteClickListenler;
    /**
     * Body view types are the numeric type strings 0 to 4, and the header uses 8, so the header
     * type never collides with a feed type.
     */
    public static final int TYPE_BODY = 0X01;
    public static final int TYPE_HEAD = 0X08;
    /**
     * Number of rows before the first feed entry; adapter position p maps to datas index p - 1.
     */
    public static final int HEADVIEW_SIZE = 1;
    /**
     * Unread notice count shown in the header; the notice bar is shown only when this is non-zero
     * and circleNums is non-null.
     */
    private int unread;
    private CircleNums circleNums;

    public CircleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Calls notifyDataSetChanged so the header row is rebound and loads the new background.
     */
    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
        this.notifyDataSetChanged();
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler onbackgroudClickListenler) {
        this.onbackgroudClickListenler = onbackgroudClickListenler;
    }

    public void setOnnewsItemOclickListenler(OnnewsItemOclickListenler onnewsItemOclickListenler) {
        this.onnewsItemOclickListenler = onnewsItemOclickListenler;
    }

    public void setOndeleteClickListenler(OndeleteClickListenler ondeleteClickListenler) {
        this.ondeleteClickListenler = ondeleteClickListenler;
    }

    /**
     * Stores the count and its sender info together, because the header binder needs both before
     * it shows the notice bar, then rebinds all rows.
     */
    public void setUnread(int unread, CircleNums circleNums) {
        this.unread = unread;
        this.circleNums = circleNums;
        this.notifyDataSetChanged();
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Position 0 is always the header; any other position reads the entry's type string, so "2"
     * yields 2. An empty or null type falls back to 0, which onCreateViewHolder treats like type 1
     * (images). A non-numeric type makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_HEAD;
        } else {
            // Subtract the single header row: with three entries, position 3 reads datas.get(2).
            MyCircleItem.ListBean myCircleItemb = datas.get(position - 1);
            if (!TextUtils.isEmpty(myCircleItemb.getType())) {
                return Integer.parseInt(myCircleItemb.getType());
            }
            return 0;
        }


    }

    /**
     * Every body type inflates the same adapter_circle_item layout; only the holder class differs,
     * and the binder's instanceof checks use that class to pick which media section to fill.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            // Type 0 (no type given) and type 1 both use the image holder.
            case 0:
            case 1:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
                holder = new AudioViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
                holder = new FileViewHolder(view);
                break;
        }


        return holder;
    }

    /**
     * The header row goes to setheadlayout. For a body row, the binder fills the shared parts
     * first: user, time, text, divider, delete button, praises, comments and the popup. It then
     * fills the media part for the holder's class. Each view's visibility is set in both branches,
     * because holders are recycled and would otherwise keep state from the entry they showed
     * before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder bodyHolder, final int position) {
        // Index into datas for this row; the presenter and comment config use this index, not the
        // adapter position.
        final int circlePosition = position - 1;
        Log.i("info", "type==" + getItemViewType(position));
        if (getItemViewType(position) == TYPE_HEAD) {
            setheadlayout((HeaderViewHolder) bodyHolder);
        } else {
            final CircleViewHolder holder = (CircleViewHolder) bodyHolder;
            final MyCircleItem.ListBean listBean = datas.get(circlePosition);
            String userId = listBean.getBelongUserId();
            String name = listBean.getUserName();
            String contentStr = listBean.getFeedText();
            String multlImagUrl = listBean.getFeedImgs();
            final String time = listBean.getCreateTime();

            final List<CommontsEntity> digList = listBean.getImFeedComments();
            final List<FeedPraisesEntity> favortList = listBean.getImFeedPraises();
            final long id = listBean.getId();
            final String feedId = listBean.getFeedId();
            // User id of the entry's author, compared with the logged-in id to decide ownership.
            final String myuserid = listBean.getUserId();
            String girl = listBean.getStatus();
            // Both the avatar and the name open FriendDetailActivity with type 0 and the author's
            // id; Long.parseLong throws NumberFormatException if the id is not numeric.
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("id", Long.parseLong(listBean.getUserId()));
                    context.startActivity(intent);
                }
            });
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("id", Long.parseLong(listBean.getUserId()));
                    context.startActivity(intent);
                }
            });
            String address = listBean.getAddress();
            // The location line is hidden when the address is null or empty and shown otherwise,
            // so a recycled row never keeps an old address.
            if (TextUtils.isEmpty(address)) {
                holder.location.setVisibility(View.GONE);
            } else {
                holder.location.setText(address);
                holder.location.setVisibility(View.VISIBLE);
            }

            holder.nameTv.setText(name);

            // createTime is a numeric string parsed to long and formatted by
            // TimeUtil.getRecentlyTime; a non-numeric value throws here.
            String s = TimeUtil.getRecentlyTime(Long.parseLong(time));
            holder.timeTv.setText(s);
            if (!TextUtils.isEmpty(contentStr)) {
                // The expand state is read from the entry and written back on every toggle, so a
                // row that scrolls out and is rebound reopens in the state the user left it.
                holder.contentTv.setExpand(listBean.isExpand());
                holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        listBean.setExpand(isExpand);
                    }
                });
                // Text goes through UrlUtils.formatUrlString before display.
                holder.contentTv.setText(UrlUtils.formatUrlString(contentStr));
            }
            // Hidden text rows skip the expand setup above, since the view is gone anyway.
            holder.contentTv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
            // Position 1 is the first feed row right below the header, so its top divider is
            // hidden; every other row shows one.
            if (position == 1) {
                holder.dividerview.setVisibility(View.GONE);
            } else {
                holder.dividerview.setVisibility(View.VISIBLE);
            }

            // For the user's own entries the delete button is shown and the avatar comes from the
            // locally stored user rather than the feed's head URL. Both branches use the same
            // Glide options: resource disk cache, a colour placeholder, no animation and a 10%
            // thumbnail first.
            if (App.getInstance().myuserid.equals(myuserid)) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.color.bg_no_photo)
                        .fitCenter()
                        .dontAnimate();
                Glide.with(context).load(ToolsUtils.getUser().getHeadUrl()).thumbnail(0.1f).apply(options).into(holder.headIv);
            } else {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.color.bg_no_photo)
                        .fitCenter()
                        .dontAnimate();
                Glide.with(context).load(listBean.getUserHeadUrl()).thumbnail(0.1f).apply(options).into(holder.headIv);
                holder.deleteBtn.setVisibility(View.GONE);
            }
            // The listener is set on every row, but the button is only visible on the user's own
            // entries; it deletes by feedId through the presenter.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null)
                        presenter.deleteCircle(feedId);
                }
            });

            // 处理点赞列表
            boolean hasFavort = false;
            // Scans the praises for one by the current user; the result decides whether the
            // popup's first action reads as cancel or praise.
            if (favortList.size() > 0) {
                for (int i = 0; i < favortList.size(); i++) {
                    FeedPraisesEntity item = favortList.get(i);
                    if (item.getUserId().equals(App.getInstance().myuserid)) { // 自己已点赞
                        hasFavort = true;
                        break;
                    }
                }
            }
            // The praise/comment block is shown if either list is non-empty, and inside it each
            // list is shown only when it has items. Example: 2 praises and 0 comments shows the
            // block and the praise list and hides the comment list. The divider between them stays
            // hidden, because it needs both.
            if (digList.size() > 0 || favortList.size() > 0) {
                if (favortList.size() > 0) {
                    holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {

                        }
                    });
                    holder.praiseListView.setDatas(favortList);
                    holder.praiseListView.setVisibility(View.VISIBLE);

                } else {
                    holder.praiseListView.setVisibility(View.GONE);
                }
                if (digList.size() > 0) {
                    //处理评论列表
                    holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(final int gposition, final View gview) {
                            Log.i("info", "=====");
                            View window = LayoutInflater.from(context).inflate(R.layout.copyandpaste_pup, null);
                            final PopupWindow popupWindow = new PopupWindow(window, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setTouchable(true);
                            popupWindow.setOutsideTouchable(true);

                            final TextView tv_copy = (TextView) window.findViewById(R.id.tv_copy);
                            TextView tv_paste = (TextView) window.findViewById(R.id.tv_paste);
                            if (!digList.get(gposition).getUserId().equals(App.getInstance().myuserid)) {
                                tv_paste.setVisibility(View.GONE);
                            } else {
                                tv_paste.setVisibility(View.VISIBLE);
                            }
                            tv_copy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the long-pressed comment's text to the system
                                    // clipboard, then closes the popup and shows a toast.
                                    cmb.setText(digList.get(gposition).getCommentText());
                                    popupWindow.dismiss();
                                    ToolsUtils.showToast(context, "内容已复制到剪切板中");
                                }
                            });
                            tv_paste.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the feed index (position - 1, same as
                                    // circlePosition) and the comment's id to the host's delete
                                    // listener.
                                    ondeleteClickListenler.clickdelete(position - 1, digList.get(gposition).getId());
                                    popupWindow.dismiss();

                                }
                            });
                            // A background drawable is set so the outside-touchable setting can
                            // dismiss the popup.
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Measures the unattached popup content to get its size before it is
                            // shown, so it can be centred over the comment.
                            window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            int w = window.getMeasuredWidth();
                            int h = window.getMeasuredHeight();
                            int[] location = new int[2];
                            gview.getLocationOnScreen(location);
                            // Centres the popup horizontally over the comment and puts its bottom
                            // edge at the comment's top. Example: comment at x=100, width 200,
                            // popup width 80 gives x = 100 + 100 - 40 = 160; comment at y=500 with
                            // popup height 60 gives y = 440.
                            popupWindow.showAtLocation(gview, Gravity.NO_GRAVITY, (location[0] + gview.getWidth() / 2) - w / 2, location[1] - h);
                        }
                    });
                    holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // Tapping your own comment only shows a toast. Tapping anyone else's
                            // opens the reply editor with a REPLY config carrying the feed index,
                            // comment index and the replied user's name and id.
                            CommontsEntity commentItem = digList.get(commentPosition);
                            if (commentItem.getUserId().equals(App.getInstance().myuserid)) { // 是自己的评论
                                Toast.makeText(context, R.string.thisisyourcomment, Toast.LENGTH_SHORT).show();
                            } else {
                                if (presenter != null) { // 回复评论

                                    CommentConfig config = new CommentConfig();
                                    config.circlePosition = circlePosition;
                                    config.commentPosition = commentPosition;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.setUserName(digList.get(commentPosition).getUserName());
                                    config.setReplyUserid(digList.get(commentPosition).getUserId());
                                    presenter.showEditTextBody(config);
                                }

                            }
                        }
                    });
                    holder.commentList.setDatas(digList);
                    holder.commentList.setVisibility(View.VISIBLE);
                } else {
                    holder.commentList.setVisibility(View.GONE);
                }
                holder.digCommentBody.setVisibility(View.VISIBLE);

            } else {
                holder.digCommentBody.setVisibility(View.GONE);
            }
            // The divider between praises and comments is shown only when both lists are
            // non-empty.
            holder.digLine.setVisibility(digList.size() > 0 && favortList.size() > 0 ? View.VISIBLE : View.GONE); // 有点赞并且有评论的情况
            final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;

            // The first action's title carries the like state: it is set to cancel or praise here,
            // and PopupItemClickListener compares it with the praise string to choose add or
            // delete. So this assignment must come before the popup can be clicked, and update()
            // refreshes the popup with the new title.
            if (hasFavort) {
                snsPopupWindow.getmActionItems().get(0).mTitle = context.getResources().getString(R.string.cancel);
            } else {
                snsPopupWindow.getmActionItems().get(0).mTitle = App.getInstance().getResources().getString(R.string.praise);
            }
            snsPopupWindow.update();
            // A new listener is made on every bind, bound to this row's index and entry, so a
            // recycled popup never acts on the entry it showed before.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, listBean, App.getInstance().myuserid));

            holder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    snsPopupWindow.showPopupWindow(v);

                }
            });
            // Hidden by default on every body row; only the URL branch at the end shows it again.
            holder.urlTipTv.setVisibility(View.GONE);

            if (holder instanceof ImageViewHolder) {

                List<PhotoInfo> photos = new ArrayList<>();
                // feedImgs is a comma-separated list of image URLs: "a.jpg,b.jpg" gives two
                // photos, and "a.jpg" gives one. A value of only commas gives an empty array from
                // split, so no photos are added and the else branch below runs.
                if (!StringUtils.isEmpty(multlImagUrl)) {

                    if (multlImagUrl.contains(",")) {
                        String[] multlImagUrls = multlImagUrl.split(",");
                        for (int i = 0; i < multlImagUrls.length; i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.url = multlImagUrls[i];
                            photos.add(photoInfo);
                        }
                    } else {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.url = multlImagUrl;
                        photos.add(photoInfo);
                    }

                    if (photos.size() > 0) {

                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) holder).multiImageView.setList(photos);
                        ((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Passes the tapped thumbnail's measured size and the full list of
                                // URLs to the pager, starting at the tapped index. The context is
                                // cast to CircleActivity, so this only works when the adapter was
                                // built with that activity.
                                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                List<String> urls = new ArrayList<>();
                                for (PhotoInfo info : photos) {
                                    urls.add(info.url);
                                }
                                ImagePagerActivity.startImagePagerActivity((CircleActivity) context, urls, position, imageSize);
                            }
                        });
                    } else {
                        photos.clear();

                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) holder).multiImageView.setList(photos);
                    }
                } else {
                    ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                }
            } else if (holder instanceof VideoViewHolder) {

                ((VideoViewHolder) holder).videoView.setVideoUrl(listBean.getFeedVideos());
                ((VideoViewHolder) holder).videoView.setVideoImgUrl(listBean.getFeedImgs());
                ((VideoViewHolder) holder).videoView.setPostion(position);
                ((VideoViewHolder) holder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                    @Override
                    public void onPlayClick(int postion) {
                        // When App.NET_STATE equals 3, playback first asks for confirmation with a
                        // dialog about WiFi being disconnected. Continuing, or any other state,
                        // starts PlayActivity with the feed's video URL under the "videoUrl" key.
                        if (App.NET_STATE == 3) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("WIFI已断开，是否使用流量观看视频?");
                            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoUrl", listBean.getFeedVideos());
                                    Intent intent = new Intent(context, PlayActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                            builder.create().show();


                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoUrl", listBean.getFeedVideos());
                            Intent intent = new Intent(context, PlayActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            } else if (holder instanceof AudioViewHolder) {
                ((AudioViewHolder) holder).img.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                ((AudioViewHolder) holder).voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((AudioViewHolder) holder).img.setBackgroundResource(R.drawable.voice_play_receiver);
                        MediaManager.playSound(context, listBean.getFeedVideos(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ((AudioViewHolder) holder).img.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);

                            }
                        }, 3);
                    }
                });
            } else if (holder instanceof FileViewHolder) {
                ((FileViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file name is the last path segment of feedVideos:
                        // ".../docs/report.pdf" gives "report.pdf", looked up as
                        // easyfile/report.pdf under external storage. If the file exists it opens
                        // at once. Otherwise a confirm dialog downloads it first.
                        String uril[] = listBean.getFeedVideos().split("/");
                        String s = uril[uril.length - 1];
                        Log.i("info", "s===" + s);
                        String filepath = Environment.getExternalStorageDirectory() + File.separator + "easyfile" + File.separator + s;
                        File file = new File(filepath);
                        if (!file.exists()) {
                            AlertDialog.Builder downloadDialog = new AlertDialog.Builder(context);

                            downloadDialog.setTitle("下载提示");
                            downloadDialog.setMessage("点击确定开始下载该文件");
                            downloadDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                            downloadDialog.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The download runs on a new thread so HttpAssist.fileDown
                                    // does not block the UI thread. The returned path is passed to
                                    // ToolsUtils.openFile, and a null intent shows the
                                    // fileisdelete message instead.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Intent intent = ToolsUtils.openFile(HttpAssist.fileDown(listBean.getFeedVideos(), 0, ""));
                                            if (intent != null) {
                                                context.startActivity(intent);
                                            } else {
                                                ToolsUtils.showToast(context, context.getString(R.string.fileisdelete));
                                            }
                                        }
                                    }).start();
                                }
                            });
                            downloadDialog.create().show();
                        } else {
                            // Same open-or-message handling as the download path, applied to the
                            // file already on disk.
                            Intent intent = ToolsUtils.openFile(filepath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                ToolsUtils.showToast(context, context.getString(R.string.fileisdelete));
                            }
                        }


                    }
                });
            }

            // Fills the link preview only for a holder of the URL type whose viewType is 1. It
            // loads feedImgs as the preview image, shows feedText as its caption, and re-shows the
            // tip hidden above.
            if (holder.viewType == 1 && holder instanceof URLViewHolder) {
                String imageUrl = listBean.getFeedImgs();

                String urlcontent = listBean.getFeedText();
                Glide.with(context).load(imageUrl).into(((URLViewHolder) holder).urlImageIv);
                ((URLViewHolder) holder).urlContentTv.setText(urlcontent);
                ((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
                ((URLViewHolder) holder).urlTipTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Binds the header. The avatar opens MycircleActivty, and the background loads only when a URL
     * is set and forwards taps to the host listener. The own avatar and name come from the stored
     * user. The unread bar is shown or hidden from unread and circleNums.
     */
    private void setheadlayout(final HeaderViewHolder viewHolder) {
        viewHolder.imicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MycircleActivty.class));
            }
        });
        // With no URL set, nothing is loaded, so the image view keeps whatever it showed before.
        if (backgroudUrl != null && !StringUtils.isEmpty(backgroudUrl)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop();
            Glide.with(context).load(backgroudUrl).apply(options).thumbnail(0.1f).into(viewHolder.imbg);
        }
        viewHolder.imbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onbackgroudClickListenler != null) {
                    onbackgroudClickListenler.backgroudclick(viewHolder.imbg);
                }
            }
        });
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.friend_rest)
                .fitCenter()
                .dontAnimate();
        // Falls back to the friend_rest image if the own avatar fails to load.
        Glide.with(context).load(App.userEntivity.getHeadUrl()).thumbnail(0.1f).apply(options).into(viewHolder.imicon);
        viewHolder.tvname.setText(ToolsUtils.getUser().getName());

        // Tapping the unread bar hides and disables it at once, then tells the host through
        // newsClick; the host must have set this listener before the bar is tapped.
        viewHolder.dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.dynamicLayout.setVisibility(View.GONE);
                viewHolder.dynamicLayout.setEnabled(false);
                onnewsItemOclickListenler.newsClick();
            }
        });
        // Example: unread = 3 with sender info loads the sender's avatar, shows "3条新消息" and
        // enables the bar. An unread of 0 or missing info hides and disables it.
        if (unread != 0 && circleNums != null) {
            String url = circleNums.getFromuserimgurl();
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.friend_rest)
                    .centerCrop()
                    .dontAnimate();
            Glide.with(context).load(url).thumbnail(0.1f).apply(requestOptions).into(viewHolder.friendIcon);
            viewHolder.tvItem.setText(unread + "条新消息");
            viewHolder.dynamicLayout.setVisibility(View.VISIBLE);
            viewHolder.dynamicLayout.setEnabled(true);
        }else {
            viewHolder.dynamicLayout.setVisibility(View.GONE);
            viewHolder.dynamicLayout.setEnabled(false);
        }


    }

    /**
     * View references for the head_circle layout, looked up once per holder so rebinding does not
     * search the view tree again.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imbg;
        CircleImageView imicon;
        TextView tvname;
        LinearLayout dynamicLayout;
        CircleImageView friendIcon;
        TextView tvItem;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imbg = (ImageView) itemView.findViewById(R.id.img_bg);
            imicon = itemView.findViewById(R.id.imicon);
            tvname = itemView.findViewById(R.id.tvname);
            dynamicLayout = itemView.findViewById(R.id.dynamic_layout);
            friendIcon = itemView.findViewById(R.id.friend_icon);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    /**
     * One extra row for the header, so an empty feed still shows the header (count 1).
     */
    @Override
    public int getItemCount() {

        return datas.size() + HEADVIEW_SIZE;
    }

    /**
     * Handles the row popup: index 0 adds or removes the current user's praise, and index 1 opens
     * the comment editor. The row's feed index and entry are captured when the row is bound.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private MyCircleItem.ListBean mCircleItem;
        private String mFavorId;
        /**
         * Time of the last accepted praise tap; it starts at 0, so the first tap always passes.
         */
        private long mLasttime = 0;
        private int mCirclePosition;

        public PopupItemClickListener(int circlePosition, MyCircleItem.ListBean circleItem, String favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = circlePosition;
            this.mCircleItem = circleItem;

        }


        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0: // 赞 & 取消赞

                    // Ignores praise taps that come within 700 ms of the last accepted one. Taps
                    // at 1000 and 1500 ms: the second is dropped (500 < 700). A tap at 1800 ms
                    // passes.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    if (presenter != null) {
                        // Adds a praise when the action title equals the praise string set during
                        // binding, and removes one otherwise, that is when the title reads cancel.
                        if (App.getInstance().getResources().getString(R.string.praise).equals(actionitem.mTitle.toString())) { // 点赞

                            presenter.addFavort(mCirclePosition);

                        } else { // 取消点赞
                            presenter.deleteFavort(mCirclePosition);
                        }
                    }

                    break;
                case 1: // 评论

                    if (presenter != null) {
                        // A PUBLIC comment carries only the feed index; the reply fields are set
                        // only by the comment-click path.
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = mCirclePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        presenter.showEditTextBody(config);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Lets the host react when the header's unread bar is tapped.
     */
    public interface OnnewsItemOclickListenler {
        public void newsClick();
    }

    /**
     * Lets the host delete a comment, given the feed index in datas and the comment's id.
     */
    public interface OndeleteClickListenler {
        public void clickdelete(int position, String commentId);
    }

    /**
     * Lets the host react to a tap on the header background; it receives the background image
     * view.
     */
    public interface OnbackgroudClickListenler {
        public void backgroudclick(View v);
    }


    private static final int STATE_IDLE = 0; //初始状态
    private static final int STATE_ACTIVED = 1;//激活(选中)状态
    private static final int STATE_DEACTIVED = 2;//失活(取消)状态
    private int videoState = STATE_IDLE;
    int curPlayIndex = -1;
}
