// Stand-in for org.webrtc.AudioTrack (WebRTC).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id, "audio");
    }
}
