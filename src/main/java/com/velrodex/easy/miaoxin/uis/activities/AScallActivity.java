/*
 * Shows the ringing screen for an incoming video call (type "1") or voice call (type "2"), with a
 * looping ringtone and a ripple animation, until the call is accepted, rejected or cancelled by
 * the caller. Accepting goes through getPersimmions, then possibly onRequestPermissionsResult, and
 * ends in astheCall, which forwards the launching intent to the matching call screen. Rejecting
 * goes through cancletheCall, which sends a status message through socketSend. getCallMessage
 * receives messages posted on EventBus and closes the screen when the caller cancels. The App call
 * flags are shared state: they are set in onCreate and cleared on every exit except accepting.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.Maincallactivity;
import com.velrodex.easy.miaoxin.callmain.Maincallvoiceactivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AScallActivity extends AppCompatActivity {

    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.img_cancle)
    ImageView imgCancle;
    @BindView(R.id.img_as)
    ImageView imgAs;
    @BindView(R.id.content)
    RippleBackground content;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.relativeback)
    RelativeLayout relativeback;
    /**
     * Peer user id as a decimal string from the intent. It is parsed with Long.parseLong for
     * replies and the friend lookup, and compared as text against incoming messages' destid.
     */
    private String destid;
    private String headurl;
    private String name;
    /**
     * Call message from the launching intent, passed unchanged to the call screen on accept.
     */
    private ImMessage getmsg;
    /**
     * The launching intent is kept and reused as the forward intent in astheCall, so all of its
     * extras carry over to the call screen.
     */
    private Intent intent;
    private boolean iscalling;
    /**
     * "1" selects video and "2" voice. onCreate, cancletheCall, astheCall and getPersimmions all
     * dereference it, so the launching intent must carry a type extra.
     */
    private String tagtype;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private static int START_LOCATION = 999;
    private MediaPlayer media;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Accept and cancel only stop the player, so it is released here on every exit. It is
        // stopped first only if it is still ringing.
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
            }
            media.release();
        }
        // Pairs with the register in onCreate, so the finished activity no longer receives call
        // messages.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press, so the ringing screen can only be left by accepting,
        // rejecting or a remote cancel. Repeated key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ascall);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        intent = getIntent();
        //设置全局的状态
        App.iscallvideoing = true;
        App.iscallvoiceing = true;
        destid = intent.getStringExtra("destid");
        headurl = intent.getStringExtra("headurl");
        name = intent.getStringExtra("name");
        // Runs after destid is read because the lookup parses it. A non-empty friend nickname
        // replaces the name extra.
        String nick = updateRemark();
        if (!TextUtils.isEmpty(nick)) {
            name = nick;
        }
        Log.i("AScaooActivity", "onCreate: " + destid);
        tagtype = intent.getStringExtra("type");
        // Only voice changes the screen. Any other type keeps the layout's default background and
        // invitation text.
        if (tagtype.equals("2")) {//语音通话
            relativeback.setBackgroundResource(R.drawable.callvoiceback);
            tvInvitation.setText(R.string.voicecallrequest);
        }
        getmsg = (ImMessage) intent.getSerializableExtra("immessage");
        if (headurl != null) {
            Glide.with(this).load(headurl).into(imgFriendIcon);
        }
        tvName.setText(name);
        //打开动画
        content.startRippleAnimation();
        // Loops until accept, reject or onDestroy stops it.
        media = MediaPlayer.create(this, R.raw.phonering);
        media.setLooping(true);
        media.start();
    }

    @OnClick({R.id.img_as, R.id.img_cancle, R.id.content})
    public void onViewClicked(View view) {
        // The ripple background is also routed here, but it has no case, so taps on it do nothing.
        switch (view.getId()) {
            case R.id.img_cancle:

                cancletheCall();
                break;
            case R.id.img_as:
                getPersimmions();
                break;
        }
    }

