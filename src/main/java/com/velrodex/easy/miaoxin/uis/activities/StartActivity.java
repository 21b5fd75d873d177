/*
 * Drives the start screen: a ViewPager pages through three full-screen guide images with three dot
 * indicators, and the entry text appears on the last page. On creation, and again when the entry
 * text is tapped, goToSelect picks a login route. With a stored user and a saved login state, it
 * tries a WeChat login by the stored openid and falls back to mobile/password login. Otherwise it
 * opens LoginActivity and finishes. The first time the window gains focus, an update check runs
 * and may show an optional or forced update dialog. A MyEvent with code 1 from EventBus exchanges
 * a WeChat authorization code for a login.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.MyEvent;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.updateversion.UpdateVersionService;
import com.velrodex.easy.miaoxin.utils.NetworkUtil;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录开包界面
 */
public class StartActivity extends Activity {

    /**
     * Message code that open() posts to handler after a delay; handleMessage's case for it only
     * breaks.
     */
    private static final int DO_SOME_THING = 1000;
    private TextView tvInto;
    private ViewPager viewPager;
    /**
     * Its length of 3 sets the adapter's page count and must match the three dot views img1 to
     * img3 and cases 0 to 2 in onPageSelected.
     */
    private int[] imgs = new int[]{R.mipmap.gaide01, R.mipmap.gaide02, R.mipmap.gaide03};
    private MyPagerAdapter adapter;
    private LinearLayout line_img;
    /**
     * Read from the "mytag" preferences under key "tag" with default "0"; initView hides the dot
     * row only when it equals "yes".
     */
    private String tag;
    private SharedPreferences preferences;

    private ImageView img1, img2, img3;
    /**
     * Type codes for updataStatus: st_版本更新 (0) gives a dialog whose negative button calls open(),
     * and st_强制更新 (1) gives one whose negative button finishes the activity.
     */
    public static final int st_版本更新 = 0;//版本更新
    public static final int st_强制更新 = 1;//强制更新
    /**
     * Assigned in goToSelect and initViews; getevent uses it without assigning it, so it relies on
     * goToSelect having already run from onCreate.
     */
    private PGService mPgService;

