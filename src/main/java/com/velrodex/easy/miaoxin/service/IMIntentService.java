/*
 * Runs a heartbeat loop on the IntentService worker thread while holding a partial wake lock,
 * keeping the socket in App alive or rebuilding it. Every 8 seconds it emits a "heart" event with
 * a fixed ImMessage if App.socket is connected. Otherwise it closes and clears the socket and asks
 * App to reconnect. The loop ends only when App.isManualLogout becomes true. On destroy the lock
 * is released, and the process is killed unless the user logged out.
 */
package com.velrodex.easy.miaoxin.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

public class IMIntentService extends IntentService {

    /**
     * One static lock per process. Acquire does nothing while a lock is held, and release clears
     * the field so the next acquire creates a new lock.
     */
    static PowerManager.WakeLock mWakeLock;

    private UserEntivity userEntivity;
    private Activity activity;

    public static void acquireWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off, so the sleep-and-send
            // loop keeps going.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager
                    .ON_AFTER_RELEASE, "WakeLock");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }

    public static void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public IMIntentService() {
        super("IMIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built once and reused for every heartbeat: device type 1 and message type 31. It carries
        // the stored user's id when there is one; otherwise fromid stays unset.
        ImMessage imMessage = new ImMessage();
        imMessage.setDevType(1);
        imMessage.setMessageType(31);
        userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            imMessage.setFromid(userEntivity.getId());
        }
        // 每 8 秒发送一次心跳，连接断开时重建 socket
        while (App.isManualLogout == false) {
            try {
                // onHandleIntent blocks in this loop until logout, so later intents to this
                // service queue behind it. An InterruptedException is printed and the connection
                // check runs at once.
                Thread.sleep(8 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (App.socket != null && App.socket.connected()) {
                App.socket.emit("heart", IMMessageToJson.changeJSONObject(imMessage));
                continue;
            }
            // A socket that exists but is disconnected is closed and dropped before App rebuilds
            // one from imIpAfterReady and tokenAfterReady.
            if (App.socket != null) {
                App.socket.close();
            }
            App.socket = null;
            if (App.isManualLogout == false) {
                Log.i("info", "心跳链接");
                App.getInstance().initSocket(App.imIpAfterReady, App.tokenAfterReady);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // Without a manual logout, the process is killed right after the lock is released.
        if (App.isManualLogout == false) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
