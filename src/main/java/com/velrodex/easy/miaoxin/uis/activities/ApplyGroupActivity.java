/*
 * Shows the activity_apply_group layout in a swipe-back screen titled with the group_data string,
 * with no view setup of its own.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class ApplyGroupActivity extends BaseSwipeBackActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_group;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_data);
    }
}
