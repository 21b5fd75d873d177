/*
 * Collects a phone number, an SMS code, a real name and an ID-card number for real-name
 * verification and submits them. One TextWatcher on the four fields enables the submit button only
 * when all are non-empty. The get-code button validates the number, starts a 60-second countdown
 * driven by Handler messages, and requests a code for the country prefix plus the number. A
 * country chosen in another screen returns through onActivityResult and changes the prefix. Submit
 * re-checks the fields, checks the ID number with JudgeIDCard and sends everything; on success it
 * marks the stored user as verified and closes.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.yuyh.library.uis.activitys.BaseActivity;

import java.text.ParseException;

public class AutoCheckActvity extends BaseActivity implements Handler.Callback, TextWatcher {
    private static final int HEAD_IMG_URL = 1001;
    public static final int REQUEST_COUNTRY = 1000;
    PGService mPgService;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.username_ed)
    EditText usernameEd;
    @BindView(R.id.idcard)
    EditText idcard;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.docheck)
    Button docheck;

    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.country)
    TextView country;
    /**
     * Seconds left on the get-code countdown; set back to 60 when the countdown ends.
     */
    private int timeNum = 60;
    public static final int TIME_SUB = 1002;

    /**
     * Built with this activity as its Callback, so TIME_SUB messages are handled by handleMessage
     * on the main thread.
     */
    private Handler handler = new Handler(this);

    @Override
    public int getContentViewId() {
        return R.layout.activity_auto_check_actvity;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        preTvTitle.setText(getResources().getString(R.string.real_name_approve));
        idcard.addTextChangedListener(this);
        usernameEd.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        phoneNumber.addTextChangedListener(this);
        // Submit starts disabled and half transparent until afterTextChanged sees all four fields
        // filled.
        docheck.setEnabled(false);
        docheck.setAlpha(0.5f);
        ToolsUtils.setEditTextInhibitInputSpeChat(usernameEd, 8);
    }

    /**
     * Country prefix used when requesting a code; starts as "+86" and is replaced by the country
     * picker's result.
     */
    private String mobileStr = "+86";
    private String countryStr;

    @OnClick({R.id.pre_v_back, R.id.country_code, R.id.country, R.id.docheck, R.id.get_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.country_code:
            case R.id.country:
                // The chosen country comes back in onActivityResult under REQUEST_COUNTRY.
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.docheck:
                if (isReady()) {
                    updateAuth();
                }
                break;
            case R.id.get_sign:
                // Checks run in order: empty, exactly 11 characters, then ToolsUtils.isMobile; a
                // 10-digit entry such as "1380013800" stops at the length message.
                String num = phoneNumber.getText().toString().trim();
                boolean flag = ToolsUtils.isMobile(num);
                if ("".equals(num)) {
                    showToast("手机号码不能为空");
                } else if (num.length() != 11) {
                    showToast(getString(R.string.pleaseinputelevenphonum));
                } else if (!flag) {
                    Log.i("info", "phone==" + num);
                    showToast(getResources().getString(R.string.error_phone));
                } else {
                    // Disables the button and shows "60s" at once, then each queued TIME_SUB
                    // message ticks down one second.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    // The code request and the countdown start together, so the countdown runs
                    // whatever the request's outcome.
                    getValidateNum(mobileStr + num);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateNum(String phone) {
        mPgService.getValidateNum(phone)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // Puts the response info into the code field, which also triggers the
                        // TextWatcher's enable check.
                        authCode.setText(validateEntivity.getInfo().toString());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Error code -1 maps to the phone_error message; every other failure shows
                        // the network-exception message.
                        if (ex.getCode() == -1) {
                            showToast(getResources().getString(R.string.phone_error));
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }
                });
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_SUB) {
            // Starting from 60, ticks display 59s down to 1s; the tick that reaches 0 restores the
            // label and color, resets to 60 and re-enables the button instead of queuing another
            // message.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_COUNTRY is handled; both the prefix field and the
        // visible country views are updated from it.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_COUNTRY) {
                countryStr = data.getStringExtra("country");
                mobileStr = data.getStringExtra("mobileCode");
                country.setText(countryStr);
                countryCode.setText(mobileStr);
            }
        }
    }

    /**
     * Returns false at the first failed check after showing its message; the phone text is not
     * trimmed here, so " 13800138000" is 12 characters long and fails the length check.
     */
    private boolean isReady() {
        boolean isReady = false;
        Log.i("info", "=====" + phoneNumber.getText().toString());
        if ("".equals(phoneNumber.getText().toString())) {
            showToast("手机号码不能为空");
            return isReady;
        }
        if (phoneNumber.getText().toString().length() != 11) {
            showToast(getString(R.string.pleaseinputelevenphonum));
            return isReady;
        }
        if (!ToolsUtils.isMobile(phoneNumber.getText().toString())) {
            showToast(getResources().getString(R.string.error_phone));
            return isReady;
        }
        if ("".equals(authCode.getText().toString())) {
            showToast("验证码不能为空");
            return isReady;
        }
        if ("".equals(usernameEd.getText().toString())) {
            showToast("姓名不能为空");
            return isReady;
        }
        if ("".equals(idcard.getText().toString())) {
            showToast("身份证号码不能为空");
            return isReady;
        }
        return true;
    }

    /*修改验证信息*/
    private void updateAuth() {
        // When ToolsUtils.currentNetState reports false, returns before showing progress or
        // sending anything.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        } else {
            showProgress(null);
        }

        final String name = usernameEd.getText().toString().trim();
        final String idCardcode = idcard.getText().toString().trim();
        String smssign = authCode.getText().toString().trim();
        String phone = phoneNumber.getText().toString().trim();
        // The prefix is read from the countryCode view, which onActivityResult keeps in step with
        // mobileStr.
        String country = countryCode.getText().toString().trim();
        String msg = null;
        try {
            // IDCardValidate returns an empty string for a valid number; any other text is shown
            // and submission stops, while a ParseException is only printed and submission goes on.
            msg = JudgeIDCard.IDCardValidate(idCardcode);
            if (!"".equals(msg)) {
                hideProgress();
                showToast(msg);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String myuserid = App.getInstance().myuserid;
        Log.i("info", "===" + name + "==" + myuserid + "==" + country + phone);

        // The phone is sent as prefix plus number, for example "+86" + "13800138000".
        mPgService.updateAuth(name, smssign, myuserid, idCardcode, country + phone).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(ApiException ex) {
                // A failure shows a fixed message rather than the server's text.
                showToast(getString(R.string.real_name_affirm_defeat));
                hideProgress();
            }


            @Override
            public void onNext(ValidateEntivity responseBean) {
                hideProgress();
                showToast(responseBean.getInfo());
                // Updates the locally stored user with the verified flag, ID number and name so
                // later reads of ToolsUtils.getUser see the result.
                UserEntivity u = ToolsUtils.getUser();
                u.setIsAuth(1);
                u.setIdNo(idCardcode);
                u.setRealName(name);
                u.save();
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses non-short-circuit | so all four fields are read; if any one is empty, submit stays
        // disabled. Since the watcher is on all four fields, every edit runs this check again.
        if ("".equals(phoneNumber.getText().toString()) | "".equals(authCode.getText().toString())
                | "".equals(usernameEd.getText().toString()) | "".equals(idcard.getText().toString())) {
            docheck.setEnabled(false);
            docheck.setAlpha(0.5f);
        } else {
            docheck.setAlpha(1f);
            docheck.setEnabled(true);
        }
    }
}
