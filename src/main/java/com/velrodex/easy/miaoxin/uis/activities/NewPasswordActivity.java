/*
 * Drives one of four account flows, chosen by the "type" extra: real-name verification, changing
 * the login password, recovering a forgotten password, or setting a six-digit payment password.
 * getTitleText stores the extras, and initViews reads them to relabel and restrict the two
 * password fields for the chosen flow. The submit tap goes through doCommit, which checks the
 * input for the current flow and then sends one PGService request; its callbacks show a toast,
 * update the locally saved user and finish the screen. The code button checks the phone number,
 * requests a code and starts a 60-second countdown, which handleMessage runs through the
 * activity's own Handler.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.JudgeIDCard;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：修改密码和找回密码
 */
public class NewPasswordActivity extends BaseSwipeBackActivity implements Handler.Callback, TextWatcher {

    private static final String TAG = NewPasswordActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches before it reads the country name and dialing
     * prefix from the result.
     */
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * Message id for one countdown tick; handleMessage acts only on this value.
     */
    public static final int TIME_SUB = 1002;
    @BindView(R.id.pre_v_back)
    ImageView backView;
    @BindView(R.id.pre_tv_title)
    TextView preTitle;
    @BindView(R.id.right)
    ImageView right;
    /**
     * Tapping it requests a verification code, and while the countdown runs it also shows the
     * seconds left.
     */
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.auth_code)
    EditText authCode;
    /**
     * Holds the real name in the real-name flow and the new or payment password in the other
     * flows.
     */
    @BindView(R.id.password)
    EditText password;
    /**
     * Holds the ID card number in the real-name flow and the password confirmation in the other
     * flows.
     */
    @BindView(R.id.again_password)
    EditText againPassword;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.activity_new_password)
    LinearLayout activityNewPassword;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.login_logo)
    ImageView loginLogo;
    private String countryStr;
    /**
     * Dialing prefix, replaced by a country result; only updateAuth puts it in front of the phone
     * number.
     */
    private String mobileCode = "+86";
    /**
     * Seconds left in the code countdown; it goes back to 60 once the countdown reaches zero.
     */
    private int timeNum = 60;
    /**
     * Built with this activity as its Callback, so the delayed TIME_SUB messages reach
     * handleMessage on the thread that created the activity.
     */
    private Handler handler = new Handler(this);
    private PGService mPGservice;
    private String authInfo;
    /**
     * Snapshot of the saved user, read when the activity is constructed; initViews reads its auth
     * status and findPwd passes it to saveUser.
     */
    private UserEntivity userEntivity = ToolsUtils.getUser();
    /**
     * Title string of the chosen flow; every branch compares it with string resources to decide
     * what to do.
     */
    String type;
    /**
     * Comes from the "tag" extra and defaults to -1; only the value 1 makes doCommit check the
     * phone number.
     */
    private int tag = -1;


    @Override
    public int getContentViewId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getTitleText() {
        // Besides returning the title, this stores both extras for initViews and doCommit. When no
        // type is passed, type becomes the find-password title, so the find-password branches
        // handle the screen.
        type = getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag", -1);
        if (type != null) {
            return type;
        }
        type = getResources().getString(R.string.find_psd);
        return getResources().getString(R.string.find_psd);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == TIME_SUB) {
            timeNum--;
            if (timeNum > 0) {
                getSign.setText(timeNum + "s");
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
            } else {
                getSign.setText(R.string.get_auth_code);
                getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                timeNum = 60;
                getSign.setEnabled(true);
            }
        }
        return false;
    }

    private static class MyHandler extends Handler {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Default country label, replaced when a country result arrives.
        countryStr = getResources().getString(R.string.chain);
        if (type != null) {
            // The real-name flow reuses the two password fields for the name and the ID number, so
            // it switches them to plain text input.
            if (getResources().getString(R.string.real_name_approve).equals(type)) {
                password.setHint(R.string.name);
                againPassword.setHint(R.string.id_card);
                password.setInputType(InputType.TYPE_CLASS_TEXT);
                againPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                // Status values 1, 2 and 3 fill the fields from the saved user, lock them, hide
                // code entry and show the status on the button. Any other status leaves the form
                // editable.
                if (userEntivity.getIsAuth() == 1) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核中");
                } else if (userEntivity.getIsAuth() == 2) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核通过");
                } else if (userEntivity.getIsAuth() == 3) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核未通过");
                }

            } else if (getResources().getString(R.string.alter_psd).equals(type)) {
                //修改密码
                password.setHint(R.string.new_psd);
                // The change-password flow only changes the hints and keeps the layout's input
                // types.
                againPassword.setHint(R.string.affirm_new_psd);
            } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
                // The payment-password flow shows the title bar, takes digits only, caps both
                // fields at 6 characters and masks them.
                titleBar.setVisibility(View.VISIBLE);
                preTitle.setText(getResources().getString(R.string.set_pay_psd));
                loginLogo.setVisibility(View.INVISIBLE);
                password.setHint(R.string.please_imput_six_psd);
                againPassword.setHint(R.string.affirm_pay_psd);
                password.setInputType(InputType.TYPE_CLASS_NUMBER);
                againPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] filter = {new InputFilter.LengthFilter(6)};
                password.setFilters(filter);
                againPassword.setFilters(filter);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            } else if (getResources().getString(R.string.find_psd).equals(type)) {
                //找回密码
                Log.i("info", "找回密码请求");
            }
        } else {
            // Runs only while type is still null, since getTitleText assigns it otherwise.
            password.setHint(R.string.psd);
            againPassword.setHint(R.string.affirm_psd);
        }
        mPGservice = PGService.getInstance();
        // The activity is the watcher for all four fields, but its TextWatcher methods are empty,
        // so typing triggers nothing.
        phoneNumber.addTextChangedListener(this);
        password.addTextChangedListener(this);
        againPassword.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        // A "change" extra of 121 only replaces the title text, and it does so after the
        // type-based setup above.
        int change = getIntent().getIntExtra("change", 0);
        if (change == 121) {
            preTitle.setText("更换支付密码");
        }


    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.get_sign, R.id.sure, R.id.country})
    public void onClick(View view) {
        // The view binding's debounced listeners call this; it dispatches on the view id.
        int id = view.getId();
        switch (id) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.get_sign:
                chekMobile();

                break;
            case R.id.sure:  //提交
                doCommit();
                break;
        }
    }

    private void chekMobile() {
        // Checks run in order: empty, then length 11, then ToolsUtils.isMobile. The first failure
        // shows a toast and stops the request.
        String phone = phoneNumber.getText().toString().trim();

        if (phone != null && StringUtils.isEmpty(phone)) {
            Log.i("info", "phone==" + phone);
            showToast("手机号码不能为空");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入11位数正确的手机号");
            return;
        }
        if (!ToolsUtils.isMobile(phone)) {
            showToast(getResources().getString(R.string.error_phone));
            return;
        }
        if (phone.length() > 0) {
            // Disabled before the request so repeated taps cannot send more requests. An error
            // re-enables it; on success it stays disabled until the countdown ends.
            getSign.setEnabled(false);
            Log.i("info", "===" + mobileCode + "===" + phone);
            getValidateNum(phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results. The data intent is read only for REQUEST_COUNTRY.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    country.setText(countryStr);
                    mobileCode = data.getStringExtra("mobileCode");
                    countryCode.setText(mobileCode);
                    break;
            }
        }
    }

    /**
     * Reads both password fields once and then takes exactly one branch by type. Each check that
     * fails shows a toast and returns before any request is sent.
     */
    private void doCommit() {

        String psd = null;

        String psdAgain = null;
        String authcode = null;
        String phone = null;

        psd = password.getText().toString().trim();

        psdAgain = againPassword.getText().toString().trim();
        // The phone number is checked only when tag is 1. The code read here is not used later in
        // this method.
        if (tag == 1) {
            authcode = authCode.getText().toString().trim();

            phone = phoneNumber.getText().toString().trim();
            if (phone != null && StringUtils.isEmpty(phone)) {
                Log.i("info", "phone==" + phone);
                showToast("手机号码不能为空");
                return;
            }
            if (phone.length() != 11) {
                showToast("请输入11位数正确的手机号");
                return;
            }
            if (!ToolsUtils.isMobile(phone)) {
                showToast(getResources().getString(R.string.error_phone));
                return;
            }
        }
        if (getResources().getString(R.string.real_name_approve).equals(type)) {
            // A submission goes out only while the status is 0; in the locked review states,
            // tapping does nothing.
            if (userEntivity.getIsAuth() == 0) {
                updateAuth();
            }
        } else if (getResources().getString(R.string.alter_psd).equals(type)) {
            // Change password: the new password needs at least 6 characters and must match the
            // confirmation before findPwd runs.
            if (psd.length() < 6) {
                showToast(getResources().getString(R.string.password_least_six));
                return;
            }
            if (psd.equals(psdAgain)) {

                if (getResources().getString(R.string.alter_psd).equals(type) |
                        getResources().getString(R.string.find_psd).equals(type)) {
                    //修改密码或者找回密码，提交密码
                    Log.i("info", "执行找回密码请求");
                    findPwd();
                }
            } else {
                showToast(getResources().getString(R.string.password_unify));
            }
        } else if (getResources().getString(R.string.find_psd).equals(type)) {
            // Recovery checks only that the first field is not empty and that the second has at
            // least 6 characters. fgtpwd then sends both values.
            if (TextUtils.isEmpty(psd)) {
                showToast("请输入用户名");
                return;
            }
            if (psdAgain.length() < 6) {
                showToast("密码不能少于6位");
                return;
            }
            fgtpwd();
        } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
            // Payment password: exactly 6 characters, a non-empty confirmation, and both values
            // equal.
            if (psd.length() != 6) {
                showToast("支付密码必须6位数字");
                return;
            } else if (psdAgain == null || "".equals(psdAgain)) {
                ToolsUtils.showToast(this, "请确认支付密码");
                return;
            }
            if (!psd.equals(psdAgain)) {
                ToolsUtils.showToast(this, "两次密码不一致，请重新确认");
                return;
            }
            setPayPwd();
        }

    }

    /**
     * Reads all four fields again and sends phone, code, password and confirmation together.
     */
    private void fgtpwd() {
        String psd = null;

        String psdAgain = null;
        String authcode = null;
        String phone = null;
        psd = password.getText().toString().trim();

        psdAgain = againPassword.getText().toString().trim();
        authcode = authCode.getText().toString().trim();
        phone = phoneNumber.getText().toString().trim();
        mPGservice.forgetPsw(phone, authcode, psd, psdAgain)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i(TAG, "onResultError: ex" + ex.getDisplayMessage());
                        // The error's display message is parsed as JSON and its "data" string is
                        // shown. If it is not such JSON, a generic failure toast is shown instead.
                        String res = ex.getDisplayMessage();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(res);
                            String info = jsonObject.getString("data");
                            showToast(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("密码找回失败，请重试");
                        }

                    }

                    @Override
                    public void onNext(String entivity) {
                        // Shows the server's reply text and clears the saved password of any
                        // stored user before closing.
                        showToast(entivity);

                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) { // nobody has logged in on this phone yet
                            user.setPassword("");
                            user.save();
                        }
                        finish();
                    }
                });

    }

    private void updateAuth() {
        // Returns silently when there is no network, before the progress indicator appears.
        if (!ToolsUtils.currentNetState(this)) return;
        showProgress(null);
        String psd;
        String psdAgain;
        String authcode;
        String phone;
        psd = password.getText().toString().trim();
        // Kept as final copies so the success callback can save the name and ID that were
        // submitted.
        final String realname = psd;
        psdAgain = againPassword.getText().toString().trim();
        final String idno = psdAgain;
        authcode = authCode.getText().toString().trim();
        phone = phoneNumber.getText().toString().trim();
        try {
            // A non-empty result is an error message to show. A ParseException is only logged, and
            // the submission goes ahead.
            String idm = JudgeIDCard.IDCardValidate(psdAgain);
            if (!"".equals(idm)) {
                hideProgress();
                showToast(idm);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String userid = App.getInstance().myuserid;
        // The phone number is sent with the dialing prefix in front, e.g. "+86" followed by the 11
        // digits.
        mPGservice.updateAuth(psd, authcode, userid, psdAgain, mobileCode + phone)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getString(R.string.real_name_affirm_defeat));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                        showToast(getString(R.string.data_already_commit_please_wait_approve));
                        UserEntivity user = ToolsUtils.getUser();
                        // Saves status 1 with the submitted name and ID, so reopening the screen
                        // shows the locked pending state.
                        user.setIsAuth(1);
                        user.setIdNo(idno);
                        user.setRealName(realname);
                        user.save();


                        finish();
                    }
                });
    }

    private void setPayPwd() {
        showProgress(null);
        String psd;

        psd = password.getText().toString().trim();

        String authcode = authCode.getText().toString().trim();

        // The password is hashed with MD5.MD532 before it is sent, and the same hash is saved
        // locally as payInfo.
        final String pwd = MD5.MD532(psd);
        Log.i("info", "authcode==" + authcode);
        mPGservice.setPayPwd(pwd, App.getInstance().myuserid, authcode)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex" + ex.getDisplayMessage() + ex.getCode());
                        hideProgress();
                        String json;

                        try {
                            // Expects JSON with a nested data.info message. Any parse failure
                            // falls back to a fixed failure toast.
                            json = ex.getDisplayMessage();
                            JSONObject users = new JSONObject(json);
                            JSONObject inf = users.getJSONObject("data");
                            String info = inf.getString("info");
                            showToast("" + info);
                        } catch (Exception e) {
                            ToolsUtils.showToast(NewPasswordActivity.this, "修改失败");
                        }


                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                        showToast(getResources().getString(R.string.set_success));

                        UserEntivity user = ToolsUtils.getUser();
                        user.setPayInfo(pwd);
                        user.save();
                        finish();
                    }
                });
    }


    /**
     * Called by the change-password branch. It sends only the new password, with empty strings for
     * the other two arguments.
     */
    public void findPwd() {
        String psdStr = password.getText().toString().trim() + "";
        final String newPwd = psdStr;
        String authcode = authCode.getText().toString().trim() + "";
        String mobileStr = phoneNumber.getText().toString().trim() + "";
        final String mobile = mobileStr;
        mPGservice.findPwd("", psdStr, "")
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (type.equals(getResources().getString(R.string.find_psd))) {
                            showToast("密码找回失败，请重试");
                        } else {
                            showToast(getResources().getString(R.string.psd_alter_defeat_please_try_again));
                        }
                    }

                    @Override
                    public void onNext(String entivity) {
                        // Saves the user with the entered mobile number and the new password, then
                        // both branches clear the saved password. The branches differ only in
                        // their toast text.
                        ToolsUtils.saveUser(userEntivity, userEntivity.getMobilePrefix(), mobile, newPwd);
                        if (type.equals(getResources().getString(R.string.find_psd))) {
                            showToast("成功找回密码");

                            UserEntivity user = ToolsUtils.getUser();

                            user.setPassword("");
                            user.save();

                        } else {
                            showToast(getString(R.string.alter_success));

                            UserEntivity user = ToolsUtils.getUser();

                            user.setPassword("");
                            user.save();
                        }

                        finish();
                    }
                });
    }


    private void getValidateNum(String phone) {
        mPGservice.getValidateNums(phone)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        getSign.setEnabled(true);
                        // Error code -1 gets the invalid-phone message; every other error gets the
                        // network message. The button is re-enabled in both cases.
                        if (ex.getCode() == -1) {
                            showToast(getResources().getString(R.string.phoneiserror));

                            return;
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                    }

                    @Override
                    public void onNext(String entivity) {
                        Log.i(TAG, "onNext: ==" + entivity);
                        // Shows the full 60 seconds at once and schedules the first tick, which
                        // handleMessage then repeats.
                        getSign.setText(timeNum + "s");
                        getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));

                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so handleMessage cannot update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Empty, like onTextChanged and afterTextChanged; the listeners exist but do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
