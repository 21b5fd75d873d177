/*
 * Full-screen activity for a one-to-one video call built on WebRTC, with call signaling carried
 * over a Socket.IO connection. onCreate reads the call parameters from the intent, picks the
 * ringing or in-call layout from the type extra, starts a one-minute no-answer timer and sets up
 * the video surfaces. Incoming signaling arrives through EventBus as ImMessage objects handled in
 * getCallMessage. Outgoing signaling goes through getmessage, which builds an ImMessage and hands
 * it to socketSend's retrying background thread. The peer connection, its observer, its factory
 * and the socket are static state on App: this activity uses them, closes and disposes the
 * connection and factory in onDestroy, and keeps App.iscallvideoing true while it lives.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.floats.FloatingViewService;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

public class CalldideoActivity extends AppCompatActivity {
    /**
     * Static, so setSocket and the sender thread share it; each send attempt reloads it from
     * App.socket instead of keeping an old connection.
     */
    private static Socket mSocket;
    private GLSurfaceView myVideoView;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private VideoSource videoSource;
    private String userid;
    private String destid;
    private CircleImageView img_icon;
    private TextView tvwiting;
    private ImageView bt_cancle;
    private TextView tv_cancle;
    private MediaPlayer media;
    private RippleBackground background;
    private ImageView bttable;
    /**
     * Result code passed to setResult when the caller cancels, presses back before the call
     * connects, or the no-answer timeout fires.
     */
    public static int CALL_VIDEO_CANCLE = 23311;
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    private boolean istable;
    private String headurl;
    /**
     * True once the call is connected: incoming type 1 or 21, accept pressed, or a type 48 reply
     * received. While it is true, onKeyDown asks for confirmation instead of finishing at once.
     */
    private boolean iscalling;
    private FragmentManager supportFragmentManager;
    private String type;
    /**
     * Counts timer ticks. It starts at -1 so the immediate first tick only raises it to 0, and the
     * second tick, 60 s later, ends the call.
     */
    private int firsttag = -1;
    /**
     * Message.what value that the timer task uses to reach myhandler on the main thread.
     */
    private static int START_LOCATION = 999;
    /**
     * Cancelled when the call connects and again in onDestroy; a cancelled java.util.Timer cannot
     * be scheduled again.
     */
    Timer timer = new Timer();
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. Together with these flags,
        // the call screen shows over the lock screen, wakes the display and keeps it on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//拨号界面，即使在锁屏的时候也能显示
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);
        // Binds the @BindView fields and the onViewClicked handler. It must run before tvName,
        // imgFriendIcon and layoutIscalling are used below.
        ButterKnife.bind(this);
        // getCallMessage receives signaling only while this registration is in place; it is
        // removed in onDestroy.
        EventBus.getDefault().register(this);

        // Global flag that a video call screen is open; onDestroy resets it.
        App.iscallvideoing = true;
        img_icon = (CircleImageView) findViewById(R.id.img_icon);         // 头像
        tvwiting = (TextView) findViewById(R.id.tv_witing);       // 正在等待应答
        bt_cancle = (ImageView) findViewById(R.id.bt_cancle);     // 取消拨号
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        background = (RippleBackground) findViewById(R.id.content);
        bttable = (ImageView) findViewById(R.id.bt_table);

        // Any of these five extras may be missing. Only headurl and type are null-checked before
        // use.
        headurl = getIntent().getStringExtra("headurl");
        type = getIntent().getStringExtra("type");
        userid = getIntent().getStringExtra("userid");
        destid = getIntent().getStringExtra("destid");
        name = getIntent().getStringExtra("name");
        if (headurl != null) {
            Glide.with(this).load(headurl).into(imgFriendIcon);
        }
        tvName.setText(name);
        // The first tick comes after 10 ms and the rest every 60 s; myhandler turns the second
        // tick into a one-minute timeout.
        timer.schedule(task, 10, 60000);
        Log.i("info", "destid==" + destid);
        // Type "0" loops the ringtone, runs the ripple and hides the incoming-call panel.
        if (this.type != null && this.type.equals("0")) {
            media = MediaPlayer.create(this, R.raw.phonering);
            media.setLooping(true);
            media.start();
            layoutIscalling.setVisibility(View.GONE);
            background.startRippleAnimation();
            Glide.with(this).load(headurl).into(img_icon);
        } else if (this.type != null && this.type.equals("1")) {
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            iscalling = true;
            timer.cancel();
        } else if (this.type != null && this.type.equals("21")) {
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            iscalling = true;
            timer.cancel();
        }

        // Cancel stops the ring and returns CALL_VIDEO_CANCLE. The peer connection is torn down
        // later in onDestroy.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                setResult(CALL_VIDEO_CANCLE);
                finish();
            }
        });
        // A failure while setting up WebRTC is only logged, so the activity stays open without
        // video.
        try {
            initWebrtc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message; the UI work happens in myhandler
     * on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };

    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_LOCATION) {
                // Example: the tick at 10 ms sees -1 and sets 0. The tick at about 60 010 ms sees
                // 0, shows the no-response toast, stops the ring and ripple, and finishes with
                // CALL_VIDEO_CANCLE.
                if (firsttag != -1) {
                    ToolsUtils.showToast(CalldideoActivity.this, "对方长时间无响应，请稍后再试");
                    timer.cancel();
                    background.stopRippleAnimation();
                    if (media != null && media.isPlaying()) {
                        media.stop();
                    }
                    setResult(CALL_VIDEO_CANCLE);
                    finish();
                }
                firsttag++;
            }
        }
    };

    /**
     * Runs on the main thread for every ImMessage posted to EventBus. Only message types 49 and 48
     * are acted on; all others fall to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage ec) {
        Log.i("info", "这里接收到的消息===" + ec.toString());
        switch ((ec.getMessageType())) {
            // Type 49 content is JSON with sdpMid, sdpMLineIndex and candidate, and it is added to
            // the shared peer connection as a remote ICE candidate.
            case 49:
                ToolsUtils.showToast(CalldideoActivity.this, "收到消息49");
                try {
                    JSONObject payload = new JSONObject(ec.getContent());
                    final IceCandidate candidate = new IceCandidate(
                            payload.getString("sdpMid"),
                            payload.getInt("sdpMLineIndex"),
                            payload.getString("candidate")
                    );
                    App.pc.addIceCandidate(candidate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Type 48 content is JSON with type and sdp. It switches the UI to the connected state
            // and is then applied as the remote session description.
            case 48:
                timer.cancel();
                iscalling = true;
                ToolsUtils.showToast(CalldideoActivity.this, "对方接受了您的视频请求");
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                bttable.setVisibility(View.VISIBLE);
                img_icon.setVisibility(View.GONE);
                tvwiting.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                bt_cancle.setVisibility(View.GONE);
                background.stopRippleAnimation();
                background.setVisibility(View.GONE);
                try {
                    JSONObject payload = new JSONObject(ec.getContent());
                    final SessionDescription remoteDescription =
                            new SessionDescription(SessionDescription.Type.fromCanonicalForm(payload.getString("type")), payload.getString("sdp"));
                    // App.observer receives the outcome. A malformed payload is only logged, which
                    // leaves the UI in the connected state with no remote description set.
                    App.pc.setRemoteDescription(App.observer, remoteDescription);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The three true flags turn on audio, video and hardware video acceleration in WebRTC's
     * Android globals. Both GL surfaces are then attached to VideoRendererGui, and for type "1"
     * the stored offer is answered right away.
     */
    public void initWebrtc() throws Exception {
        if (PeerConnectionFactory.initializeAndroidGlobals(getApplicationContext(), true, true, true))
            Toast.makeText(this, "初始化成功", Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();

        myVideoView = (GLSurfaceView) findViewById(R.id.myVideo);
        // Keeping the EGL context across pauses lets onResume restart rendering without rebuilding
        // the GL state.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {
            }
        });

        final GLSurfaceView vsv = (GLSurfaceView) findViewById(R.id.friendVideo);
        VideoRendererGui.setView(vsv, new Runnable() {
            @Override
            public void run() {
            }
        });
        // VideoRendererGui places renderers in percent units, so x 0, y 0 and width and height of
        // inwith (100) fill the whole surface, aspect-filled and mirrored.
        remoteRender = VideoRendererGui.createGuiRenderer(0, 0, inwith, inwith, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        // Same steps as the accept button in onViewClicked: stop the ring, show the connected
        // layout, apply the offer from the immessage extra, and send its type and sdp back as
        // message type 48.
        if (this.type != null && this.type.equals("1")) {
            if (media != null && media.isPlaying()) {
                media.stop();
            }
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            iscalling = true;
            timer.cancel();

            layoutIscalling.setVisibility(View.GONE);

            try {
                // The immessage extra must be present here, and its content must be JSON with type
                // and sdp.
                ImMessage immessage = (ImMessage) getIntent().getSerializableExtra("immessage");
                final JSONObject payload = new JSONObject(immessage.getContent());
                final SessionDescription remoteDescription =
                        new SessionDescription(SessionDescription.Type.fromCanonicalForm(payload.getString("type")), payload.getString("sdp"));
                App.pc.setRemoteDescription(App.observer, remoteDescription);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", remoteDescription.type.canonicalForm());
                jsonObject.put("sdp", remoteDescription.description);
                getmessage(jsonObject.toString(), 48, 213);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds an outgoing ImMessage to destid and queues it through socketSend. messageType becomes
     * the message's type, and the type argument is passed as getTbub's fourth parameter.
     */
    private void getmessage(String content, int messageType, int type) {
        // Reconnects first if App.socket is missing or disconnected.
        setSocket();
        long timestamp = System.currentTimeMillis();
        String myid = App.getInstance().myuserid;
        // Room id example: destid 42, myid 7 and current time T ms give "1-42-7-T".
        String room = "1-" + destid + "-" + myid + "-" + System.currentTimeMillis();
        // Both ids go through Long.parseLong, so a non-numeric myuserid or destid throws
        // NumberFormatException here.
        ImMessage tbuB = ToolsUtils.getTbub(1, 1, 0, type,
                room,
                Long.parseLong(myid), 1, Long.parseLong(destid),
                content, messageType, timestamp,
                System.currentTimeMillis(), 0, "", myid + "_" + destid, 0.0F, ToolsUtils.getUser().getHeadUrl());
        // Content "3" is saved here on the main thread as well; socketSend saves every message
        // again on its own thread.
        if (content.equals("3")) {
            tbuB.save();
        }
        socketSend(tbuB);
    }

    /**
     * Commits an empty transaction on supportFragmentManager, which is assigned only in
     * setfragments.
     */
    private void setplayerfragment() {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, and auto-repeats fall through.
        // Before the call connects, back cancels like the cancel button; during a call it asks
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (iscalling) {
                showdialog();
            } else {
                setResult(CALL_VIDEO_CANCLE);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation before leaving a call. OK finishes without setResult, and Cancel only closes
     * the dialog.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("您将退出当前视频通话！");
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ToolsUtils.showToast(CalldideoActivity.this, "视频通话已断开");
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog.getButton returns the buttons only after show(), so the recoloring must
        // follow it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    private static final String TAG = "CalldideoActivity";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ====");
        showFloatingView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重启 glsurfaceview
        myVideoView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Tears down the shared App.pc and App.pcFactory, so a later call needs them created
        // again. The video source is stopped before it is disposed, and EventBus is unregistered
        // so signaling stops arriving.
        super.onDestroy();
        App.pc.close();
        App.pc.dispose();
        if (videoSource != null)
            videoSource.stop();
        if (media != null && media.isPlaying()) {
            media.stop();
        }
        timer.cancel();
        App.iscallvideoing = false;
        if (videoSource != null)
            videoSource.dispose();
        EventBus.getDefault().unregister(this);
        App.pcFactory.dispose();
        myhandler.removeCallbacks(null);
    }

    /**
     * Stores the support FragmentManager for setplayerfragment and commits an empty transaction.
     */
    private void setfragments() {
        supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.commit();
    }

    /**
     * Sends on a new thread so the main thread never waits on retries. The message is saved,
     * re-read by id, then emitted on "chat" up to 10 times, 3 s apart, until the server
     * acknowledges it.
     */
    public void socketSend(final ImMessage tbub) {
        new Thread(new Runnable() {
            private volatile boolean sendState = false;
            private int retryCount = 0;// 循环十次发送一条消息

            @Override
            public void run() {
                // Saving assigns the id that findById uses to reload the stored row.
                tbub.save();
                socketSend(ImMessage.findById(ImMessage.class, tbub.getId()));
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // Example: with no ack, the loop emits 10 times over about 30 s and then gives up.
                // An ack to the second emit ends the loop after that emit's sleep. An attempt made
                // while App.socket is null emits nothing but still counts.
                while (!sendState && retryCount < 10) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // The ack runs on the socket's thread, and sendState is volatile
                                // so the loop sees the change. The stored copy is deleted unless
                                // its type is 33.
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts "1108" on EventBus, then restarts the socket from the saved settings string, which is
     * expected to hold two parts joined by "___".
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String savesocketstr = ToolsUtils.savesocketstr(CalldideoActivity.this, "", "", 2);
            String[] split = savesocketstr.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }

    /**
     * These fields are filled by CalldideoActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they cannot be private.
     */
    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.content_call)
    RippleBackground contentCall;
    @BindView(R.id.img_cancle2)
    ImageView imgCancle2;
    @BindView(R.id.img_as)
    ImageView imgAs;
    @BindView(R.id.layout_iscalling)
    RelativeLayout layoutIscalling;

    /**
     * Handlers for the incoming-call panel. The cancel icon has no action, and accept answers the
     * call the same way initWebrtc does for type "1".
     */
    @OnClick({R.id.img_cancle2, R.id.img_as})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancle2:
                break;
            case R.id.img_as:
                //建立连接
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                tvwiting.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                bt_cancle.setVisibility(View.GONE);
                bttable.setVisibility(View.VISIBLE);
                iscalling = true;
                timer.cancel();

                layoutIscalling.setVisibility(View.GONE);

                try {
                    ImMessage immessage = (ImMessage) getIntent().getSerializableExtra("immessage");
                    final JSONObject payload = new JSONObject(immessage.getContent());
                    final SessionDescription remoteDescription =
                            new SessionDescription(SessionDescription.Type.fromCanonicalForm(payload.getString("type")), payload.getString("sdp"));
                    App.pc.setRemoteDescription(App.observer, remoteDescription);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", remoteDescription.type.canonicalForm());
                    jsonObject.put("sdp", remoteDescription.description);
                    getmessage(jsonObject.toString(), 48, 213);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Request code matched in onActivityResult when the overlay settings screen returns.
     */
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 100;

    /**
     * Up to API 22 overlays need no runtime grant, so the service starts directly. From API 23 it
     * starts only if Settings.canDrawOverlays is true; otherwise the permission dialog is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showFloatingView(Context context) {

        int version = android.os.Build.VERSION.SDK_INT;
        Log.i(TAG, "手机系统版本：" + version);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.startService(new Intent(context, FloatingViewService.class));
        } else {
            if (!Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                showDialog();
            } else {
                context.startService(new Intent(context, FloatingViewService.class));
            }
        }
    }

    /**
     * Opens this app's own overlay permission screen; the "package:" URI plus the package name
     * selects it.
     */
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请开启悬浮窗权限");
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent
                        = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /** check if received result code
         is equal our requested code for draw permission  */
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {

            // Checks again on return: the service starts if permission was granted, or the dialog
            // appears again if not.
            showFloatingView(this);
        }
    }

    /**
     * Width and height of the remote renderer in VideoRendererGui percent units. As a field
     * initializer, it already holds 100 when initWebrtc runs.
     */
    private int inwith = 100;
}
