/*
 * Collects a six-digit pay password twice, then saves its MD5 form to the server and to the local
 * user record before continuing into a top-up. step tracks whether the first entry or the
 * confirming entry is shown, and the back key moves from the second entry back to the first. After
 * a successful save, type "0" runs a chain of requests (login, app list, pay code, order record)
 * that ends on a QR screen, while any other type opens a web checkout page. Each request in the
 * chain starts only from the previous one's callback, and each error callback hides the progress
 * indicator and shows a toast.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.weixinAPPIDInfo;
import com.velrodex.easy.miaoxin.entities.weixinAPPIDbean;
import com.velrodex.easy.miaoxin.entities.weixinBean;
import com.velrodex.easy.miaoxin.entities.weixinQRData;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.List;

/**
 * 设置支付密码
 */
public class SetPayPasswordActivity extends BaseSwipeBackActivity {
    private static final String TAG = "SetPayPasswordActivity";

    @BindView(R.id.hint_content)
    TextView hintContent;
    @BindView(R.id.password_Input_View)
    PasswordEditText passwordEditText;
    @BindView(R.id.next_finish)
    Button nextFinish;
    /**
     * 1 while the first entry is shown and 2 while the confirming entry is shown; only
     * doNextOrFinish and the back key change it.
     */
    private int step = 1;
    /**
     * The first entry is kept as plain digits until the second entry matches it.
     */
    private String firstPayPsd;
    /**
     * Passed unchanged to setPayPwd as its third argument.
     */
    private String nativeAuth;
    /**
     * Chooses the path after saving: "0" leads to the QR top-up chain, and anything else,
     * including null, leads to the web checkout.
     */
    private String type;

