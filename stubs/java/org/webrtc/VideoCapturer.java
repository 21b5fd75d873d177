// Stand-in for org.webrtc.VideoCapturer (WebRTC): opens a camera capturer by device name.
package org.webrtc;

public class VideoCapturer {

    public static VideoCapturer create(String deviceName) {
        return new VideoCapturerAndroid(deviceName);
    }
}
