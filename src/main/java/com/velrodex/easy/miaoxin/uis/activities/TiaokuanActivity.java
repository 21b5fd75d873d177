/*
 * Opens the address from the "url" intent extra in an embedded WebView, with a progress bar that
 * follows the page load. A missing extra leaves the WebView blank. The back view closes the
 * screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 条款: shows the page passed as "url" (the report terms from FanKuiActivity).
 */
public class TiaokuanActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_tiaokuan;
    }

    @Override
    protected String getTitleText() {
        return "服务条款";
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
        WebView webView = (WebView) findViewById(R.id.screen_web);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides only at exactly 100. Any lower value, such as the start of a later
                // navigation, shows it again.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
