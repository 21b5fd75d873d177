/*
 * Lets the user write a comment on the feed named by the "feedid" extra and submit it through
 * PGService.getconmment. The ok button stays disabled and dimmed until the trimmed text is
 * non-empty. A reply whose info text exactly matches the expected success string sets result 111
 * and closes the screen. An error shows a toast, and any other reply leaves the screen open.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;

public class CommentActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    private PGService pgService;
    private String feedid;
    /**
     * Taken from the "replayid" extra and cleared when it equals the current user's id.
     */
    private String replayid;

    @Override
    protected String getTitleText() {
        return App.getInstance().getResources().getString(R.string.pinglun);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ok starts visible but disabled at half opacity; the watcher below switches both the
        // enabled state and the alpha together.
        ok.setVisibility(View.VISIBLE);
        ok.setEnabled(false);
        ok.setAlpha(0.5f);
        alterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty, so the button stays disabled for it.
                if (!StringUtils.isEmpty(alterEdit.getText().toString().trim())) {
                    ok.setEnabled(true);
                    ok.setAlpha(1.0f);
                } else {
                    ok.setEnabled(false);
                    ok.setAlpha(0.5f);
                }
            }
        });
        if (pgService == null) {
            pgService = PGService.getInstance();
        }

        feedid = getIntent().getStringExtra("feedid");
        replayid = getIntent().getStringExtra("replayid");
        // The "replayid" extra must be present, because equals is called on it directly.
        if (replayid.equals(App.getInstance().myuserid)) {
            replayid = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment;
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // Sends the user id, an empty string, feedid and the untrimmed text. Trimming
                // affects only whether the button is enabled.
                pgService.getconmment(App.getInstance().myuserid, "", feedid, alterEdit.getText().toString()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        CommentActivity.this.showToast("评论失败，请重试");

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // Success is recognised only by an exact match on the server's info text;
                        // any other reply is ignored.
                        if (validateEntivity != null && validateEntivity.getInfo().equals("评论发布成功")) {
                            CommentActivity.this.setResult(111);
                            finish();
                        }
                    }
                });
                break;
        }
    }
}
