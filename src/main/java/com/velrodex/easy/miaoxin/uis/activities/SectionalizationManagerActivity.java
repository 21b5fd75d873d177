/*
 * Shows the grouping-management screen as a divided vertical list driven by
 * SectionalizationManagerAdpter. initViews builds the adapter, attaches it to group_list and fills
 * it with four GroupEntivity objects made by the no-argument constructor, so four rows appear.
 * Clicks on the back arrow and on the add row both reach onClick, which branches on the view id.
 * Only the back arrow leads to an action: a swipe-back exit.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.GroupEntivity;
import com.velrodex.easy.miaoxin.uis.adapters.SectionalizationManagerAdpter;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理
 */


public class SectionalizationManagerActivity extends BaseSwipeBackActivity{

    /**
     * These fields are assigned and cleared by SectionalizationManagerActivity_ViewBinding.
     */
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.add_sectionalization)
    LinearLayout addSectionalization;
    @BindView(R.id.group_list)
    RecyclerView groupList;

    private SectionalizationManagerAdpter mSectionalizationManagerAdpter;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.grouping_manage);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSectionalizationManagerAdpter = new SectionalizationManagerAdpter(this);
        groupList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        groupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1,
                getResources().getColor(R.color.black_divider)));
        groupList.setAdapter(mSectionalizationManagerAdpter);
        // Each entry is a fresh GroupEntivity with default field values. The adapter is refreshed
        // once with all four.
        List<GroupEntivity> groupEntivitys=new ArrayList<>();
        GroupEntivity g;
        g=new GroupEntivity();
        groupEntivitys.add(g);
        g=new GroupEntivity();
        groupEntivitys.add(g);
        g=new GroupEntivity();
        groupEntivitys.add(g);
        g=new GroupEntivity();
        groupEntivitys.add(g);
        mSectionalizationManagerAdpter.refresh(groupEntivitys);

    }

    @Override
    public int getContentViewId() {
     return R.layout.activity_sectionalization_manager;
    }

    /**
     * Both bound views arrive here. The id check below is what tells the back arrow apart from the
     * add row.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.add_sectionalization})
    public void onClick(View view) {
        if(view.getId()==R.id.pre_v_back){
            scrollToFinishActivity();
        }
    }
}
