/*
 * Shows and changes the user's privacy and account settings: three on/off switches, two password
 * screens, a blacklist, a share panel, the system notification settings and logout. initViews
 * reads the stored user into the string fields searchMobile, needAuth and newNotification, where
 * "1" means on, and paints the switch icons from them. Each switch tap flips its field, repaints
 * its icon and sends all three values with userId to the server through PGService. Only after the
 * server answers does a background thread write the sent values into the stored user. Logout
 * passes through a confirmation dialog before doExit clears the session and starts the login
 * screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.HashMap;

/**
 * @desc 隐私设置
 */

public class PrivacyActivity extends BaseSwipeBackActivity {
    /**
     * Each of these three holds "1" for on; any other value, null included, is treated as off by
     * judgeValue.
     */
    String needAuth;
    String newNotification;
    String searchMobile;
    private static final int UPDATE_PRIVATE_SET = 1000;
    @BindView(R.id.pre_v_back)
    ImageView backImg;
    @BindView(R.id.black_list)
    LinearLayout blackList;
    @BindView(R.id.is_find_by_phone)
    ImageView isFindByPhone;
    @BindView(R.id.is_verify)
    ImageView isVerify;
    @BindView(R.id.is_notification)
    ImageView isNotifaction;
    @BindView(R.id.alter_psd)
    LinearLayout alterPSD;
    @BindView(R.id.alter_pay_psd)
    LinearLayout alterPayPSD;
    @BindView(R.id.exit)
    Button exit;
    /**
     * Built as a string from the stored user's id in updateUI; it stays null if no user is stored.
     */
    String userId;
    String value;
    PGService mPgService;
    private static final String TAG = "PrivacyActivity";

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.system_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The service is taken once here; every later switch tap sends its update through it.
        mPgService = PGService.getInstance();
        /*从本地获取用户信息*/
        updateUI();
    }

    /*判断通知是否打开的权限设置*/
    private boolean checkNotifySetting() {
        // Reports whether notifications are enabled for this app at system level.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * 设置通知权限
     */
    private void setNotifysetting() {
        try {
            Intent intent = new Intent();
            // The intent carries the package and uid under both the
            // android.provider/android.intent extra keys and the plain app_package and app_uid
            // keys.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);

            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);

            startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the notification-settings action, startActivity throws and
            // this branch opens the app's details screen, addressed by a package: Uri, instead.
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();

            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    @OnClick({R.id.is_find_by_phone, R.id.is_verify, R.id.is_notification
            , R.id.alter_psd, R.id.alter_pay_psd, R.id.exit, R.id.black_list, R.id.fankui_list, R.id.notif_set})
    public void onClick(View view) {
        // Each switch case follows the same order: flip the field, repaint the icon from the new
        // value, then send the update.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.is_find_by_phone:
                // Toggle rule: "1" becomes "0", and anything else becomes "1"; for example null or
                // "0" turns into "1" and the icon shows on.
                if (!"1".equals(searchMobile)) {
                    searchMobile = "1";
                } else {
                    searchMobile = "0";
                }

                if (!judgeValue(searchMobile)) {
                    isFindByPhone.setImageResource(R.mipmap.btn_switch_off);
                } else {
                    isFindByPhone.setImageResource(R.mipmap.btn_switch_on);
                }

                // Sends all three settings, not only the one just changed.
                updatePrivateSetting();
                break;
            case R.id.is_verify:
                if (!"1".equals(needAuth)) {
                    needAuth = "1";
                } else {
                    needAuth = "0";
                }

                if (!judgeValue(needAuth)) {
                    isVerify.setImageResource(R.mipmap.btn_switch_off);
                } else {
                    isVerify.setImageResource(R.mipmap.btn_switch_on);
                }

                updatePrivateSetting();
                break;
            case R.id.is_notification:
                if (!"1".equals(newNotification)) {
                    newNotification = "1";
                } else {
                    newNotification = "0";
                }

                if (!judgeValue(newNotification)) {
                    isNotifaction.setImageResource(R.mipmap.btn_switch_off);
                } else {
                    isNotifaction.setImageResource(R.mipmap.btn_switch_on);
                }
                // The notification switch also stores a local preference: "1" when on, "2" when
                // off, so toggling from "1" stores "2". This is written before, and whatever the
                // result of, the server call.
                PrefsUtils prefsUtils = new PrefsUtils(App.getInstance(), "newnotifiction");
                prefsUtils.put("newnotifiction", !judgeValue(newNotification) ? "2" : "1");
                updatePrivateSetting();
                break;
            case R.id.alter_psd:
                // Both password rows open NewPasswordActivity; the localized "type" extra tells it
                // which password to change.
                Intent intent = new Intent(PrivacyActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.alter_psd));
                startActivity(intent);
                break;
            case R.id.alter_pay_psd:
                Intent intent1 = new Intent(PrivacyActivity.this, NewPasswordActivity.class);
                intent1.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent1);
                break;
            case R.id.exit:
                showDialog();
                break;
            case R.id.black_list:
                // Opens the list of blocked friends.
                startActivity(BlackFriendActivity.class);
                break;
            case R.id.fankui_list:
                // This row opens the share panel.
                doshare(PrivacyActivity.this);
                break;
            case R.id.notif_set:
                setNotifysetting();
                break;
            default:

                break;
        }
    }

    /**
     * Builds a one-key share panel with SSO authorization disabled and shows it in the given
     * context; its result callback ignores success, error and cancel. Before sharing, the
     * customize callback fills in a title, a page URL, a text and the user's avatar as a web-page
     * share for the Wechat and WechatMoments platforms only; other platforms' parameters are left
     * as they are.
     */
    public static void doshare(Context context) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 回调信息，可以在这里获取详细的分享信息
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        // 按平台名称定制微信和朋友圈的分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle("喵信");
                    paramsToShare.setUrl("http://www.app.example/");
                    paramsToShare.setText("我在乐喵信邀请你一起来畅聊");
                    // App.userEntivity must be set by the time a Wechat share runs, because its
                    // head URL is read here.
                    paramsToShare.setImageUrl(App.userEntivity.getHeadUrl());
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("喵信");
                    paramsToShare.setUrl("http://www.app.example/");
                    paramsToShare.setText("我在喵信邀请你一起来畅聊");
                    paramsToShare.setImageUrl(App.userEntivity.getHeadUrl());
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        oks.show(context);
    }

    /**
     * 退出layout显示
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("退出后将不能接收到任何消息");
        builder.setPositiveButton(R.string.backto, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The stored openid is cleared and the push alias reset while this activity is
                // still alive, before doExit finishes it.
                ToolsUtils.savepf(PrivacyActivity.this, "openid", "");
                JPushInterface.setAlias(getApplicationContext(), 11, "11");
                doExit();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * With no network this returns silently: the field and icon keep their flipped value, but
     * neither the server nor the stored user is updated.
     */
    public void updatePrivateSetting() {
        if (!ToolsUtils.currentNetState(this))
            return;
        Log.i(TAG, "updatePrivateSetting: needauth==" + needAuth);
        // Copies are taken so that the callback saves exactly what was sent, even if another tap
        // changes the fields before the response arrives.
        final String sentNeedAuth = needAuth;
        final String sentNotification = newNotification;
        final String sentSearchMobile = searchMobile;
        mPgService.updatePrivateSetting(needAuth, newNotification, searchMobile, userId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // The stored user is saved on a new thread; if no user is stored, nothing is
                // written.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // String concatenation turns a null value into the text "null".
                        String mobile = sentSearchMobile + "";
                        UserEntivity userEntivity = ToolsUtils.getUser();
                        if (userEntivity != null) {
                            userEntivity.setSearchMobile(mobile);
                            userEntivity.setNeedAuth(sentNeedAuth);
                            userEntivity.setNewNotification(sentNotification);
                            userEntivity.save();
                        }
                    }
                }.start();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On an API error only a toast is shown; the field and icon keep the flipped value
                // and the stored user is left unchanged.
                Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }
        });
    }

    /**
     * @desc:退出APP
     */
    public void doExit() {

        // Order of logout: mark the logout as manual, clear the token, save the logged-out state,
        // close any socket, clear the wxlogin flag, then start login and finish this screen.
        App.isManualLogout = true;
        App.token = "";
        Intent intent = new Intent(PrivacyActivity.this, LoginActivity.class);
        ToolsUtils.saveLoginstate(PrivacyActivity.this, false, 1);
        // 新建任务并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (App.getInstance().getSocket() != null) {
            //断开socket连接
            App.getInstance().getSocket().disconnect();
            // The socket is disconnected and closed before the static reference is cleared.
            App.getInstance().getSocket().close();
            App.socket = null;
        }
        ToolsUtils.savesb(PrivacyActivity.this, "wxlogin", "");
        startActivity(intent);
        finish();
    }

    /**
     * Loads the three settings and the user id from the stored user and sets each switch icon; if
     * no user is stored, nothing changes and the fields stay null.
     */
    private void updateUI() {
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            userId = "" + userEntivity.getId();
            searchMobile = userEntivity.getSearchMobile();
            needAuth = userEntivity.getNeedAuth();//验证方式
            newNotification = userEntivity.getNewNotification();
            isFindByPhone.setImageResource(!judgeValue(searchMobile) ? R.mipmap.btn_switch_off : R.mipmap.btn_switch_on);

            isVerify.setImageResource(!judgeValue(needAuth) ? R.mipmap.btn_switch_off : R.mipmap.btn_switch_on);

            isNotifaction.setImageResource(!judgeValue(newNotification) ? R.mipmap.btn_switch_off : R.mipmap.btn_switch_on);
        }
    }

    /**
     * Sets the switch background to the button color when checked and to the off color otherwise.
     */
    private void setbackcolor(SwitchButton similer) {
        if (similer.isChecked()) {
            similer.setBackColorRes(R.color.button_color);
        } else {
            similer.setBackColorRes(R.color.off_color);
        }
    }

    /**
     * @desc:判断设置值是否为开启状态（"1"）
     */
    public boolean judgeValue(String eventCode) {
        // Only the exact string "1" counts as on; calling equals on the literal makes a null
        // argument return false instead of throwing.
        if (("1").equals(eventCode)) {
            return true;
        }
        return false;
    }
}
