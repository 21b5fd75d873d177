// Stand-in for org.webrtc.PeerConnectionFactory (WebRTC, native media engine; the real one loads
// its .so in a static initializer). It makes the Java-side objects: peer connections that do real
// signalling (see PeerConnection) on one signalling thread, and streams, tracks and sources that
// carry no media.
package org.webrtc;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PeerConnectionFactory {

    private final ExecutorService signaling = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "signaling_thread");
            t.setDaemon(true);
            return t;
        }
    });

    /** Nothing native to set up; always succeeds. */
    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo,
                                                   boolean videoHwAcceleration) {
        return true;
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(signaling, iceServers, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(VideoCapturer capturer, MediaConstraints constraints) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public void dispose() {
        signaling.shutdown();
    }
}
