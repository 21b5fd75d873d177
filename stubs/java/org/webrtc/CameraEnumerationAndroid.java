// Stand-in for org.webrtc.CameraEnumerationAndroid (WebRTC): names the device's cameras the way
// WebRTC does ("Camera <index>, Facing <front|back>, Orientation <degrees>"), null if none faces
// that way.
package org.webrtc;

import android.hardware.Camera;

public class CameraEnumerationAndroid {

    public static String getNameOfFrontFacingDevice() {
        return nameOf(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getNameOfBackFacingDevice() {
        return nameOf(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    static String nameOf(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return "Camera " + i + ", Facing " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                        + ", Orientation " + info.orientation;
            }
        }
        return null;
    }
}
