/*
 * Transfers money from the current user to one friend. initViews shows the friend, limits the
 * amount field to money input and fetches the balance. afterTextChanged compares each edit with
 * that balance to enable or disable the confirm button. On confirm, doCommit fetches the balance
 * again. If the user has no payment password it offers to set one; otherwise it opens a six-digit
 * password dialog. validatePayPwd sends an MD5 hash of the password to the server and, on success,
 * calls createTransfer, which returns result code 10 with the created transfer and finishes. The
 * balance, the current payDialog and payPSD, and the validatingPayPwd flag are shared by these
 * steps.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.TransfreCreateEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CashierInputFilter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

public class TransferAccountsActivity extends BaseSwipeBackActivity implements TextWatcher {

    private final static String TAG = TransferAccountsActivity.class.getSimpleName();

    @BindView(R.id.pre_v_back)
    ImageView backImg;

    @BindView(R.id.head_img)
    ImageView headImg;

    @BindView(R.id.nick_name)
    TextView nickName;

    @BindView(R.id.money)
    EditText money;

    @BindView(R.id.message)
    EditText message;

    @BindView(R.id.commit)
    Button commit;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    private ImFriendEntivity friendInfo;

    private PGService mPGservice;
    /**
     * Taken from the "destid" extra (default 0) and written into friendInfo's id, which
     * createTransfer later sends as the destination.
     */
    private long destid=0;

    /**
     * Parsed from the first balance reply; it stays 0 until that reply arrives, so any positive
     * amount typed earlier is shown as over balance.
     */
    private double balance;

    private String moneyStr;


    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();

        friendInfo = (ImFriendEntivity) getIntent().getSerializableExtra("friendInfo");
        destid = getIntent().getLongExtra("destid",0);

        InputFilter[] filters = {new CashierInputFilter()};
        money.setFilters(filters);//专用于过滤金额的Filter
        if (friendInfo != null) {
            friendInfo.setId(destid);
            GlideUtils.loadCircleImage(getApplicationContext(), friendInfo.getHeadUrl(), headImg);
            nickName.setText(friendInfo.getName());
        }



        // The number type with the decimal flag lets the user type one decimal point;
        // CashierInputFilter restricts the text further.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        money.addTextChangedListener(this);
        // Stays disabled until afterTextChanged sees an amount that is not empty and does not
        // exceed the balance.
        commit.setEnabled(false);
        // 获取账户余额
        mPGservice
                .getBalance( App.getInstance().myuserid)
                .subscribe(new
                        AbsAPICallback<String>() {

                            @Override
                            protected void onResultError(ApiException ex) {

                                showToast(getResources().getString(R.string.net_visit_exception));

                            }

                            @Override
                            public void onNext(String balanceStr) {
                                // The balance text is shown exactly as received; only the parsed
                                // number is used for comparisons.
                                balance = Double.parseDouble(balanceStr);
                                tvBalance.setText(getResources().getString(R.string.yue)+balanceStr+getResources().getString(R.string.yuan));
                            }
                        });
    }

    @OnClick({R.id.commit, R.id.pre_v_back})
    @Override
    public void onClick(View view) {
        // commit and back come through the binding annotation; pay_commit and pay_cancel come from
        // the password dialog's own listeners set in showPayDialog.
        switch (view.getId()) {
            case R.id.commit:
                doCommit();
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.pay_commit:
                String pwd = payPSD.getText().toString().trim();
                // An empty entry leads to the set-password prompt rather than to a server check.
                if (pwd == null || "".equals(pwd)) {
                    showSetPSWdialog();
                } else {
                    validatePayPwd(pwd);
                }

                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
        }
    }

    private void showSetPSWdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("密码提示");
        dialog.setMessage("您还未设置支付密码是否立即设置");
        // The negative button does nothing beyond the default dismiss.
        dialog.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(TransferAccountsActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        dialog.create().show();

    }

    private void validatePayPwd(final String pwd) {
        // Only one check may be in flight. Reaching six digits starts one automatically, and a
        // confirm tap during that request returns here without effect. Every callback path clears
        // the flag again.
        if (validatingPayPwd) return;
        validatingPayPwd = true;
        // Only the hash leaves the device; the same hash is passed on to createTransfer.
        final String payPsd = MD5.MD532(pwd);
        mPGservice
                .validatePayPwd(payPsd, App.getInstance().myuserid)
                .subscribe(new
                        AbsAPICallback<String>() {

                            @Override
                            protected void onResultError(ApiException ex) {
                                validatingPayPwd = false;
                                payDialog.dismiss();
                                // Code -1 means a wrong password: the dialog offers the reset
                                // screen (extra change=121) or a fresh password dialog through
                                // showPayDialog. Any other error only shows a toast.
                                if (ex.getCode() == -1) {
                                    ToolsUtils.showDialog(TransferAccountsActivity.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {
                                        @Override
                                        public void onclick() {
                                            Intent intent = new Intent(TransferAccountsActivity.this, NewPasswordActivity.class);
                                            intent.putExtra("change", 121);
                                            intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                                            startActivity(intent);
                                        }
                                    }, new ToolsUtils.DialogpositiveCLicklistener() {
                                        @Override
                                        public void onclick() {
                                            showPayDialog();
                                        }
                                    });
                                }else {
                                    showToast("请求失败，请稍后重试");
                                }

                            }
                            @Override
                            public void onNext(String data) {
                                // Remark and amount are read when validation succeeds, not when
                                // the dialog opened, so any edit made in between is what gets
                                // sent.
                                String remark = message.getText().toString().trim();
                                final String moneyStr = money.getText().toString().trim();
                                // 未填写留言时使用默认祝福语
                                if (remark == null || "".equals(remark) ){
                                    remark = getString(R.string.wish_you_prosperity);
                                }
                                // The destination is friendInfo's id, which initViews set from
                                // destid.
                                createTransfer(remark,""+friendInfo.getId(),moneyStr,payPsd);
                                payDialog.dismiss();
                                validatingPayPwd = false;
                            }
                        });
    }

    private void createTransfer(String remark,String destId,String amount,String payPwd) {
        Log.i(TAG, "onResultError: -----App.getInstance().myuserid=" + App.getInstance().myuserid+"--destId="+destId+"--amount="+amount);
        mPGservice.createTransfer(App.getInstance().myuserid,remark,destId,amount,payPwd)
                .subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                        Log.i(TAG, "onResultError: -----" + ex.getDisplayMessage());

                        new ToastUtils().showLongToast(getResources().getString(R.string.transfer_accounts_defeat));
                    }

                    @Override
                    public void onNext(TransfreCreateEntivity data) {
                        //转账成功
                        new ToastUtils().showLongToast(getResources().getString(R.string.transfer_accounts_success));
                        Intent intent = new Intent();
                        intent.putExtra("transfreCreate",data);
                        // Result code 10 carries the created transfer under "transfreCreate" back
                        // to the caller before the activity closes.
                        setResult(10,intent);
                        finish();

                    }

                });
    }


    private void doCommit() {
        UserEntivity userEntivity = ToolsUtils.getUser();
        // Without a network connection the tap returns without any further action from this
        // method.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        Long id = userEntivity.getId();

        // The balance is fetched again instead of using the cached field. For example, with a
        // reply of "80" and an amount of "100", 100 > 80 leads to the recharge screen; with "50"
        // the flow continues to the password step.
        mPGservice.getBalance(id+"").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 这里是转账的 获取余额 错误----");
            }

            @Override
            public void onNext(final String data) {
                Float availableBanlance = Float.valueOf(data);
                hideProgress();
                if (Float.valueOf(money.getText().toString().trim()) > availableBanlance) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    // An empty or null payment-info value is read as having no payment password
                    // yet.
                    String paypsd = userEntivity.getPayInfo();
                    if (paypsd == null ||"".equals(paypsd)) {
                        showSetPSWdialog();
                    }else {
                        showPayDialog();
                    }
                }
            }
        });
    }



    /**
     * Replaced by each showPayDialog call; pay_cancel, pay_commit and the error handlers always
     * act on the latest dialog and field.
     */
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    private boolean validatingPayPwd;

    private void showPayDialog() {
        View diaLogView = LayoutInflater.from(TransferAccountsActivity.this).inflate(R.layout.transfer_account_dialog, null);
        // A new dialog and password field are built on every call, including the retry after a
        // wrong password.
        payDialog = new AlertDialog.Builder(this)
                .setView(diaLogView)
                .create();
        payDialog.show();

        TextView cancel, commit;
        cancel = (TextView) diaLogView.findViewById(R.id.pay_cancel);
        commit = (TextView) diaLogView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) diaLogView.findViewById(R.id.passwordInputView);
        // Removes the gap between the digit cells of the password field.
        payPSD.setSpacingWidth(0f);
        popupKeyboard(payPSD);

        payPSD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Validation starts as soon as exactly six characters are entered, so typing
                // "123456" calls validatePayPwd("123456") with no tap needed.
                if (temp.length() == 6) {
                    validatePayPwd(temp);
                }
            }
        });

        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text disables confirm. An amount above the balance, such as 120 against 100.5,
        // shows the insufficient-balance label and disables it. Any other amount, such as 50,
        // enables it.
        if ("".equals(editable.toString())) {
            commit.setText(R.string.querenzhuanzhang);
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        } else if (!"".equals(editable.toString()) && Double.parseDouble(editable.toString()) > balance) {
            commit.setText(R.string.yuebuzu);
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        } else {
            commit.setText(R.string.querenzhuanzhang);
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.bg_circle_btn);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    private void popupKeyboard(final PasswordEditText editText) {
        // java.util.Timer fires once on its own thread after 200 ms and cancels itself. Showing
        // the keyboard is requested only after that delay, once the dialog just shown has had time
        // to appear.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts;
    }
}
