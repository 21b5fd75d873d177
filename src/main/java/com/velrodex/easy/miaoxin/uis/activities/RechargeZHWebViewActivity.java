/*
 * Loads a server payment page for the amount passed as "money" and the current user's id in a
 * WebView, after clearing all cookies. JavaScript is enabled, while saving form data and passwords
 * and zooming are turned off. Every URL the page tries to load is first checked against an exit
 * address that closes the screen, then offered to CMBKeyboardFunc, which may take over the call.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cmb.pb.util.CMBKeyboardFunc;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class RechargeZHWebViewActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recharge_web_view)
    WebView webview;
    private String payUrl = "";
    private WebSettings webSettings;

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
        final String money = getIntent().getStringExtra("money");
        // E.g. money "50" gives server_url followed by user/cmbcpay?uid= the user's id and
        // &money=50; a missing extra appends the text "null".
        payUrl = getString(R.string.server_url) + "user/cmbcpay?uid=" + ToolsUtils.getPhpUid() + "&money=" + money;
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        LoadUrl();
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 页面通知退出到钱包
                if ("http://wallet-exit.example/".equals(url)) {
                    showToast("退出到钱包！！！");
                    scrollToFinishActivity();
                    // Returning false after starting the finish still lets the WebView load the
                    // exit address itself.
                    return false;
                }
                // A new CMBKeyboardFunc is made for each URL; when HandleUrlCall returns true the
                // WebView does not load the URL, otherwise the default decision applies.
                CMBKeyboardFunc mbk = new CMBKeyboardFunc(RechargeZHWebViewActivity.this);
                if (!mbk.HandleUrlCall(webview, url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        });
    }

    private void LoadUrl() {

        // Any exception from the cookie calls is swallowed so the page still loads.
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        webview.loadUrl(payUrl);
    }

}
