/*
 * Shows the user's wallet balance and routes to the recharge, withdraw, pay-and-send, detail and
 * receipt-QR screens. Each onResume calls getBalance, which fetches the current user's balance
 * through PGService and, on success, stores it in mymoney and shows it in the money view. Withdraw
 * and pay-and-send pass that string on and refuse to start while it is still null. A single
 * onClick, bound to six ids, handles all clicks. A pay-password dialog path asks for a password,
 * sends its hash with the user id and, on success, opens SetAmoutActivity.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseSwipeBackActivity {

    /**
     * Log tag used by validatePayPwd.
     */
    private static final String TAG = "MyWalletActivity";

    /**
     * These fields are filled by MyWalletActivity_ViewBinding. Each id must exist in
     * activity_my_wallet.
     */
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.right_commit)
    TextView rightCommit;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.recharge)
    LinearLayout recharge;
    @BindView(R.id.withdraw)
    LinearLayout withdraw;
    @BindView(R.id.payandsend)
    LinearLayout payandsend;
    @BindView(R.id.getmoney)
    LinearLayout getmoney;

    /**
     * Set in initViews. getBalance dereferences it, so initViews must run before the first
     * onResume.
     */
    private PGService mPGservice;
    /**
     * Latest balance string from the server. It is null until the first successful getBalance and
     * is never reset when a later fetch fails.
     */
    private String mymoney;

    /**
     * Kept so the cancel listener and the success callback in validatePayPwd can dismiss it. Each
     * call to showPayDialog replaces it.
     */
    private AlertDialog payDialog;

    @Override
    protected String getTitleText() {
        centerTitle.setText(R.string.lingqian);
        rightCommit.setText(R.string.detail);
        return getString(R.string.lingqian);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPGservice = PGService.getInstance();
    }

    @Override
    @OnClick({R.id.getmoney, R.id.left_back, R.id.recharge, R.id.withdraw, R.id.payandsend,  R.id.right_commit})
    public void onClick(View view) {
        // The case labels match the ids listed in @OnClick. Any other id falls through the switch
        // and does nothing.
        switch (view.getId()) {
            case R.id.right_commit:
                startActivity(MyWalletDetailsActivity.class);
                break;
            case R.id.recharge:
                // Request code 101 is used for the recharge screen. Returning from it triggers
                // onResume, which reloads the balance.
                startActivityForResult(RechargeActivity.class, 101);
                break;
            case R.id.withdraw:
                // The balance goes to TixianActivity under "data", and type 1 marks this route.
                // The pay-and-send branch below differs only in sending type 2.
                if (mymoney != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mymoney);
                    bundle.putInt("type", 1);
                    startActivity(TixianActivity.class, bundle);
                } else {
                    showToast("余额获取异常，请稍后再试");
                }
                break;
            case R.id.payandsend:
                if (mymoney != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mymoney);
                    bundle.putInt("type", 2);
                    startActivity(TixianActivity.class, bundle);
                } else {
                    showToast("余额获取异常，请稍后再试");
                }
                break;
            case R.id.left_back:
                scrollToFinishActivity();
                break;
            // 收款二维码
            case R.id.getmoney:
                // Builds the receipt payload from the global user entity and App's user id, with
                // QR code type "1". App.userEntivity must be non-null here, because its getters
                // are called without a check.
                GetmoneyEntivity getmoneyEntity = new GetmoneyEntivity();
                getmoneyEntity.setReceiptHeadUrl(App.userEntivity.getHeadUrl());
                getmoneyEntity.setReceiptId(App.getInstance().myuserid);
                getmoneyEntity.setReceiptName(App.userEntivity.getName());
                getmoneyEntity.setQrcodeType("1");

                Intent intent = new Intent(this, QRcode.class);
                intent.putExtra("getmoney", getmoneyEntity);
                // The extra "type" of -1 goes alongside the payload. QRcode is expected to read
                // both keys.
                intent.putExtra("type", -1);
                startActivity(intent);

                break;
        }
    }


    /**
     * Does nothing when no user is stored. The numeric id is sent as a decimal string. If the
     * request fails, the money view and mymoney keep their previous values.
     */
    public void getBalance() {
        UserEntivity usr = ToolsUtils.getUser();
        if (usr != null) {
            String id = "" + usr.getId();
            mPGservice.getBalance(id).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String result) {
                    mymoney = result;
                    // Shown with a "¥ " prefix, while mymoney keeps the raw server string that is
                    // passed on to TixianActivity.
                    money.setText("¥ " + result);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
    }

    /**
     * Assigned in showPayDialog and read by that dialog's confirm listener. It points to the most
     * recently inflated dialog's field.
     */
    PasswordEditText payPSD;

    /**
     * 校验支付密码dialog
     */
    private void showPayDialog() {
        // Inflated with no parent because AlertDialog.setView attaches it.
        View loginDialog = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(MyWalletActivity.this).setView(loginDialog).create();
        payDialog.show();
        TextView cancel = (TextView) loginDialog.findViewById(R.id.pay_cancel);
        TextView confirm = (TextView) loginDialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) loginDialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // Shows the keyboard after a short delay instead of right away; see popupKeyboard.
        popupKeyboard(payPSD);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so input that is only spaces counts as empty. An empty
                // password shows a toast and leaves the dialog open.
                String enterPSD = payPSD.getText().toString().trim();
                if ("".equals(enterPSD)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(enterPSD);
                }
            }
        });
    }

    /**
     * 校验支付密码
     */
    private void validatePayPwd(String enterPSD) {
        // The password is hashed with MD5.MD532 before the request, so the plain text is not sent
        // to validatePayPwd on the server.
        String pass = MD5.MD532(enterPSD);
        PGService.getInstance().validatePayPwd(pass, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the dialog stays open, so the user can retry.
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String ret) {
                Log.i(TAG, "onNext: " + ret);
                // The dialog is dismissed before SetAmoutActivity starts with key "pay".
                payDialog.dismiss();
                Intent intent = new Intent(MyWalletActivity.this, SetAmoutActivity.class);
                intent.putExtra("key", "pay");
                startActivity(intent);
            }
        });
    }

    /**
     * 弹出键盘
     */
    private void popupKeyboard(final PasswordEditText editView) {
        // Fires once, 200 ms later, on the Timer's own thread. It cancels the timer first so the
        // thread ends, then asks the input method manager to show the keyboard for editView, after
        // the dialog has had time to show.
        final Timer timer = new Timer();  //设置定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editView, 0);
            }
        }, 200);
    }
}
