// Stand-in for org.webrtc.VideoRenderer (WebRTC, native renderer): binds a track to a renderer's
// callbacks; no frames ever arrive, so nothing is drawn.
package org.webrtc;

public class VideoRenderer {

    /** Where frames of a track go; frames come from the native engine, which is absent. */
    public interface Callbacks {
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void dispose() {
    }
}
