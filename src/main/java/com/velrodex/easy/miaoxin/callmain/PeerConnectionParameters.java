/*
 * Carries the video settings used to set up a call connection, kept in final fields.
 */
package com.velrodex.easy.miaoxin.callmain;

/**
 * 建立通话连接的参数（RtcUtil.getConnParameter 按屏幕大小创建）。
 */
public class PeerConnectionParameters {
    /**
     * All four fields are final and set only in the constructor, so a changed setting needs a new
     * instance.
     */
    public final boolean videoCallEnabled;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;

    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, int videoWidth, int videoHeight,
                                    int videoFps, int videoStartBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec,
                                    boolean cpuOveruseDetection) {
        this.videoCallEnabled = videoCallEnabled;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
    }
}
