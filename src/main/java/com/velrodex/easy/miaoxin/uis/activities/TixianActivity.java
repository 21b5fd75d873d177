/*
 * Runs the withdrawal screen. It reads the balance and account type from the launching intent,
 * then fills in and locks account fields from the current user's profile. It checks the entered
 * fields and amount, then asks for a six-character pay password before sending the request.
 * Control runs onViewClicked → showPayDialog → validatePayPwd → tixian, and the withdrawal call is
 * made only after the server accepts the MD5-hashed password. Two flags, istixianing and
 * isValidatingPwd, block a second request while one is pending, and a user with no pay info is
 * offered NewPasswordActivity instead.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ResultBean;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;


public class TixianActivity extends BaseSwipeBackActivity  {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tvtype)
    TextView tvtype;
    @BindView(R.id.paycode)
    EditText paycode;
    @BindView(R.id.payname)
    EditText payname;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.bt_tixian)
    Button btTixian;
    @BindView(R.id.idcard)
    EditText edIdcard;
    @BindView(R.id.tvyh)
    TextView tvyh;
    @BindView(R.id.yhcode)
    EditText yhcode;
    @BindView(R.id.yhlayout)
    LinearLayout yhlayout;
    /**
     * Balance string from the intent's "data" extra; shown in the amount hint and used as the
     * upper bound for the amount check in onViewClicked.
     */
    private String money;
    /**
     * Account kind from the "type" extra: 1 hides the bank row; any other value shows it, but only
     * 2 makes the bank name required.
     */
    private int type;
    /**
     * Set true when tixian starts; cleared on an error or a non-success reply, but left true on
     * success so no second submit can start before the delayed finish.
     */
    private boolean istixianing;

       @Override
     protected String getTitleText() {
        return getResources().getString(R.string.withdraw);
    }

    @Override
       protected void initViews(Bundle savedInstanceState) {
        money = getIntent().getStringExtra("data");
         if (money!=null){
             amount.setHint(getString(R.string.youryue)+money+getResources().getString(R.string.yuan));
         }
        // Keeps the amount to at most two decimal places as the user types.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The position of the decimal point.
                int pointIndex = text.indexOf(".");//小数点位置
                if(pointIndex > 0){
                    // Example: "12.345" has the point at 2 and 6-2-1 = 3 decimals, so delete(5, 6)
                    // drops the "5" to give "12.34". Each deletion changes the Editable and fires
                    // this watcher again, so a longer pasted tail is cut one character at a time.
                    // A leading point (index 0) or no point leaves the text unchanged.
                    if(text.length() - pointIndex - 1 > 2){
                        s.delete(pointIndex + 3, pointIndex + 4);
                    }
                }else{
                    return;
                }
            }
        });
        // Asynchronous, so the account fields are filled in only after the reply arrives, after
        // the type setup below has run.
        getUerByid();
        // A missing extra gives 0, which takes the bank-card branch.
        type = getIntent().getIntExtra("type", 0);
        if (type==1){
            tvtype.setText("支付宝账号");
            yhlayout.setVisibility(View.GONE);
        }else {
            tvtype.setText("银行卡号");
            yhlayout.setVisibility(View.VISIBLE);
        }
    }
     private void getUerByid() {
         // Loads the current user's own profile. Errors are ignored, so on failure all fields stay
         // editable.
         PGService.getInstance().getUserById(App.getInstance().myuserid, App.getInstance().myuserid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
             @Override
             protected void onResultError(ApiException ex) {

             }

             @Override
             public void onNext(ImFriendEntivity o) {
                 String alipayAccount = o.getAlipayAccount();
                 String alipayName = o.getAlipayName();
                 String idNo = o.getIdNo();
                 // Each non-empty profile value is written into its field, and the field is
                 // disabled and made unfocusable so it cannot be edited. An empty value leaves the
                 // field free for input.
                 if (!TextUtils.isEmpty(idNo)) {
                     edIdcard.setEnabled(false);
                     edIdcard.setText(idNo);
                         edIdcard.setFocusable(false);
                         edIdcard.setFocusableInTouchMode(false);
                 }

                 if (!TextUtils.isEmpty(alipayAccount)){
                     paycode.setText(alipayAccount);
                     paycode.setEnabled(false);
                     paycode.setFocusable(false);
                     paycode.setFocusableInTouchMode(false);
                 }
                 if (!TextUtils.isEmpty(alipayName)){
                     payname.setText(alipayName);
                     payname.setEnabled(false);
                     payname.setFocusable(false);
                     payname.setFocusableInTouchMode(false);
                 }
             }

         });
     }

     @Override
     public int getContentViewId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs TixianActivity_ViewBinding, which fills the @BindView fields and attaches the click
        // handlers.
        ButterKnife.bind(this);

    }

    /**
     * A click on the title matches no case below, so it does nothing.
     */
    @OnClick({R.id.bt_tixian, R.id.pre_v_back, R.id.pre_tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_tixian:

                UserEntivity user = ToolsUtils.getUser();
                // Null or empty pay info on the stored user sends the user to the set-password
                // prompt instead of the withdrawal checks.
                if (user.getPayInfo()!=null&&!user.getPayInfo().equals("")){
                    // While a withdrawal is in flight, a click does nothing.
                    if (!istixianing) {
                        String account = paycode.getText().toString();
                        String name = payname.getText().toString();
                        String count = amount.getText().toString();
                        String cards = edIdcard.getText().toString();
                        String yh = yhcode.getText().toString();
                        // The bank name is checked only for type 2.
                        if (type==2) {
                            if (TextUtils.isEmpty(yh)) {
                                showToast("银行名称未填写");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(account)) {
                            showToast("平台账号未填写");
                            return;
                        }
                        if (TextUtils.isEmpty(name)) {
                            showToast("真实姓名未填写");
                            return;
                        }
                        if (TextUtils.isEmpty(count)) {
                            showToast(getString(R.string.jinemeitianxie));
                            return;
                        }
                        // A trial parse, so the parseDouble calls below never throw for the
                        // amount. Text such as "abc" gets the same toast as an empty amount.
                        try {
                            Double.parseDouble(count);
                        } catch (NumberFormatException e) {
                            showToast(getString(R.string.jinemeitianxie));
                            return;
                        }
                        // Lower bound: "0.1" is rejected, and "0.2" passes.
                        if (Double.parseDouble(count) < 0.2){
                            showToast(getString(R.string.dancibunengchaoguo));
                            return;
                        }
                        // Upper bound is the balance passed in the intent: with money "5.00", an
                        // amount of "5.01" is rejected.
                        if (Double.parseDouble(count)>Double.parseDouble(money)) {
                            showToast(getString(R.string.chaoguoyue));
                            return;
                        }
                        // Nothing is sent yet. The password dialog must succeed first, and it
                        // calls tixian.
                        showPayDialog();
                        Log.i(TAG, "onViewClicked: token==" + App.token);
                    }
                }else {
                    showSetPSWdialog();
                }
                break;
            case R.id.pre_v_back:
                finish();
                break;


        }
    }

        /**
         * Asks the user to set a pay password. The positive button opens NewPasswordActivity with
         * the set-password label as its "type" extra, and the negative button only closes the
         * dialog.
         */
        private void showSetPSWdialog() {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.mimatishi);
            dialog.setMessage(R.string.tosetmima);
            dialog.setNegativeButton(R.string.notnow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setPositiveButton(R.string.gotoset, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(TixianActivity.this,NewPasswordActivity.class);
                    intent.putExtra("type",getResources().getString(R.string.set_pay_psd));
                    startActivity(intent);
                }
            });

            dialog.create().show();
        }

        private static final String TAG = "TixianActivity";

    /**
     * Sends the withdrawal using the field values as they stand when the password check succeeds:
     * account, bank name, real name, amount, user id and ID number. The flag is set before the
     * call so onViewClicked ignores clicks until the reply arrives.
     */
    private void tixian() {
        String account = paycode.getText().toString();
        String name = payname.getText().toString();
        String count = amount.getText().toString();
        String cards = edIdcard.getText().toString();
        String yh = yhcode.getText().toString();
        istixianing=true;
        showProgress(getString(R.string.torequst));
        PGService.getInstance().tixian(account, yh, name, count, App.getInstance().myuserid,cards).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "onResultError: ",ex);
                String displayMessage = ex.getDisplayMessage();
                Log.i(TAG, "onResultError: "+displayMessage);

                hideProgress();
                // The error message may be a JSON ResultBean. Its data info is shown if present,
                // while a missing data part or a parse failure shows the generic failure text. A
                // null message shows no toast, but the flag is still cleared below.
                if (displayMessage!=null){
                try {
                    Gson gson = new Gson();
                    ResultBean o = gson.fromJson(displayMessage, ResultBean.class);
                    if (o.getData()!=null) {
                        showToast(o.getData().getInfo());
                    }else {
                        showToast(getString(R.string.tixianshibai));
                    }
                }catch (Exception e){
                    showToast(getString(R.string.tixianshibai));
                }
                }
                istixianing=false;
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                // Success only when the reply exactly equals the localized success string. The
                // screen then closes 1000 ms later. Any other reply is shown as-is and re-enables
                // submitting.
                if (s.equals(getString(R.string.tixianchenggong))){
                    showToast("提现申请已提交");
                    paycode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else {
                    istixianing=false;
                    showToast(s);
                }
            }
        });
    }
    /**
     * Static helper that shows a titled dialog with the given texts. Both buttons only dismiss it.
     */
    public static void showDialog(Context context, String message,String negative,String positive) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.wenxintishi);
        dialog.setMessage(message);
        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
            dialog.create().show();
    }
    /**
     * Replaced on each showPayDialog call. Both validatePayPwd callbacks dismiss whichever dialog
     * is current.
     */
    private android.support.v7.app.AlertDialog payDialog;
    PasswordEditText payPSD;
    private boolean isValidatingPwd;
    /**
     * Builds a new password dialog on each call. Typing the sixth character and pressing commit
     * both go to validatePayPwd, whose guard stops the two from sending duplicate checks.
     */
    private void showPayDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
        payDialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.pay_cancel);
        TextView commit = (TextView) view.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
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
                // Submits automatically once the length reaches 6. The trimmed-empty check catches
                // six whitespace characters.
                if (s.toString().length() == 6) {
                    String trim = payPSD.getText().toString().trim();
                    if ("".equals(trim)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        validatePayPwd(trim);

                    }

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                String trim = payPSD.getText().toString().trim();
                if ("".equals(trim)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(trim);

                }
            }
        });

    }
    /**
     * Checks the pay password on the server and, on success, starts the withdrawal.
     */
    private void validatePayPwd(String trim) {
        // Ignores calls while a check is pending. The flag is cleared in both callbacks.
        if (isValidatingPwd) {
            return;
        }
        isValidatingPwd = true;
        // The password is sent only as its MD5 hash.
        trim = MD5.MD532(trim);
        PGService.getInstance().validatePayPwd(trim, App.getInstance().myuserid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                isValidatingPwd = false;
                payDialog.dismiss();
                // Code -1 means a wrong password. The negative choice opens NewPasswordActivity to
                // reset it with the "change" and "type" extras, and the positive choice reopens
                // the password dialog. Any other code shows a request-failed toast.
                if (ex.getCode() == -1) {
                    //密码错误，显示重新输入还是重新设置，
                    ToolsUtils.showDialog(TixianActivity.this, getString(R.string.zhifumimacuowu), getString(R.string.wangjimima), getString(R.string.chongxinshuru), new ToolsUtils.DialognagativeCLicklistener() {
                        @Override
                        public void onclick() {
                            Intent intent = new Intent(TixianActivity.this, NewPasswordActivity.class);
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
                    showToast(getString(R.string.qingqiushibai));

                }

            }

            @Override
            public void onNext(String s) {
                Log.i(TAG, "onNext: " + s);
                isValidatingPwd = false;
                payDialog.dismiss();
                // Reached only after the server accepts the password.
                tixian();
            }
        });
    }
    /**
     * Asks the input method to show the keyboard for the password field 200 ms after the dialog is
     * shown, posted through the field itself.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        editText.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }
}
