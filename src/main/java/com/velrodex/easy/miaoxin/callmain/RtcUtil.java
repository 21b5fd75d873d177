/*
 * Sets up WebRTC for a call on the shared App.pcFactory and App.pc, which must already exist.
 * Helper methods build the ICE server list, the peer-connection constraints and the connection
 * parameters sized to the screen. starAudio or startCamera then creates a local stream, adds it to
 * App.pc and reports it through listener.onLocalStream. startCamera stores its capturer in a
 * static field that switchCamera and disposd use afterwards. createOffer starts SDP creation,
 * which the given RtcSdpObserver then completes.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Window;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.utils.PrivateUtil;

import java.util.LinkedList;

import org.webrtc.AudioSource;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;

public class RtcUtil {
    /**
     * Shared capturer, set only by startCamera when video is enabled.
     */
    private static VideoCapturerAndroid videoCapturerAndroid;
    /**
     * Left at the int default of 0, so a facing of 0 selects the front camera and any other value
     * selects the back camera.
     */
    public static int FONT_FACTING;
    public static int BACK_FACING=1;
    public static LinkedList<PeerConnection.IceServer> getIceServers() {
        //Turn/STUN servers
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        // on the host of the server setting
        String host = Uri.parse(App.getInstance().getString(R.string.server_url)).getHost();
        // Both servers use the host taken from the server_url resource, on port 3478. For a URL
        // whose host is H, this gives turn:H:3478 and stun:H:3478, with TURN added first.
        PeerConnection.IceServer turn_server = new PeerConnection.IceServer("turn:" + host + ":3478","TURN_USERNAME","TURN_PASSWORD");
        PeerConnection.IceServer stun_server = new PeerConnection.IceServer("stun:" + host + ":3478");
        iceServers.add(turn_server);
        iceServers.add(stun_server);
        return iceServers;
    }

    public static MediaConstraints getPcConstraints() {
        MediaConstraints pcConstraints = new MediaConstraints();
        // Mandatory in every case, so even an audio-only call offers to receive video.
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return pcConstraints;
    }

    private static final String AUDIO_CODEC_OPUS = "opus";
    private static final String VIDEO_CODEC_VP9 = "VP9";

    public static PeerConnectionParameters getConnParameter(Window window) {
        int videoWidth = 0;     //分辨率
        int videoHeight = 0;
        int videoStartBitrate=12;
        Point displaySize = new Point();
        // The video size is the display size in pixels, so a 1080 by 1920 screen gives videoWidth
        // 1080 and videoHeight 1920.
        window.getWindowManager().getDefaultDisplay().getSize(displaySize);
        videoWidth = displaySize.x;
        videoHeight = displaySize.y;
        //创建连接的参数
        return new PeerConnectionParameters(
                true, false, videoWidth, videoHeight, videoStartBitrate, 1,
                VIDEO_CODEC_VP9, true, 1, AUDIO_CODEC_OPUS, true);
    }


    /**
     * 启动音频
     */
    public static void starAudio(RtcListener listener,PeerConnectionParameters params,AudioSource audioSource) {
        //创建mediastream
        MediaStream mediastream = App.pcFactory.createLocalMediaStream("ARDAMS");
        // Creates a new source with empty constraints, and the stream gets only an audio track.
        audioSource = App.pcFactory.createAudioSource(new MediaConstraints());
        mediastream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", audioSource));   //添加音频
        App.pc.addStream(mediastream);
        listener.onLocalStream(mediastream);

    }




    /**
     * 启动视频
     *
     * @param listener
     * @param params
     */
    public static VideoSource startCamera(RtcListener listener, PeerConnectionParameters params,VideoSource videoSource,int facing) {
        MediaConstraints mediaConstraints;
        MediaStream mediaStream = App.pcFactory.createLocalMediaStream("ARDAMS");
        mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("maxHeight", Integer.toString(params.videoHeight)));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("maxWidth", Integer.toString(params.videoWidth)));
        // Both the max and min frame rate are set to params.videoFps, which fixes the rate, for
        // example to 30 when videoFps is 30.
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("maxFrameRate", Integer.toString(params.videoFps)));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("minFrameRate", Integer.toString(params.videoFps)));
        // When video is off, the stream carries audio only, and the videoSource passed in is
        // returned unchanged.
        if(params.videoCallEnabled){

            videoCapturerAndroid=(VideoCapturerAndroid)VideoCapturerAndroid.create(facing==FONT_FACTING?
                    CameraEnumerationAndroid.getNameOfFrontFacingDevice():CameraEnumerationAndroid.getNameOfBackFacingDevice());
            //设置视频分辨率
            videoSource = App.pcFactory.createVideoSource(videoCapturerAndroid, mediaConstraints);
            mediaStream.addTrack(App.pcFactory.createVideoTrack("ARDAMSv0", videoSource));
        }

        // Audio is added on both paths, so the local stream always carries an audio track.
        AudioSource audioSource = App.pcFactory.createAudioSource(new MediaConstraints());
        mediaStream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", audioSource));   //添加音频
        App.pc.addStream(mediaStream);
        listener.onLocalStream(mediaStream);
        // Returned so the caller can keep a reference to the source that was created.
        return videoSource;
    }

    /**
     * 切换摄像头
     */
    public static void switchCamera(){
        // Needs a prior startCamera with video enabled, because the capturer field is null until
        // then.
        videoCapturerAndroid.switchCamera(new VideoCapturerAndroid.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {

            }

            @Override
            public void onCameraSwitchError(String s) {

            }
        });
    }

    /**
     * 停止摄像头
     */
    public static void disposd(){
        try {
            // Calls the capturer's method named stopCapture through PrivateUtil.invoke. Any
            // exception is logged and not rethrown.
            PrivateUtil.invoke(videoCapturerAndroid, "stopCapture");
        } catch (Exception e) {
            Log.i("info", "disposd: e:",e);
        }
    }

    /**
     * 发出offer
     * @param sdpObserver
     * @param mediaConstraints
     */
    public static void createOffer(RtcSdpObserver sdpObserver, MediaConstraints mediaConstraints){
        Log.i("info", "createOffer======"+sdpObserver+"=="+mediaConstraints);
        // Once the offer is created, the observer's onCreateSuccess sets it as the local
        // description and sends it to the peer.
        App.pc.createOffer(sdpObserver,mediaConstraints);
    }

}
