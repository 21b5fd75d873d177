// Stand-in for org.webrtc.AudioSource (WebRTC, native audio capture): captures nothing.
package org.webrtc;

public class AudioSource extends MediaSource {
}