//取消操作
    private void cancletheCall() {
        iscalling = true;
        // Reconnects first if needed. The background sender re-reads App.socket on each try, so a
        // socket created here can still carry the reply.
        setSocket();
        if (tagtype.equals("1")) {
            // A rejection carries state "0". Video sends 45 with message type 100 and voice sends
            // 43 with type 104, both addressed to the caller's id.
            getmessage("0", 45, 100, Long.parseLong(destid));
        } else if (tagtype.equals("2")) {
            getmessage("0", 43, 104, Long.parseLong(destid));
        }
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
            }
        }
        //动画关闭
        content.stopRippleAnimation();
        App.iscallvideoing = false;
        App.iscallvoiceing = false;
        finish();
    }

    //接受电话
    private void astheCall() {
        iscalling = true;
        setSocket();
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
            }
        }
        content.stopRippleAnimation();
        // Picks the video or voice call screen by type. If the type is neither, the intent keeps
        // its original target class.
        if (tagtype.equals("1")) {
            intent.setClass(this, Maincallactivity.class);
        } else if (tagtype.equals("2")) {
            intent.setClass(this, Maincallvoiceactivity.class);
        }
        // Overwrites the incoming type with "21" before handing on. destid and the other original
        // extras stay as they were.
        intent.putExtra("type", "21");
        intent.putExtra("immessage", getmsg);
        intent.putExtra("headurl", headurl);
        intent.putExtra("name", name);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage message) {

        if (message != null && message.getMessageType() == 44) {
            // Content "0" from the current peer is a remote cancel, for video with 44 or voice
            // with 42. Cancels from other peers are ignored.
            if (message.getContent().equals("0")) {

                // The long id is turned into text for the comparison, so 42L becomes "42" and
                // matches a destid extra of "42".
                if (("" + message.getDestid()).equals(destid)) {
                    iscalling = true;
                    ToolsUtils.showToast(AScallActivity.this, "对方取消了视频通话请求");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                }
            }
        } else if (message.getMessageType() == 42) {
            if (message.getContent().equals("0")) {
                if (("" + message.getDestid()).equals(destid)) {
                    iscalling = true;
                    ToolsUtils.showToast(AScallActivity.this, "对方取消了语音通话请求");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                }
            }

        }
        // Content "1" on either type is answered with state "3", 45 and message type 102, sent to
        // that message's destid whichever peer it came from.
        if (message.getMessageType() == 44 | message.getMessageType() == 42) {

            if (message.getContent().equals("1")) {

                getmessage("3", 45, 102, message.getDestid());
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //构造并发送通话状态消息
    private void getmessage(String state, int i, int messageType, long destId) {

        long sendtTime = System.currentTimeMillis();
        String userId = App.getInstance().myuserid;

        ImMessage imMessagesend = ToolsUtils.getTbub(
                1,
                1,
                0,
                messageType,
                1 + "-" + destId + "-" + userId + "-" +
                        System.currentTimeMillis(),
                Long.parseLong(userId),
                1,
                destId,
                state,
                i,
                sendtTime,
                System.currentTimeMillis(),
                0,
                "",
                userId + "_" + destId,
                0, ToolsUtils.getUser().getHeadUrl());
        socketSend(imMessagesend);

    }

    /**
     * Static, so it is shared by every instance. socketSend and setSocket refresh it from
     * App.socket before each use.
     */
    private static Socket mSocket;

    /**
     * 发送 socket
     *
     * @param message
     */
    public void socketSend(final ImMessage message) {
        new Thread(new Runnable() {
            // Volatile because the ack callback sets it on the socket's thread while this loop
            // reads it.
            volatile boolean sendState = false;
            int redounCount = 0;

            @Override
            public void run() {
                message.save();
                socketSend(ImMessage.findById(ImMessage.class, message.getId()));
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {


                // Makes up to 10 tries, one every 3 seconds, about 30 seconds in all. App.socket
                // is re-read each time, and a null socket simply uses up a try.
                while (!sendState && redounCount < 10) {

                    mSocket = App.socket;
                    redounCount++;
                    if (mSocket == null) {
                    } else {

                        // If the ack takes longer than the 3-second sleep, the loop emits the same
                        // message again.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {

                                imMessage.setSendState(1);
                                message.setSendState(1);
                                // Marks both the reloaded and the original object as sent. The
                                // stored row is then deleted unless the message type is 33.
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

    private void setSocket() {
        // Does nothing when a connected socket exists. Otherwise it posts "1108" on the bus and
        // rebuilds the socket from the stored string, which must hold two parts joined by "___" or
        // split[1] throws.
        mSocket = App.socket;
        if (mSocket != null && mSocket.connected()) {
        } else {
            EventBus.getDefault().post("1108");
            String socket = ToolsUtils.savesocketstr(AScallActivity.this, "", "", 2);
            String[] split = socket.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }


    //获取权限
    @TargetApi(23)
    protected void getPersimmions() {
        // Runtime permissions exist only from API 23, so earlier versions accept directly. Audio
        // is always checked, and camera only for non-voice calls. With nothing missing the call is
        // accepted now; otherwise acceptance waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /** 判断是否缺少权限 */
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {//录音
            }
            if (!tagtype.equals("2")) {
                if (addPermission(permissions, Manifest.permission.CAMERA)) {//拍照
                }
            }
            if (permissions.size() > 0) {
                Log.i("info", "权限长度==" + permissions.size());
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                astheCall();
            }
        } else {
            astheCall();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Adds the permission to the list and returns false when it is not granted, and returns
        // true only when it is already granted. Both rationale branches do the same.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission starts as granted and is then overwritten by the actual results, so
        // permissions that were not asked for count as granted. For a voice call the camera is
        // never requested and so passes. Camera is checked before audio, and either denial rejects
        // the call through cancletheCall.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for CAMERA
                if (perms.get(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied

                    ToolsUtils.showToast(AScallActivity.this, "视频通话需开启相机权限");
                    cancletheCall();
                } else {
                    if (perms.get(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission Denied

                        ToolsUtils.showToast(AScallActivity.this, "视频通话需开启麦克风权限");
                        cancletheCall();

                    } else {
                        astheCall();
                    }


                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Has three outcomes: the friend's nick when destid matches a friend, an empty string when
     * destid is missing or not numeric, and null when no friend is found. onCreate treats the last
     * two alike.
     */
    public String updateRemark() {
        try {
            ImFriendEntivity myFriendForId = ToolsUtils.getMyFriendForId(Long.parseLong(destid));
            if (myFriendForId != null) {
                return ToolsUtils.getNick(myFriendForId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        return null;
    }


}
