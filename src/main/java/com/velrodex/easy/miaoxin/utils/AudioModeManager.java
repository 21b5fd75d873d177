/*
 * Routes audio by pairing an AudioManager mode with the speakerphone flag: route(true) uses
 * MODE_NORMAL with the loudspeaker, and route(false) uses MODE_IN_COMMUNICATION with the earpiece.
 * Proximity readings call route only while speakerOn is false. unregister stops the readings and
 * returns to the loudspeaker, so register and unregister should be paired around playback.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * Switches voice playback between the loudspeaker and the earpiece. While registered, the proximity
 * sensor moves playback to the earpiece when the phone is held to the ear, unless the user has
 * chosen the speaker with setSpeakerPhoneOn(true).
 */
public class AudioModeManager implements SensorEventListener {

    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final Sensor proximity;
    private boolean speakerOn = false;

    public AudioModeManager(Context context) {
        // Both system services come from the application context, so this object does not keep the
        // caller's Context.
        Context app = context.getApplicationContext();
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * 免提: plays call audio through the loudspeaker.
     */
    public static void setMianti(Context context) {
        // Unlike route(true), this keeps MODE_IN_COMMUNICATION while turning the loudspeaker on.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(true);
        }
    }

    public void register() {
        // Without a proximity sensor nothing is registered, and routing changes only through
        // setSpeakerPhoneOn and unregister.
        if (sensorManager != null && proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        route(true);
    }

    public void setSpeakerPhoneOn(boolean on) {
        speakerOn = on;
        route(on);
    }

    private void route(boolean speaker) {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (speakerOn) {
            return;
        }
        // Near means closer than 5 cm or than the sensor's maximum range, whichever is smaller; a
        // sensor reporting only 0 or its maximum of 1 counts as near only at 0.
        boolean near = event.values[0] < Math.min(5f, proximity.getMaximumRange());
        route(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
