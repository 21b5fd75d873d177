/*
 * Shares one static MediaPlayer for voice playback. playSound resets it, attaches listeners, sets
 * the source and prepares asynchronously, then starts it when prepared. pause and release act on
 * that same player, and isStart tracks whether it is playing, so starting a new sound replaces the
 * old one.
 */
package com.velrodex.easy.miaoxin.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice message (local file or URL) at a time for the chat and moments screens.
 */
public class MediaManager {

    /**
     * Created on the first playSound and reused until release sets it back to null.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * True while a sound is playing.
     */
    public static boolean isStart;

    /**
     * Stops whatever is playing and plays filePath on the given stream type (3 = music), calling
     * onCompletion when it ends or fails.
     */
    public static void playSound(Context context, String filePath, final MediaPlayer.OnCompletionListener onCompletionListener, int streamType) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset stops the previous sound and drops its source so the player can take a new
            // one.
            mMediaPlayer.reset();
        }
        final MediaPlayer player = mMediaPlayer;
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isStart = false;
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener; the caller's listener is called here once instead.
                mp.reset();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isStart = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if mMediaPlayer still refers to this player; after release it is
                // null and the prepared player stays silent.
                if (mp == mMediaPlayer) {
                    mp.start();
                    isStart = true;
                }
            }
        });
        try {
            player.setAudioStreamType(streamType);
            player.setDataSource(filePath);
            player.prepareAsync();
        } catch (Exception e) {
            isStart = false;
            player.reset();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null) {
            try {
                // isPlaying throws IllegalStateException in some player states, which is caught
                // and ignored.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (IllegalStateException ignored) {
            }
        }
        // Cleared whether or not anything was playing.
        isStart = false;
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isStart = false;
    }
}
