/*
 * Lets the user enter an amount and, depending on the "key" extra, either requests a receive code
 * ("get") or starts a payment ("pay"). initViews reads the extras and installs the input filter.
 * The confirm button checks the text and hands it to degetmoney, which picks the request to send
 * or the screen to open next. The activity stays registered on EventBus from initViews until
 * onDestroy and closes itself when a payment-success string is posted, so it goes away once a
 * payment started from here has finished.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.PayTransferEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CashierInputFilter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//收付金额
public class SetAmoutActivity extends BaseSwipeBackActivity  {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ed_amout)
    EditText edAmout;
    @BindView(R.id.bt_sure)
    Button btSure;

    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    private PGService pgService;
    /**
     * Mode taken from the "key" extra. Only "pay" and "get" lead anywhere; any other value, or
     * null, makes confirm do nothing.
     */
    private String key;
    /**
     * JSON of a GetmoneyEntivity passed as "money" in pay mode. When it is present, confirm goes
     * straight to PayActivity instead of sending a transfer request.
     */
    private String destmoney;

    @Override
    protected String getTitleText() {
        return "设置金额";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This registration is matched by the unregister in onDestroy, and the subscriber below
        // needs it in order to close the screen.
        EventBus.getDefault().register(this);
        // setFilters replaces any filters the layout declared, so CashierInputFilter is the only
        // one on the amount field.
        InputFilter[] filters = {new CashierInputFilter()};
        edAmout.setFilters(filters);
        pgService = PGService.getInstance();
        key = getIntent().getStringExtra("key");
        if (key != null) {
            if (key.equals("pay")) {
                // Only pay mode keeps a preset order; in get mode destmoney stays null.
                destmoney = getIntent().getStringExtra("money");
                tvDescribe.setText("付款金额");
            } else if (key.equals("get")) {
                tvDescribe.setText("收款金额");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventbean(String eventbean){
        // Any other string posted on the bus is ignored; only this exact payment-success text
        // closes the screen.
        if (eventbean.equals("付款成功")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_amout;
    }

    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                String strPrice = edAmout.getText().toString().trim();
                if (!StringUtils.isEmpty(strPrice)) {
                    // The limit is exclusive: 20000 passes, while 20000.01 is rejected with a
                    // toast and nothing is sent.
                    if (Double.parseDouble(strPrice) > 20000) {
                        showToast("单次金额不能大于20000元");
                        return;
                    }
                    degetmoney(strPrice);
                } else {
                    ToolsUtils.showToast(this,"输入金额不能为空");
                }
                break;
        }
    }

    /**
     * Runs only after onViewClicked has checked that strPrice is non-empty and at most 20000. In
     * get mode the server builds the receive order and QRcode shows it with type -1. In pay mode
     * it either edits the preset order, or asks the server for a transfer and shows QRcode with
     * type -11.
     */
    private void degetmoney(final String strPrice) {
        if (key == null) {
            return;
        }
        switch (key) {
            case "get":
                pgService.getmoney(strPrice, App.getInstance().myuserid).subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(SetAmoutActivity.this,"请求失败");
                    }

                    @Override
                    public void onNext(GetmoneyEntivity getmoneyEntivity) {
                        // A null response opens nothing and shows no message.
                        if (getmoneyEntivity != null) {
                            Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                            intent.putExtra("getmoney", getmoneyEntivity);
                            intent.putExtra("type",-1);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case "pay":
                if (!TextUtils.isEmpty(destmoney)) {
                    Log.i("===", "degetmoney: "+destmoney);
                    try {
                        // The preset order is reused with only its amount replaced. For example, a
                        // destmoney with amount 10 and an input of 25.5 goes to PayActivity
                        // carrying 25.5. A parse failure is caught and only printed, leaving the
                        // user on this screen.
                        GetmoneyEntivity getmoney = new Gson().fromJson(destmoney, GetmoneyEntivity.class);
                        getmoney.setAmount(strPrice);
                        String strgetmoney = new Gson().toJson(getmoney);
                        Bundle bd = new Bundle() ;
                        bd.putString("money",strgetmoney);
                        startActivity(PayActivity.class,bd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a preset order, the amount and the current user id are sent to the
                    // transfer endpoint.
                    pgService.paytransfer(strPrice, App.getInstance().myuserid).subscribe(new AbsAPICallback<PayTransferEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            ToolsUtils.showToast(SetAmoutActivity.this,"请求失败");
                        }

                        @Override
                        public void onNext(PayTransferEntivity payTransferEntivity) {
                            if (payTransferEntivity != null) {
                                Log.i("info", "pay==" + payTransferEntivity.toString());
                                Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                                intent.putExtra("paymoney", payTransferEntivity);
                                intent.putExtra("type",-11);
                                startActivity(intent);
                            }
                        }
                    });
                }
        }

    }
}