    /**
     * Builds the internal LockPatternUtils by reflection with this context and calls its
     * getActivePasswordQuality; a nonzero quality returns true. Every reflection or invocation
     * failure returns false, so false means either no lock or that the check could not run.
     */
    private boolean isPhoneHasLock() {
        Class<?> lockPatternUtilsCls = null;
        Object lockPatternUtilsObj = null;
        try {
            lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor;
            constructor = lockPatternUtilsCls.getConstructor(Context.class);
            lockPatternUtilsObj = constructor.newInstance(this);
        } catch (InstantiationException e2) {
            e2.printStackTrace();
            return false;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return false;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return false;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return false;
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            return false;
        }

        Method getPasswordFlagMethod = null;
        try {
            getPasswordFlagMethod = lockPatternUtilsCls.getMethod("getActivePasswordQuality");
        } catch (Exception e) {
            return false;
        }
        // The -1 is never compared: each path that fails to assign a real value returns early.
        int passwordFlag = -1;
        try {
            // The result is unboxed to int; a null result would throw inside this try and so
            // return false.
            passwordFlag = (int) getPasswordFlagMethod.invoke(lockPatternUtilsObj);
        } catch (Exception e) {
            return false;
        }
        if (passwordFlag != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tvInto = (TextView) findViewById(R.id.tv_into);
        line_img = (LinearLayout) findViewById(R.id.line_img);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        // Private preferences file holding the "tag" flag read on the next line.
        preferences = getSharedPreferences("mytag", Context.MODE_PRIVATE);
        tag = preferences.getString("tag", "0");

        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Runs the login decision straight away, before any guide page is seen; this also assigns
        // mPgService, which getevent needs.
        goToSelect();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the selected page. Only page 2 shows tvInto, and no case
                // hides it again when swiping back.
                switch (position) {
                    case 0:
                        img1.setImageResource(R.drawable.shape_yuandian_y);
                        img2.setImageResource(R.drawable.shape_yuandian_n);
                        img3.setImageResource(R.drawable.shape_yuandian_n);
                        break;
                    case 1:
                        img1.setImageResource(R.drawable.shape_yuandian_n);
                        img2.setImageResource(R.drawable.shape_yuandian_y);
                        img3.setImageResource(R.drawable.shape_yuandian_n);
                        break;
                    case 2:
                        img1.setImageResource(R.drawable.shape_yuandian_n);
                        img2.setImageResource(R.drawable.shape_yuandian_n);
                        img3.setImageResource(R.drawable.shape_yuandian_y);
                        tvInto.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initView();
        tvInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the entry text repeats the same login decision as onCreate.
                goToSelect();
            }
        });
    }

    /**
     * 酌情操作
     */
    public void open() {
        // Delay in milliseconds before DO_SOME_THING is delivered.
        int time = 2000;
        handler.sendEmptyMessageDelayed(DO_SOME_THING, time);
        Log.e("", 4 + "");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_SOME_THING:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    final SendAuth.Req req = new SendAuth.Req();

    /**
     * Delivered on the main thread whatever thread posts it. Only code 1 acts; its content is a
     * WeChat authorization code sent to weixinlogin, a different call from the openid-based
     * weixinLogin in goToSelect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(MyEvent event) {
        if (event.getCode() == 1) {
            String code = event.getContent();
            //微信登录
            mPgService.weixinlogin(code).subscribe(new AbsAPICallback<LoginEntivity>() {
                @Override
                public void onNext(LoginEntivity entivity) {
                    ToolsUtils.isDoLogin = true;
                    App.token = entivity.getToken();
                    App.loginUrl = "http://" + entivity.getImServerUrl() + "/wms/";
                    // Opens the socket with the same server address and token just stored in App.
                    App.getInstance().initSocket(entivity.getImServerUrl(), entivity.getToken());
                    // Uses a fixed "+86" prefix and empty strings for the next two arguments,
                    // since this login carries no phone credentials.
                    ToolsUtils.ready(mPgService, "+86", "", "", entivity, StartActivity.this);
                    // The same helper is called with (true, 1) after a successful login and with
                    // (false, 2) as the condition in goToSelect and initViews.
                    ToolsUtils.saveLoginstate(StartActivity.this, true, 1);  //保存一下登录状态
                    ToolsUtils.savesb(StartActivity.this, "wxlogin","yes");  //保存一下微信登录标记

                }

                @Override
                protected void onResultError(ApiException ex) {
                    Log.i("info", "onResultError: ", ex);
                    // A failed login clears the "wxlogin" mark to an empty string.
                    ToolsUtils.savesb(StartActivity.this,"wxlogin","");
                }
            });
        }
    }

    protected void initView() {
        // On a match, the dot indicator row is removed from layout.
        if (tag.equals("yes")) {
            line_img.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        }
    }

    private UserEntivity userEntivity;

    /**
     * 登录
     */
    protected void initViews() {
        // Makes the same decision as goToSelect but goes straight to mobile/password login without
        // trying the stored openid.
        mPgService = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        if (userEntivity != null && ToolsUtils.saveLoginstate(this, false, 2)) {//有账号  采取登录操作
            ToolsUtils.doLogin(mPgService, userEntivity.getMobilePrefix(), this, userEntivity.getMobile(), userEntivity.getPassword());
        } else {//去登录注册界面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    UpdateVersionService updateVersionService = null;

    /*更新版本*/
    public void updateVersion() {
        // With no network the update check is skipped and open() is called directly.
        if (NetworkUtil.isNoNet(this)) {
            open();
        } else {
            updateVersionService = new UpdateVersionService(this);
            // checkUpdate runs synchronously here, and the static is_强制更新 flag is read after it to
            // choose the dialog type.
            if (updateVersionService.checkUpdate()) {
                if (UpdateVersionService.is_强制更新) {
                    updataStatus(st_强制更新);
                } else {
                    updataStatus(st_版本更新);
                }
            } else {
                open();
            }
        }
    }

    /**
     * is_exit true gives a negative button labelled backto that finishes the activity; false gives
     * a cancel button that calls open(). The positive button in both cases opens the download
     * dialog. It reads updateVersionService, which is only assigned in updateVersion just before
     * this path is reached.
     */
    private void showdialog(boolean is_exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setMessage(updateVersionService.updateContent);

        if (is_exit) {
            builder.setNegativeButton(R.string.backto, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    open();
                }
            });
        }

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateVersionService.showDownloadDialog();
            }
        });
        builder.create().show();
    }

    /**
     * One-shot guard so the update check runs on the first focus gain only, not each time focus
     * returns, for example after the update dialog closes.
     */
    boolean is_aa = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && is_aa) {
            is_aa = false;

            updateVersion();
        }
    }

    /**
     * Posts to the UI thread, so it may be called from any thread. A type other than 0 or 1 does
     * nothing, and any exception while building the dialog is caught and printed.
     */
    public void updataStatus(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (type) {
                        case st_版本更新:
                            showdialog(false);
                            break;
                        case st_强制更新:
                            showdialog(true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the stored user and service on every call, so a tap on the entry text sees current
     * saved state.
     */
    private void goToSelect() {
        userEntivity = ToolsUtils.getUser();
        mPgService = PGService.getInstance();
        // An empty or missing openid sends a stored user straight to mobile/password login.
        final String openid = ToolsUtils.getpf(this, "openid");
        if (userEntivity != null && ToolsUtils.saveLoginstate(this, false, 2)) {//有账号  采取登录操作
            if (!TextUtils.isEmpty(openid)) {
                // On a WeChat login error, clears the "wxlogin" mark and falls back to doLogin
                // with the stored prefix, mobile and password.
                mPgService.weixinLogin(openid).subscribe(new AbsAPICallback<LoginEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        ToolsUtils.savesb(StartActivity.this, "wxlogin","");
                        ToolsUtils.doLogin(mPgService, userEntivity.getMobilePrefix(), StartActivity.this, userEntivity.getMobile(), userEntivity.getPassword());
                    }

                    @Override
                    public void onNext(LoginEntivity entivity) {
                        // Success handling mirrors getevent: it stores the token and URL in App,
                        // opens the socket, runs ready, and saves the login state and WeChat mark.
                        ToolsUtils.isDoLogin = true;
                        App.token = entivity.getToken();
                        Log.i("AppException", "onNext: 微信登录"+entivity.toString());
                        App.loginUrl = "http://" + entivity.getImServerUrl() + "/wms/";
                        App.getInstance().initSocket(entivity.getImServerUrl(), entivity.getToken());
                        ToolsUtils.ready(mPgService, "+86", "", "", entivity, StartActivity.this);
                        ToolsUtils.saveLoginstate(StartActivity.this, true, 1);  //保存一下登录状态
                        ToolsUtils.savesb(StartActivity.this, "wxlogin","yes");
                    }
                });
            } else {
                ToolsUtils.doLogin(mPgService, userEntivity.getMobilePrefix(), this, userEntivity.getMobile(), userEntivity.getPassword());
            }
        } else {//去登录注册界面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Inner class so it can read imgs and use the activity as the ImageView context.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.length;
        }

        /**
         * 实例化页卡
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for each page, added to the container and returned as the
            // page key, so isViewFromObject can compare by identity.
            ImageView imageView = new ImageView(StartActivity.this);
            imageView.setImageResource(imgs[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            return imageView;
        }

        /**
         * 销毁页卡
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view returned by instantiateItem for this position.
            container.removeView((ImageView) object);
        }

        /**
         * 判断view和object的对应关系
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }


}
