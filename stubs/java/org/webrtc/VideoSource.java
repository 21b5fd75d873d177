// Stand-in for org.webrtc.VideoSource (WebRTC, native video capture): a camera capturer's source;
// stop and restart stop and restart its capturer.
package org.webrtc;

public class VideoSource extends MediaSource {
    private final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    public void stop() {
        if (capturer instanceof VideoCapturerAndroid) {
            ((VideoCapturerAndroid) capturer).stopCapture();
        }
    }

    public void restart() {
        if (capturer instanceof VideoCapturerAndroid) {
            ((VideoCapturerAndroid) capturer).startCapture();
        }
    }

    @Override
    public void dispose() {
        stop();
    }
}
