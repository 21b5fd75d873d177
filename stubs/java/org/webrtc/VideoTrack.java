// Stand-in for org.webrtc.VideoTrack (WebRTC): keeps the renderers attached to it.
package org.webrtc;

import java.util.LinkedList;

public class VideoTrack extends MediaStreamTrack {
    private final LinkedList<VideoRenderer> renderers = new LinkedList<>();

    VideoTrack(String id) {
        super(id, "video");
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
