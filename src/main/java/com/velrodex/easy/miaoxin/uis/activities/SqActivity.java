/*
 * Shows the logged-in user's nickname and avatar and offers three actions. Back and cancel go
 * straight to done. Agree goes to authorize, which shows progress and asks PGService for an
 * authorization code for App's myuserid. On success it toasts and calls done; on failure it only
 * hides the progress and toasts, so the user stays here to retry or cancel. done is the single
 * exit: it clears App.isaccesslogin and then starts MainActivity.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.SqResult;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * 授权: shown after login instead of the main screen when the app was opened to authorize another
 * app (App.isaccesslogin). Agreeing asks the server for an authorization code for me; either way the
 * request is over and the main screen follows.
 */
public class SqActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_sq;
    }

    @Override
    protected String getTitleText() {
        return "授权登录";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A null user leaves the name and avatar views as the layout has them; the buttons are
        // wired either way.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            ((TextView) findViewById(R.id.sq_name)).setText(user.getNickName());
            GlideUtils.loadHeadCircularImage(this, user.getHeadUrl(), (ImageView) findViewById(R.id.sq_head));
        }
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        findViewById(R.id.sq_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        findViewById(R.id.sq_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
    }

    private void authorize() {
        // Each tap of agree subscribes a new request. The progress indicator is hidden in both
        // callbacks, so it never stays up after the request resolves.
        showProgress(null);
        PGService.getInstance().authorizationcode(App.getInstance().myuserid).subscribe(new AbsAPICallback<SqResult>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast("授权失败");
            }

            @Override
            public void onNext(SqResult sqResult) {
                hideProgress();
                showToast("授权成功");
                done();
            }
        });
    }

    /**
     * Back, cancel and a successful authorization all end here, so the flag is reset whichever way
     * the screen is left.
     */
    private void done() {
        App.getInstance().isaccesslogin = false;
        // The flag is cleared before MainActivity is started, and this screen finishes afterwards,
        // so it is not left behind in the back stack.
        startActivity(MainActivity.class);
        finish();
    }
}
