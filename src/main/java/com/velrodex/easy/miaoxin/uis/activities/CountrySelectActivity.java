/*
 * Shows a picker of countries and areas as an expandable list whose groups all start open and
 * cannot be collapsed. Picking a child entry returns the country name and dialing code to the
 * caller as the activity result, then closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.model.Model4;
import com.velrodex.easy.miaoxin.uis.adapters.CountryExpandAdapter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class CountrySelectActivity extends BaseSwipeBackActivity implements ExpandableListView.OnGroupClickListener, CountryExpandAdapter.IChildItemClick {
    private static final String TAG = "CountrySelectActivity";
    @BindView(R.id.expandable_listview)
    ExpandableListView mListView;

    private CountryExpandAdapter adapter;
    private Model4 model4;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_county_and_area);
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initData();
        adapter = new CountryExpandAdapter(model4,this);
        mListView.setAdapter(adapter);
        // Child clicks from the adapter come back to this activity through itemClickDo.
        adapter.setiChildItemClick(this);
        mListView.setOnGroupClickListener(this);
        mListView.setGroupIndicator(null);      //去除默认的组指示器

        //设置全部展开
        int groupCount = adapter.getGroupCount();
        // The group count is read once after the adapter is set, so groups added later are not
        // expanded by this loop.
        for(int p=0;p<groupCount;p++)
            mListView.expandGroup(p);

    }


    @Override
    public void itemClickDo(String name, String code) {
        Intent intent = new Intent();
        intent.putExtra("country",name);
        // The code gets a plus sign in front, so a code of 86 is returned as +86.
        intent.putExtra("mobileCode","+"+code);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_select;

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Consuming the click also stops the list from collapsing a group, so every group stays
        // expanded.
        return true; //返回一个ture屏蔽掉父列表的点击事件
    }

}
