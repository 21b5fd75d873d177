/*
 * Runs one side of a one-to-one WebRTC video call: it builds or re-attaches the local and remote
 * renderers, switches which stream uses which renderer, and tears the peer connection down when
 * the call ends. Call control travels as ImMessage records with message type 45 and subtype 102,
 * sent through getmessage and socketSend over the shared socket.io connection and received back
 * through EventBus in getCallMessage. State is shared with other code through static fields on App
 * (socket, pc, pcFactory, rtcdestid, the iscallvideoing and iscallvoiceing flags) and the ViopCall
 * singleton, which holds the streams and renderers so another screen can reuse them. An outgoing
 * call waits for an answer under a timer-driven timeout.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.service.FloatingVideoViewService;
import com.velrodex.easy.miaoxin.utils.AudioModeManager;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.PlayerManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

/**
 * Implements RtcListener so that the RtcConnObserver created in initWebrtc can call back into this
 * activity with the local and remote streams.
 */
public class Maincallactivity extends AppCompatActivity implements RtcListener {

    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks adcalRender;
    private int vWidth = 100;
    private int vHeight = 300;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    //邀请等待无应答处理
    private static int START_LOCATION = 999;
    /**
     * Posts a message whose what equals START_LOCATION (999) to myhandler, which is the only value
     * handleMessage reacts to; the actual timeout decision is made on the main thread there.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };
    /**
     * Scheduled only for an outgoing call (type "0" in onCreate) and cancelled once the call ends
     * or is answered; each path that leaves the call calls cancel on it.
     */
    Timer timer = new Timer();
    @BindView(R.id.myVideo)
    GLSurfaceView myVideoView;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.img_tab_bigandsmall)
    ImageView imgTabBigandsmall;
    @BindView(R.id.bt_guaduan)
    ImageView btGuaduan;
    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_witing)
    TextView tvWiting;
    @BindView(R.id.friend_video)
    GLSurfaceView friendVideo;
    /**
     * True when the local track draws through localRender and the remote track through
     * adcalRender; swichCamera flips it, and onLocalStream and onAddRemoteStream read it to choose
     * a renderer.
     */
    private boolean pushisbig = true;
    private String headurl;
    private String name;
    private String type;
    /**
     * Set once the call is connected; it decides whether tapping the video toggles the controls,
     * whether the views can swap, and whether Back asks for confirmation or simply cancels.
     */
    private boolean iscalling;
    /**
     * Counts timer ticks, starting at -1. The timer fires after 10 ms and then every 30000 ms: the
     * first tick only raises this to 0, and the second tick, about 30 s in, finds it at 0 and ends
     * the unanswered call.
     */
    private int firsttag = -1;
    /**
     * Runs on the main thread, so the toast, setResult and finish triggered by the timeout happen
     * off the timer thread. Clearing both App call flags before finish lets onDestroy perform the
     * full WebRTC teardown.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                //不接受

                if (firsttag != -1) {
                    ToolsUtils.showToast(Maincallactivity.this, "对方未接听，请稍后再试");
                    timer.cancel();
                    setResult(CALL_VIDEO_CANCLE);
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                }
                firsttag++;
            }
        }
    };
    private RelativeLayout parentview;
    private VideoSource videoSource;
    private PopupWindow smallpup;
    public PeerConnectionParameters pcParams;
    /**
     * Result code returned to the calling activity through setResult when this screen closes
     * because the call was cancelled or went unanswered.
     */
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    public static int CALL_VIDEO_CANCLE = 23311;
    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.tv_guaduan)
    TextView tvGuaduan;
    private PlayerManager manager;


    /**
     * Builds the WebRTC session from scratch: it stores ICE servers, constraints and parameters in
     * ViopCall's static fields, creates App.pcFactory and App.pc with an observer bound to this
     * activity, and creates the two GUI renderers that onLocalStream and onAddRemoteStream later
     * attach tracks to. Only the camera start is guarded here; any other exception goes to
     * onCreate, which catches it.
     */
    public void initWebrtc() throws Exception {

        // The boolean result is only logged, so a failed global initialisation does not stop the
        // rest of the setup.
        if (PeerConnectionFactory.initializeAndroidGlobals(this,
                true, true, true)) {
            Log.i(TAG, "initWebrtc: webrtc初始化成功");
        } else {
            Log.i(TAG, "initWebrtc: webrtc初始化失败");
        }
        Log.e("QQQQQQQQQ", "WWWWWWWWW    171");
        // These are static fields on ViopCall and are read later by getCallMessage, when it
        // creates the offer, and by onDestroy, which clears pcConstraints.
        ViopCall.iceServers = RtcUtil.getIceServers();
        ViopCall.pcConstraints = RtcUtil.getPcConstraints();
        //设置RTCIceServer
        //设置pc约束 mandatory的意思是必须满足的
        ViopCall.pcParams = RtcUtil.getConnParameter(getWindow());
        Log.i(TAG, "initWebrtc: pcparams=" + pcParams);
        //创建一次性webrtc的工厂类。
        App.pcFactory = new PeerConnectionFactory();

        // The connection is created before any renderer exists, so the stream callbacks depend on
        // localRender and adcalRender being assigned further down before the observer delivers a
        // stream.
        App.pc = App.pcFactory.createPeerConnection(ViopCall.iceServers, ViopCall.pcConstraints, new RtcConnObserver(this));
        Log.i(TAG, "initWebrtc: 创建pc连接");
        //pc创建后会跟上层程序通过观察者模式触发生成ice的回调 调用onIceCandidate()
        //main-->pc-->listener-->server

        //创建自己的视频流
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: myVideoView");
            }
        });


        //创建本地视频流渲染
        ViopCall.getInstance().localRender = VideoRendererGui.createGuiRenderer(0, 0, vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

        // Keeps the friendVideo surface drawn above myVideoView, since the two GLSurfaceViews
        // overlap in the layout.
        friendVideo.setZOrderOnTop(true);//控制surfaceview不遮盖在上面
        VideoRendererGui.setView(friendVideo, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: friendVideo");
            }
        });
        //创建对方视频流渲染
        ViopCall.getInstance().adcalRender = VideoRendererGui.createGuiRenderer(0, 0,
                vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        // A camera failure is logged and swallowed, so the activity stays open and the call can
        // still continue without local video.
        try {
            RtcUtil.startCamera(this, ViopCall.pcParams, videoSource, RtcUtil.FONT_FACTING);
            Log.i(TAG, "initWebrtc: 启动摄像头");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "initWebrtc: e:", e);
        }

    }

    /**
     * Chooses one of three entry modes from the intent. Type "21" marks the call as connected and
     * sends state "1" to App.rtcdestid. Type "0" starts the unanswered-call timer. The isflow
     * extra decides whether WebRTC is built fresh or whether the renderers are re-attached to
     * streams that ViopCall already holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("QQQQQQQQQ", "WWWWWWWWW    234");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window flags keep the screen on, wake the device and show this activity above the
        // lock screen, so a call can appear while the phone is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);  // 屏幕保持常亮，关闭屏幕使手机不休眠
        setContentView(R.layout.callmain_layout);
        ButterKnife.bind(this);

        // Registered before any message can be sent, so replies to getmessage reach
        // getCallMessage. Setting iscallvideoing marks a call as active for the rest of the app
        // and for onDestroy.
        EventBus.getDefault().register(this);
        //为了获取通话的状态
        App.iscallvideoing = true;

        headurl = getIntent().getStringExtra("headurl");
        type = getIntent().getStringExtra("type");
        // Shows the in-call controls at once and hides them again after 3000 ms; tapping
        // myVideoView brings them back.
        if (!TextUtils.isEmpty(type) && type.equals("21")) {
            iscalling = true;
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            btGuaduan.setVisibility(View.VISIBLE);
            tvGuaduan.setVisibility(View.VISIBLE);
            tbSwitch.setVisibility(View.VISIBLE);
            imgTabBigandsmall.setVisibility(View.VISIBLE);
            btGuaduan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btGuaduan.setVisibility(View.GONE);
                    tvGuaduan.setVisibility(View.GONE);
                    tbSwitch.setVisibility(View.GONE);
                    imgTabBigandsmall.setVisibility(View.GONE);
                }
            }, 3000);
            // App.rtcdestid has to be a numeric string here; otherwise parseLong throws and
            // onCreate fails, because this call is not inside a try block.
            getmessage("1", 45, 102, Long.parseLong(App.rtcdestid));
        } else if (!TextUtils.isEmpty(type) && type.equals("0")) {
            // The 10 ms first delay only arms the firsttag counter, so the effective answer window
            // is the 30000 ms period.
            timer.schedule(task, 10, 30000);
            Glide.with(this).load(headurl).into(imgIcon);
        }


        // Preserving the EGL context lets the GL renderer survive onPause without recreating its
        // surfaces.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);

        // The listener acts only after the call is connected, and the tap toggles all four
        // controls together based on the hang-up button's current visibility.
        myVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iscalling) {
                    if (btGuaduan.getVisibility() == View.VISIBLE) {
                        btGuaduan.setVisibility(View.GONE);
                        tvGuaduan.setVisibility(View.GONE);
                        tbSwitch.setVisibility(View.GONE);
                        imgTabBigandsmall.setVisibility(View.GONE);
                    } else {
                        btGuaduan.setVisibility(View.VISIBLE);
                        tvGuaduan.setVisibility(View.VISIBLE);
                        tbSwitch.setVisibility(View.VISIBLE);
                        imgTabBigandsmall.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Without isflow the session is new: WebRTC is initialised, then PlayerManager is switched
        // to speaker mode. Each step has its own try block, so a failure in one does not skip the
        // other.
        if (!getIntent().getBooleanExtra("isflow", false)) {
            try {
                initWebrtc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                manager = PlayerManager.getManager();
                manager.init(App.getInstance().getApplicationContext());
                manager.changeToSpeakerMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The isflow branch reuses a call that is already running. It requires
            // ViopCall.locastreams and ViopCall.adstreams to be set, each with at least one video
            // track, or the get(0) calls below throw.
            iscalling = true;
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            btGuaduan.setVisibility(View.VISIBLE);
            tvGuaduan.setVisibility(View.VISIBLE);
            tbSwitch.setVisibility(View.VISIBLE);
            imgTabBigandsmall.setVisibility(View.VISIBLE);
            btGuaduan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btGuaduan.setVisibility(View.GONE);
                    tvGuaduan.setVisibility(View.GONE);
                    tbSwitch.setVisibility(View.GONE);
                    imgTabBigandsmall.setVisibility(View.GONE);
                }
            }, 3000);

            //创建自己的视频流
            VideoRendererGui.setView(myVideoView, new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run: myVideoView");
                }
            });
            //创建本地视频流渲染
            ViopCall.getInstance().localRender = VideoRendererGui.createGuiRenderer(0, 0, 100, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

            friendVideo.setZOrderOnTop(true);//控制surfaceview不遮盖在上面
            VideoRendererGui.setView(friendVideo, new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run: friendVideo");
                }
            });
            //创建对方视频流渲染
            ViopCall.getInstance().adcalRender = VideoRendererGui.createGuiRenderer(0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);


            // Both renderers are removed from both tracks first, so neither track still feeds a
            // renderer object from an earlier screen before new ones are created for this
            // activity's surfaces.
            ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
            ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);

            ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
            ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);

            // New VideoRenderer objects wrap the callbacks just created in this branch, and they
            // are stored back in ViopCall so that swichCamera and any later screen can detach
            // them.
            ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
            ViopCall.getInstance().adrenderer = new VideoRenderer(ViopCall.getInstance().adcalRender);


            // This fixed pairing matches pushisbig's initial true value: the local track draws
            // through localRender and the remote track through adcalRender.
            ViopCall.getInstance().locastreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().localrenderer);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);


            ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

            VideoRendererGui.update(ViopCall.getInstance().localRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

        }
    }


    @Override
    public void onCallReady(String callerId) {
        Log.e("QQQQQQQQQ", "WWWWWWWWW    307");

    }

    @Override
    public void onStatusChanged(String newStatus) {
        Log.e("QQQQQQQQQ", "WWWWWWWWW    312");


    }

    /**
     * Stores the local stream in ViopCall for later use by swichCamera and the isflow path, then
     * attaches its first video track to whichever renderer pushisbig currently assigns to local
     * video. The stream must contain at least one video track.
     */
    @Override
    public void onLocalStream(MediaStream locastreams) {
        Log.i(TAG, "onLocalStream: ==" + locastreams + ViopCall.getInstance().localrenderer);
        Log.e("QQQQQQQQQ", "WWWWWWWWW    318");


        ViopCall.getInstance().locastreams = locastreams;

        if (pushisbig) {
            ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
            ViopCall.getInstance().locastreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().localrenderer);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        } else {
            // In the swapped layout, the renderer created here is attached directly to the track
            // and is not stored in ViopCall.
            ViopCall.getInstance().locastreams.videoTracks.get(0).addRenderer(new VideoRenderer(ViopCall.getInstance().adcalRender));
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        }

    }

    /**
     * Stores the remote stream and attaches its first video track to the renderer pushisbig
     * assigns to remote video, then refreshes both renderers' layout. Once adstreams is set,
     * swichCamera is allowed to swap views.
     */
    @Override
    public void onAddRemoteStream(MediaStream adstreams) {
        Log.i(TAG, "onAddRemoteStream: ===" + adstreams);
        Log.e("QQQQQQQQQ", "WWWWWWWWW    339");


        ViopCall.getInstance().adstreams = adstreams;
        if (pushisbig) {
            ViopCall.getInstance().adrenderer = new VideoRenderer(ViopCall.getInstance().adcalRender);
            ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        } else {
            ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(new VideoRenderer(ViopCall.getInstance().localRender));
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        }
        // The audio route is changed only after the remote stream has arrived and is attached.
        AudioModeManager.setMianti(App.getInstance().getApplicationContext());
    }

    /**
     * Only refreshes the layout of the renderer holding the local track; no renderer is detached,
     * and ViopCall.adstreams is left as it was.
     */
    @Override
    public void onRemoveRemoteStream() {
        Log.e("QQQQQQQQQ", "WWWWWWWWW    369");

        Log.i(TAG, "onRemoveRemoteStream: ===");
        if (pushisbig) {
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        } else {
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        }

    }


    /**
     * One ButterKnife handler serves every clickable control; several view IDs share a case, so
     * the hang-up button and its label both open the confirm dialog.
     */
    @OnClick({R.id.bt_cancle, R.id.suo, R.id.bt_guaduan, R.id.tv_guaduan, R.id.tb_switch, R.id.img_tab_bigandsmall, R.id.friend_video, R.id.layout_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancelling an unanswered call sends nothing to the other side: it cancels the timer
            // and clears pending handler messages so a queued timeout cannot fire after finish.
            case R.id.bt_cancle:
                try {
                    Log.e("QQQQQQQQQ", "WWWWWWWWW    389");
                    setResult(CALL_VIDEO_CANCLE);
                    if (timer != null) {
                        timer.cancel();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                try {
                    myhandler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("QQQQQQQQQ", "WWWWWWWWW    427");
                // Both flags are cleared before finish, so onDestroy releases the peer connection
                // and the renderers.
                App.iscallvideoing = false;
                App.iscallvoiceing = false;
                finish();

                break;
            // Leaves the call running in FloatingVideoViewService; finish is reached with the call
            // flags still set, so onDestroy skips the teardown.
            case R.id.suo:
                showFloatingView(Maincallactivity.this);
                break;
            case R.id.bt_guaduan:
            case R.id.tv_guaduan:
                showdialog();
                break;

            case R.id.tb_switch:
                RtcUtil.switchCamera();
                break;
            // The remote view, the size toggle and layout_line all swap the two video layouts, but
            // only after the call is connected.
            case R.id.friend_video:
            case R.id.img_tab_bigandsmall:
            case R.id.layout_line:
                if (iscalling) {
                    swichCamera();
                }
                break;
        }
    }

    /**
     * Swaps which renderer each track draws into. It returns early until a remote stream exists
     * and requires ViopCall.locastreams to be set. Every old renderer is detached from both
     * tracks, fresh renderers are created, pushisbig is inverted, and each track is attached
     * according to the new value.
     */
    private void swichCamera() {
        if (ViopCall.getInstance().adstreams == null) {
            return;
        }
        // All four removals are needed because, after an earlier swap, either renderer may be
        // attached to either track.
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);


        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);

        ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
        ViopCall.getInstance().adrenderer = new VideoRenderer(ViopCall.getInstance().adcalRender);

        // Inverts pushisbig. For example, true becomes false, so below the local track gets
        // adrenderer and the remote track gets localrenderer.
        if (pushisbig) {
            pushisbig = false;
        } else {
            pushisbig = true;
        }

        if (pushisbig) {
            ViopCall.getInstance().locastreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().localrenderer);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        } else {
            ViopCall.getInstance().locastreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

        }


        if (pushisbig) {
            ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        } else {
            ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().localrenderer);
            VideoRendererGui.update(ViopCall.getInstance().localRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
            VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0,
                    0,
                    vWidth, vWidth,
                    RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        }


    }

    /**
     * Sends state "2" to App.rtcdestid and clears pending handler messages but does not finish the
     * activity. A non-numeric rtcdestid only logs the exception.
     */
    public void home_关闭() {

        try {

            getmessage("2", 45, 102, Long.parseLong(App.rtcdestid));

            ToolsUtils.showToast(this, "视频通话已断开");
            myhandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts "dismissprogress" on EventBus each time the activity comes to the front. The video
     * source restarts only when onDestroy has earlier marked it through isResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("QQQQQQQQQ", "WWWWWWWWW    576");

        try {
            EventBus.getDefault().post("dismissprogress");
            registerReceiver();
            if (videoSource != null) {
                if (isResume) {
                    videoSource.restart();
                    isResume = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full teardown runs only when both App call flags are false, that is, when the call was
     * ended on purpose. While either flag is still set, as after showFloatingView, the peer
     * connection, factory and renderers stay alive for other code.
     */
    @Override
    public void onDestroy() {
        Log.e("QQQQQQQQQ", "WWWWWWWWW    553");

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The order matters: the GL view is paused and the peer connection disposed before the
        // renderers and the factory are released; App.pc is then set to null so no stale
        // connection is reused.
        if (!App.iscallvideoing && !App.iscallvoiceing) {
            try {
                Log.e("QQQQQQQQQ", "WWWWWWWWW    593");

                myVideoView.onPause();
                App.pc.dispose();
                RtcUtil.disposd();
                if (videoSource != null) {
                    videoSource.dispose();
                    videoSource.stop();
                    isResume = true;
                }

                if (myVideoView != null) {
                    myVideoView.getHolder().getSurface().release();
                }
                if (friendVideo != null) {
                    friendVideo.getHolder().getSurface().release();
                }

                try {
                    // 资源释放
                    if (ViopCall.pcConstraints != null) ViopCall.pcConstraints = null;
                    VideoRendererGui.remove(ViopCall.getInstance().localRender);
                    VideoRendererGui.remove(ViopCall.getInstance().adcalRender);
                    VideoRendererGui.dispose();
                    if (App.pc != null) {
                        App.pc = null;
                    }
                    App.pcFactory.dispose();
                    EventBus.getDefault().unregister(this);//eventbus
                } catch (Exception e) {
                    Log.i(TAG, "onDestroy: e:", e);
                }

                unregisterHomeKeyReceiver();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Set by onDestroy after the video source is disposed, and read and reset by onResume.
     */
    private boolean isResume = false;


    @Override
    public void onStop() {
        super.onStop();
        Log.e("QQQQQQQQQ", "WWWWWWWWW    644");

    }


    /**
     * Receives call-control messages on the main thread. Types 45 and 43 carry this call's state
     * in the content: "2" ends the call, "1" marks it connected and creates the SDP offer, and "0"
     * and "3" end it with different toasts. Any other content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage msg) {

        if (msg != null && (msg.getMessageType() == 45 || msg.getMessageType() == 43)) {
            Log.i("info", "imessage==aaaaa===" + msg.toString());

            switch (msg.getContent()) {
                case "2":
                    ToolsUtils.showToast(this, getString(R.string.cutyourvideochat));
                    App.iscallvoiceing = false;
                    App.iscallvideoing = false;
                    finish();
                    break;
                // Cancelling the timer here is what stops the firsttag timeout from closing a call
                // that has just been answered.
                case "1":
                    timer.cancel();
                    iscalling = true;
                    ToolsUtils.showToast(this, getString(R.string.acceptyourvideorequst));

                    imgTabBigandsmall.setVisibility(View.VISIBLE);

                    try {
                        // The offer is created only on the calling side, after the state "1" reply
                        // arrives, using the constraints initWebrtc stored; a failure is logged
                        // and leaves the controls unchanged.
                        RtcUtil.createOffer(App.observer, ViopCall.pcConstraints);//offer sdp
                        btCancle.setVisibility(View.GONE);
                        tvCancle.setVisibility(View.GONE);
                        btGuaduan.setVisibility(View.VISIBLE);
                        tvGuaduan.setVisibility(View.VISIBLE);
                        tbSwitch.setVisibility(View.VISIBLE);
                        imgTabBigandsmall.setVisibility(View.VISIBLE);

                        btGuaduan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btGuaduan.setVisibility(View.GONE);
                                tvGuaduan.setVisibility(View.GONE);
                                tbSwitch.setVisibility(View.GONE);
                                imgTabBigandsmall.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } catch (Exception e) {
                        Log.i(TAG, "getCallMessage: e:", e);
                    }
                    break;
                case "0":
                    timer.cancel();
                    ToolsUtils.showToast(this, getString(R.string.refouseyourvideorequst));
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                    break;
                case "3":
                    timer.cancel();
                    ToolsUtils.showToast(this, "对方忙，暂时无法接听");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                    break;
            }

        } else if (msg != null) {
            // A message of type 44 or 42 with content "1", arriving while this screen is open,
            // gets a state "3" reply sent to that message's sender through getmessage.
            if (msg.getMessageType() == 44 || msg.getMessageType() == 42) {
                if (msg.getContent().equals("1")) {
                    getmessage("3", 45, 102, msg.getDestid());
                }
            }

        }
    }


    private static final String TAG = "Maincallactivity";
    /**
     * Static, so it mirrors App.socket across instances; setSocket and the send loop both reload
     * it from App.socket before use.
     */
    private static Socket mSocket;

    /**
     * Builds one ImMessage for the given state and sends it to user id. whatstate is placed in the
     * message content, which is the value getCallMessage switches on at the receiving end.
     */
    private void getmessage(String whatstate, int MessageType, int Subtype, long id) {
        setSocket();
        long sjc = System.currentTimeMillis();

        // The message key is "1-", then the peer id, the own user id and the current millis. For
        // example, peer 42 and user 7 give something like "1-42-7-" followed by the time, and
        // targetid gives "7_42".
        String gx = "1-" + id + "-" + App.getInstance().myuserid + "-" + System.currentTimeMillis();
        String targetid = App.getInstance().myuserid + "_" + id;
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, Subtype, gx, Long.parseLong(App.getInstance().myuserid), 1, id, whatstate, MessageType, sjc, System.currentTimeMillis(), 0, "", targetid, 0, ToolsUtils.getUser().getHeadUrl());
        // Only state "3" messages are saved here in advance; socketSend saves every message again
        // on its worker thread.
        if (whatstate.equals("3")) {
            tbub.save();
        }
        Log.i("info", "===" + tbub);
        socketSend(tbub);
    }


    /**
     * Ensures a connected socket before sending. If App.socket is missing or disconnected, it
     * posts "1108" on EventBus and starts a reconnect from the saved connection string.
     */
    private void setSocket() {
        mSocket = App.socket;

        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String savesocketstr = ToolsUtils.savesocketstr(Maincallactivity.this, "", "", 2);
            // The saved string has to split on "___" into at least two parts, or the index 1
            // access throws.
            String[] split = savesocketstr.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }


    /**
     * socket发送(此处已使用 ack 机制确认消息是否送达)
     *
     * @param tbub
     */
    public void socketSend(ImMessage tbub) {

        // Sending runs on a new thread, so the save and the 3-second retry sleeps never block the
        // UI thread.
        new Thread(new Runnable() {
            // Written by the ack callback and read by the retry loop on different threads, hence
            // volatile.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                // Saving first assigns the record an id, and the copy reloaded by that id is the
                // one that is sent and later deleted.
                tbub.save();

                ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                socketSend(imMessage);
            }


            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // At most 10 attempts, 3 s apart, so about 30 s before giving up. An attempt made
                // while App.socket is null still counts, and a new emit goes out on each pass
                // until an ack arrives.
                while (!sendState && retryCount < 10) {

                    mSocket = App.socket;

                    retryCount++;


                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {

                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                // On ack, the stored copy is deleted unless its message type is
                                // 33; the in-memory tbub is marked as sent either way.
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }

                                sendState = true;
                            }
                        });
                    }


                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Confirms hang-up. Only the positive button sends state "2", clears the call flags and
     * finishes; the negative button closes the dialog and leaves the call running.
     */
    private void showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("您将退出当前视频通话！");
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getmessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                ToolsUtils.showToast(Maincallactivity.this, "视频通话已断开");
                myhandler.removeCallbacksAndMessages(null);
                App.iscallvideoing = false;
                App.iscallvoiceing = false;
                Maincallactivity.this.finish();
            }
        });
        // Kept in a field so that onDestroy can dismiss it. showDialog writes to the same field,
        // so only the dialog created last is held.
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Back pressed once either asks for confirmation during a call or cancels the unanswered call
     * the same way bt_cancle does. Repeated key events are not handled by this branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (iscalling) {
                showdialog();
            } else {
                timer.cancel();
                myhandler.removeCallbacksAndMessages(null);
                setResult(CALL_VIDEO_CANCLE);
                App.iscallvideoing = false;
                App.iscallvoiceing = false;
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home sends state "2" and consumes the key but does not finish. If rtcdestid fails to
            // parse, the exception is logged and the key goes on to super.
            try {
                getmessage("2", 45, 102, Long.parseLong(App.rtcdestid));
                ToolsUtils.showToast(this, "视频通话已断开");
                myhandler.removeCallbacksAndMessages(null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * On API 22 and lower the floating service starts without a permission check. On newer
     * versions the overlay permission has to be granted first, and the activity finishes only once
     * the service has been started.
     */
    private void showFloatingView(Context context) {
        Log.i(TAG, "手机系统版本：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.startService(new Intent(context, FloatingVideoViewService.class));
            finish();
        } else {
            // 避免用户如果长期不给权限，悬浮按钮被回收，在此进入在进行一次判断处理
            if (!Settings.canDrawOverlays(this)) {
                // Without the overlay permission the activity stays open, and the dialog can send
                // the user to the system settings screen.
                showDialog();
            } else {
                context.startService(new Intent(context, FloatingVideoViewService.class));
                finish();
            }
        }
    }

    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 100;

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请开启悬浮窗权限");
        builder.setPositiveButton("开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // The result comes back in onActivityResult with this request code, where
                        // showFloatingView runs again. If the permission is still missing, the
                        // dialog is shown again.
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private AlertDialog alertDialog;

    /**
     * Only the overlay request code is handled, and the resultCode is not checked;
     * showFloatingView itself checks the permission again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            showFloatingView(this);
        }
    }


    /**
     * Only logs the first value of proximity sensor events; no call behaviour depends on it.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) { // 距离感应器
                Log.e("距离感应器", "距离===" + sensorEvent.values[0]);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private void registerReceiver() {
    }

    private void unregisterHomeKeyReceiver() {
    }

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and calls home_关闭 only when the "reason"
     * extra equals "homekey". Other reasons are logged and ignored.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "intentAction =" + action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    home_关闭();
                }
            }
        }
    }


}
