package com.velrodex.easy.miaoxin.callmain;

import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;

import io.socket.client.Ack;

import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * <p>SDP Observer</p>
 */
public class RtcSdpObserver implements SdpObserver {
    public static String destid;


    /**
     * Runs for any description created with this observer. The local description is set before
     * sending, and the type string plus the sdp text go out as message type 47 for an offer and
     * 48 for an answer.
     */
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {  // 仅仅是本地SDP的一个描述
        try {
            // This observer is also passed to setLocalDescription, so that call's outcome reaches
            // onSetSuccess or onSetFailure.
            App.pc.setLocalDescription(this, sessionDescription);
            JSONObject json = new JSONObject();
            json.put("type", sessionDescription.type.canonicalForm());
            json.put("sdp", sessionDescription.description);

            String content = json.toString();
            Log.i("===", "=======RtcSdpObserver");
            JSONObject msg=IMMessage.createSimpleMsg(content, sessionDescription.type == SessionDescription.Type.ANSWER ? 48 : 47);
            App.socket.emit("chat",msg
                    , new Ack() {
                        @Override
                        public void call(Object... args) {
                            Log.i("log", "offer sent");
                        }
                    });

        } catch (Exception e) {
            Log.i("===", "RtcSdpObserver: offer发送异常");
        }
    }

    @Override
    public void onSetSuccess() {

    }

    @Override
    public void onCreateFailure(String s) {

    }

    @Override
    public void onSetFailure(String s) {

    }
}
