// Stand-in for org.webrtc.MediaStreamTrack (WebRTC).
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private final String kind;

    /**
     * The id and kind are plain strings held here, unlike WebRTC, where id() and kind() read them
     * from the native track.
     */
    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }
}
