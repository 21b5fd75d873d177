/*
 * Shows a received AA collection message and, when opened for payment, lets the user pay their
 * share. initViews reads the ImMessage and an int tag from the launching intent, parses the
 * message content JSON into per-person amount, head count, note and total, and picks the button
 * text from the tag and paid state. In payment mode a tap checks the stored user for a pay
 * password: without one it offers to open NewPasswordActivity, otherwise it shows a password
 * dialog whose commit calls dopaymoney. On success dopaymoney saves a new ImMessage built by
 * getTbub, posts two EventBus events and closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AAentivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.PayString;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.IMMessageToJson;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.image.CircleImageView;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：AA 收款
 */

public class AAActivity extends BaseSwipeBackActivity {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    /**
     * 1为通知好友参与，2为AA收款需要进行支付
     */
    private int tag;
    private boolean payed; //是否已经支付了（boolean）
    /**
     * Set only in initViews; it stays null when the content fails to parse, and dopaymoney sends
     * whatever value it holds.
     */
    private String amt; //每人应付金额（String）
    /**
     * Supplied under the intent extra "data" and dereferenced in initViews without a null check,
     * so the launcher must always provide it; later read for the receipt id, avatar URL and
     * message id.
     */
    ImMessage imMessage = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_aa;
    }

    @Override
    protected String getTitleText() {
        return "AA收款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imMessage = (ImMessage) getIntent().getSerializableExtra("data");
        // A missing extra yields 0, which matches neither branch below, so the button keeps its
        // layout text and taps on it do nothing.
        tag = getIntent().getIntExtra("tag", 0);
        String fromname = imMessage.getFromname();
        String imageIconUrl = imMessage.getImageIconUrl();
        String content = imMessage.getContent();
        Glide.with(this)
                .load(imageIconUrl)
                .into(imgIcon);
        tvName.setText(fromname+"发起了AA收款");

        String mdTime = TimeUtil.getMDTime(imMessage.getReceiveTime());
        tvTime.setText(mdTime);
        //设置支付状态，选择是支付或者是已支付
        payed = imMessage.isPayed();
        try {
            Gson gson = new Gson();
            // Any exception from here on, such as malformed JSON or a null result from fromJson
            // followed by getAmt, skips the remaining setText calls.
            AAentivity data = gson.fromJson(content, AAentivity.class);
            amt = data.getAmt();
            String counts = data.getCounts();
            String msg = data.getMsg();
            String totalAmt = data.getTotalAmt();

            tvMoney.setText(amt + getResources().getString(R.string.yuan));
            tvContent.setText(msg);
            // Example: counts "4" and totalAmt "100" display as "4人共100" followed by the yuan
            // string resource.
            tvDiscribe.setText(counts + "人共" + totalAmt + getResources().getString(R.string.yuan));
        } catch (Exception e) {
            // 内容解析失败时不显示金额信息
        }
        //判断跳转过来是什么 按钮
        if (tag == 1) {
            sureBt.setText("通知好友");
        } else if (tag == 2) {
            // An already-paid message gets a disabled, restyled button, so no second payment can
            // start from this screen.
            if (payed) {
                sureBt.setText("已支付");
                sureBt.setEnabled(false);
                sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
            } else {
                sureBt.setText("AA支付");
            }
        }
    }

    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt:
                if (tag == 1) {

                } else if (tag == 2) {

                    // A null payInfo and an empty one are both treated as having no pay password.
                    UserEntivity user = ToolsUtils.getUser();
                    //弹出支付框
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        //请设置密码
                        showSetPSWdialog();
                    } else {
                        //打开支付页面
                        showPayDialog();
                    }

                }
                break;
        }
    }

    /**
     * 弹出对话框，选择立即前往设置密码还是暂时不用
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AAActivity.this);
        builder.setTitle("密码提示");
        builder.setMessage("您还未设置支付密码是否立即设置");
        builder.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // This activity is not finished here, so after setting a password the user comes back and
        // must tap the button again.
        builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //前往设置支付密码页面
                Intent intent = new Intent(AAActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
    }

    /**
     * Held in a field so the network success callback can dismiss it; each showPayDialog call
     * replaces it with a new dialog.
     */
    private AlertDialog payDialog;

    /**
     * Read by the commit listener when the user confirms.
     */
    PasswordEditText payPSD;


    private void showPayDialog() {
        View root = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this)
                .setView(root)
                .create();
        payDialog.show();
        TextView tv_pay_cancel = (TextView) root.findViewById(R.id.pay_cancel);
        TextView tv_pay_commit = (TextView) root.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) root.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // Asks for the soft keyboard once the dialog is already showing.
        popupKeyboard(payPSD);


        tv_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        tv_pay_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces trims to empty and gets the please-enter-password
                // toast.
                String s = payPSD.getText().toString().trim();
                if ("".equals(s)) {
                    //请输入支付密码
                    ToastUtils toastUtils = new ToastUtils();
                    toastUtils.showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    //请求付款的网络接口
                    dopaymoney(s, imMessage.getDestid());
                }
            }
        });

    }

    /**
     * 显示该输入框的键盘
     */
    private void popupKeyboard(final PasswordEditText pasw) {
        // A one-shot Timer gives the just-shown dialog 200 ms before the keyboard request; the
        // task cancels the timer on its first run, ending its thread, and the request itself runs
        // on that timer thread rather than the UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) pasw.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(pasw, 0);
            }
        }, 200);
    }

    /**
     * password 密码
     */
    private void dopaymoney(String password, long receiptId) {


        // Both callbacks below call hideProgress, so the indicator is cleared on success, failure
        // and null responses.
        showProgress("正在提交");
        //MD5 摘要
        String aa = MD5.MD532(password);
        // Arguments: the per-person amount shown on screen, the receipt id as text, the current
        // user id and the hashed password.
        PGService.getInstance().paymoney(amt, receiptId + "", App.getInstance().myuserid, aa).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(ApiException ex) {
                //显示服务端返回的错误信息
                if (ex != null) {
                    // The display message is expected to be JSON carrying data.info; if either key
                    // is missing or the text is not JSON, the JSONException is printed and no
                    // toast appears.
                    String msg = ex.getDisplayMessage();
                    String message = null;

                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject data = jsonObject.getJSONObject("data");
                        message = data.getString("info");
                        ToolsUtils.showToast(AAActivity.this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                //关闭请求菜单
                hideProgress();

            }

            @Override
            public void onNext(ValidateEntivity requestEntivity) {
                //成功
                if (requestEntivity != null) {
                    ToolsUtils.showToast(AAActivity.this, requestEntivity.getInfo());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Example: amt "25" gives content {"amt":"25"}; a null amt becomes the
                        // string "null" through the concatenation.
                        jsonObject.put("amt", amt + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Builds the sender-side record: type 30, fromType 3, a fresh UUID as message
                    // id, destid set to the receipt id and uniqueness as the user id plus "___"
                    // (user "1001" gives "1001___"). Long.parseLong throws NumberFormatException
                    // if myuserid is not numeric.
                    ImMessage requestTBubbleInfo = getTbub(1, 1, 0, 30, UUID.randomUUID().toString(), Long.parseLong(App.getInstance().myuserid), 3, receiptId, jsonObject.toString(), 1111111, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, App.getInstance().myuserid + "___", 0, imMessage.getImageIconUrl());
                    requestTBubbleInfo.save();
                    MessageEntivity msgEntivity = IMMessageToJson.ImMessageToMessageEntivity(requestTBubbleInfo, 2);
                    // The first event carries the id of the received collection message; the
                    // second carries the new message converted with mode 2.
                    EventBus.getDefault().post(new PayString(imMessage.getMsgId()));
                    EventBus.getDefault().post(msgEntivity);
                    //关闭窗口
                    hideProgress();
                    // Guarded because payDialog is only assigned once showPayDialog has run.
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    finish();


                } else {

                    ToolsUtils.showToast(AAActivity.this, "付款失败");

                }
                // Also reached after finish on the success path, where hideProgress has already
                // been called once.
                hideProgress();


            }
        });
    }

    /**
     * Copies each argument into a new ImMessage, except that fromname always comes from the
     * current user's nickname and sendState is always 0. Content equal to exactly "null" is stored
     * as "null " with a trailing space, and a null content throws NullPointerException at the
     * equals call.
     */
    public ImMessage getTbub(int ver, int devType, int geoId, int type, String msgId, long fromId,
                             int fromType, long destId, String content, int messageType,
                             long sendTime, long receiveTime, int status, String filePath, String uniqueness,
                             float userVoiceTime, String pi) {
        ImMessage entivity = new ImMessage();
        entivity.setVersion(ver);
        entivity.setDevType(devType);
        entivity.setUserVoiceTime(userVoiceTime);
        entivity.setType(type);
        entivity.setGeoId(geoId);
        entivity.setMsgId(msgId);
        entivity.setFromid(fromId);
        entivity.setFromType(fromType);
        entivity.setFilePath(filePath);
        entivity.setDestid(destId);
        entivity.setContent(content.equals("null") ? "null " : content);
        entivity.setMessageType(messageType);
        entivity.setFromname(ToolsUtils.getUser().getNickName());
        entivity.setSendTime(sendTime);
        entivity.setReceiveTime(receiveTime);
        entivity.setStatus(status);
        entivity.setUniqueness(uniqueness);
        entivity.setSendState(0);
        entivity.setImageIconUrl(pi);
        Log.e("群消息======", "====设置消息 DDDDDDDDDDDDDDDDDDDDDDDDDDDDD===" + entivity.toString());
        return entivity;
    }
}
