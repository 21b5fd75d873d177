// Stand-in for org.webrtc.MediaSource (WebRTC): a source of a track's media.
package org.webrtc;

public class MediaSource {

    public void dispose() {
    }
}
