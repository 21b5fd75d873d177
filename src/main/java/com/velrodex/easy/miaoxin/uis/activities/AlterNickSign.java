/*
 * Lets the user edit one line of text supplied by the caller and hands the edited text back as an
 * activity result. init reads a title, a hint, the starting text and a mode code from the
 * launching Intent. It then applies an input filter chosen by the mode and watches edits to
 * refresh a remaining-characters tip. onClick returns the text under "resultStr" with RESULT_OK,
 * or returns RESULT_CANCELED for back, so the caller gets it in onActivityResult.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseActivity;

public class AlterNickSign extends BaseActivity {
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    @BindView(R.id.left_back)
    ImageView back;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private String titleStr;
    private String hintStr;
    private String contenttext = null;
    /**
     * Mode code from the "state" extra: 1001 and 1002 each select an input filter and a character
     * allowance, and any other value (the default is 0) selects neither.
     */
    private int state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the annotated view fields and click handlers to this activity's content view.
        ButterKnife.bind(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleStr = getIntent().getStringExtra("title");
        hintStr = getIntent().getStringExtra("hint");
        state = getIntent().getIntExtra("state", 0);
        contenttext = getIntent().getStringExtra("data");

        // An empty or missing title or hint leaves the layout's own value in place, but the
        // starting text is applied whenever the extra exists, even if it is empty.
        if (titleStr != null && !titleStr.equals("")) {
            title.setText(titleStr);
        }
        if (hintStr != null && !hintStr.equals("")) {
            alterEdit.setHint(hintStr);
        }
        if (contenttext != null) {
            alterEdit.setText(contenttext);
        }
        // Mode 1001 passes a limit of 30 and mode 1002 a limit of 50 to two different ToolsUtils
        // filter helpers.
        if (state == 1001) {
            ToolsUtils.setEditTextInhibitInputSpeChat(alterEdit, 30);
        } else if (state == 1002) {
            ToolsUtils.setEditTextInhibitInputSpeChat2(alterEdit, 50);
        }
        alterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces do not use up the
                // allowance; in mode 1002, typing "hello " gives 50 - 5 = 45 in the tip, and only
                // mode 1002 updates the tip.
                String datastr = alterEdit.getText().toString().trim();
                int result = 0;
                if (state == 1001) {
                    result = 30 - datastr.length();
                } else if (state == 1002) {
                    result = 50 - datastr.length();
                    tvTips.setText("还可以输入" + result + "个字符");
                }
            }
        });
        // Puts the cursor after any pre-filled text so typing appends to it.
        CharSequence text = alterEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    @Override
    @OnClick({R.id.right_commit, R.id.left_back})
    public void onClick(View v) {
        String sign = "";
        // The text is not trimmed here, so input made only of spaces counts as non-empty and is
        // returned.
        sign = alterEdit.getText().toString();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_commit:
                if (sign != null && !"".equals(sign)) {
                    intent.putExtra("resultStr", sign);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Empty input keeps the screen open and shows the not_null message instead of
                    // returning a result.
                    showToast(getResources().getString(R.string.not_null));
                }
                break;
        }
    }


    @Override
    public int getContentViewId() {
        // Shares its layout with AlterRemarkActivity, which binds the same view ids.
        return R.layout.activity_alter_nick;
    }
}
