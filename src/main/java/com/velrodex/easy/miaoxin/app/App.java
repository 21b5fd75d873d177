/*
 * Holds process-wide state for chat and calls, as static fields plus a single App instance, and
 * sets up Sugar ORM, the push agent and a network-state tracker when the process starts. onCreate
 * stores the instance first, so getInstance works for code that runs after it. It then keeps
 * NET_STATE current through a connectivity broadcast receiver. initSocket records the host and
 * token, clears the logout flag, stamps starttime and opens the socket through AcceptService. It
 * starts AcceptService and IMIntentService on first use and again after a manual logout.
 */
package com.velrodex.easy.miaoxin.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orm.SugarContext;
import com.umeng.message.PushAgent;
import com.velrodex.easy.miaoxin.callmain.RtcSdpObserver;
import com.velrodex.easy.miaoxin.entities.H5urlBean;
import com.velrodex.easy.miaoxin.entities.Hallsbean;
import com.velrodex.easy.miaoxin.entities.MessageListBean;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.service.AcceptService;
import com.velrodex.easy.miaoxin.service.IMIntentService;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application object
     * is created.
     */
    private static App instance;

    //音视频通话
    public static PeerConnectionFactory pcFactory;
    public static PeerConnection pc;
    public static RtcSdpObserver observer = new RtcSdpObserver();//通话 offer/answer 的观察者
    public static boolean iscallvideoing;
    public static boolean iscallvoiceing;
    public static String rtcdestid;//通话对方的id
    public static int messageType;//推送拉起应用时的消息类型
    public static long starttime;//socket 建立的时间，之后 3 秒内到达的通话邀请视为离线积压

    //登录与 socket
    public static Socket socket;
    public static String token;//登录返回的 token，"a|b"
    public static String loginUrl;
    public static String imIpAfterReady;
    public static String tokenAfterReady;
    public static boolean isManualLogout;

    public static int NET_STATE;//2 无网络，3 移动数据，1 wifi 等
    public static long destid = -1;//当前打开的聊天，-1 为没有
    public static UserEntivity userEntivity;
    public static boolean is_修改头像;

    /**
     * Kept as text and parsed with Long.parseLong by IMMessage.createSimpleMsg, so it must hold a
     * numeric id before any call signal is built.
     */
    public String myuserid;
    public boolean isBackTask;
    public long pushfromid;
    public int pushfromtype;
    public boolean isaccesslogin;
    public List<H5urlBean> h5UrlInfo = new ArrayList<>();
    public List<Hallsbean> halls = new ArrayList<>();
    public List<MessageListBean> msgLists = new ArrayList<>();
    public List<String> bqdatas = new ArrayList<>();
    public PushAgent mPushAgent;

    /**
     * Instance field, so it resets when the process restarts; together with isManualLogout it
     * decides whether initSocket starts the services again.
     */
    private boolean socketServiceStarted;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the other setup steps, so anything they trigger can already reach the
        // instance through getInstance.
        instance = this;
        SugarContext.init(this);
        mPushAgent = PushAgent.getInstance(this);
        // Sets NET_STATE right away instead of leaving it at its default of 0 until the first
        // broadcast arrives.
        updateNetState();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetState();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    private void updateNetState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network. Example: a connected mobile-data
        // network gives 3; a connected Wi-Fi or other type gives 1; no active network, or one that
        // is not connected, gives 2.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            NET_STATE = 2;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            NET_STATE = 3;
        } else {
            NET_STATE = 1;
        }
    }

    /**
     * Opens the socket of the logged-in user (AcceptService.initSocket). The first time, and again
     * after a logout, it also starts AcceptService and IMIntentService (heartbeat and reconnect);
     * both reopen the socket with imIpAfterReady/tokenAfterReady, so these name this socket too.
     */
    public void initSocket(String host, String token) {
        // Read before isManualLogout is cleared below, so the check after opening the socket still
        // sees a logout that happened before this call.
        boolean loggedOut = isManualLogout;
        imIpAfterReady = host;
        tokenAfterReady = token;
        isManualLogout = false;
        // Stamped before the socket opens, so the window measured from starttime covers anything
        // that arrives right after connecting.
        starttime = System.currentTimeMillis();
        AcceptService.initSocket(host, token);
        // The services start once per process and again after a manual logout; a repeat call while
        // they run only reopens the socket.
        if (!socketServiceStarted || loggedOut) {
            socketServiceStarted = true;
            startService(new Intent(this, AcceptService.class));
            startService(new Intent(this, IMIntentService.class));
        }
    }

    public Socket getSocket() {
        return socket;
    }
}
