/*
 * Local camera side of a WebRTC video call. onCreateView binds the views and runs initWebrtc.
 * initWebrtc initialises the WebRTC globals, stores a new PeerConnectionFactory and PeerConnection
 * in static App fields shared with other code, attaches myVideo to VideoRendererGui, creates
 * localRender and starts the front camera through RtcUtil. As an RtcListener it draws the local
 * stream and forwards local and remote stream events to the OnMediasteam listener. That listener
 * must be set before the events arrive. onPause stops the camera source and onResume restarts it.
 * onDestroyView clears App.iscallvideoing and disposes the connection, source, renderer and
 * factory.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.PeerConnectionParameters;
import com.velrodex.easy.miaoxin.callmain.RtcConnObserver;
import com.velrodex.easy.miaoxin.callmain.RtcListener;
import com.velrodex.easy.miaoxin.callmain.RtcSdpObserver;
import com.velrodex.easy.miaoxin.callmain.RtcUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

public class PushFragment extends Fragment implements RtcListener {
    /**
     * Renderer size in VideoRendererGui's percent coordinates; 100 by 100 from (0,0) covers the
     * whole surface.
     */
    private int vWidth=100;
    /**
     * Created in initWebrtc; it stays null if setup throws before that step.
     */
    public VideoRenderer.Callbacks localRender;
    @BindView(R.id.myVideo)

   public GLSurfaceView myVideoView;
    /**
     * Dereferenced without a check in all three stream callbacks, so setOnMediasteam has to be
     * called before the connection reports streams.
     */
    private OnMediasteam onMediasteam;

    public void setOnMediasteam(OnMediasteam onMediasteam) {
        this.onMediasteam = onMediasteam;
    }


    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    Unbinder unbinder;

    private  MediaConstraints pcConstraints;
    /**
     * Replaced by RtcUtil.getIceServers() in initWebrtc; the empty list here only matters if
     * teardown happens without that step.
     */
    private LinkedList<PeerConnection.IceServer> iceServers =
            new LinkedList<PeerConnection.IceServer>();
    /**
     * Built from the activity window in initWebrtc and passed to RtcUtil.startCamera.
     */
    public PeerConnectionParameters pcParams;
    private VideoSource videoSource;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Set when onPause stops the video source, so the next onResume restarts it once.
     */
    private boolean isResume=false;
    /**
     * The GL render thread is resumed every time. The camera is restarted only when onPause
     * actually stopped it, so the first resume after creation leaves the just-started source
     * alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        myVideoView.onResume();
        if (videoSource!= null && isResume){
            videoSource.restart();
            isResume= false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        myVideoView.onPause();
        // Skipped when setup failed before the camera started, and isResume then stays false so
        // onResume does not restart anything.
        if (videoSource!=null){
            videoSource.stop();
            isResume=true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_push_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Setup failures are only printed and the view is still returned. Fields after the failing
        // step keep their old values; for example, if the factory cannot be built, videoSource
        // stays null and pause, resume and teardown skip the camera.
        try {
            initWebrtc(view);
        }catch (Exception e){
           e.printStackTrace();
        }
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared before teardown, so it is reset even if a dispose step below throws.
        App.iscallvideoing=false;
        // The connection is disposed before the video source and the factory that produced them.
        // Any exception ends the remaining steps, including the EventBus unregister, and is
        // swallowed.
        try {
            if (iceServers!=null && !iceServers.isEmpty()){
                // remove() drops only the head entry, so a list of three servers keeps two.
                iceServers.remove();
            }
            if (App.pc!=null){
                App.pc.dispose();
            }
            if (videoSource!=null){
                videoSource.dispose();
            }
            RtcUtil.disposd();
            if (App.pc!=null){
                App.pc=null;
            }
            VideoRendererGui.dispose();
            if (App.pcFactory!=null){
                App.pcFactory.dispose();
            }
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }


    }
   
    public void initWebrtc(View view) throws  Exception{
        // The result only picks the log line; setup continues either way. The three flags enable
        // audio, video and hardware video codec acceleration.
        if (PeerConnectionFactory.initializeAndroidGlobals(getActivity(), true, true, true)){
            Log.i("info","webrtc初始化成功");
        }else {
            Log.i("info","webrtc初始化失败");
        }
        // The shared SDP observer is replaced on each setup, whereas creatOffer creates one only
        // when none exists.
        App.observer =new RtcSdpObserver();
        iceServers = RtcUtil.getIceServers();

        pcConstraints = RtcUtil.getPcConstraints();
        pcParams = RtcUtil.getConnParameter(this.getActivity().getWindow());
        App.pcFactory = new PeerConnectionFactory();
        // RtcConnObserver is given this fragment, which implements RtcListener, as the target for
        // connection events.
        App.pc = App.pcFactory.createPeerConnection(iceServers, pcConstraints, new RtcConnObserver(this));
        myVideoView= (GLSurfaceView) view.findViewById(R.id.myVideo);
        // Keeping the EGL context across pauses lets rendering continue after onResume without
        // rebuilding GL state.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        // setView must run before createGuiRenderer below, which renders onto this view.
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {
            }
        });
        // local render
        localRender = VideoRendererGui.createGuiRenderer(0, 0,
                vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                true);
        // The current videoSource (null on first setup) is passed in and the returned source kept;
        // that instance is what pause, resume and teardown act on.
        videoSource = RtcUtil.startCamera(this,pcParams,videoSource,RtcUtil.FONT_FACTING);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the local camera stream.
     */
    @Override
    public void onLocalStream(MediaStream localStream) {

        // Only the first video track is drawn; a stream with no video track makes get(0) throw.
        localStream.videoTracks.get(0).addRenderer(
                new VideoRenderer(localRender));
        // Resets the local renderer to the full 100 by 100 percent area with aspect-fill and
        // mirroring.
        VideoRendererGui.update(localRender, 0, 0, vWidth,
                vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        onMediasteam.onLocalStream(localStream);
    }

    /**
     * Called when the connection between both sides is established.
     */
    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
        // The remote stream is not drawn here; the local view keeps its full-surface layout and
        // the stream goes to the listener.
        VideoRendererGui.update(localRender, 0, 0, vWidth,
                vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        onMediasteam.onAddRemoteStream(remoteStream);
    }

    /**
     * when 对方挂断
     */
    @Override
    public void onRemoveRemoteStream() {
        // Same layout reset as on stream arrival, then the listener is told.
        VideoRendererGui.update(localRender, 0, 0, vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        onMediasteam.onRemoveRemoteStream();
    }


    /**
     * Recreates the observer and constraints when they are missing, for example when initWebrtc
     * failed before setting them, then asks RtcUtil to create the offer with them.
     */
    public void creatOffer(){
        if (App.observer == null) {
            App.observer = new RtcSdpObserver();
        }
        if (pcConstraints==null){
            pcConstraints=RtcUtil.getPcConstraints();
        }
        Log.i("info", "===" + App.observer + "===" + pcConstraints);
        RtcUtil.createOffer(App.observer, pcConstraints);


    }
    @OnClick(R.id.tb_switch)
    public void onViewClicked() {

    }

    @Override
    public void onCallReady(String callId) {
    }

    @Override
    public void onStatusChanged(String newStatus) {

    }




    /**
     * Receives the three stream events this fragment gets as an RtcListener.
     */
    public  interface  OnMediasteam{
        void onLocalStream(MediaStream localStream);
        void onAddRemoteStream(MediaStream remoteStream);
        void onRemoveRemoteStream();
    }





}
