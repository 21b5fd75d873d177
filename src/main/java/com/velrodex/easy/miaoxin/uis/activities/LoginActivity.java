/*
 * Signs a user in with a number or account plus a password, or through WeChat authorization.
 * initViews registers on the default EventBus, pre-fills the number from the stored user or the
 * most recent login, and routes six clickable views through one listener. Password login is handed
 * off with no return value, and failures come back only as String events. WeChat login sends an
 * auth request and waits for a MyEvent whose content goes to weixinlogin; on success the session
 * state is stored. The register and country screens report back through onActivityResult.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.Commonlyentity;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.MyEvent;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录: phone (or account) and password through ToolsUtils.doLogin, whose errors come back as
 * "32124" / "32125" / "32126" on EventBus; WeChat login through the WeChat SDK, whose code comes
 * back from WXEntryActivity as MyEvent 1.
 */
public class LoginActivity extends BaseSwipeBackActivity {
    /**
     * These request codes tell apart the two screens started for a result. onActivityResult checks
     * each one together with that screen's own result code.
     */
    private static final int REQUEST_REGISTER = 2;
    private static final int REQUEST_COUNTRY = 3;

    private EditText etPhone;
    private EditText etPassword;
    private TextView tvCountry;
    private PGService mPgService;
    /**
     * mobileCode is the dial prefix sent with password login. It starts as +86 and is replaced by
     * the stored user's prefix or by the country screen's choice.
     */
    private String mobileCode = "+86";

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy means login errors and WeChat results
        // arrive only while this screen exists.
        EventBus.getDefault().register(this);
        mPgService = PGService.getInstance();
        etPhone = (EditText) findViewById(R.id.login_phone);
        etPassword = (EditText) findViewById(R.id.login_password);
        tvCountry = (TextView) findViewById(R.id.login_country);
        UserEntivity user = ToolsUtils.getUser();
        // A stored user's number takes priority; only without one does the recent-logins list
        // supply its first entry.
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            etPhone.setText(user.getMobile());
            if (!TextUtils.isEmpty(user.getMobilePrefix())) {
                mobileCode = user.getMobilePrefix();
            }
        } else {
            // The call with null and 1 is used as a read here. Its result is checked for size
            // first, so an empty list leaves the field blank.
            List<Commonlyentity> recent = ToolsUtils.saveloginUser(null, 1);
            if (recent.size() > 0) {
                etPhone.setText(recent.get(0).getUsermoble());
            }
        }
        tvCountry.setText(mobileCode);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        findViewById(R.id.login_btn).setOnClickListener(listener);
        findViewById(R.id.login_recent).setOnClickListener(listener);
        findViewById(R.id.login_register).setOnClickListener(listener);
        findViewById(R.id.login_forget).setOnClickListener(listener);
        findViewById(R.id.login_weixin).setOnClickListener(listener);
        tvCountry.setOnClickListener(listener);
        // A forced logout (the account logged in elsewhere) starts this screen with its reason.
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            // The dialog's button has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(toast)
                    .setPositiveButton(getString(R.string.ok), null).create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_recent:
                showRecent();
                break;
            case R.id.login_register:
                // The register screen returns the new number with result code 2; see
                // onActivityResult.
                startActivityForResult(RegisterActivity.class, REQUEST_REGISTER);
                break;
            case R.id.login_forget:
                startActivity(NewPasswordActivity.class);
                break;
            case R.id.login_country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.login_weixin:
                weixinAuth();
                break;
            default:
                break;
        }
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces is treated as empty and rejected.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号或账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_import_psd));
            return;
        }
        ToolsUtils.closeKeyboard(this, etPassword);
        // Nothing is returned here; errors arrive as String events at onLoginError. mobileCode is
        // sent even when the user typed an account instead of a number.
        ToolsUtils.doLogin(mPgService, mobileCode, this, phone, password);
    }

    /**
     * The last numbers logged in on this phone (at most five, newest first).
     */
    private void showRecent() {
        // Only the numbers are kept, so the popup can use a plain ArrayAdapter of strings.
        final List<String> numbers = new ArrayList<>();
        for (Commonlyentity commonlyentity : ToolsUtils.saveloginUser(null, 1)) {
            numbers.add(commonlyentity.getUsermoble());
        }
        // With no recent logins, no popup is shown at all.
        if (numbers.size() == 0) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));
        popup.setAnchorView(etPhone);
        // Because the popup is modal, a touch outside it closes the popup instead of reaching the
        // fields underneath.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etPhone.setText(numbers.get(position));
                // The password is cleared because it belonged to the number that was in the field
                // before.
                etPassword.setText("");
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void weixinAuth() {
        // The API object is created with a null app id. The request can only be sent if the WeChat
        // client is installed, which is checked next.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "miaoxin_login";
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginError(String code) {
        switch (code) {
            case "32124":
                showToast("该账号不存在");
                break;
            case "32125":
                showToast("密码错误");
                break;
            case "32126":
                showToast("该账号已被冻结");
                break;
            default:
                break;
        }
    }

    /**
     * WeChat answered with an auth code: log in with it as the start screen does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(MyEvent event) {
        // Events with any other code are ignored.
        if (event.getCode() != 1) {
            return;
        }
        showProgress(getString(R.string.logining_please_wait));
        mPgService.weixinlogin(event.getContent()).subscribe(new AbsAPICallback<LoginEntivity>() {
            @Override
            public void onNext(LoginEntivity entivity) {
                ToolsUtils.isDoLogin = true;
                App.token = entivity.getToken();
                App.loginUrl = "http://" + entivity.getImServerUrl() + "/wms/";
                App.getInstance().initSocket(entivity.getImServerUrl(), entivity.getToken());
                // The prefix is fixed to +86, and the number and password are empty, since WeChat
                // login supplies neither.
                ToolsUtils.ready(mPgService, "+86", "", "", entivity, LoginActivity.this);
                ToolsUtils.saveLoginstate(LoginActivity.this, true, 1);
                // The wxlogin flag marks this session as a WeChat login; the error path resets it
                // to an empty string.
                ToolsUtils.savesb(LoginActivity.this, "wxlogin", "yes");
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("info", "onResultError: ", ex);
                // On success this callback does not hide the progress; only the failure path does.
                hideProgress();
                ToolsUtils.savesb(LoginActivity.this, "wxlogin", "");
                showToast("微信登录失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either screen can return without data, for example when backed out of, and then nothing
        // changes.
        if (data == null) {
            return;
        }
        // The register screen reports success with result code 2 rather than RESULT_OK.
        if (requestCode == REQUEST_REGISTER && resultCode == 2) {
            etPhone.setText(data.getStringExtra("number"));
            etPassword.setText("");
        } else if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK) {
            mobileCode = data.getStringExtra("mobileCode");
            tvCountry.setText(mobileCode);
        }
    }
}
