// Stand-in for org.webrtc.RendererCommon (WebRTC): only its ScalingType.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED}
}
