/*
 * Runs the screen for sending a single red packet to one recipient, whose id arrives as the
 * "destid" intent extra. init loads the account balance, and a watcher on the amount field enables
 * the send button only when the amount is above 0, no more than 1000 and within that balance.
 * Pressing send fetches the balance again. It then opens the recharge screen, a prompt to set a
 * pay password, or a password dialog. The password is MD5-hashed and checked by the server, and on
 * success sendRedPacket posts the packet and ends the screen with result code 10. payDialog,
 * payPSD and validatingPayPwd are shared between the dialog, onClick and the validation callbacks.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CashierInputFilter;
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
 * 发送个人红包
 */

public class SendOrdinaryRedPacket extends BaseSwipeBackActivity implements View.OnClickListener {
    private final static String TAG= SendOrdinaryRedPacket.class.getSimpleName();
    /**
     * Replaced on every showPayDialog call, so onClick and the validation callbacks always act on
     * the most recently shown dialog.
     */
    private AlertDialog payDialog;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_message)
    EditText edit_message;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.sum_money)
    TextView sum_money;
    @BindView(R.id.pre_tv_title)
    TextView title;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Filled asynchronously by init's balance request; until that arrives it is 0.0, so any
     * positive amount shows the insufficient-balance state.
     */
    private double balance;
    /**
     * Both service references come from PGService.getInstance(): this one is used by doSend and
     * sendRedPacket, mPGservice by init and validatePayPwd.
     */
    PGService mPgService;
    private PGService mPGservice;
    /**
     * Read from the "destid" intent extra, defaulting to 0, and sent as a string, so a missing
     * extra sends "0".
     */
    private Long destid;
    /**
     * Password field inside the current pay dialog; reassigned by each showPayDialog call and read
     * by the commit branch of onClick.
     */
    private PasswordEditText payPSD;
    /**
     * True while a password-check request is in flight and cleared in both callbacks, so the
     * six-digit auto-submit and the commit button cannot start two requests at once.
     */
    private boolean validatingPayPwd;


    /**
     * 透明状态栏划
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



    @Override
    @OnClick({R.id.pre_v_back, R.id.send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.send://发送
                doSend();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // Commit accepts a password of any non-empty length, unlike the text watcher,
                // which submits only at six characters.
                String psw = payPSD.getText().toString().trim();
                if (psw != null && !"".equals(psw)) {
                    validatePayPwd(psw);
                } else {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                }
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_redpacket;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.send_red_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        mPgService = PGService.getInstance();
        // Read before init runs so the id is ready before any send can happen.
        destid = getIntent().getLongExtra("destid", 0);
        init();
    }


    public void init(){
        mPGservice = PGService.getInstance();
        send.setEnabled(false);
        title.setText( getResources().getString(R.string.send_red_package));

        InputFilter[] filters = {new CashierInputFilter()};
        // Asynchronous: onNext stores the parsed value for the amount watcher and shows the raw
        // server string between the two balance labels; on error, balance stays 0.
        mPGservice.getBalance(App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast( getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                tvBalance.setText(getResources().getString(R.string.yue)+s+getResources().getString(R.string.yuan));
            }
        });

        sendMoney.setFilters(filters);
        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text short-circuits before any parsing. An empty field, zero, or anything
                // above 1000 disables the button. For example, "1000.5" shows the per-packet limit
                // text, while "" or "0" restores the normal title; exactly "1000" passes.
                if (s == null || "".equals(s.toString()) || 0d == (Double.parseDouble(s.toString())) || (Double.parseDouble(s.toString())) > 1000d) {
                    if(!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 1000d){
                        send.setText( "单个红包不能超过1000");
                    }else{
                        send.setText(getResources().getString(R.string.send_red_package));
                    }
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ " + "0.00");
                    send.setEnabled(false);
                } else {
                  // For example, with a balance of 50, typing "80" disables the button and shows
                  // the insufficient-balance label, but sum_money keeps its previous text.
                  if((Double.parseDouble(s.toString())) > balance){
                      send.setEnabled(false);
                      send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                      send.setText("余额不足");
                  }else{
                      send.setText(getResources().getString(R.string.send_red_package));
                      send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                      sum_money.setText("￥ " + s.toString());
                      send.setEnabled(true);
                  }
                }
            }
        });
    }


    /**
     * 判断支付密码后进行红包发送
     */
    private void doSend() {
        // The progress indicator is hidden on every exit: no network, request error, or response.
        showProgress(null);
        // Read before the request; its pay info later decides which dialog to show.
        UserEntivity user = ToolsUtils.getUser();
        if (!ToolsUtils.currentNetState(SendOrdinaryRedPacket.this)) { hideProgress(); return; }
        String myuserid = App.getInstance().myuserid;
        // Uses a fresh balance instead of the cached field and compares the two as Float. For
        // example, an amount of 20.5 against a balance of "20" opens the recharge screen instead
        // of the password dialog.
        mPgService.getBalance(myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.e(TAG, "onResultError: 发送个人红包，接收用户余额出错" );
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                Float money = Float.valueOf(s);
                Float sendmoney = Float.valueOf(sendMoney.getText().toString().trim());
                if(sendmoney > money){
                    Toast.makeText(SendOrdinaryRedPacket.this, getString(R.string.balance_lack_please_recharge),Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SendOrdinaryRedPacket.this,SelectRechargeTypeActivity.class));
                }else{
                    // Empty pay info is taken to mean no pay password has been set yet.
                    if (TextUtils.isEmpty(user.getPayInfo())) {
                        showSetPSWdialog();
                    } else {
                        showPayDialog();
                    }
                }
            }
        });

    }

    /**
     * 提示设置支付密码
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendOrdinaryRedPacket.this);
        alertDialog.setTitle("密码提示");
        alertDialog.setMessage("您还未设置支付密码是否立即设置");
        // The negative button has an empty listener, so choosing it only closes the dialog.
        alertDialog.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the password screen in set-pay-password mode through the "type" extra.
                Intent intent = new Intent(SendOrdinaryRedPacket.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        alertDialog.create().show();
    }

    /**
     * 校验支付密码
     *
     * @param psw 密码
     */
    private void validatePayPwd(final String psw) {
        // Drops the call while an earlier check is still pending.
        if (validatingPayPwd) return;
        validatingPayPwd = true;
        // Only the MD5 hash of the password is sent, together with the current user id.
        String MD5psw = MD5.MD532(psw);
        mPGservice.validatePayPwd(MD5psw, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                validatingPayPwd = false;
                payDialog.dismiss();
                // Error code -1 means a wrong password and leads to a choice: forget (password
                // screen with "change" 121) or re-enter (a new pay dialog). Any other code only
                // shows a generic retry toast.
                if (ex.getCode() == -1) {
                    ToolsUtils.showDialog(SendOrdinaryRedPacket.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {
                        @Override
                        public void onclick() {//忘记密码，跳转页面
                            Intent intent = new Intent(SendOrdinaryRedPacket.this, NewPasswordActivity.class);
                            intent.putExtra("change", 121);
                            intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                            startActivity(intent);
                        }
                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {//重新输入
                            showPayDialog();
                        }
                    });
                } else {
                    showToast("请求失败，请稍后重试");
                }
            }

            @Override
            public void onNext(String s) {
                // The amount and message are read again when the check succeeds; an empty message
                // is replaced with the default blessing string.
                String amount = sendMoney.getText().toString().trim();
                String desc = edit_message.getText().toString().trim();
                if(desc == null || "".equals(desc)){
                    desc = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                // Posting starts before the dialog closes and the guard clears, and the result
                // arrives later in sendRedPacket's callback.
                sendRedPacket(""+destid,amount,desc);
                payDialog.dismiss();
                validatingPayPwd = false;
            }
        });
    }


    /**
     * 发送点对点红包
     *
     * @param uId      享用人id
     * @param money    金额
     * @param liuyan   留言
     */
    public void sendRedPacket(final String uId,final String money, final String liuyan) {
       // On success, returns the recipient, amount, message and the server's response string as
       // "redPacketId" under result code 10, then closes the screen; on failure, a toast is shown
       // and the screen stays open.
       mPgService.sendRedPacket("2", App.getInstance().myuserid, "1", liuyan, uId, "1", money).subscribe(new AbsAPICallback<String>() {
           @Override
           protected void onResultError(ApiException ex) {
               new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
           }

           @Override
           public void onNext(String s) {
               Intent intent = new Intent();
               intent.putExtra("destid",uId);
               intent.putExtra("money",money);
               intent.putExtra("liuyan",liuyan);
               intent.putExtra("redPacketId",s);
               setResult(10,intent);
               finish();
           }
       });
    }

    /**
     * 显示支付密码框
     */
    private void showPayDialog() {
        // Builds a new dialog on each call, so each retry after a wrong password gets a fresh,
        // empty password field.
        View dialogView = LayoutInflater.from(SendOrdinaryRedPacket.this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(SendOrdinaryRedPacket.this).setView(dialogView).create();
        payDialog.show();
        TextView pay_cancel = (TextView) dialogView.findViewById(R.id.pay_cancel);
        TextView pay_commit = (TextView) dialogView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialogView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        payPSD.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Submits automatically once exactly six characters have been entered.
                if (s.toString().length() == 6) {
                    String psw = payPSD.getText().toString().trim();
                    if (psw != null && !"".equals(psw)) {
                        validatePayPwd(psw);
                    } else {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    }
                }
            }
        });

        pay_cancel.setOnClickListener(this);
        pay_commit.setOnClickListener(this);
    }

    /**
     * 弹出键盘
     *
     * @param editText
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // After a 200 ms delay, the task cancels its own timer so the timer's thread ends, then
        // asks the input method manager to show the keyboard for the field.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }
}
