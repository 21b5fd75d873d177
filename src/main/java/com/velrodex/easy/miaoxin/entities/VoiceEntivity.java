package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a voice message (type 16): url and length in seconds.
 */
public class VoiceEntivity {
    private String url;
    private float time;

    public VoiceEntivity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
