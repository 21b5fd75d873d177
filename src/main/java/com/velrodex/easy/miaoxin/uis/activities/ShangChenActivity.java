/*
 * Shows a store web page with a progress bar driven by the page's load progress. initViews enables
 * JavaScript and DOM storage and keeps http and https links inside the view; any other scheme is
 * refused with a toast. It then takes the url from the intent, or else from the first entry of
 * App's halls. The back key steps through web history before it closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 商城: a web page, either the "url" (with "title") passed by the discover page or, without one,
 * the first hall the server listed at ready. "token=" pages get the login token appended.
 */
public class ShangChenActivity extends BaseSwipeBackActivity {
    private WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shang_chen;
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra("title");
        return title != null ? title : "商城";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ProgressBar progress = (ProgressBar) findViewById(R.id.screen_progress);
        webView = (WebView) findViewById(R.id.screen_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with any other scheme are not opened at all. Returning true in both
                // branches stops the WebView from handling them itself.
                if (url != null && url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    showToast("无法跳转到未知链接");
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides only at 100 and shows again when a later page starts loading.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // The halls fallback is used only when no url extra was given and the list is not empty.
        if (url == null && App.getInstance().halls.size() > 0) {
            // The hall object is turned into a JSON tree so its url can be read by key. A hall
            // without a url leaves url null, which leads to the toast below.
            JsonObject hall = new Gson().toJsonTree(App.getInstance().halls.get(0)).getAsJsonObject();
            url = hall.has("url") ? hall.get("url").getAsString() : null;
        }
        if (url == null) {
            progress.setVisibility(View.GONE);
            showToast("暂无商城页面");
            return;
        }
        // The token is added to the very end of the url. For example, a page ending in token= with
        // the token abc loads a url ending in token=abc.
        webView.loadUrl(url.contains("token=") ? url + App.token : url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check on webView comes first; back then steps through web history before
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
