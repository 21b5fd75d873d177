/*
 * Lets the user choose a recharge type with two check boxes that act as a pair, then opens
 * RechargeActivity with the choice. The field type records the choice: 0 for mainland, 1 for
 * overseas. Tapping a row checks its box, and onCheckedChanged updates type and unchecks the other
 * box. The same method re-checks a box when the user tries to clear the current choice. The Next
 * button sends type as a string extra.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class SelectRechargeTypeActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private final static String TAG="SelectRechargeTypeActivity";
    @BindView(R.id.linear_mainland)
    LinearLayout linearMainland;
    @BindView(R.id.linear_overseas)
    LinearLayout linearOverseas;
    @BindView(R.id.mainland)
    CheckBox mainland;
    @BindView(R.id.overseas)
    CheckBox overseas;
    @BindView(R.id.next)
    Button next;
    /**
     * 0 is mainland, 1 is overseas. It starts at 0 and is changed only in onCheckedChanged.
     */
    private int type=0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_recharge_type;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainland.setOnCheckedChangeListener(this);
        overseas.setOnCheckedChangeListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.select_recharge_type);
    }

    @Override
    @OnClick({R.id.next, R.id.linear_overseas, R.id.linear_mainland})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Tapping a row only checks its box. The state change is then handled in
            // onCheckedChanged, which sets type.
            case R.id.linear_mainland:
                mainland.setChecked(true);
                break;
            case R.id.linear_overseas:
                overseas.setChecked(true);
                break;
            case R.id.next:
                doNext();
                break;
        }
    }

    /**
     * setChecked fires this listener only when the state actually changes, so the calls below do
     * not loop. Example: with type 0, checking overseas sets type to 1 and unchecks mainland. The
     * mainland callback then sees false with type 1 and does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id=buttonView.getId();
        switch (id){
            case R.id.mainland:
                // Unchecking the current choice is undone: with type 0, clearing mainland checks
                // it again.
                if(!isChecked&&type==0){
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }else if(isChecked&&type==1){
                    type=0;
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }
                break;
            case R.id.overseas:
                if(!isChecked&&type==1){
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }else if(isChecked&&type==0){
                    type=1;
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }
                break;
        }
    }

    private void doNext(){
        Intent intent=new Intent(this,RechargeActivity.class);
        // The type is passed as the text "0" or "1", not as an int extra.
        intent.putExtra("type",""+type);
        startActivity(intent);
    }
}
