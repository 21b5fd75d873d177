/*
 * Collects an SMS verification code for the stored account's mobile number and hands it to the
 * pay-password screen, together with the pending recharge extras. initViews reads the phone number
 * from the stored user and wires three clickable views. getValidateNum asks PGService for a code
 * and fills the field with the returned info. next checks the field, forwards the extras plus the
 * code, and then closes this screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 身份验证 before the first pay password: an SMS code to the account's phone, then
 * SetPayPasswordActivity with the code ("nativeAuth") and the recharge ("money", "type") that
 * was waiting for it.
 */
public class IdentityProvingActivity extends BaseSwipeBackActivity {
    private EditText authCode;
    private TextView getCode;
    private String phone;

    @Override
    public int getContentViewId() {
        return R.layout.activity_identity_proving;
    }

    @Override
    protected String getTitleText() {
        return "身份验证";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        authCode = (EditText) findViewById(R.id.identity_code);
        getCode = (TextView) findViewById(R.id.identity_get_code);
        UserEntivity user = ToolsUtils.getUser();
        // An empty string stands in when no user is stored, so getValidateNum refuses to send a
        // request rather than passing null.
        phone = user == null ? "" : user.getMobile();
        ((TextView) findViewById(R.id.identity_phone)).setText(phone);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateNum();
            }
        });
        findViewById(R.id.identity_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void getValidateNum() {
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        // The button is disabled while the request is in flight, so repeated taps cannot fire
        // several requests; both callbacks turn it back on.
        getCode.setEnabled(false);
        PGService.getInstance().getValidateNum(phone).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                getCode.setEnabled(true);
                // The server's info is written straight into the field, so the user can press next
                // without typing the code.
                authCode.setText(validateEntivity.getInfo());
            }

            @Override
            protected void onResultError(ApiException ex) {
                getCode.setEnabled(true);
                // An error code of -1 is reported as a phone error; any other failure is reported
                // as a network error.
                showToast(getString(ex.getCode() == -1 ? R.string.phone_error : R.string.net_visit_exception));
            }
        });
    }

    private void next() {
        // The input is trimmed, so a code made only of spaces counts as empty and is rejected.
        String code = authCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.please_import_auth_code));
            return;
        }
        Intent intent = new Intent(this, SetPayPasswordActivity.class);
        // money and type are copied through unchanged, and they are null when this screen was
        // started without them.
        intent.putExtra("money", getIntent().getStringExtra("money"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("nativeAuth", code);
        startActivity(intent);
        // Finishing here removes this screen from the back stack once the code has been handed on.
        finish();
    }
}
