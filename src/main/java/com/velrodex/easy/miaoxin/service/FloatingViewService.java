package com.velrodex.easy.miaoxin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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
import com.velrodex.easy.miaoxin.callmain.Maincallvoiceactivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.floats.FloatingViewListener;
import com.velrodex.easy.miaoxin.floats.FloatingViewManager;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Floating window of a voice call minimised from Maincallvoiceactivity. It goes on counting the call
 * time from the "lasttime" extra (milliseconds already talked); a tap reopens the call screen, which
 * is told by its "time" extra that the call is running, and the window closes when the other side
 * hangs up.
 */
public class FloatingViewService extends Service implements FloatingViewListener {

    private FloatingViewManager mFloatingViewManager;
    private final Handler mHandler = new Handler();
    private TextView timeView;
    private long startTime;
    private String type;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeView.setText(TimeUtil.getMsTime(System.currentTimeMillis() - startTime));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFloatingViewManager != null) {
            return START_REDELIVER_INTENT;
        }
        long lasttime = intent == null ? 0 : intent.getLongExtra("lasttime", 0);
        type = intent == null ? null : intent.getStringExtra("type");
        startTime = System.currentTimeMillis() - lasttime;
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
        timeView = new TextView(this);
        timeView.setTextColor(Color.WHITE);
        view.addView(timeView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(FloatingViewService.this, Maincallvoiceactivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                back.putExtra("type", type);
                back.putExtra("time", String.valueOf(System.currentTimeMillis() - startTime));
                startActivity(back);
                stopSelf();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mFloatingViewManager = new FloatingViewManager(this, this);
        FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 4;
        configs.overMargin = (int) (8 * density);
        mFloatingViewManager.addFloatingView(view, configs);
        mHandler.post(tick);
        return START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(ImMessage message) {
        if (message != null && (message.getMessageType() == 43 || message.getMessageType() == 45)
                && "2".equals(message.getContent())) {
            ToolsUtils.showToast(this, "对方中断了您的语音通话");
            App.iscallvideoing = false;
            App.iscallvoiceing = false;
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(tick);
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllFloatingView();
            mFloatingViewManager = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
