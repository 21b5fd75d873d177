/*
 * Runs a one-to-one voice call screen that carries audio over a WebRTC peer connection and call
 * signals over the app's socket.io chat channel. onCreate reads the headurl, name, type and time
 * extras, shares them through ViopCall, and then either shows a running call timer or plays a
 * looping ring with a ripple animation and a no-answer timeout. Signals go out as ImMessage
 * records through getmessage and socketSend, and replies come back as EventBus ImMessage events in
 * getCallMessage, which move the screen from ringing to connected or finished. Both TimerTasks
 * post to myhandler, so every UI update runs on the main thread. The static App flags
 * iscallvoiceing and iscallvideoing decide in onDestroy whether the shared connection and factory
 * are torn down.
 */
package com.velrodex.easy.miaoxin.callmain;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import android.widget.Button;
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
import com.velrodex.easy.miaoxin.service.FloatingViewService;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.PlayerManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoRenderer;

/**
 * The RtcListener callbacks here have no body; call progress is driven by the EventBus handler
 * getCallMessage.
 */
public class Maincallvoiceactivity extends AppCompatActivity implements RtcListener {
    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.tv_witing)
    TextView tvWiting;
    @BindView(R.id.tb_layout)
    Button tbButton;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.content)
    RippleBackground background;
    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_friendname)
    TextView tvFriendname;
    /**
     * Static, and re-read from App.socket in setSocket and on every send retry, so a reconnected
     * socket is picked up.
     */
    private static Socket mSocket;
    private AudioManager audioManager;
    //语音呼叫
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    public static final int CALL_VOICE_BROCK = 23309;
    public static final int CALL_VIDEO_CANCLE = 23311;
    public static final int CALL_VOICE_CANCLE = 23312;
    private RelativeLayout parentview;
    private String name;
    private String headurl;
    private VideoRenderer.Callbacks localRender;
    private int vWidth = 100;
    private int vHeight = 300;
    /**
     * myhandler message codes: START_LOCATION comes from task (no-answer check), START_CALL from
     * task2 (elapsed-time tick).
     */
    private static final int START_LOCATION = 999;
    private static final int START_CALL = 222;
    private static final String TAG = "Maincallvoiceactivity";
    private MediaPlayer media;
    private AudioSource audioSource;
    private MediaConstraints pcConstraints;//Mediaconstraints

    private PopupWindow smallpup;
    private String type;
    /**
     * Zero means the call clock has not started; the first START_CALL tick stores the start time
     * here.
     */
    private long firsttime = 0;
    private PlayerManager manager;

    /**
     * Scheduled only for an outgoing ringing call (type "0"), first after 10 ms and then every
     * 30000 ms; the handler ends the call on the second run.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);


        }
    };
    /**
     * Scheduled with a 1000 ms period to refresh the elapsed-time label.
     */
    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_CALL;
            myhandler.sendMessage(message);

        }
    };
    /**
     * One Timer runs both tasks, so a single cancel() stops the timeout and the clock together.
     */
    Timer timer = new Timer();
    /**
     * Starts at -1 so the first no-answer run, 10 ms after scheduling, only moves it to 0; the run
     * about 30 s later sees 0 and gives up.
     */
    private int firsttag = -1;
    /**
     * Voice-call volume captured by openSpeaker before it raises the level to maximum, and
     * restored by closeSpeaker; stays 1 if closeSpeaker runs before any openSpeaker.
     */
    private int streamVolume = 1;

    /**
     * Switches to communication mode and records the current voice-call volume. If the speaker is
     * off, it turns the speaker on at maximum volume; flag 0 shows no volume UI. Errors are
     * printed and swallowed.
     */
    public void openSpeaker() {
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn() && !audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the hang-up button, the suo button (move the call to a floating window) and the
     * speaker/earpiece toggle.
     */
    @OnClick({R.id.bt_cancle, R.id.suo, R.id.tb_layout})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                // The ring is stopped first, whichever way the tap is then handled.
                if (media != null && media.isPlaying()) {
                    media.stop();
                    media.release();
                    media = null;
                }
                // During a connected call, or an incoming one opened with type "21", the exit goes
                // through a confirm dialog that notifies the peer. Otherwise the screen just
                // clears both flags and closes.
                if (App.iscallvoiceing | iscalling) {
                    showdialog();
                } else {
                    setResult(CALL_VOICE_CANCLE);
                    background.stopRippleAnimation();
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                }
                break;
            case R.id.suo:
                // Marks the app as moved to the background; onResume checks this flag before
                // registering the home receiver and proximity listener.
                App.getInstance().isBackTask = true;
                showFloatingView(Maincallvoiceactivity.this);
                break;
            case R.id.tb_layout:
                // voiceTag 1 means earpiece and 0 means speaker. The first press goes 1 → 0 and
                // calls openSpeaker. The button text names the mode that the next press switches
                // to.
                if (voiceTag == 0) {
                    voiceTag = 1;
                    closeSpeaker();
                    tbButton.setText("免提");
                } else {
                    voiceTag = 0;
                    openSpeaker();
                    tbButton.setText("听筒");
                }
                break;
        }

    }

    /**
     * Acts only while the speaker is on: turns it off and puts back the volume saved by
     * openSpeaker.
     */
    public void closeSpeaker() {
        try {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        streamVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PeerConnectionParameters pcParams;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;

    /**
     * True only when the screen was opened with type "21"; widens the hang-up path in
     * onViewClicked to the confirm dialog.
     */
    private boolean iscalling = false;
    /**
     * Created as a field while the activity is built on the main thread, so messages from the
     * Timer thread are handled on the UI thread.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_LOCATION:
                    // Trace: run at 10 ms, firsttag -1 → skip, becomes 0; run at about 30010 ms,
                    // firsttag 0 → toast, stop timer and ring, finish.
                    if (firsttag != -1) {
                        ToolsUtils.showToast(Maincallvoiceactivity.this, "对方长时间无响应，请稍后再试");
                        timer.cancel();
                        background.stopRippleAnimation();
                        if (media != null && media.isPlaying()) {
                            media.stop();
                        }
                        setResult(CALL_VOICE_CANCLE);
                        App.iscallvideoing = false;
                        App.iscallvoiceing = false;
                        finish();
                        //返回标示 对方长时间未响应
                    }
                    firsttag++;
                    break;
                case START_CALL:
                    // On later ticks the label shows the milliseconds since the first tick,
                    // formatted by TimeUtil.getMsTime; lasttime keeps the latest value.
                    if (firsttime == 0) {
                        firsttime = System.currentTimeMillis();
                        tvTimer.setText("正在通话中...   00:00");
                    } else {
                        lasttime = System.currentTimeMillis() - firsttime;
                        String msTime = TimeUtil.getMsTime(lasttime);

                        tvTimer.setText("正在通话中...   " + msTime);
                    }
                    break;
            }

        }
    };
    /**
     * Latest elapsed milliseconds; showFloatingView passes it to FloatingViewService.
     */
    private long lasttime;


    /**
     * Sets up WebRTC for audio only and stores the ICE servers, constraints and parameters on the
     * static ViopCall. RtcUtil.createOffer later reads ViopCall.pcConstraints from there when the
     * peer accepts. It builds the shared App.pcFactory and App.pc with an RtcConnObserver bound to
     * this activity, then starts audio. The init result is only logged, so setup continues even
     * when it reports failure.
     */
    public void initWebrtc() throws Exception {
        boolean falg = PeerConnectionFactory.initializeAndroidGlobals(Maincallvoiceactivity.this,
                true, //Audio enable
                false, //Video enable
                true);
        if (falg) {
            Log.i("info", "webrtc初始化成功");
        } else {
            Log.i("info", "webrtc初始化失败");
        }
        ViopCall.iceServers = RtcUtil.getIceServers();

        ViopCall.pcConstraints = RtcUtil.getPcConstraints();
        ViopCall.pcParams = RtcUtil.getConnParameter(this.getWindow());
        App.pcFactory = new PeerConnectionFactory();
        App.pc = App.pcFactory.createPeerConnection(ViopCall.iceServers, ViopCall.pcConstraints,
                new RtcConnObserver(Maincallvoiceactivity.this));

        RtcUtil.starAudio(Maincallvoiceactivity.this,
                ViopCall.pcParams,
                audioSource);
    }

    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the call screen turn the display on, show over the lock screen, dismiss the
        // keyguard and keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.callvoice_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().post("dismissprogress");

        // Needed for getCallMessage to receive ImMessage events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        App.iscallvideoing = true;
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // Calls start on the earpiece, matching the initial voiceTag of 1.
        closeSpeaker();
        headurl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // An empty extra falls back to the last value stored in ViopCall, and a non-empty one
        // replaces it, so a later launch without these extras still shows the same peer.
        if (TextUtils.isEmpty(headurl)) {
            headurl = ViopCall.headurl;
        } else {
            ViopCall.headurl = headurl;

        }
        if (TextUtils.isEmpty(name)) {
            name = ViopCall.name;
        } else {
            ViopCall.name = name;
        }
        // Type "21" opens straight into a connected call: the timer starts and the peer's name and
        // picture are shown. Type "0" is an outgoing call that rings in a loop with the ripple
        // running until a reply event arrives or the no-answer timeout ends it.
        if (type != null && type.equals("21")) {
            iscalling = true;
            timer.schedule(task2, 0, 1000);
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText("正在通话中...   00:00");
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            // 显示名字
            tvCancle.setVisibility(View.VISIBLE);
            btCancle.setVisibility(View.VISIBLE);
            imgFriendIcon.setVisibility(View.VISIBLE);
            tvFriendname.setVisibility(View.VISIBLE);
            tvFriendname.setText(name);
            Glide.with(Maincallvoiceactivity.this).load(headurl).into(imgFriendIcon);
        } else if (type != null && type.equals("0")) {
            media = MediaPlayer.create(Maincallvoiceactivity.this, R.raw.phonering);
            media.setLooping(true);
            media.start();
            // Starts the no-answer timeout: first run 10 ms later, then every 30 s; see
            // START_LOCATION in myhandler.
            timer.schedule(task, 10, 30000);
            //声音长度
            long[] song_length={1000l,800l,1000l,800l};
            //显示波浪背景
            background.setVisibility(View.VISIBLE);
            background.startRippleAnimation();
            //显示头像
            Glide.with(Maincallvoiceactivity.this).load(headurl).into(imgIcon);
        }
        // Without a "time" extra this is a new call and WebRTC is built here. With one, setup is
        // skipped and the existing App.pc is kept. Only the clock and peer info are shown, and
        // FloatingViewService is stopped. Its value is not read, so the clock starts again from
        // 00:00.
        if (TextUtils.isEmpty(getIntent().getStringExtra("time"))) {
            try {
                initWebrtc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null && type.equals("21")) {
                // For an incoming call, sends content "1" (message type 43, extend type 104) to
                // App.rtcdestid. This parse is outside any try, so App.rtcdestid must hold a
                // numeric id.
                getmessage("1", 43, 104, Long.parseLong(App.rtcdestid));
            }

        } else {
            timer.schedule(task2, 0, 1000);
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText("正在通话中...   00:00");
            imgFriendIcon.setVisibility(View.VISIBLE);
            tvFriendname.setVisibility(View.VISIBLE);
            tvFriendname.setText(name);
            Glide.with(Maincallvoiceactivity.this).load(headurl).into(imgFriendIcon);
            stopService(new Intent(Maincallvoiceactivity.this, FloatingViewService.class));

        }
        // The proximity sensor and a screen-off wake lock are prepared here, but used only once
        // registerReceiver attaches mSensorEventListener.
        mSensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        this.mSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.localPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        this.localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "hahaha");

    }


    /**
     * The non-null check makes repeated onResume calls a no-op, so the receiver and sensor
     * listener are never registered twice.
     */
    private void registerReceiver() {
        try {
            if (mHomeWatcherReceiver != null) return;
            mHomeWatcherReceiver = new HomeWatcherReceiver();
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mHomeWatcherReceiver, homeFilter);
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; a "reason" extra of "homekey" marks a Home press,
     * which signals the peer that the call ended.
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

    /**
     * Undoes registerReceiver and releases the proximity wake lock. Errors are printed and
     * swallowed.
     */
    private void unregisterHomeKeyReceiver() {
        try {
            if (mHomeWatcherReceiver != null) {
                unregisterReceiver(mHomeWatcherReceiver);
            }
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(mSensorEventListener, mSensor);
            }
            if (localPowerManager != null) {
                localWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends content "2" to App.rtcdestid and shows a toast; the flags stay set and the screen
     * stays open.
     */
    public void home_关闭() {
        try {

            getmessage("2", 43, 104, Long.parseLong(App.rtcdestid));
            ToolsUtils.showToast(Maincallvoiceactivity.this, "语音通话已断开");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ====");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ===");
        // While the call is marked as moved to the background, the home receiver and proximity
        // listener are left unregistered.
        if (!App.getInstance().isBackTask) {
            try {
                registerReceiver();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    private boolean isResume=false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ===");
       // Full teardown runs only when both flags are false, that is after one of this screen's
       // hang-up, refusal, busy or timeout paths. It covers the shared peer connection, audio
       // source, ViopCall settings and factory. If a flag is still set, as when showFloatingView
       // closes a connected call, only the timer, receiver and ring player are released, so the
       // connection keeps running.
       if (!App.iscallvoiceing && !App.iscallvideoing) {
           try {

               App.pc.dispose();
               if (App.pc != null)
                   App.pc = null;
              if (audioSource != null) {
                  audioSource.dispose();
                  isResume=true;
              }


           } catch (Exception e) {
               e.printStackTrace();
           }
           try {
               timer.cancel();
               unregisterHomeKeyReceiver();
               if (media != null) {
                   media.stop();
                   media.release();
                   media = null;
               }
               try {
                   // The ICE list is cleared in place, and the constraints and parameters are
                   // dropped so the next initWebrtc call stores fresh ones.
                   if (ViopCall.iceServers!=null){
                       ViopCall.iceServers.clear();
                   }
                   if (ViopCall.pcConstraints!=null){
                       ViopCall.pcConstraints=null;
                   }
                   if (ViopCall.pcParams!=null){
                       ViopCall.pcParams=null;
                   }
                   // The factory is disposed only after the peer connection it created has been
                   // disposed above.
                   App.pcFactory.dispose();
                   EventBus.getDefault().unregister(this);

               }catch (Exception e){

               }
           } catch (IllegalStateException e) {
               e.printStackTrace();
           }

       } else {
           timer.cancel();
           unregisterHomeKeyReceiver();
           if (media != null) {
               media.release();
               media = null;
           }
       }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press reacts; held-key repeats fall through to the default handling.
        if (event.getRepeatCount() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    //我再通话中，需要先发送消息告诉对方
                    if (App.iscallvoiceing) {
                        showdialog();


                    } else {
                        setResult(CALL_VOICE_CANCLE);
                        App.iscallvideoing = false;
                        App.iscallvoiceing = false;
                        finish();
                    }
                    // Returning true consumes Back, so the activity is closed only through the
                    // dialog or the explicit finish above.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocalStream(MediaStream stream) {
    }

    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
    }

    @Override
    public void onRemoveRemoteStream() {
    }

    @Override
    public void onCallReady(String callId) {
    }

    @Override
    public void onStatusChanged(String newStatus) {
    }

    /**
     * Builds a call-signal ImMessage from this user to destid and sends it on a background thread.
     * The chat key has the form "1-<destid>-<myuserid>-<millis>", for example "1-42-7-<millis>"
     * for destid 42 and user "7". Content "3" is saved locally here as well; socketSend saves
     * every message again before sending.
     */
    private void getmessage(String message, int messagetype, int extendType, long destid) {
        // Makes sure a socket connection is being set up before the message is queued.
        setSocket();
        long spareTime = System.currentTimeMillis();
        String uu = App.getInstance().myuserid;
        String chatKey = "1-" + destid + "-" + uu + "-" + System.currentTimeMillis();
        ImMessage tbUserBean = ToolsUtils.getTbub(1, 1, 0, extendType, chatKey, Long.parseLong(uu), 1, destid, message, messagetype,
                spareTime, System.currentTimeMillis(), 0, "", uu + "_" + destid, 0, ToolsUtils.getUser().getHeadUrl());
        if (message.equals("3"))
            tbUserBean.save();
        Log.i("info", "===" + tbUserBean);
        socketSend(tbUserBean);
    }

    /**
     * If App.socket is missing or disconnected, posts "1108" and re-creates the socket from the
     * saved connection string. That string must contain "___", because split[1] is read.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            //发送消息  连接socket
            EventBus.getDefault().post("1108");
            String uu = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = uu.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }

    /**
     * A background thread saves the message and reloads it by id, then emits it on "chat". It
     * retries every 3 s until the server acks or 10 attempts have run, which is about 30 s at
     * most. The ack marks both copies as sent and deletes the stored record unless its message
     * type is 33.
     */
    public void socketSend(final ImMessage tbub) {
        new Thread(new Runnable() {
            // volatile because the Ack callback sets it on a socket thread while the loop reads it
            // on this one.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                tbub.save();
                socketSend(ImMessage.findById(ImMessage.class, tbub.getId()));
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                while (true) {
                    if (sendState || retryCount >= 10)
                        break;
                    // Read again on each attempt, so a socket created meanwhile by setSocket is
                    // used; a null socket still uses up a retry.
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (!(imMessage.getMessageType() == 33))
                                    imMessage.delete();
                                sendState = true;
                            }
                        });
                    }
                    try {
                        // The sleep also follows a successful emit; the loop sees sendState on its
                        // next pass and stops.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //接收呼叫消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage imessage) {
        // Types 43 and 45 are replies about this call, read from the content field. Types 42 and
        // 44 are new call requests from someone else.
        if (imessage != null) {
            if (imessage.getMessageType() == 43 || imessage.getMessageType() == 45) {
                Log.i("info", "imessage==aaaaa=000==" + imessage.toString());
                switch (imessage.getContent()) {
                    // Content "0": the peer refused; both flags are cleared so onDestroy does the
                    // full teardown.
                    case "0":
                        {
                            ToolsUtils.showToast(Maincallvoiceactivity.this, "对方拒绝了您的语音通话请求");
                            App.iscallvideoing = false;
                            App.iscallvoiceing = false;
                            finish();
                            break;
                        }
                    // Content "1": the peer accepted. Stops the no-answer timeout and starts the
                    // call clock. Sends the WebRTC offer through App.observer with the constraints
                    // stored by initWebrtc. Then swaps the ringing view for the peer's name and
                    // picture on the earpiece.
                    case "1":
                        App.iscallvoiceing = true;
                        ToolsUtils.showToast(Maincallvoiceactivity.this, "接受了您的语音通话请求");
                        task.cancel();
                        timer.schedule(task2, 0, 1000);
                        RtcUtil.createOffer(App.observer, ViopCall.pcConstraints);
                        //刷新界面
                        if (media != null && media.isPlaying()) {
                            media.stop();
                        }
                        tvTimer.setVisibility(View.VISIBLE);
                        btCancle.setVisibility(View.VISIBLE);
                        tvCancle.setVisibility(View.VISIBLE);
                        imgFriendIcon.setVisibility(View.VISIBLE);
                        tvFriendname.setVisibility(View.VISIBLE);
                        tvFriendname.setText(name);
                        Glide.with(Maincallvoiceactivity.this).load(headurl).into(imgFriendIcon);
                        background.stopRippleAnimation();
                        background.setVisibility(View.GONE);
                        closeSpeaker();
                        break;
                    // Content "2": the peer ended the call; the ring stops and the screen closes
                    // with full teardown.
                    case "2":
                        //通话中断
                        ToolsUtils.showToast(Maincallvoiceactivity.this, "对方中断了您的语音通话");
                        if (media != null && media.isPlaying()) {
                            media.stop();
                        }
                        App.iscallvideoing = false;
                        App.iscallvoiceing = false;
                        finish();
                        break;
                    // Content "3": the peer is busy; handled the same way as "2", with a different
                    // toast.
                    case "3":
                        Log.e("", "");
                        ToolsUtils.showToast(Maincallvoiceactivity.this, getString(R.string.yourfriendisbusy));
                        if (media != null && media.isPlaying()) {
                            media.stop();

                        }
                        App.iscallvideoing = false;
                        App.iscallvoiceing = false;
                        finish();
                        break;
                }
                // Runs for every type 43/45 message, including contents matched by no case.
                background.stopRippleAnimation();
            } else if (imessage.getMessageType() == 42 || imessage.getMessageType() == 44) {
                // A new call request with content "1" that arrives while this screen is open gets
                // an automatic "3" sent to its destid; "3" is the content the case above treats as
                // busy.
                if (imessage.getContent().equals("1")) {
                    getmessage("3", 43, 104, imessage.getDestid());
                }
            }

        }

    }

    /**
     * Confirm-before-hangup dialog. The positive button sends "2" to App.rtcdestid, clears both
     * flags so onDestroy tears everything down, and closes; the negative button does nothing.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Maincallvoiceactivity.this);
        builder.setTitle("退出提示");
        builder.setMessage("您将退出当前语音通话！");
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getmessage("2", 43, 104, Long.parseLong(App.rtcdestid));

                ToolsUtils.showToast(Maincallvoiceactivity.this, "语音通话已断开");
                App.iscallvideoing = false;
                App.iscallvoiceing = false;
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show(), so the colours are applied afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 100;

    /**
     * 显示浮动窗口
     */
    private void showFloatingView(Context context) {
        Log.i("", "手机系统版本：" + Build.VERSION.SDK_INT);
        // FloatingViewService receives "audio" and the latest elapsed time. Up to API 22 the
        // service starts at once. From API 23 the overlay permission is checked first and
        // requested if missing. The activity closes only once the service has been started.
        Intent floatingService = new Intent(context, FloatingViewService.class);
        floatingService.putExtra("type", "audio");
        floatingService.putExtra("lasttime",lasttime);
        if (Build.VERSION.SDK_INT <= 22) {
            context.startService(floatingService);
            finish();
        } else {
            if (!Settings.canDrawOverlays(this)) {
                showDialog();
            } else {
                context.startService(floatingService);
                finish();
            }
        }


    }

    /**
     * Opens the system overlay-permission page for this package; the outcome arrives in
     * onActivityResult.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请开启悬浮窗权限");
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; showFloatingView checks the permission again and re-shows
        // the request dialog if it is still missing.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            showFloatingView(Maincallvoiceactivity.this);
        }
    }

    /**
     * Proximity readings below 5.0 count as near (phone held to the ear) and acquire the
     * screen-off wake lock; readings of 5.0 or more release it. is_黑屏 keeps acquire and release
     * paired. Trace: 0.0, 0.0, 5.0 → one acquire, one release.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float f = event.values[0];
                Log.e("距离感应器", "距离===" + f);
                if (f < 5.0F) {
                    if (!is_黑屏) {
                        is_黑屏 = true;
                        localWakeLock.acquire();
                    }
                } else {
                    if (is_黑屏) {
                        is_黑屏 = false;
                        localWakeLock.release();
                    }
                }
            }
        }
    };
    /**
     * 1 = earpiece, 0 = speaker; starts at 1 because onCreate calls closeSpeaker.
     */
    private int voiceTag = 1;
    /**
     * True while mSensorEventListener holds the proximity wake lock.
     */
    private boolean is_黑屏 = false;

}
