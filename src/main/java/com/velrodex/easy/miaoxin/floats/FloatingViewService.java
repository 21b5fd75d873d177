/*
 * Service that shows one draggable overlay for a video call, built in code as an icon above a
 * label, through the FloatingViewManager it creates on its first start. It registers with EventBus
 * in onCreate and unregisters in onDestroy. A tap, a drag into the bottom tenth and a matching
 * ImMessage all end in stopSelf, and onDestroy then removes the window.
 */
package com.velrodex.easy.miaoxin.floats;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.uis.activities.CalldideoActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Floating window of a video call whose screen (CalldideoActivity) has gone to the background. A tap
 * brings the call screen back; the window closes when the other side hangs up.
 */
public class FloatingViewService extends Service implements FloatingViewListener {

    private FloatingViewManager mFloatingViewManager;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A later start while the window exists changes nothing, so one service instance never
        // shows more than one window.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }
        // Sizes are dp converted to pixels: at density 3 the padding is 30 px, the icon 144 px
        // square and the edge gap 24 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc333333"));
        background.setCornerRadius(8 * density);
        view.setBackground(background);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.logo);
        view.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        TextView text = new TextView(this);
        text.setText("视频通话中");
        text.setTextColor(Color.WHITE);
        view.addView(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call screen is brought back only while App.iscallvideoing is set; the
                // service stops in either case, so a tap always closes the window.
                if (App.iscallvideoing) {
                    Intent back = new Intent(FloatingViewService.this, CalldideoActivity.class);
                    // NEW_TASK is needed to start an activity from a Service context;
                    // REORDER_TO_FRONT brings a running CalldideoActivity forward instead of
                    // stacking a new one.
                    back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(back);
                }
                stopSelf();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mFloatingViewManager = new FloatingViewManager(this, this);
        FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        // The window starts with its left edge at mid-width and its top a quarter of the way down;
        // after the first drag it snaps to a side.
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 4;
        configs.overMargin = (int) (8 * density);
        mFloatingViewManager.addFloatingView(view, configs);
        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(ImMessage message) {
        // Only an ImMessage of type 43 or 45 whose content is the string "2" closes the window;
        // the MAIN thread mode keeps the toast and stopSelf on the UI thread.
        if (message != null && (message.getMessageType() == 43 || message.getMessageType() == 45)
                && "2".equals(message.getContent())) {
            ToolsUtils.showToast(this, "对方中断了您的视频通话");
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before any start built the manager; clearing
        // the reference leaves nothing stale behind.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllFloatingView();
            mFloatingViewManager = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
