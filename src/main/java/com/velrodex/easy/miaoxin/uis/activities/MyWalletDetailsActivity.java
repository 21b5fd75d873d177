/*
 * Lists the current user's wallet history. initViews takes the PGService instance and calls
 * initData, which requests the history for the stored user's id. On success it copies every entry
 * into data and installs a new WalletDetailsAdatper on the bound list. On error it only shows a
 * toast, and the list stays without an adapter.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.WalletDetailsEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.WalletDetailsAdatper;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MyWalletDetailsActivity extends BaseSwipeBackActivity {

    private static final String TAG = "MyWalletDetailsActivity";

    /**
     * Filled by MyWalletDetailsActivity_ViewBinding from activity_my_wallet_details.
     */
    @BindView(R.id.wallet_details_list_view)
    ListView mListView;

    private PGService mPGservice;
    private WalletDetailsAdatper adapter;
    /**
     * Backing list handed to the adapter. It is created empty in initData and filled only on
     * success.
     */
    private List<WalletDetailsEntity> data;


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.details);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        initData();
    }

    private void initData() {
        data = new ArrayList<>();
        // A user must be stored, because usr.getId() is called with no null check.
        UserEntivity usr = ToolsUtils.getUser();
        mPGservice.getWalletHistory("" + usr.getId()).subscribe(new AbsAPICallback<List<WalletDetailsEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(List<WalletDetailsEntity> result) {
                // Entries are copied one by one in server order. An empty result still installs an
                // adapter over an empty list.
                for (WalletDetailsEntity wallet : result) {
                    data.add(wallet);
                }
                // A new adapter is created per successful load instead of notifying an existing
                // one.
                adapter = new WalletDetailsAdatper(data, MyWalletDetailsActivity.this);
                mListView.setAdapter(adapter);
            }
        });
    }
}
