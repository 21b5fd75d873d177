/*
 * Receives WeChat SDK callbacks in their own activity, forwards only payment results onto the
 * default EventBus, and closes itself after each callback.
 */
package com.velrodex.easy.miaoxin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodex.easy.miaoxin.entities.MyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay answers a recharge (PayReq) here: MyEvent 2 when paid, 3 otherwise, for the recharge
 * screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent the SDK cannot handle closes the activity with no event posted.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored, so no event is posted for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than ERR_OK, including user cancellation, maps to 3; errStr is
            // carried as the event's payload.
            EventBus.getDefault().post(new MyEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? 2 : 3, resp.errStr));
        }
        finish();
    }
}
