// Stand-in for org.webrtc.PeerConnection (WebRTC, native media engine). The signalling is real:
// offers and answers are SDP built from the local streams and the constraints (an answer mirrors
// the remote offer's m-sections), the remote description's streams are announced through
// onAddStream, and host ICE candidates are made from this machine's network addresses. No media
// flows: there is no engine, so the ICE connection never gets past "checking". Like WebRTC, every
// call runs in order on the factory's signalling thread and the observers are called from there.
package org.webrtc;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    /** One m-section of an SDP. */
    private static class Section {
        String kind;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;
    }

    private final ExecutorService signaling;
    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String ufrag;
    private final String pwd;
    private final long sessionId;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean gathered;

    /**
     * The iceServers list is ignored here, unlike WebRTC, which uses STUN and TURN servers to
     * gather server-reflexive and relay candidates.
     */
    PeerConnection(ExecutorService signaling, List<IceServer> iceServers, Observer observer) {
        this.signaling = signaling;
        this.observer = observer;
        sessionId = new Random().nextLong() & Long.MAX_VALUE;
        ufrag = UUID.randomUUID().toString().substring(0, 8);
        pwd = UUID.randomUUID().toString().replace("-", "");
    }

    private void post(Runnable task) {
        try {
            signaling.execute(task);
        } catch (RejectedExecutionException e) {
            // the factory was disposed: nothing runs any more
        }
    }

    public boolean addStream(final MediaStream stream) {
        post(new Runnable() {
            @Override
            public void run() {
                localStreams.add(stream);
                observer.onRenegotiationNeeded();
            }
        });
        // Always true, and returned before the stream is added, unlike WebRTC, which reports
        // whether adding the stream succeeded.
        return true;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Section> sections = new ArrayList<>();
                for (String kind : new String[]{"audio", "video"}) {
                    Section local = localSection(kind);
                    // Only OfferToReceiveAudio and OfferToReceiveVideo are read, and only the
                    // value "true" counts; every other constraint is ignored, unlike WebRTC.
                    boolean recv = "true".equals(constraints == null ? null : constraints.find(
                            "audio".equals(kind) ? "OfferToReceiveAudio" : "OfferToReceiveVideo"));
                    if (local.trackId == null && !recv) {
                        continue;
                    }
                    local.direction = direction(local.trackId != null, recv);
                    sections.add(local);
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections)));
            }
        });
    }

    /**
     * The constraints argument is ignored here, unlike WebRTC, which applies answer constraints.
     */
    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
                    return;
                }
                List<Section> sections = new ArrayList<>();
                for (Section remote : parse(remoteDescription.description)) {
                    Section local = localSection(remote.kind);
                    local.mid = remote.mid;
                    local.direction = direction(local.trackId != null,
                            remote.direction.equals("sendrecv") || remote.direction.equals("sendonly"));
                    sections.add(local);
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any description is accepted without checks, unlike WebRTC, which reports
                // onSetFailure for malformed SDP or a wrong signalling state; a provisional answer
                // also gives STABLE here, not HAVE_LOCAL_PRANSWER.
                localDescription = sdp;
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                // Candidates are gathered only on the first local description of this connection,
                // so later descriptions produce no new candidates.
                if (!gathered) {
                    gathered = true;
                    gatherCandidates(parse(sdp.description));
                }
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                remoteDescription = sdp;
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                // Streams are only ever added: a stream that a later remote description drops
                // stays in remoteStreams, and onRemoveStream is never called, unlike WebRTC. A
                // stream seen before gets no new tracks.
                Map<String, MediaStream> added = new LinkedHashMap<>();
                for (Section s : parse(sdp.description)) {
                    if (s.streamId == null || !(s.direction.equals("sendrecv") || s.direction.equals("sendonly"))) {
                        continue;
                    }
                    MediaStream stream = remoteStreams.get(s.streamId);
                    if (stream == null) {
                        stream = new MediaStream(s.streamId);
                        remoteStreams.put(s.streamId, stream);
                        added.put(s.streamId, stream);
                    }
                    if (added.containsKey(s.streamId)) {
                        if ("audio".equals(s.kind)) stream.addTrack(new AudioTrack(s.trackId));
                        else if ("video".equals(s.kind)) stream.addTrack(new VideoTrack(s.trackId));
                    }
                }
                for (MediaStream stream : added.values()) {
                    observer.onAddStream(stream);
                }
            }
        });
    }

    /** Takes a remote candidate; false (as in WebRTC) while there is no remote description. */
    public boolean addIceCandidate(final IceCandidate candidate) {
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (remoteDescription == null) {
                    return false;
                }
                // The candidate is only stored and never checked against any address, so the ICE
                // state goes from NEW to CHECKING and no further.
                remoteCandidates.add(candidate);
                if (iceState == IceConnectionState.NEW) {
                    iceState = IceConnectionState.CHECKING;
                    observer.onIceConnectionChange(iceState);
                }
                return true;
            }
        };
        try {
            return signaling.submit(task).get();
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                if (iceState == IceConnectionState.CLOSED) {
                    return;
                }
                iceState = IceConnectionState.CLOSED;
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onSignalingChange(SignalingState.CLOSED);
            }
        });
    }

    public void dispose() {
        close();
        post(new Runnable() {
            @Override
            public void run() {
                // The lists are cleared without disposing the local streams, unlike WebRTC, which
                // removes and disposes each of them.
                localStreams.clear();
                remoteStreams.clear();
                remoteCandidates.clear();
            }
        });
    }

    /** An m-section of this kind carrying the first local track of that kind, if any. */
    private Section localSection(String kind) {
        Section s = new Section();
        s.kind = kind;
        s.mid = kind;
        // Only the first track of each kind across all local streams is signalled, unlike WebRTC,
        // which signals every added track.
        for (MediaStream stream : localStreams) {
            List<? extends MediaStreamTrack> tracks = "audio".equals(kind) ? stream.audioTracks : stream.videoTracks;
            if (!tracks.isEmpty()) {
                s.streamId = stream.label();
                s.trackId = tracks.get(0).id();
                break;
            }
        }
        return s;
    }

    private static String direction(boolean send, boolean recv) {
        return send ? (recv ? "sendrecv" : "sendonly") : (recv ? "recvonly" : "inactive");
    }

    private String write(List<Section> sections) {
        StringBuilder sdp = new StringBuilder();
        // The SDP has no a=fingerprint or a=setup line and lists one codec per m-section, unlike
        // the SDP that WebRTC writes.
        sdp.append("v=0\r\n").append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n").append("t=0 0\r\n").append("a=group:BUNDLE");
        for (Section s : sections) sdp.append(' ').append(s.mid);
        sdp.append("\r\n");
        for (Section s : sections) {
            boolean audio = "audio".equals(s.kind);
            sdp.append("m=").append(s.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "100").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\n")
                    .append("a=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=mid:").append(s.mid).append("\r\n")
                    .append("a=").append(s.direction).append("\r\n")
                    .append("a=rtcp-mux\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:100 VP8/90000\r\n");
            if (s.trackId != null && s.direction.startsWith("send")) {
                sdp.append("a=msid:").append(s.streamId).append(' ').append(s.trackId).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        Section current = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new Section();
                int space = line.indexOf(' ');
                current.kind = line.substring(2, space > 0 ? space : line.length());
                current.mid = String.valueOf(sections.size());
                sections.add(current);
            } else if (current == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                current.mid = line.substring(6).trim();
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                current.direction = line.substring(2);
            } else if (line.startsWith("a=msid:") || (line.startsWith("a=ssrc:") && line.contains(" msid:"))) {
                String[] ids = line.substring(line.indexOf("msid:") + 5).trim().split(" ");
                current.streamId = ids[0];
                current.trackId = ids.length > 1 ? ids[1] : ids[0] + current.kind;
            }
        }
        return sections;
    }

    /** Host candidates: one per IPv4 address of this machine (loopback only if it has no other). */
    private void gatherCandidates(List<Section> sections) {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String> addresses = new ArrayList<>();
        try {
            // Only IPv4 host addresses on UDP are used, unlike WebRTC, which also gathers IPv6,
            // TCP and server candidates, each with a real port.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) addresses.add(a.getHostAddress());
                }
            }
        } catch (Exception e) {
            // no interface list: loopback below
        }
        if (addresses.isEmpty()) {
            addresses.add("127.0.0.1");
        }
        for (int i = 0; i < sections.size(); i++) {
            for (int k = 0; k < addresses.size(); k++) {
                observer.onIceCandidate(new IceCandidate(sections.get(i).mid, i,
                        "candidate:" + (k + 1) + " 1 udp " + (2122260223 - k) + " " + addresses.get(k) + " 9 typ host generation 0"));
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }
}
