/*
 * A lazily created, process-wide singleton that switches audio output to the loudspeaker in
 * communication mode.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes call audio; the call screens switch it to the loudspeaker.
 */
public class PlayerManager {

    private static PlayerManager playerManager;
    private AudioManager audioManager;

    public static synchronized PlayerManager getManager() {
        if (playerManager == null) {
            playerManager = new PlayerManager();
        }
        return playerManager;
    }

    /**
     * Must run before changeToSpeakerMode, which does nothing until the AudioManager is set. Using
     * the application context keeps the static instance from holding an activity.
     */
    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void changeToSpeakerMode() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
