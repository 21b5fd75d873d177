/*
 * Shows a pay or receive screen built from one of three intent extras: a "money" JSON or a "topay"
 * message for paying, or a "paymoney" JSON for receiving. On the pay paths it fetches the user's
 * balance and disables the button when the amount exceeds it. The button then leads to a password
 * setup prompt or to a six-character password dialog, which feeds dopaymoney. On success,
 * dopaymoney saves and posts a local message and finishes the activity. On the receive path the
 * button builds a message and emits it over the shared socket on a background thread, and the
 * acknowledgement reaches the UI through SendMessageHandler.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.PayTransferEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayActivity extends BaseSwipeBackActivity {
    /**
     * The `what` code that the socket acknowledgement sends to SendMessageHandler; it is the only
     * case the handler acts on.
     */
    private static final int SEND_OK = 0;
    private static final int SEND_ERROR = 1111;
    /**
     * Static and overwritten from App.socket on every send attempt, so it always reflects the
     * app's current socket rather than one captured at startup.
     */
    private static io.socket.client.Socket mSocket;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.pre_tv_title)
    TextView tvTitle;
    @BindView(R.id.tvdiscrible)
    TextView tvdiscrible;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.tv_amout)
    TextView tvAmout;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_payorget)
    TextView tvPayorGet;
    private AlertDialog payDialog;
    /**
     * Reassigned each time showPayDialog inflates a fresh dialog layout.
     */
    PasswordEditText payPSD;
    private String receiptHeadUrl;
    /**
     * Holds the counterparty id: the receipt id from the "money" JSON, the destid of "topay", or
     * the payment id on the receive path.
     */
    private String receiptId;
    private PGService mPgSercice;
    /**
     * Null until getBalance answers; only the balance callback reads it.
     */
    private Double balance;
    /**
     * Kept as the raw string from the source, because it is both shown on screen and sent
     * unchanged to paymoney.
     */
    private String amount;
    @BindView(R.id.view1)
    LinearLayout view1;
    @BindView(R.id.view2)
    LinearLayout view2;

    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity payTransferEntivity;
    private ImMessage topay;
    private ImMessage sendpaymessage;
    private SendMessageHandler sendMessageHandler;
    /**
     * Set when a payment request starts and cleared only on failure, so a successful payment keeps
     * it set until the activity finishes.
     */
    private boolean paying;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getTitleText() {
        return "付款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration is needed for onImMessageEvent to receive events and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        String getMoneySTR = getIntent().getStringExtra("money");
        String paymoney = getIntent().getStringExtra("paymoney");

        topay = (ImMessage) getIntent().getSerializableExtra("topay");
        // Created here on the main thread, so its messages are handled on the main looper even
        // when they are sent from the socket callback.
        sendMessageHandler = new SendMessageHandler(this);
        // Without a "money" extra nothing happens here; any exception inside the else block is
        // swallowed, which can leave the screen partly filled.
        if (getMoneySTR == null || StringUtils.isEmpty(getMoneySTR)) {

        } else {
            try {
                tvTitle.setText("付款");
                tvPayorGet.setText("付款");
                getmoneyEntivity = new Gson().fromJson(getMoneySTR, GetmoneyEntivity.class);
                amount = getmoneyEntivity.getAmount();
                receiptHeadUrl = getmoneyEntivity.getReceiptHeadUrl();
                receiptId = getmoneyEntivity.getReceiptId();
                String receiptName = getmoneyEntivity.getReceiptName();
                GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
                tvdiscrible.setText(receiptName);
                tvAmout.setText(" ￥" + amount);
                // For example, "12.50" parses to 12.5; a non-numeric amount throws here and drops
                // into the empty catch before the balance request starts.
                final double amountint = Double.parseDouble(amount);
                mPgSercice = PGService.getInstance();
                mPgSercice.getBalance(App.getInstance().myuserid)
                        .subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast(getResources().getString(R.string.net_visit_exception));
                            }

                            @Override
                            public void onNext(String string) {
                                balance = Double.parseDouble(string);
                                // For example, an amount of 100 against a balance of 80.5 disables
                                // the button and shows the insufficient-balance text; an amount
                                // equal to the balance leaves it enabled.
                                if (amountint > balance) {
                                    btSure.setText(R.string.yuebuzu);
                                    btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                    btSure.setEnabled(false);

                                }
                                tvBalance.setText(getResources().getString(R.string.yue) + string + getResources().getString(R.string.yuan));
                            }

                        });
            } catch (Exception e) {

            }
        }
        // Runs independently of the block above, so if both extras are present, this path
        // overwrites amount, receiptId and the labels.
        if (topay != null) {

            tvTitle.setText("付款");
            tvPayorGet.setText("付款");
            amount = topay.getContent();
            receiptHeadUrl = topay.getImageIconUrl();
            // destid is a number and is turned into a string by concatenation, so it can later be
            // parsed back with Long.parseLong in dopaymoney.
            receiptId = "" + topay.getDestid();
            String fromname = topay.getFromname();
            GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
            tvdiscrible.setText(fromname);
            tvAmout.setText(" ￥" + amount);
            final double amountint = Double.parseDouble(amount);
            mPgSercice = PGService.getInstance();
            mPgSercice.getBalance(App.getInstance().myuserid)
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                        @Override
                        public void onNext(String string) {
                            balance = Double.parseDouble(string);
                            if (amountint > balance) {
                                btSure.setText(R.string.yuebuzu);
                                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                btSure.setEnabled(false);

                            }
                            tvBalance.setText(getResources().getString(R.string.yue) + string + getResources().getString(R.string.yuan));
                        }

                    });
        }
        // The receive path hides the balance and forces the button enabled, because no balance
        // check applies when money comes in.
        if (paymoney == null || StringUtils.isEmpty(paymoney)) {

        } else {
            try {
                mSocket = App.socket;
                tvTitle.setText("收款");
                tvPayorGet.setText("收款");
                tvBalance.setVisibility(View.GONE);
                payTransferEntivity = new Gson().fromJson(paymoney, PayTransferEntivity.class);
                amount = payTransferEntivity.getAmount();
                receiptId = payTransferEntivity.getPaymentId();
                String paymentName = payTransferEntivity.getPaymentName();
                String paymentUrl = payTransferEntivity.getPaymentHeadUrl();
                GlideUtils.loadImage(this, paymentUrl, imgIcon);
                tvdiscrible.setText(paymentName);
                tvAmout.setText(" ￥" + amount);
                btSure.setBackgroundResource(R.drawable.shape_sure_bt);
                btSure.setEnabled(true);
            } catch (Exception e) {
            }
        }
    }


    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // The pay paths take precedence: if both a pay source and payTransferEntivity are
                // set, the click pays rather than sending a request.
                if (getmoneyEntivity != null | topay != null) {
                    UserEntivity user = ToolsUtils.getUser();
                    // A null or empty payInfo means no payment password exists yet, so the user is
                    // offered the setup screen instead of the password dialog.
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showSetPSWdialog();
                    } else {
                        showPayDialog();
                    }
                } else if (payTransferEntivity != null) {
                    sendgetmoneyMessage();
                }
                break;
        }
    }


    /**
     * 弹出提示对话框
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("密码提示");
        builder.setMessage("您还未设置支付密码是否立即设置");
        builder.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PayActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 发送收款的消息
     */
    private void sendgetmoneyMessage() {
        String paymentUrl = payTransferEntivity.getPaymentHeadUrl();
        String paymentName = payTransferEntivity.getPaymentName();
        String payamt = payTransferEntivity.getAmount();
        final String paymentId = payTransferEntivity.getPaymentId();
        // Builds the request message with a random UUID, the current user as one party and
        // paymentId as the other, and the amount as content; the numeric flags pass as they stand,
        // and the final key joins both ids, for example "12_34".
        sendpaymessage = ToolsUtils.getTbub(1, 1, 0, 0,
                UUID.randomUUID().toString(), Long.parseLong(App.getInstance().myuserid), 1,
                Long.parseLong(paymentId), payamt, 41, System.currentTimeMillis(), System.currentTimeMillis(), 0, null,
                App.getInstance().myuserid + "_" + paymentId, 0f, paymentUrl);
        socketSend(sendpaymessage);
    }


    /**
     * Saves the message and reloads it by id on a new thread, then emits it on the socket. Retries
     * run until an acknowledgement arrives, with at most 10 attempts three seconds apart, so
     * sending stops after about 30 seconds.
     */
    public void socketSend(final ImMessage tbub) {

        new Thread(new Runnable() {
            // Volatile because the socket's acknowledgement callback sets it on another thread
            // while this loop reads it.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                tbub.save();
                // The reloaded copy is what gets emitted and possibly deleted, while the original
                // tbub also receives the sent state in the callback.
                socketSend(ImMessage.findById(ImMessage.class, tbub.getId()));
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // Each pass emits again if no acknowledgement came within the previous three
                // seconds, so the same message may be emitted more than once. A null socket only
                // consumes an attempt.
                while (!sendState && retryCount < 10) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                // Messages of any type other than 33 are removed from local
                                // storage once the server acknowledges them.
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                                sendState = true;
                            }
                        });
                    }
                    try {
                        // The sleep also runs after a successful pass, because the loop condition
                        // is checked only after the sleep.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();
    }


    private void dopaymoney(String payPWD) {
        // Both the six-character auto-submit and the commit button call this method, and the flag
        // makes any second call return while a request is in flight.
        if (paying) {
            return;
        }
        paying = true;
        showProgress("正在提交");
        // The password is never sent in plain form; it is hashed with MD5.MD532 here and the same
        // way in validatePayPwd.
        String newpaypsd = MD5.MD532(payPWD);
        mPgSercice.paymoney(amount, receiptId, App.getInstance().myuserid, newpaypsd).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                paying = false;
                payDialog.dismiss();
                // An error code of -1 is treated as a wrong password. "Forgot password" opens
                // NewPasswordActivity with change=121, and "retry" calls showPayDialog again. Any
                // other error only shows a toast, and paying is reset in both cases.
                if (ex.getCode() == -1) {
                    ToolsUtils.showDialog(PayActivity.this
                            , "支付密码错误", "忘记密码", "重新输入"
                            , new ToolsUtils.DialognagativeCLicklistener() {
                                @Override
                                public void onclick() {
                                    Intent intent = new Intent(PayActivity.this, NewPasswordActivity.class);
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
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity string) {
                // Any non-null result counts as success, and the text of its info field is shown
                // to the user.
                if (string != null) {
                    EventBus.getDefault().post("付款成功");
                    ToolsUtils.showToast(PayActivity.this, string.getInfo());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The content becomes a small JSON object, for example {"amt":"12.5"} when
                        // amount is "12.5".
                        jsonObject.put("amt", amount + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Records the payment as a local message addressed to receiptId, which must be
                    // numeric for parseLong; the numeric flags are passed as they stand.
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 30,
                            UUID.randomUUID().toString(), Long.parseLong(App.getInstance().myuserid),
                            3, Long.parseLong(receiptId), jsonObject.toString(),
                            1111111, System.currentTimeMillis(), System.currentTimeMillis(), 0, null,
                            App.getInstance().myuserid + "___", 0f, receiptHeadUrl);
                    // The display name comes from whichever pay source started the screen, with
                    // the "money" JSON checked first.
                    String fromName = "";
                    if (getmoneyEntivity != null) {
                        fromName = getmoneyEntivity.getReceiptName();
                    } else if (topay != null) {
                        fromName = topay.getFromname();
                    }
                    imMessage.setFromname(fromName);
                    imMessage.save();
                    // The saved message is converted and posted on EventBus so that registered
                    // subscribers can show it.
                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    EventBus.getDefault().post(messageEntivity);
                    hideProgress();
                    payDialog.dismiss();
                    finish();
                } else {
                    // Only this branch and onResultError clear paying, which allows another
                    // attempt after a failure.
                    paying = false;
                    ToolsUtils.showToast(PayActivity.this, "付款失败");
                }
                hideProgress();

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // A message of type 39 switches the screen from view1 to view2; every other message is
        // ignored.
        if (imMessage.getMessageType() == 39) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hashes the password as dopaymoney does and asks the service to validate it. Success only
     * dismisses the dialog, and failure shows a long toast.
     */
    private void validatePayPwd(String payPWD) {
        String payPwd = MD5.MD532(payPWD);
        mPgSercice.validatePayPwd(payPwd, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));

                    }

                    @Override
                    public void onNext(String string) {
                        payDialog.dismiss();

                    }
                });
    }

    /**
     * 输入支付密码对话框
     */
    private void showPayDialog() {
        View payView = LayoutInflater.from(this)
                .inflate(R.layout.transfer_account_dialog, null);

        // Each call builds a new dialog and overwrites payDialog, so the dismiss calls in
        // dopaymoney act on the most recent one.
        payDialog = new AlertDialog.Builder(this)
                .setView(payView)
                .create();

        try {
            // A failure to show the dialog is swallowed, and the listeners below are still
            // attached to the inflated view.
            payDialog.show();
        } catch (Exception e) {

        }

        TextView payCancelView = (TextView) payView.findViewById(R.id.pay_cancel);
        TextView payCommitView = (TextView) payView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) payView.findViewById(R.id.passwordInputView);

        payPSD.setSpacingWidth(0);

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
                String str = s.toString();
                // Submits automatically at exactly six characters. The commit button below accepts
                // any non-empty trimmed input.
                if (str.length() == 6) {
                    dopaymoney(str);
                }
            }
        });

        payCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        payCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and triggers the prompt
                // toast instead of a payment.
                String payPWD = payPSD.getText().toString().trim();
                if ("".equals(payPWD)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));

                } else {
                    dopaymoney(payPWD);
                }
            }
        });
    }

    /**
     * Shows the soft keyboard for the password field after 200 ms, which gives the newly shown
     * dialog time to attach the view. The timer cancels itself on its first run, so the task fires
     * only once.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMgr = (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMgr.showSoftInput(editText, 0);
            }

        }, 200L);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering onImMessageEvent to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes AUDIO_SERVICE lookups to the application context and passes every other service
        // lookup to the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }


    /**
     * Holds the activity only weakly, so a late acknowledgement cannot keep a finished activity
     * alive; when the reference is gone, the message is ignored.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<PayActivity> mActivity;

        SendMessageHandler(PayActivity activity) {
            mActivity = new WeakReference<PayActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case SEND_OK:
                        // After a successful send, the button is locked with a waiting text so the
                        // same request cannot be sent again from this screen.
                        theActivity.btSure.setEnabled(false);
                        theActivity.btSure.setText("等待对方确认付款");
                        theActivity.btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
