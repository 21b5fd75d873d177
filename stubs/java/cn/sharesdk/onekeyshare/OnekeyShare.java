// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK). Sharing to social platforms is an
// outside service, so show() hands the share to Android's own ACTION_SEND chooser. The content is
// what the app's customize callback sets for the "Wechat" platform (the app sets content only for
// WeChat); title becomes the subject, text and url the text.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(new Platform("Wechat"), params);
        }
        HashMap<String, Object> map = params.toMap();
        StringBuilder text = new StringBuilder();
        if (map.get("text") != null) text.append(map.get("text"));
        if (map.get("url") != null) text.append(text.length() > 0 ? " " : "").append(map.get("url"));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (map.get("title") != null) send.putExtra(Intent.EXTRA_SUBJECT, map.get("title").toString());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
