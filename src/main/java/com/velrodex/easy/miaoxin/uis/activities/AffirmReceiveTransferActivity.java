/*
 * Loads one transfer from the server, shows its amount and note, and lets the receiver accept it.
 * initViews reads the id from the intent and calls viewTransfer, which fills the screen through
 * show. confimTransfer runs only from the accept button. On success it returns the transfer the
 * server sent back to the caller and closes the screen. Each request shows a progress indicator
 * that both its callbacks hide, and an error is shown as a toast.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.TransferViewEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 转账详情: shows the transfer "transferId". With "type" 1 (a transfer to me) it can be accepted;
 * the accepted transfer goes back to the chat as result 10 with "TransferViewEntivity".
 */
public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {
    /**
     * Set once from the intent in initViews and used by both server calls.
     */
    private String transferId;
    private TextView money;
    private TextView msg;
    private Button affirm;

    @Override
    public int getContentViewId() {
        return R.layout.activity_affirm_receive_transfer;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        money = (TextView) findViewById(R.id.transfer_money);
        msg = (TextView) findViewById(R.id.transfer_msg);
        affirm = (Button) findViewById(R.id.transfer_affirm);
        transferId = getIntent().getStringExtra("transferId");
        affirm.setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.VISIBLE : View.GONE);
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimTransfer();
            }
        });
        // The progress indicator is hidden in both the error and the success callback below.
        showProgress(null);
        PGService.getInstance().viewTransfer(App.getInstance().myuserid, transferId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(TransferViewEntivity t) {
                hideProgress();
                show(t);
            }
        });
    }

    private void show(TransferViewEntivity t) {
        // The amount is shown exactly as the server gives it, with the yuan sign in front.
        money.setText("¥" + t.getAmount());
        msg.setText(t.getMsg());
    }

    private void confimTransfer() {
        showProgress(null);
        PGService.getInstance().confimTransfer(App.getInstance().myuserid, transferId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(TransferViewEntivity t) {
                hideProgress();
                showToast(getString(R.string.already_receive));
                Intent intent = new Intent();
                intent.putExtra("TransferViewEntivity", t);
                // The caller reads result code 10 and the "TransferViewEntivity" extra. finish
                // follows so that the result is delivered at once.
                setResult(10, intent);
                finish();
            }
        });
    }
}
