/*
 * Keeps a Socket.IO connection to the IM server in the shared App.socket and feeds its events into
 * WebRTC signalling and the app's message parsing. The static initSocket needs no service
 * instance: it replaces any existing socket, registers listeners and connects. Each chat event is
 * acknowledged, then applies remote session descriptions and ICE candidates to App.pc, then hands
 * the raw arguments to ServiceDataAnalyse on a new thread. The service runs in the foreground,
 * asks for redelivery after being killed, and starts itself again from onDestroy.
 */
package com.velrodex.easy.miaoxin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.RtcUtil;
import com.velrodex.easy.miaoxin.utils.ServiceDataAnalyse;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class AcceptService extends Service {

    /**
     * Notification id used by this service's startForeground calls and by the cancel in onDestroy.
     */
    private static final int GRAY_SERVICE_ID = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("info", "acceptservice====");
        // Connects with the address and token stored in App when the service is created.
        initSocket(App.imIpAfterReady, App.tokenAfterReady);
    }

    /**
     * The ip parameter becomes the host on port 9092. The token query value is read from App.token
     * as its second '|'-separated part, so "abc|xyz" yields token=xyz. App.token must contain a
     * '|', because tk[1] otherwise throws ArrayIndexOutOfBoundsException, which the
     * URISyntaxException catch does not handle. A null App.token leaves App.socket null, so no
     * listeners are attached and nothing connects.
     */
    public static void initSocket(String ip, String token) {
        try {
            IO.Options options = new IO.Options();
            options.forceNew = false;
            options.reconnection = true;
            // Closing and clearing the old socket first keeps a single connection in App.socket.
            if (App.socket != null) {
                App.socket.close();
                App.socket = null;
            }
            if (App.token != null) {
                String[] tk = App.token.split("\\|");
                Log.i("info", "===token parts: " + tk.length);
                App.socket = IO.socket("http://" + ip + ":9092" + "?token=" + tk[1] + "&device=1", options);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (App.socket != null) {
            App.socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Announces each successful connect to EventBus subscribers of String events.
                    EventBus.getDefault().post("1115");
                }
            }).on("echo", new Emitter.Listener() {

                // The last argument is cast to Ack and called, so an echo sent without an
                // acknowledgement callback throws ClassCastException.
                @Override
                public void call(Object... args) {
                    ((Ack) args[args.length - 1]).call();
                }
            }).on("chat", new Emitter.Listener() {

                // Acknowledges first, then parses args[0] as a JSON envelope whose "content" field
                // is itself a JSON string. Signalling errors are printed and do not stop the
                // hand-off to ServiceDataAnalyse below.
                @Override
                public void call(Object... args) {
                    ((Ack) args[args.length - 1]).call();
                    String message = String.valueOf(args[0]);
                    try {
                        JSONObject js48 = new JSONObject(message);
                        // Type 49 carries an ICE candidate (sdpMid, sdpMLineIndex, candidate),
                        // which is added to App.pc; the peer connection must already exist.
                        if (js48.getInt("messageType") == 49) {
                            JSONObject js49 = new JSONObject(js48.getString("content"));
                            Log.i("info", "=======app49");
                            IceCandidate candidate = new IceCandidate(js49.getString("sdpMid"),
                                    js49.getInt("sdpMLineIndex"), js49
                                    .getString("candidate"));
                            App.pc.addIceCandidate(candidate);
                        } else if (js48.getInt("messageType") == 47 || js48.getInt("messageType") == 48) {
                            JSONObject js47 = new JSONObject(js48.getString("content"));
                            Log.i("info", "call: ===" + js48.toString());
                            final SessionDescription localSdpv47 = new SessionDescription(SessionDescription.Type.fromCanonicalForm(js47.getString("type")),
                                    js47.getString("sdp"));
                            App.pc.setRemoteDescription(App.observer, localSdpv47);
                            Log.i("info", "=======app48");
                            if (js48.getInt("messageType") == 47) {
                                // App.observer sets the created answer as the local description and
                                // sends it as message type 48.
                                App.pc.createAnswer(App.observer, RtcUtil.getPcConstraints());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every chat message, signalling ones included, reaches ServiceDataAnalyse on
                    // a fresh thread, so the socket callback returns without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceDataAnalyse.onMessage(null, args);
                        }
                    }).start();
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    // Only logs; reconnecting relies on the reconnection option set above.
                    if (App.socket != null) {
                        Log.e("info", "进入这里EVENT_DISCONNECT");
                    }
                }
            });
            App.socket.connect();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * onStartCommand below starts Grayserver.GrayInnerService, not this class. This class posts a
     * foreground notification under id 100, removes it with stopForeground(true) and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 18 the service only goes foreground. From API 18 on, it first starts
        // Grayserver's inner service and then posts its own foreground notification.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, Grayserver.GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        // START_REDELIVER_INTENT makes the system recreate the service and deliver the last intent
        // again if the process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From API 18 on, the notification under id 100 is cancelled explicitly.
        if (Build.VERSION.SDK_INT >= 18) {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mManager.cancel(GRAY_SERVICE_ID);
        }
        Log.d("info", "===========，前台service被杀死");
        // Starting itself again from onDestroy keeps the socket service running after a stop, as
        // long as the process survives.
        Intent intent = new Intent(getApplicationContext(), AcceptService.class);
        startService(intent);
    }

}
