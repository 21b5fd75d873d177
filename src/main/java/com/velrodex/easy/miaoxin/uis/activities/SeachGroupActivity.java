/*
 * Lets the user search for groups by name and open one from the results. Pressing Enter in the
 * search box sends the trimmed text to PGService.queryGroup with the current user id. The result,
 * or an empty list on error, goes into groupEntivities and is handed to the adapter. A row tap is
 * reported to onGroupListClick, which uses the row position to read groupEntivities, so that field
 * and the adapter's rows must stay in step.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.SearchGroupEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.GroupAdpter;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

public class SeachGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener{

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.txt_clean)
    TextView txt_clean;
    @BindView(R.id.friends_list)
    RecyclerView friendsList;
    @BindView(R.id.activity_seach_friends)
    LinearLayout activitySeachFriends;

    PGService mPgService;
    private GroupAdpter mSearchFriendAdpter;
    /**
     * Holds the latest search result. onGroupListClick reads it by adapter position, so it must be
     * replaced together with every adapter refresh.
     */
    List<ImGroupEntivity> groupEntivities;


    /**
     * Acts only on Enter key-down and consumes it. The matching key-up returns false and falls
     * through, so one press sends one query.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String name = searchEdit.getText().toString().trim();
                // Blank input sends no request: "  " trims to "", which fails this check and
                // leaves the list unchanged.
                if (name != null && !"".equals(name.toString())) {
                    queryGroup(name.toString());
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected String getTitleText() {
        return getString(R.string.add_group);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach_friends;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        mSearchFriendAdpter = new GroupAdpter(this);
        friendsList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mSearchFriendAdpter.setItemClickListener(this);
        friendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1,
                getResources().getColor(R.color.black_divider)));
        friendsList.setAdapter(mSearchFriendAdpter);
        // Starts empty so the field is never null before the first search returns.
        groupEntivities=new ArrayList<>();
        searchEdit.setHint(R.string.please_input_group_name);
        searchEdit.setOnKeyListener(onKeyListener);
    }

    @OnClick(R.id.txt_clean)
    public void onClick() {
        // Closes the screen through the base class's swipe-back exit instead of starting a search.
        scrollToFinishActivity();
    }

    private void queryGroup(String searchCondition) {
        // Both callbacks below call hideProgress, so the indicator is cleared on success and on
        // error.
        showProgress("");
        mPgService.queryGroup(App.getInstance().myuserid, searchCondition).subscribe(new AbsAPICallback<SearchGroupEntity>() {

            @Override
            public void onNext(SearchGroupEntity o) {
                hideProgress();
                groupEntivities = o.getInfo();
                mSearchFriendAdpter.refresh(groupEntivities);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                // Replacing the list with an empty one on error clears rows left over from an
                // earlier search. It also keeps click positions consistent with what is shown.
                groupEntivities = new ArrayList<>();
                mSearchFriendAdpter.refresh(groupEntivities);
                showToast(ex.getDisplayMessage());
            }
        });
    }

    @Override
    public void onGroupListClick(View v, int position) {
        // GroupDetailsActivity receives both the whole entity under "groupSeri" and its id under
        // "groupid".
        Bundle bundle=new Bundle();
        bundle.putSerializable("groupSeri",groupEntivities.get(position));
        bundle.putLong("groupid",groupEntivities.get(position).getId());
        startActivity(GroupDetailsActivity.class,bundle);
    }


}
