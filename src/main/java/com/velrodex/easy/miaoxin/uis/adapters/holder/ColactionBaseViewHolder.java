/*
 * Base holder for rows that show one message of the kinds named by the TYPE_ constants (text,
 * image, voice, video, emoji, URL). The constructor stores the view type, lets the subclass
 * inflate its kind-specific body into the R.id.view stub through initSubView, and then looks up
 * the header views that every kind shares.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.view.image.CircleImageView;

public abstract class ColactionBaseViewHolder extends  RecyclerView.ViewHolder {

    /**
     * 文本消息
     */
    public static int TYPE_TEXT = 1;

    /**
     * 图片消息
     */
    public static int TYPE_IMG = 2;
    /**
     * 语音消息
     */
    public static int TYPE_VOICE = 3;

    /**
     * 视频
     */
    public static  int TYPE_VIDEO = 4;
    /**
     * 表情
     */
    public static  int TYPE_EMOJI = 5;
    /**
     * URL
     */
    public static int TYPE_URL = 6;

    /**
     * 消息类型
     */
    public int viewType;

    /**
     * 消息的父layout
     */
    public LinearLayout backlayout;
    /**
     * 用户头像
     */
    public CircleImageView headIcon;
    /**
     * 显示消息的发送时间
     */
    public TextView tvTime;

    /**
     * 姓名
     */
    public TextView fromName;

    public View dividerview;


    /**
     * Constructor.
     *
     * @param itemView
     */
    public ColactionBaseViewHolder(View itemView,int viewtype) {
        super(itemView);
        this.viewType = viewtype;
        ViewStub viewStub = (ViewStub)itemView.findViewById(R.id.view);
        // This runs before the subclass constructor body and its field initializers, so an
        // override cannot rely on its own instance state. Fields it assigns keep their values only
        // if they are declared without an initializer.
        initSubView(viewType,viewStub);
        backlayout = (LinearLayout)itemView.findViewById(R.id.backlayout);
        headIcon = (CircleImageView) itemView.findViewById(R.id.img_head);
        tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        fromName = (TextView)itemView.findViewById(R.id.tv_fromname);
        dividerview = itemView.findViewById(R.id.divider_view);
    }

    /**
     * The stub is null when the item layout has no R.id.view, and a ViewStub can be inflated only
     * once, so each holder inflates it a single time.
     */
    public abstract void initSubView(int type, ViewStub viewStub);
}
