/*
 * Shows the first hall page in a ReadWebView with JavaScript and DOM storage turned on. init sets
 * up the clients, reads the hall's url through Gson and loads it. The login token is added when
 * the url holds "token=". The loading bar hides when a page finishes, or at once when there is no
 * url.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.readwap.view.ReadWebView;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.yuyh.library.uis.fragments.BaseFragment;

/**
 * 大厅: the first hall page the server listed at ready (App.halls) in a web view; pages with a
 * "token=" parameter get the login token appended, as on the discover page.
 */
public class WebFragment extends BaseFragment {
    @BindView(R.id.webview)
    ReadWebView webview;
    @BindView(R.id.loading)
    LinearLayout loading;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links starting with "http" (http and https) load in this view; other
                // schemes get a toast. Returning true means the WebView never loads the url on its
                // own, so the explicit loadUrl is what navigates.
                if (url != null && url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    showToast("无法跳转到未知链接");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only ever hides the bar, so later pages and redirects finishing again change
                // nothing.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
        String url = hallUrl();
        // With no hall, or a hall without a url, nothing is loaded. The bar is hidden here because
        // onPageFinished will never run.
        if (url == null || url.equals("")) {
            loading.setVisibility(View.GONE);
            return;
        }
        // The token is appended at the very end of the url, so a url ending in "?token=" gets it
        // right after the equals sign. Any url without "token=" loads unchanged.
        webview.loadUrl(url.contains("token=") ? url + App.token : url);
    }

    /**
     * The url of the first hall, read through its JSON form.
     */
    private String hallUrl() {
        if (App.getInstance().halls.size() == 0) {
            return null;
        }
        // Gson turns the hall object into a JSON tree and the "url" member is read from that; a
        // hall without it yields null.
        JsonObject hall = new Gson().toJsonTree(App.getInstance().halls.get(0)).getAsJsonObject();
        return hall.has("url") ? hall.get("url").getAsString() : null;
    }
}
