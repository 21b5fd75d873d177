/*
 * Plays one video from the videoUrl extra in a VideoView with a media controller. The screen
 * closes on a missing url or when playback ends. All listeners are set before the source, so the
 * prepared, completion and error callbacks are in place when loading starts. onPause pauses
 * playback and onDestroy stops it.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 视频播放: plays "videoUrl" (a local path or an http url) with the system controls.
 */
public class PlayActivity extends BaseSwipeBackActivity {
    private VideoView videoView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_play;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        videoView = (VideoView) findViewById(R.id.play_video);
        // progress is final so the listeners below can hide it. It stays visible until the video
        // is prepared or fails.
        final ProgressBar progress = (ProgressBar) findViewById(R.id.play_progress);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        if (videoUrl == null || videoUrl.equals("")) {
            showToast(getString(R.string.this_file_nonentity));
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.setVisibility(View.GONE);
                // Playback starts by itself once the video is prepared, without waiting for the
                // controller.
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The screen closes as soon as the video ends.
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progress.setVisibility(View.GONE);
                showToast("视频无法播放");
                // Returning true marks the error as handled, so the completion listener is not
                // called and the screen stays open showing the toast.
                return true;
            }
        });
        // Any value starting with http, including https, is parsed as a URI; everything else is
        // treated as a file path.
        if (videoUrl.startsWith("http")) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            videoView.setVideoPath(videoUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused only while it is playing, so calling this again has no further
        // effect.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // stopPlayback releases the player before the activity is torn down.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
