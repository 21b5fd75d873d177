/*
 * Shows an ongoing video call in a floating window. It moves the remote video track of the
 * ViopCall singleton onto a GL renderer inside an overlay managed by FloatingViewManager. Tapping
 * the window reopens Maincallactivity with isflow set and stops the service. A hang-up event from
 * EventBus or the manager's finish callback also stops it. The registration in onCreate is what
 * lets hang-up messages reach getevent, and onDestroy removes the overlay before unregistering.
 */
package com.velrodex.easy.miaoxin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.callmain.Maincallactivity;
import com.velrodex.easy.miaoxin.callmain.ViopCall;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.floats.FloatingViewListener;
import com.velrodex.easy.miaoxin.floats.FloatingViewManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class FloatingVideoViewService extends Service implements FloatingViewListener {

    private static final String TAG = "FloatingVideoViewService";

    /**
     * Non-null while the overlay is shown, which also guards against building a second window.
     */
    private FloatingViewManager mFloatingViewManager;
    /**
     * Value of the "type" extra from the starting intent.
     */
    private String type;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while the window is shown returns 1, which is START_STICKY, and
        // rebuilds nothing.
        if (mFloatingViewManager != null) {
            return 1;
        }
        ViopCall.isflow = true;
        type = intent.getStringExtra("type");
        final View mCallView = LayoutInflater.from(this).inflate(R.layout.dlg_video_window, null, false);
        GLSurfaceView view = (GLSurfaceView) mCallView.findViewById(R.id.theVideo);
        VideoRendererGui.setView(view, new Runnable() {
            @Override
            public void run() {
            }
        });
        // createGuiRenderer takes percentages of the GL view, so 0,0,100,100 fills the whole
        // window. The update call below applies the same layout with mirroring off.
        ViopCall.getInstance().adcalRender = VideoRendererGui.createGuiRenderer(0, 0, 100, 100,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        // 将远端画面从原渲染器移到悬浮窗渲染器上
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
        // Both streams must hold at least one video track, since get(0) throws otherwise. Each old
        // renderer is detached from both tracks so neither keeps drawing into the previous views.
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
        // New VideoRenderer wrappers are made for both callbacks. Only the remote track is
        // attached, to adcalRender, so the window shows the other party.
        ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
        ViopCall.getInstance().adrenderer = new VideoRenderer(ViopCall.getInstance().adcalRender);
        ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
        VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0, 100, 100,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        final Intent intent1 = new Intent(this, Maincallactivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Maincallactivity receives isflow=true. NEW_TASK is needed because a service starts the
        // activity.
        intent1.putExtra("isflow", true);
        mCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent1);
                stopSelf();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mFloatingViewManager = new FloatingViewManager(this, this);
        FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        // The window starts at the horizontal centre, a quarter of the way down. On a 1080x1920
        // screen with density 3 this gives x=540, y=480 and overMargin=-24 pixels.
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 4;
        configs.overMargin = -(int) (8 * metrics.density);
        mFloatingViewManager.addFloatingView(mCallView, configs);
        // START_REDELIVER_INTENT hands the same intent back after a restart, so the "type" extra
        // is read again.
        return START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(ImMessage message) {
        if (message != null) {
            // Types 43 and 45 with content "2" end the call. The App call flags are cleared and
            // the service stops, and onDestroy then removes the window.
            if (43 == message.getMessageType() | 45 == message.getMessageType()) {
                if (message.getContent().equals("2")) {
                    ToolsUtils.showToast(this, "对方中断了您的视频通话");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    this.stopSelf();
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The overlay is removed before unregistering, while the manager reference is still set.
        destroyFloatingView();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinishFloatingView() {
        // Called by FloatingViewManager when the window is finished. Stopping the service runs
        // onDestroy and its cleanup.
        stopSelf();
    }

    private void destroyFloatingView() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllFloatingView();
            mFloatingViewManager = null;
        }
    }

}
