// Stand-in for com.netease.readwap.view.ReadWebView (NetEase reading SDK): a WebView.
package com.netease.readwap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ReadWebView extends WebView {

    public ReadWebView(Context context) {
        super(context);
    }

    public ReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
