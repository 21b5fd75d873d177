/*
 * Listens to a WebRTC PeerConnection. It forwards remote stream arrival and removal to the
 * RtcListener given at construction, and sends each locally gathered ICE candidate to the peer. A
 * candidate is serialized as JSON, wrapped by IMMessage.createSimpleMsg as message type 49, and
 * emitted on the shared App.socket chat event. All other callbacks do nothing.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;

import io.socket.client.Ack;

import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * <p>呼号发送Ice 信息</p>
 */
public class RtcConnObserver implements PeerConnection.Observer {

    private RtcListener listener;
    public static String destid;

    public RtcConnObserver(RtcListener listener) {
        // Not checked for null, and used on every stream add or remove.
        this.listener = listener;
    }
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {

        if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {

        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

    }

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        // Send the ICE candidate to the other peer
        try {
            JSONObject candidate = new JSONObject();
            // The three keys carry the candidate's media line index, media id and sdp text, which
            // the receiver needs to rebuild an IceCandidate.
            candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            candidate.put("sdpMid", iceCandidate.sdpMid);
            candidate.put("candidate", iceCandidate.sdp);

            String content = candidate.toString();
            Log.i("info","=======RtcConnObserver");
            // Type 49 marks an ICE candidate, while RtcSdpObserver uses 47 and 48 for SDP offers
            // and answers on the same chat event.
            JSONObject jsonObject=IMMessage.createSimpleMsg(content, 49);
            App.socket.emit("chat", jsonObject, new Ack() {
                @Override
                public void call(Object... args) {
                    System.out.println("ice sent.");
                }
            });
        } catch (Exception e) {
            // On failure the candidate is dropped after a console print, with no retry and nothing
            // passed to the listener.
            System.out.println("ice sent error");
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        listener.onAddRemoteStream(mediaStream);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        // The removed stream itself is not passed on, only the fact that it was removed.
        listener.onRemoveRemoteStream();
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }
}
