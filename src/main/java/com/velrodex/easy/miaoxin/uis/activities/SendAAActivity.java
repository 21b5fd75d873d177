/*
 * Screen for starting an AA collection. The user enters a head count and a total amount, and the
 * screen shows how many others are charged and the per-person amount, rounded up to the cent. Two
 * text watchers, one on each input field, apply the same check and formula and both write the
 * shared perAmount field. On confirm, the entered values, the note and perAmount go back to the
 * caller as result extras, and the screen closes.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.math.BigDecimal;

import mabeijianxi.camera.util.StringUtils;

/**
 * AA收款界面
 */
public class SendAAActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.ed_nums)
    EditText edNums;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    @BindView(R.id.tv_amtmoney)
    TextView tvAmtMoney;
    @BindView(R.id.tv_amtnums)
    TextView tvAmtNums;
    /**
     * Per-person amount from the last valid input, kept to two decimals. It stays 0.0 until a
     * watcher computes it and is returned as the "amt" extra.
     */
    private double perAmount;
    private String nums, money;


    @Override
    public int getContentViewId() {
        return R.layout.activity_send_aa;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shows the current user's head image in the circular icon.
        GlideUtils.loadHeadCircularImage(this, ToolsUtils.getUser().getHeadUrl(), imgIcon);
        nums = edNums.getText().toString().trim();
        money = edMoney.getText().toString().trim();
        // Stays disabled until both the count and the amount fields hold usable values; each watcher below
        // re-enables or disables it on every edit.
        sureBt.setEnabled(false);

        edNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count comes from the edited text and the amount is read fresh from the other
                // field, so the result always reflects both fields whichever one changed.
                final String nums = s.toString();
                final String mon = edMoney.getText().toString().trim();
                // The emptiness checks run first, so canSplit only parses non-empty text. Any
                // failure falls through to clearing the summary and disabling the button.
                if (!StringUtils.isEmpty(nums) && !StringUtils.isEmpty(mon) && canSplit(nums, mon)) {
                    double m = Double.parseDouble(mon);
                    // Example: amount "100" and count "3" give 33.333…, which ROUND_UP at scale 2
                    // turns into 33.34, so the three shares total at least the entered amount.
                    double a = m / Double.parseDouble(nums);
                    BigDecimal b = BigDecimal.valueOf(a);
                    // 每人金额按分向上取整
                    perAmount = b.setScale(2, BigDecimal.ROUND_UP).doubleValue();
                    // The sender is one of the counted people, so a count of 3 reads "向其他2人，每人收".
                    tvAmtNums.setText("向其他" + (Integer.parseInt(nums) - 1) + "人，每人收");
                    tvAmtMoney.setText(perAmount + getResources().getString(R.string.yuan));
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);

                } else {
                    // Invalid or incomplete input clears both summary labels and switches the
                    // button to its disabled look.
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
            }
        });


        // Mirrors the count watcher with the roles swapped. A change to the split rule must be
        // made in both watchers to keep them consistent.
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String mon = s.toString();
                final String nums = edNums.getText().toString().trim();
                if (!StringUtils.isEmpty(nums) && !StringUtils.isEmpty(mon) && canSplit(nums, mon)) {
                    double n = Double.parseDouble(nums);
                    double a = Double.parseDouble(mon) / n;
                    BigDecimal b = BigDecimal.valueOf(a);
                    // 每人金额按分向上取整
                    perAmount = b.setScale(2, BigDecimal.ROUND_UP).doubleValue();
                    tvAmtNums.setText("向其他" + (Integer.parseInt(nums) - 1) + "人，每人收");
                    tvAmtMoney.setText(perAmount + getResources().getString(R.string.yuan));
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);

                } else {
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
            }
        });
    }

    /**
     * Returns true only when both strings parse as doubles and the count is above zero. A count of
     * "0", "-2" or non-numeric text returns false, which keeps division by zero out of the
     * watchers. The amount is only checked for parsing, so "0" passes.
     */
    private static boolean canSplit(String nums, String mon) {
        try {
            Double.parseDouble(mon);
            return Double.parseDouble(nums) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected String getTitleText() {
        return "发起AA收款";
    }

    /**
     * Back closes the screen without setting a result. Confirm is reachable only while the
     * watchers have the button enabled.
     */
    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt:
                String content=edContent.getText().toString().trim();
                if(StringUtils.isEmpty(content)){
                    // An empty note is replaced by this default text before it is returned.
                    content="有福同享，有难同当～";
                }
                Intent intent=new Intent();
                // The caller reads these keys. "nums" and "money" are the trimmed field text, and
                // "amt" is perAmount as a string, for example "33.34".
                intent.putExtra("nums",this.edNums.getText().toString().trim());
                intent.putExtra("money",this.edMoney.getText().toString().trim());
                intent.putExtra("discrible",content);
                intent.putExtra("amt",""+perAmount);
                // RESULT_OK together with finish() returns the extras to whichever activity
                // started this screen for a result.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
