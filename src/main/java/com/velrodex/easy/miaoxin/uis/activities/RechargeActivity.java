/*
 * Lets the user enter a top-up amount and pay it through the WeChat OpenSDK or the Alipay SDK's
 * PayTask, chosen with the radio group. The activity is its own TextWatcher, so the next button is
 * enabled only while the amount field has text. Clicking next asks PGService for a server-signed
 * order for the chosen channel and hands it to that SDK. Alipay runs on a worker thread and posts
 * its result map to mHandler on the main thread. WeChat's outcome arrives as a MyEvent on the
 * EventBus, registered in initViews and unregistered in onDestroy. Other helpers open web-view
 * payment pages or chain requests that end in a scan-to-pay QR screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.MyEvent;
import com.velrodex.easy.miaoxin.entities.WxpayBean;
import com.velrodex.easy.miaoxin.entities.weixinAPPIDInfo;
import com.velrodex.easy.miaoxin.entities.weixinAPPIDbean;
import com.velrodex.easy.miaoxin.entities.weixinBean;
import com.velrodex.easy.miaoxin.entities.weixinQRData;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CashierInputFilter;
import com.velrodex.easy.miaoxin.utils.PayResult;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TextWatcher itself so that edits to the amount field drive the next button's enabled
 * state and alpha.
 */
