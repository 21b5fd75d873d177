/*
 * Runs the screen for sending a red packet to a group. It loads the user's balance on start, then
 * rechecks the amount and count fields on every edit to decide whether the send button is enabled
 * and what total is shown. Tapping send fetches the balance again; if it covers the spend, it
 * either asks the user to set a pay password or opens a six-digit password dialog. A password that
 * passes the server check leads to sendRedPacket, and a successful send closes the screen. The
 * shared field sendType (0 or 1) decides whether the amount is a total or a per-packet sum, and
 * feeds every balance check, the shown total and the type code sent.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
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
import butterknife.ButterKnife;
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
 * Implements TextWatcher so that the count field and the amount field share one onTextChanged,
 * which recomputes the whole form state whichever field changed.
 */
public class SendRedPackageGroupActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = SendRedPackageGroupActivity.class.getSimpleName();
    PGService mPgService;
    @BindView(R.id.red_packet_count)
    EditText packageCount;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_message)
    EditText message;
    @BindView(R.id.money_count)
    TextView moneyCount;
    @BindView(R.id.explain_message)
    TextView explain;
    @BindView(R.id.change_type)
    TextView change;
    @BindView(R.id.sum_money)
    TextView moneyShow;
    @BindView(R.id.send)
    Button commit;
    @BindView(R.id.txt_pin)
    TextView pinImg;
    /**
     * Not bound from the activity layout: showPayDialog assigns it from each newly inflated
     * dialog, so it is null until that dialog has been shown once.
     */
    PasswordEditText payPSD;

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Cached from the balance request in initViews and read only by onTextChanged. It stays 0
     * until that response arrives, so until then any positive amount fails the balance check and
     * the button stays disabled.
     */
    private double balance;
    /**
     * 0 means the amount is the whole sum and is shown as is; 1 means the amount is per packet and
     * is multiplied by the count. It is sent to the server as "1" for 0 and "2" for 1.
     */
    private int sendType = 0;
    /**
     * Read from the "destid" extra, defaulting to 0 when absent, and passed to sendRedPacket as a
     * string.
     */
    private Long groupId;
    private AlertDialog payDialog;
    /**
     * Blocks a second password check while one is pending, for example when typing the sixth digit
     * has already fired a check and commit is then pressed; both callbacks clear it.
     */
    private boolean validatingPwd;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_ordinary_red_packet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        sendMoney.addTextChangedListener(this);
        // The button stays disabled until onTextChanged finds both fields valid and within the
        // balance.
        commit.setEnabled(false);
        groupId = getIntent().getLongExtra("destid", 0);
        mPgService = PGService.getInstance();
        mPgService.getBalance(App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {


            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String balance1) {
                // The response is a decimal string; after parsing, it becomes the limit used by
                // the comparisons in onTextChanged.
                balance = Double.parseDouble(balance1);
                tvBalance.setText(getResources().getString(R.string.yue) + balance1 + getResources().getString(R.string.yuan));
            }
        });

        InputFilter[] filter = new InputFilter[]{new CashierInputFilter()};
        sendMoney.setFilters(filter);
        // Attaching the same watcher to the count field means editing either field reruns the full
        // validation.
        packageCount.addTextChangedListener(this);
    }

    //未设置支付密码时调用
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("密码提示");
        builder.setMessage("您还未设置支付密码是否立即设置");
        builder.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Opens NewPasswordActivity with the set_pay_psd string as "type". The negative button has
        // an empty handler, so choosing it only closes the dialog.
        builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(SendRedPackageGroupActivity.this, NewPasswordActivity.class);

                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Single handler for the bound change_type and send views, plus the cancel and commit views of
     * the pay dialog, which showPayDialog registers with this activity as their listener.
     */
    @Override
    @OnClick({R.id.change_type, R.id.send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.change_type:
                doChangeType();
                break;
            case R.id.send:
                doSend();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // The password is trimmed and an empty one is rejected with a toast; anything else
                // goes to validatePayPwd, which ignores it if a check is already running.
                String pwd = payPSD.getText().toString().trim();
                if("".equals(pwd)){
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));;
                    return;
                }
                validatePayPwd(pwd);
                break;
            default:
                break;
        }
    }

    private void doSend() {

        // The user is read before the request, and its pay info is checked later inside the
        // callback.
        final UserEntivity user = ToolsUtils.getUser();
        // When ToolsUtils.currentNetState returns false, the method returns before showing
        // progress or making any request.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        showProgress(null);
        String myuserid = App.getInstance().myuserid;
        // The balance is fetched again rather than taken from the cached field, so the check uses
        // the server value at the moment of sending.
        mPgService.getBalance(myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 发送群红包，接收用户余额出错");
                hideProgress();
            }

            @Override
            public void onNext(String balance) {
                Float userBalance = Float.valueOf(balance);
                hideProgress();
                // In per-packet mode the amount is multiplied by the count: amount 5 with count 3
                // compares 15 against the balance. In total mode the amount is compared alone.
                // When the balance is short, the user gets a toast and the recharge screen.
                if (Float.valueOf(sendMoney.getText().toString().trim()) * (sendType == 1 ? Integer.parseInt(packageCount.getText().toString().trim()) : 1) > userBalance) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    // A null or empty pay info is treated as no pay password set, so the setup
                    // prompt appears instead of the password dialog.
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {

                        showSetPSWdialog();

                    } else {
                        /**
                         * 弹出你要的支付弹窗
                         */
                        showPayDialog();

                    }

                }
            }
        });


    }

    private void validatePayPwd(String password) {
        if (validatingPwd) {
            return;
        }
        validatingPwd = true;
        // The password is passed through MD5.MD532 and sent together with the current user id.
        String psw = MD5.MD532(password);
        mPgService.validatePayPwd(psw, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        validatingPwd = false;
                        // The dialog is closed on any error. Code -1 opens a choice to reset the
                        // password, via NewPasswordActivity with extra change=121, or to re-enter
                        // it, which builds a fresh pay dialog. Any other code only shows a toast.
                        payDialog.dismiss();
                        if (ex.getCode() == -1) {
                            ToolsUtils.showDialog(SendRedPackageGroupActivity.this, "支付密码错误", "忘记密码", "重新输入", new ToolsUtils.DialognagativeCLicklistener() {

                                @Override
                                public void onclick() {
                                    Intent intent = new Intent(SendRedPackageGroupActivity.this, NewPasswordActivity.class);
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
                        } else {
                            showToast("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(String res) {
                        // The form fields are read when the response arrives, not when the check
                        // was requested.
                        String money = sendMoney.getText().toString().trim();
                        String message1 = message.getText().toString().trim();
                        String count = packageCount.getText().toString().trim();

                        // An empty message is replaced by the default greeting string before
                        // sending.
                        if (message1 == null || "".equals(message1))
                            message1 = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        // An empty count or a count of 0 shows a toast and sends nothing. Either
                        // way, the flag is cleared and the dialog closed afterwards.
                        if (count != null && !"".equals(count)) {
                            if (Integer.parseInt(count) == 0)
                                showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                            else
                                sendRedPacket(groupId + "", money, message1, count);
                        } else {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        }
                        validatingPwd = false;
                        payDialog.dismiss();
                    }
                });
    }

    /**
     * Flips sendType and swaps the labels. The shown total and the button state are recomputed
     * only on the next edit of either field.
     */
    public void doChangeType() {
        sendType = sendType == 0 ? 1 : 0;
        if (sendType == 1) {
            moneyCount.setText(R.string.single_money);
            pinImg.setVisibility(View.GONE);
            explain.setText(getResources().getString(R.string.explain_red_packet_normal));
            change.setText(R.string.alter_to_spell_luck_red_package);
        } else {
            moneyCount.setText(R.string.total_money);
            pinImg.setVisibility(View.VISIBLE);
            explain.setText(getResources().getString(R.string.explain_red_packet_random));
            change.setText(R.string.alter_to_normal_red_package);
        }
    }

    private void showPayDialog() {
        View payMsg = LayoutInflater.from(SendRedPackageGroupActivity.this)
                .inflate(R.layout.transfer_account_dialog, null);
        // A new dialog is built on each call, replacing the previous payDialog and payPSD
        // references.
        payDialog = new AlertDialog.Builder(this)
                .setView(payMsg)
                .create();
        payDialog.show();
        TextView payCancel = payMsg.findViewById(R.id.pay_cancel);
        TextView payCommit = payMsg.findViewById(R.id.pay_commit);
        payPSD = payMsg.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // The keyboard is requested after a delay because the dialog has only just been shown.
        popupKeyboard(payPSD);
        payPSD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reaching six characters submits the password automatically, so pressing commit
                // is not required.
                if (editable.toString().length() == 6) {
                    String pwd = payPSD.getText().toString().trim();
                    if("".equals(pwd)){
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));;
                        return;
                    }
                    validatePayPwd(pwd);
                }
            }
        });

        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);
    }

    /**
     * 延时200毫秒后弹出软键盘
     */
    private void popupKeyboard(final PasswordEditText et) {
        // The task cancels its own Timer when it runs, so the timer's thread ends after this
        // single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et, 0);
            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Disables the button first and enables it only through setunCanablesend when the final check
     * passes. Earlier checks may overwrite the button text: an amount over 2000 that also exceeds
     * the balance ends with the balance text, because that check runs later.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String redCount = packageCount.getText().toString().trim();
        String redMon = sendMoney.getText().toString().trim();
        commit.setEnabled(false);
        boolean tag1 = false;
        boolean tag2 = false;

        // tag1 marks an empty count and tag2 an empty amount; the checks below test these flags
        // before parsing, so empty fields are never parsed.
        if ("".equals(redCount)) {
            tag1 = true;
            commit.setText(getResources().getString(R.string.send_red_package));
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        if ("".equals(redMon)) {
            tag2 = true;
            commit.setText(getResources().getString(R.string.send_red_package));
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
        // A count above 100 shows the tip view; any other count, including an empty one, hides it.
        if (!tag1 && Integer.parseInt(redCount) > 100) {
            tvTips.setVisibility(View.VISIBLE);
            commit.setText(getResources().getString(R.string.send_red_package));
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }else{
            tvTips.setVisibility(View.GONE);
        }

        if (!tag2 && Double.parseDouble(redMon) > 2000) {
            commit.setText("单个红包限额2000");
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);

        }
        // In per-packet mode with an empty count, the multiplier falls back to 1, so only the
        // amount is compared with the balance.
        if (!tag2 && Double.parseDouble(redMon) * (sendType == 1 && !tag1 ? Integer.parseInt(redCount) : 1) > balance) {
            commit.setText("余额不足");
            moneyShow.setText("￥ 0.00");
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);

        }
        // Example: per-packet mode, count 3, amount 10, balance 50 gives 30, which is not above
        // 50, so "￥ 30.00" is shown and the button is enabled.
        if (!tag1 && !tag2 && Integer.parseInt(redCount) <= 100 && Double.parseDouble(redMon) <= 2000 && Double.parseDouble(redMon) * (sendType == 1 ? Integer.parseInt(redCount) : 1) <= balance) {
            if (sendType == 0) {
                // Total mode prints the parsed double directly, so 12.5 shows as "￥ 12.5", while
                // per-packet mode formats to two decimals, so 2.5 times 4 shows as "￥ 10.00".
                moneyShow.setText("￥ " + Double.parseDouble(redMon));
            } else {
                moneyShow.setText("￥ " + String.format("%.2f", Double.parseDouble(redMon) * Double.parseDouble(redCount)));
            }
            Log.i("info", "可以发红包了");
            setunCanablesend();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The only place the send button is enabled and given the active background.
     */
    private void setunCanablesend() {
        commit.setText(getResources().getString(R.string.send_red_package));
        commit.setEnabled(true);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
    }

    public void sendRedPacket(String destId, String sendMoney, String sendMessage,
                              String sendCount) {

        Log.e(TAG, "sendRedPacket:  群组红包---");
        // The first argument is the type code from sendType; the fixed "2" and the order of the
        // arguments follow PGService.sendRedPacket's signature. A success closes the activity, and
        // a failure shows a toast and leaves the form as it was.
        mPgService.sendRedPacket(sendType == 0 ? "1" : "2", App.getInstance().myuserid, sendCount, sendMessage, destId, "2", sendMoney)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                    }

                    @Override
                    public void onNext(String money) {

                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handlers through
        // SendRedPackageGroupActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }
}
