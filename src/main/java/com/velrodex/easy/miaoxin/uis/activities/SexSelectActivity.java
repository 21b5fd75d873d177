/*
 * Lets the user pick male or female and returns the choice to the caller as the "sex" extra with
 * RESULT_OK. The incoming "sex" extra sets the starting state: the male string checks the male
 * button, and anything else defaults to female. The radio group keeps the sex field current, and
 * the commit button sends whatever it holds; the back icon closes with no result.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Description:
 *      性别选择
 */
public class SexSelectActivity extends BaseSwipeBackActivity implements RadioGroup.OnCheckedChangeListener{


    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.sex_select_group)
    RadioGroup selectGroup;
    @BindView(R.id.select_male)
    RadioButton male;
    @BindView(R.id.center_title)
    TextView title;


    @Override
    protected String getTitleText() {
        // Besides supplying the title, this also writes it into the layout's own center title
        // view.
        title.setText(R.string.select_sex);
        return getResources().getString(R.string.select_sex);
    }

    String sex;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        selectGroup.setOnCheckedChangeListener(this);
        sex = getIntent().getStringExtra("sex");
        // The listener is already registered, so checking male here also runs onCheckedChanged,
        // which sets sex to male again.
        if (getString(R.string.male).equals(sex)){
            male.setChecked(true);
        }else{
            sex = getString(R.string.female);
            male.setChecked(false);
        }
    }

    @OnClick({R.id.left_back, R.id.right_commit})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.right_commit:
                Intent i = new Intent();
                // sex is never null here, because initViews falls back to female when the extra is
                // missing.
                i.putExtra("sex",sex);
                setResult(RESULT_OK,i);
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sex_select;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.select_female:
                sex = getResources().getString(R.string.female);
                break;
            // Any id other than the female button maps to male, including -1 when the group has no
            // selection.
            default:
                sex = getResources().getString(R.string.male);
        }
    }
}
