/*
 * Callbacks reporting local and remote media streams, status text and call readiness to their
 * implementer.
 */
package com.velrodex.easy.miaoxin.callmain;

import org.webrtc.MediaStream;

public interface RtcListener {
    void onLocalStream(MediaStream stream);
    void onAddRemoteStream(MediaStream render);
    void onRemoveRemoteStream();
    void onStatusChanged(String newStatus);
    void onCallReady(String msg);
}
