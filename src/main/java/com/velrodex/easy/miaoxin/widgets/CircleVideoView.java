/*
 * Shows a cropped cover image with a centred play sign on top. The whole view is clickable, and a
 * tap passes the stored feed position to the listener, but only once a non-empty video URL has
 * been set. The cover and the video URL are set separately.
 */
package com.velrodex.easy.miaoxin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A video moment in the feed: its cover picture with a play mark. Tapping it asks the
 * OnPlayClickListener to play the video of this feed position.
 */
public class CircleVideoView extends FrameLayout implements View.OnClickListener {

    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }

    private final ImageView videoFrame;
    private String videoUrl;
    /**
     * The feed position given back to the listener on a tap.
     */
    private int postion;
    private OnPlayClickListener onPlayClickListener;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoFrame = new ImageView(context);
        videoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoFrame.setBackgroundColor(Color.BLACK);
        addView(videoFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(36);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole frame, cover and play sign alike, reacts to a tap.
        setOnClickListener(this);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        // Glide loads the cover into the frame cropped to fill it.
        Glide.with(getContext()).load(videoImgUrl).apply(new RequestOptions().centerCrop()).into(videoFrame);
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a video URL the tap is ignored.
        if (onPlayClickListener != null && videoUrl != null && !videoUrl.isEmpty()) {
            onPlayClickListener.onPlayClick(postion);
        }
    }
}