public class RechargeActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = RechargeActivity.class.getSimpleName();

    /**
     * mHandler matches this Message.what tag to treat msg.obj as the map returned by payV2.
     */
    private static final int SDK_PAY_FLAG = 1;  //这个值用于监控支付结果
    private static final int SDK_AUTH_FLAG = 2; //这个值暂不用
    private static final int SET_PAY_PASSWORD = 1000;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.money_type)
    TextView moneyType;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    /**
     * Selected channel, where 1 means WeChat and 2 means Alipay; it starts at 2, so Alipay is used
     * until the WeChat button is checked, and onClick does nothing for any other value.
     */
    private int paytype = 2;

    private String type;//类型,人民币还是美元........0人民币 ， 1美元.....
    private static final int CREATE_BILL = 3;//创建账单


    /**
     * Created in initViews; the WeChat branch of onClick sends its PayReq through it, so initViews
     * must run before any click.
     */
    private IWXAPI iwxapi;

    private PGService mPGservice;
    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; getevent only receives WeChat result events
        // while the activity is registered.
        EventBus.getDefault().register(this);
        mPGservice = PGService.getInstance();
        // Only "0" selects the yuan sign below; null or any other value shows the dollar sign.
        type = getIntent().getStringExtra("type");
        // setFilters replaces any filters declared in the layout with this single one.
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        money.setFilters(filters);
        money.addTextChangedListener(this);
        // Starts dimmed and disabled because the field begins empty; onTextChanged always changes
        // both together.
        next.setAlpha(0.5f);
        next.setEnabled(false);
        if ("0".equals(type)) {
            moneyType.setText("￥");
        } else {
            moneyType.setText("$");
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id not listed here leaves paytype unchanged.
                switch (checkedId){
                    case R.id.wx_pay:
                        paytype = 1;
                        break;
                    case R.id.zfb_pay:
                        paytype = 2;
                        break;
                }

            }
        });

        /**
         * 注册到微信
         */
        iwxapi = WXAPIFactory.createWXAPI(RechargeActivity.this, null);


    }

    /**
     * Runs on the main thread because it touches the UI. Code 2 counts as success and opens the
     * wallet screen before closing this one, code 3 only shows a failure toast, and any other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(MyEvent event) {
        if (event.getCode() == 2) {
            //进行窗口跳转
            showToast("充值成功");
            startActivity(MyWalletActivity.class);
            finish();
        } else if (event.getCode() == 3) {
            showToast("充值失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    @OnClick({R.id.next})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //点击充值按钮向服务器发送充值接口请求
            case R.id.next:
               // The amount text is sent exactly as typed, without trimming or parsing; the button
               // can only be pressed once the field is non-empty.
               if(paytype == 1){
                    //微信支付
                   PGService.getInstance().weixinPay(money.getText().toString()).subscribe(new AbsAPICallback<WxpayBean>() {
                       @Override
                       protected void onResultError(ApiException ex) {
                           Log.i(TAG, "onResultError: ",ex);
                       }

                       @Override
                       public void onNext(WxpayBean bean) {
                           Log.i(TAG, "onNext: "+bean.toString());
                            // Copies each server-signed field one to one into a PayReq; the
                            // payment result does not come back here but later, as a MyEvent
                            // handled by getevent.
                            PayReq req = new PayReq();
                           req.appId =  bean.getAppId();
                           req.partnerId =  bean.getPartnerId();
                           req.prepayId =  bean.getPrepayId();
                           req.nonceStr =  bean.getNonceStr();
                           req.timeStamp =  bean.getTimeStamp();
                           req.packageValue =  bean.getPackageValue();
                           req.sign =  bean.getSign();
                           iwxapi.sendReq(req);
                       }
                   });
                }else if(paytype == 2){
                    //进行支付宝支付
                   PGService.getInstance().getpaySign(money.getText().toString()).subscribe(new AbsAPICallback<String>() {
                           @Override
                           protected void onResultError(ApiException ex) {
                               showToast("服务器异常，请稍后再试");
                           }
                           @Override
                           public void onNext(String s) {
                               // The server's string is the order info, passed unchanged to
                               // PayTask in payBao.
                               payBao(s);
                           }
                       });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns at once if the trimmed amount is empty. If the user has payment info stored, it
     * requests an Alipay signature for the fixed amount 0.01 and starts payment; otherwise it
     * offers a dialog that opens IdentityProvingActivity with the amount and currency type.
     */
    private void doNext() {
        final String moneyStr = money.getText().toString().trim();
        if ("".equals(moneyStr)) {
            return;
        }
        String userpass = ToolsUtils.getUser().getPayInfo();
        // Both null and empty count as having no payment password set.
        if (userpass != null && !userpass.equals("")) {

            PGService.getInstance().getpaySign("0.01").subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast("服务器异常，请稍后再试");
                }

                @Override
                public void onNext(String s) {
                    Log.i(TAG, "onNext: s="+s);
                    payBao(s);
                }
            });
        } else {
            new AlertDialog.Builder(RechargeActivity.this).setTitle("未设置支付密码").setMessage("是否现在去设置支付密码？")
                    .setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RechargeActivity.this, IdentityProvingActivity.class);
                    intent.putExtra("money", moneyStr);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }).create().show();
        }
    }


    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread started for
     * each call. Its result map is posted back to mHandler tagged SDK_PAY_FLAG. The true argument
     * lets PayTask show its own loading indicator.
     */
    private void payBao(final String signdata){
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i("info", "orderinfo==" + signdata);
                // PayTask支付宝支付
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(signdata, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 创建线程对象
        Thread payThread = new Thread(payRunnable);
        // 开始支付宝支付
        payThread.start();
    }


    /**
     * Built with the no-argument constructor during field initialization on the main thread, so it
     * is bound to the main looper and handleMessage may touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    final PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.i(TAG, "handleMessage: =="+payResult.toString());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // TextUtils.equals below also accepts a null status, which falls into the
                    // failure branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("充值成功");
                        startActivity(MyWalletActivity.class);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("充值失败");

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * Opens RechargeZHWebViewActivity with the amount under "money"; hideProgress runs as soon as
     * startActivity returns, without waiting for the page.
     */
    private void setPayZH(String money) {
        Intent intent = new Intent(RechargeActivity.this, RechargeZHWebViewActivity.class);
        intent.putExtra("money", money);
        startActivity(intent);
        hideProgress();
    }

    /**
     * Uses money as both price and total with num fixed at 1, e.g. money "20" gives
     * price=20&num=1&total=20 followed by the current user id, then opens RechargeWebViewActivity
     * with the URL under "payUrl".
     */
    private void doOverSeasPay(String money) {
        showProgress(null);
        String payUrl;
        payUrl = getString(R.string.server_url) + "Checkout/api.php?name=ACU&price=" + money + "&num=1&total=" + money + "&uid=" + App.getInstance().myuserid;

        Log.e(TAG, "doOverSeasPay:  这里是支付接口 -------  " + payUrl);
        Intent intent = new Intent(RechargeActivity.this, RechargeWebViewActivity.class);
        intent.putExtra("payUrl", payUrl);
        startActivity(intent);
        hideProgress();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isEmpty treats null and zero length as empty, so a lone space still enables the button.
        if (!TextUtils.isEmpty(s)) {
            next.setAlpha(1f);
            next.setEnabled(true);
        } else {
            next.setAlpha(0.5f);
            next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * First step of the QR chain login, getAppList, getPayCodeUrl, wxorders. The progress
     * indicator shown here stays up until a later step hides it, which happens on failure at any
     * step and on reaching the QR screen.
     */
    private void login(final double money){
        showProgress(null);
        mPGservice.login("YOUR_ACCOUNT","YOUR_PASSWORD").subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.weixin_qr_pay_no));
                hideProgress();
            }

            @Override
            public void onNext(weixinBean weixinBean) {
                // The token from this response authorizes both the app-list and the pay-code
                // requests.
                getAppList(weixinBean.getToken(),money);
            }
        });
    }


    private void getAppList(final String token,final double money) {
        mPGservice.getAppList(token).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                // The app list is read from the error path: code 0 carries its JSON in
                // getDisplayMessage, which Gson parses. A normal onNext is instead treated as a
                // failure.
                if (ex.getCode()==0) {
                    weixinAPPIDbean mweixinAPPIDbean;
                    Gson gson = new Gson();
                    mweixinAPPIDbean = gson.fromJson(ex.getDisplayMessage(), weixinAPPIDbean.class);
                    List<weixinAPPIDInfo> mweixinAPPIDInfo;
                    mweixinAPPIDInfo = mweixinAPPIDbean.getMweixinAPPIDInfo();
                    String app_id;
                    // Only the first entry's app_id is used; an empty or null list, or a null or
                    // empty id, ends the chain with a toast.
                    if (mweixinAPPIDInfo != null && mweixinAPPIDInfo.size() > 0) {
                        app_id = mweixinAPPIDInfo.get(0).getApp_id();
                    } else {
                        app_id = "";
                    }
                    if (app_id == null || "".equals(app_id)) {
                        //获取不到appid接口,给用户提示,不让跳过来,就是支付接口失败了.
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                        hideProgress();
                    } else {
                        getPayCodeUrl(token,app_id,money);
                    }
                }else {
                    //获取不到appid接口,给用户提示,不让跳过来,就是支付接口失败了.
                    showToast(getResources().getString(R.string.weixin_qr_get_no));
                    hideProgress();
                }
            }

            @Override
            public void onNext(weixinBean weixinBean) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_get_no));
            }
        });
    }

    private void getPayCodeUrl(String token, String app_id, final double money) {
        // (int)money truncates toward zero, so 12.9 is sent as "12".
        mPGservice.getPayCodeUrl(token,""+(int)money,"ACU",app_id).subscribe(new AbsAPICallback<weixinQRData>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getqr_no));
            }

            @Override
            public void onNext(weixinQRData weixinQRData) {
                // The order total is money/100 as a double string, e.g. money 1250 sends "1250"
                // for the code request above and "12.5" here; out_trade_no ties the order to this
                // code, and the code URL is carried through for display.
                wxorders(ToolsUtils.getPhpUid(),weixinQRData.getOut_trade_no(),""+money/100,weixinQRData.getNative_code_url());
            }
        });
    }

    private void wxorders(String ectouid,String out_trade_no,String totalamount,final String barcode) {
        mPGservice.wxorders(ectouid,out_trade_no,totalamount).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getor_no));
            }

            // Only after the order is recorded does it open ShowQRcodeActivity with the code URL
            // under "self_code_url".
            @Override
            public void onNext(weixinBean weixinBean) {
                //成功了,就跳到二维码界面显示扫一扫功能
                hideProgress();
                Bundle bundle = new Bundle();
                bundle.putString("self_code_url", barcode);
                startActivity(ShowQRcodeActivity.class,bundle);
            }
        });
    }
}
