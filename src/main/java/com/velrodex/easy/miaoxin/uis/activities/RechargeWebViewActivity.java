/*
 * Loads the payUrl extra in a web view with JavaScript on and both form-data saving and zoom off.
 * Every link the page opens is kept inside the same view. The back key walks the view's history
 * before it closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 海外充值: the checkout page passed as "payUrl" in a web view.
 */
public class RechargeWebViewActivity extends BaseSwipeBackActivity {

    /**
     * webview is bound by annotation rather than by findViewById, so it must already be assigned
     * when initViews uses it.
     */
    @BindView(R.id.recharge_web_view)
    WebView webview;

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_web_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation in this view instead of
                // passing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        String payUrl = getIntent().getStringExtra("payUrl");
        // Without payUrl the view stays blank.
        if (payUrl != null) {
            webview.loadUrl(payUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the web history has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
