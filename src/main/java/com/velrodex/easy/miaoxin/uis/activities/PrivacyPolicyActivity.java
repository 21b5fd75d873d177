/*
 * Shows a privacy policy page, bundled as an HTML file in the app's assets, inside a WebView
 * titled from a string resource.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseSwipeBackActivity {


    @BindView(R.id.mWebView)
    WebView mWebView;





    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.privacy_policy);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL, so tapping a link in the
                // page does nothing.
                return true;
            }
        });
        mWebView.loadUrl("file:////android_asset/PrivacyPolicy.html");

    }


}
