/*
 * Reads a pay link from the "self_code_url" intent extra when the view is set up and draws it as a
 * QR bitmap in show_qrcode_img. A missing or empty link shows a toast and leaves the image empty,
 * and so does any exception thrown while encoding. The back view only closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.zxing.encode.EncodingHandler;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

/**
 * 微信扫码支付: the pay link ("self_code_url") drawn as a QR code for WeChat to scan.
 */
public class ShowQRcodeActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_qrcode;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.qr_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("self_code_url");
        // With no link there is nothing to encode, so setup stops here and only the back button is
        // live.
        if (url == null || url.equals("")) {
            showToast(getString(R.string.weixin_qr_getqr_no));
            return;
        }
        try {
            // dp2px converts 260 dp to pixels for the device density, so the code has the same
            // physical size on every screen. The catch turns any encoder failure into the same
            // toast as a missing link.
            Bitmap bitmap = EncodingHandler.create2Code(url, ScreenUtil.dp2px(260));
            ((ImageView) findViewById(R.id.show_qrcode_img)).setImageBitmap(bitmap);
        } catch (Exception e) {
            showToast(getString(R.string.weixin_qr_getqr_no));
        }
    }
}
