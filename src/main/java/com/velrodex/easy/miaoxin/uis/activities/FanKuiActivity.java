/*
 * Lets the user send either feedback or a complaint/report as typed text. The intent extra tag
 * picks the mode in init: 11 means feedback, with the extra row hidden. Any other value means
 * report, including the default 0 when the extra is absent. The submit button trims the text and
 * rejects empty input with a toast. Otherwise it calls the matching PGService endpoint with the
 * current user id and shows a toast for success or failure. A third clickable view opens a help
 * page.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ErrorEnvity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

public class FanKuiActivity extends BaseActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;

    @BindView(R.id.tv_text)
    EditText edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tb_tj)
    Button tbTj;
    @BindView(R.id.line001)
    LinearLayout Line001;
    /**
     * Set once in init and read again on submit, so the title shown and the endpoint called always
     * follow the same mode.
     */
    private int tag;

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra gives 0, which falls into the report branch.
        tag = getIntent().getIntExtra("tag", 0);
        if (tag == 11) {
            preTvTitle.setText("意见反馈");
            // The extra row is hidden only in feedback mode.
            Line001.setVisibility(View.GONE);
        } else {
            preTvTitle.setText("投诉和举报");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fan_kui;
    }

    @OnClick({R.id.pre_v_back, R.id.tb_tj, R.id.tv_jubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tb_tj:
                // Trimmed before the empty check, so input made only of spaces counts as empty and
                // is not sent.
                String trim = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showToast("内容为空");
                } else {
                    if (tag == 11) {
                        // The result arrives through the callback. The screen stays open and the
                        // text is not cleared after success.
                        PGService.getInstance().fankuiComment(App.getInstance().myuserid, trim).subscribe(new AbsAPICallback<ErrorEnvity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast("请求失败，请稍后重试");
                            }

                            @Override
                            public void onNext(ErrorEnvity errorEnvity) {
                                showToast("感谢您的问题反馈,我们将尽快处理");
                            }
                        });
                    } else {
                        // Any tag other than 11 submits through the report endpoint.
                        PGService.getInstance().jubaoCommit(App.getInstance().myuserid, trim).subscribe(new AbsAPICallback<ErrorEnvity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast("请求失败，请稍后重试");
                            }

                            @Override
                            public void onNext(ErrorEnvity errorEnvity) {
                                showToast("感谢您的问题举报,我们将尽快处理");
                            }
                        });
                    }
                }
                break;
            case R.id.tv_jubao: {
                Bundle bundle = new Bundle();
                // The page path is appended straight onto the server_url string resource, with no
                // separator added.
                bundle.putString("url", getString(R.string.server_url) + "wmsMobile/help/page05.html");
                startActivity(TiaokuanActivity.class, bundle);
                break;
            }
        }
    }
}