    @Override
    protected String getTitleText() {
        return getString(R.string.set_pay_psd);
    }
    private PGService mPGservice;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        passwordEditText.setSpacingWidth(0);
        type = getIntent().getStringExtra("type");
        nativeAuth = getIntent().getStringExtra("nativeAuth");
    }

    @Override
    @OnClick({R.id.next_finish})
    public void onClick(View p0) {
        super.onClick(p0);
        switch (p0.getId()){
            case R.id.next_finish:
                doNextOrFinish();
                break;

        }
    }

    private void doNextOrFinish() {
        String newPassword = passwordEditText.getText().toString().trim();
        // Input that is not exactly six characters long is ignored with no message.
        if (newPassword.length() == 6) {
            if (step == 1) {
                hintContent.setText(R.string.please_again_input_six_pay_psd);
                nextFinish.setText(getString(R.string.finish));
                firstPayPsd = newPassword;
                passwordEditText.setText("");
                step = 2;
            } else {
                // A mismatching second entry does nothing: step stays 2 and the field keeps its
                // text, so the user must correct it or go back.
                if (newPassword.equals(firstPayPsd)) {
                    setPayPwd(newPassword);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back at step 2 resets the hint, field and button to their step-1 state and consumes
            // the key. At step 1 it falls through and the screen closes as usual.
            if (step == 2) {
                step = 1;
                hintContent.setText(getString(R.string.please_input_six_pay_psd));
                passwordEditText.setText("");
                nextFinish.setText(getString(R.string.next));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPayPwd(String newPassword) {
        showProgress(null);
        // Only this digest is sent and written into the user record; the raw digits are not.
        final String payPsd = MD5.MD532(newPassword);
        String uid = App.getInstance().myuserid;

        mPGservice.setPayPwd(payPsd, uid,nativeAuth).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity entivity) {
                if (entivity != null) {
                    ToolsUtils.showToast(SetPayPasswordActivity.this,entivity.getInfo());
                    UserEntivity me = ToolsUtils.getUser();
                    me.setPayInfo(payPsd);
                    ImFriendEntivity.save(me);
                    String money = getIntent().getStringExtra("money");
                    if ("0".equals(type)) {
                        // An empty money extra counts as 0 and stops with a toast. A positive
                        // value is turned into cents, so "12.5" becomes 1250.0 for login.
                        double dmoney = Double.parseDouble("" .equals(money) ? "0" : money);
                        if (dmoney>0){
                            login(dmoney * 100);
                        }else{
                            hideProgress();
                            showToast("不可以为0的！");
                        }
                    }else{
                        // Other types pass the money extra as text straight into the checkout URL.
                        doOverSeasPay(money);

                    }

                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getString(R.string.psd_alter_defeat_please_try_again));
            }
        });
    }
    //海外充值
    private void doOverSeasPay(String totalFee) {
       // The same totalFee is used as both unit price and total, with num=1, followed by the
       // current user id. For example, "50" gives price=50&num=1&total=50.
       String payUrl = getString(R.string.server_url) + "Checkout/api.php?" +
               "name=ACU&price="+totalFee+"&num=1&total="+totalFee+"&uid=" + App.getInstance().myuserid;
        Intent intent = new Intent(this, RechargeWebViewActivity.class);
        intent.putExtra("payUrl", payUrl);
        hideProgress();
        startActivity(intent);
    }

    private void login(final double money) {
        showProgress(null);
        mPGservice.login("YOUR_ACCOUNT", "YOUR_PASSWORD").subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.weixin_qr_pay_no));
                hideProgress();
            }

            @Override
            public void onNext(weixinBean weixinbean) {
                // Every later step needs the token from login, and it is handed along as an
                // argument rather than stored.
                getAppList(weixinbean.getToken(), money);
            }
        });

    }

    private void getAppList(final String token,  final double money) {
        mPGservice.getAppList(token).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {

                // Code 0 is treated as carrying the app list: its display message is parsed as
                // JSON and the first entry's app_id is used. An empty list, a blank id or any
                // other code ends with a toast, and so does any result delivered through onNext.
                if (ex.getCode() == 0) {
                    String app_id = "";
                    List<weixinAPPIDInfo> mweixinAPPIDInfo;
                    weixinAPPIDbean mweixinAPPIDbean = new Gson().fromJson(ex.getDisplayMessage(), weixinAPPIDbean.class);
                    mweixinAPPIDInfo = mweixinAPPIDbean.getMweixinAPPIDInfo();
                    if (mweixinAPPIDInfo != null && mweixinAPPIDInfo.size() > 0) {
                        app_id = mweixinAPPIDInfo.get(0).getApp_id();

                    }
                    if (app_id != null && !"".equals(app_id)) {
                        getPayCodeUrl(token, app_id, money);
                    } else {
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                        hideProgress();
                    }
                } else {
                    showToast(getResources().getString(R.string.weixin_qr_get_no));
                    hideProgress();
                }

            }

            @Override
            public void onNext(weixinBean weixinbean) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_get_no));
            }
        });

    }

    private void getPayCodeUrl(final String utoken, String appId,  final double money) {

        // The cent amount is rounded to an integer string, so 1250.0 becomes "1250". It is sent
        // with "ACU" and the app id from getAppList.
        mPGservice.getPayCodeUrl(utoken, (int) Math.round(money) + "", "ACU", appId).subscribe(new AbsAPICallback<weixinQRData>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getqr_no));
            }

            @Override
            public void onNext(weixinQRData weixinqrData) {
                String uid = ToolsUtils.getPhpUid();
                String orderNum = weixinqrData.getOut_trade_no();
                // Divides back to units for the order record, so 1250.0 gives "12.5".
                String balance = (money / 100) + "";
                String self_code_url = weixinqrData.getNative_code_url();
                // The code URL is held until the order is recorded, and only then shown.
                wxorders(uid, orderNum, balance, self_code_url);
            }
        });
    }

    private void wxorders(String uid, final String orderNum,final String balance,final String self_code_url) {
        mPGservice.wxorders(uid, orderNum,balance).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getor_no));
            }

            @Override
            public void onNext(weixinBean weixinbean) {
                hideProgress();
                Bundle b = new Bundle();
                // ShowQRcodeActivity receives only the native code URL, not the order number or
                // the amount.
                b.putString("self_code_url", self_code_url);
                startActivity(ShowQRcodeActivity.class,b);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_pay_password;
    }
}
