// Stand-in for org.webrtc.VideoCapturerAndroid (WebRTC camera capturer; frames go to the native
// engine, which is absent). It keeps which camera it is on: switchCamera turns to the other facing
// camera when the device has one.
package org.webrtc;

import android.hardware.Camera;

public class VideoCapturerAndroid extends VideoCapturer {

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    private boolean front;
    private boolean capturing = true;

    VideoCapturerAndroid(String deviceName) {
        front = deviceName == null || deviceName.contains("Facing front");
    }

    public boolean switchCamera(CameraSwitchHandler handler) {
        String other = CameraEnumerationAndroid.nameOf(front ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (other == null) {
            if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
            return false;
        }
        front = !front;
        if (handler != null) handler.onCameraSwitchDone(front);
        return true;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }
}
