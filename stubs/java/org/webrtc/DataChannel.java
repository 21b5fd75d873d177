// Stand-in for org.webrtc.DataChannel (WebRTC, native media engine): only named by
// PeerConnection.Observer; the stand-in peer connection opens no data channels.
package org.webrtc;

public class DataChannel {
}
