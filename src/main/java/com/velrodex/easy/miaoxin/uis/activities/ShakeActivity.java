/*
 * Runs a shake-to-find-people screen. A strong enough accelerometer reading starts a one-second
 * sequence of vibration, sound and a split-panel animation, then queries the server for a nearby
 * match and shows any match in a popup. Location comes from an AMap client started in initViews:
 * the first successful fix is saved through ToolsUtils.saveSf under the keys lat and lnt and then
 * uploaded, and yaoyiyao reads those same keys, so the query always uses the last saved fix. The
 * isShake flag keeps a second sequence from starting while one runs. The sensor listener lives
 * between onResume and onPause, and the players, popup and location client are released in
 * onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.YaoyiYao;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mabeijianxi.camera.util.StringUtils;

/**
 * 摇一摇
 */
public class ShakeActivity extends BaseSwipeBackActivity implements SensorEventListener, AMapLocationListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.shake_top_line)
    ImageView topLineIv;
    @BindView(R.id.shake_top_layout)
    LinearLayout topLayout;
    @BindView(R.id.shake_bottom_line)
    ImageView bottomLineIv;
    @BindView(R.id.shake_bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.img_bottom)
    ImageView imgbottom;
    @BindView(R.id.setting)
    TextView tvSetting;


    /**
     * Assigned in initViews and used without a null check by onResume and onPause, so initViews
     * has to run before the activity resumes.
     */
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Set when a sequence starts and cleared only by that sequence's third step, so readings
     * during the roughly one-second sequence are ignored; if the activity is finishing by then,
     * that step returns early and the flag stays set.
     */
    private boolean isShake = false; // false是没有震动过 ， true 是正在震动中

    /**
     * media1 plays the shake sound and media2 the match sound; each is released before it is
     * replaced, and onDestroy releases whatever is left.
     */
    private MediaPlayer media1;
    private MediaPlayer media2;
    /**
     * Popup for the latest match; it is dismissed before each new query and in onDestroy.
     */
    private PopupWindow mPopWindow = null;
    private PGService pgService;

    /**
     * Both location fields are created in getlocation; onLocationChanged uses the client to stop
     * or restart updates.
     */
    public AMapLocationClientOption mLocationOption = null;//初始化定位参数
    public AMapLocationClient mlocationClient = null;//初始化定位

    @Override
    protected String getTitleText() {
        return getString(R.string.yaoyiyao);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The line images start hidden; a shake shows them while the halves are apart, and the end
        // of the reset animation hides them again.
        topLineIv.setVisibility(View.GONE);
        bottomLineIv.setVisibility(View.GONE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pgService = PGService.getInstance();
        // Location starts here, before any shake, so a fix can be saved before the first query
        // reads the lat and lnt keys.
        getlocation();
        initTitle();
    }

    private void initTitle() {
        tvSetting = (TextView) findViewById(R.id.setting);

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeActivity.this, PostImagesActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means shakes are detected only while the
        // screen is in the foreground.
        sensorManager.unregisterListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_NORMAL is the slowest standard rate, which is enough for spotting a shake.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 显示摇到的人
    private void showPopupWindow(final YaoyiYao yaoyiyao) {
        // The popup is inflated with no parent, sized to seven eighths of the screen width by 100
        // dp, and filled from the match's user; on a 1080-pixel-wide screen 1080 * 7 / 8 gives 945
        // pixels.
        View view = LayoutInflater.from(this).inflate(R.layout.pup_yaoyiyao, null);
        mPopWindow = new PopupWindow(this);
        mPopWindow.setContentView(view);
        mPopWindow.setWidth(ScreenUtil.getScreenWidth(this) * 7 / 8);
        mPopWindow.setHeight(ScreenUtil.dp2px(100.f));
        YaoyiYao.UserBean userBean = yaoyiyao.getUser();

        //获取填充内容的控件
        ImageView img_head = (ImageView) view.findViewById(R.id.img_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
        final ImageView img_sex = (ImageView) view.findViewById(R.id.img_sex);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_pop);

        // Tapping the card opens FriendDetailActivity with type 0 and the user id parsed as a
        // long; an id that is not a number throws NumberFormatException here.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeActivity.this, FriendDetailActivity.class);
                intent.putExtra("id", Long.parseLong(yaoyiyao.getUser().getId()));
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        Glide.with(this).load(userBean.getHeadUrl()).into(img_head);
        tv_name.setText(userBean.getName());
        // The distance must parse as a float or this throws. Integer division truncates: 5000
        // gives 5, and anything under 1000 gives 0, shown as the within-one message.
        int meter = (int) (Float.parseFloat(yaoyiyao.getDistance()) / 1000);
        tv_location.setText((meter == 0 ? "距您1公里内" : "距您" + meter + "公里"));

        String female = ShakeActivity.this.getResources().getString(R.string.female);
        // An empty sex hides the icon; a value that matches neither string resource leaves the
        // icon visible with whatever image the layout already gives it.
        if (!StringUtils.isEmpty(userBean.getSex())) {
            img_sex.setVisibility(View.VISIBLE);
            if (userBean.getSex().equals(getResources().getString(R.string.male))) {
                img_sex.setImageResource(R.drawable.manimg);
            } else if (userBean.getSex().equals(getResources().getString(R.string.female))) {
                img_sex.setImageResource(R.drawable.womenimg);
            }
        } else {
            img_sex.setVisibility(View.GONE);
        }

        // The colour's alpha byte is 0, so the popup's own background is fully transparent.
        ColorDrawable col = new ColorDrawable(0x000000);
        mPopWindow.setBackgroundDrawable(col);
        // imgbottom only supplies the window to attach to; with Gravity.BOTTOM the y offset is
        // measured up from the bottom edge, so -80 moves the popup 80 pixels further down.
        mPopWindow.showAtLocation(imgbottom, Gravity.BOTTOM, 0, -80);
    }

    /**
     * Applies to the activity's whole window, not just the popup.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // A reading counts as a shake when the x or y magnitude is above 10 m/s² or the z
        // magnitude is above 15; a phone lying flat reads about 9.8 on z from gravity alone, which
        // stays under 15.
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (Math.abs(x) > 10 || Math.abs(y) > 10 || Math.abs(z) > 15) {
                if (isShake == false) {
                    isShake = true;
                    // The sequence runs on a new thread so that the two 500 ms sleeps do not block
                    // the UI; every view, vibrator and player call is posted back with
                    // runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        vibrator.vibrate(300); // 震动300毫秒
                                        topLineIv.setVisibility(View.VISIBLE);
                                        bottomLineIv.setVisibility(View.VISIBLE);
                                        // false opens the halves: the top slides up and the bottom
                                        // slides down.
                                        startAnimation(false);
                                        // The previous player is released before a new one is
                                        // created, so repeated shakes do not pile up players.
                                        if (media1 != null) media1.release();
                                        media1 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_sound_male);
                                        media1.start();
                                        Log.i("info", "11111");

                                    }
                                });
                                Thread.sleep(500);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        vibrator.vibrate(300); // 震动300毫秒
                                        Log.i("info", "22222");
                                    }
                                });
                                Thread.sleep(500);
                                // Step 3, 500 ms later: allow new shakes, close the halves and
                                // query for a match, unless the screen is closing by then.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) return;
                                        isShake = false;
                                        startAnimation(true);
                                        Log.i("info", "33333");
                                        yaoyiyao();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }

        }
    }

    /**
     * 摇一摇后查询匹配到的用户
     */

    private void yaoyiyao() {
        // Any earlier popup is closed before querying, so a new shake replaces the previous match.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        // These keys are written by onLocationChanged; before the first successful fix the query
        // gets whatever ToolsUtils.getSf returns for a key that was never saved.
        String lat = ToolsUtils.getSf(this, "lat");
        String lnt = ToolsUtils.getSf(this, "lnt");
        pgService.yaoyiyao(lat, lnt, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<YaoyiYao>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Every API error is shown to the user as no match.
                        ToolsUtils.showToast(ShakeActivity.this, getString(R.string.noyaoyiyao));
                    }

                    @Override
                    public void onNext(YaoyiYao yaoyiyao) {
                        // A null result or a result without a user both count as no match; only a
                        // real user plays the match sound and opens the popup, unless the screen
                        // is closing by then.
                        if (isFinishing()) return;
                        if (yaoyiyao != null) {
                            if (yaoyiyao.getUser() == null) {
                                showToast(getString(R.string.noyaoyiyao));
                            } else {
                                if (media2 != null) media2.release();
                                media2 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_match);
                                media2.start();
                                showPopupWindow(yaoyiyao);
                            }
                        } else {
                            showToast(getString(R.string.noyaoyiyao));
                        }


                    }
                });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 开始动画
     *
     * @param isReset 反方向
     */
    private void startAnimation(boolean isReset) {
        // Offsets are fractions of each layout's own height. Opening moves the top half up by half
        // its height and the bottom half down by half; reset runs both paths back to 0. For a
        // 400-pixel-tall layout that is a 200-pixel move over 200 ms.
        float topFromYDelta = 0;
        float topToYDelta = -0.5f;
        float bottomFromYDelta = 0;
        float bottomToYDelta = 0.5f;

        if (isReset) { // 恢复默认位置
            topFromYDelta = -0.5f;
            topToYDelta = 0;
            bottomFromYDelta = 0.5f;
            bottomToYDelta = 0;
        }

        TranslateAnimation topAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, topFromYDelta, Animation.RELATIVE_TO_SELF, topToYDelta);
        topAnimation.setDuration(200); // 动画持续时间
        topAnimation.setFillAfter(true); // 设置为true，动画转化结束后被应用

        TranslateAnimation bottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, bottomFromYDelta, Animation.RELATIVE_TO_SELF, bottomToYDelta);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);
        // Only the reset hides the line images, once the bottom half has closed; both halves run
        // together with the same duration.
        if (isReset) {
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topLineIv.setVisibility(View.GONE);
                    bottomLineIv.setVisibility(View.GONE);
                }
            });

        }
        // setFillAfter keeps each half at its end position, so the halves stay apart until the
        // reset animation starts from the same offsets.
        bottomLayout.startAnimation(bottomAnimation);
        topLayout.startAnimation(topAnimation);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_shake;
    }

    //定位结果回调
    @Override
    public void onLocationChanged(AMapLocation loc) {
        // A null result is ignored. Error code 0 stops the updates, so only the first success is
        // saved and uploaded; any other code stops and restarts the client, which keeps trying
        // every 2000 ms.
        if (null != loc) {
            //解析定位结果
            if (loc.getErrorCode() == 0) {
                String address = "定位成功" + "\n";
                address += "定位类型: " + loc.getLocationType() + "\n";
                address += "经    度    : " + loc.getLatitude() + "\n";
                address += "纬    度    : " + loc.getLongitude() + "\n";
                address += "精    度    : " + loc.getAccuracy() + "米" + "\n";
                //获取当前定位时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date date = new Date(loc.getTime());
                address += "定位时间 : " + format.format(date) + "\n";

                Log.i("info", "定位成功" + "==" + loc.getLatitude() + "  " + loc.getLongitude());
                mlocationClient.stopLocation();
                // Saved as strings under lat and lnt, the keys that yaoyiyao reads back.
                HashMap<String, String> param = new HashMap<>();
                param.put("lat", loc.getLatitude() + "");
                param.put("lnt", loc.getLongitude() + "");
                ToolsUtils.saveSf(this, param);

                hideProgress();
                // The upload result is only logged when it is not null, and errors are ignored.
                PGService.getInstance().uplocation(loc.getLatitude() + "", loc.getLongitude() + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        if (validateEntivity != null) {
                            Log.i("info", "位置提交成功" + "==" + validateEntivity.getInfo());
                        }
                    }
                });
            } else {
                mlocationClient.stopLocation();
                mlocationClient.startLocation();
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());


            }
        }
    }

    /**
     * High-accuracy mode with a 2000 ms interval keeps producing fixes until onLocationChanged
     * stops the client after its first success.
     */
    public void getlocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位，每隔固定时间发起一次定位请求
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mPopWindow != null) mPopWindow.dismiss();
        // Destroying the client ends any updates that are still running, including ones restarted
        // after an error.
        mlocationClient.onDestroy();
        // Each player is stopped if it is playing and then released; a player stays null until its
        // first shake or match, and such players are skipped.
        if (media1 != null) {
            if (media1.isPlaying())
                media1.stop();
            media1.release();
        }
        if (media2 != null) {
            if (media2.isPlaying())
                media2.stop();
            media2.release();
        }
        super.onDestroy();
    }
}
