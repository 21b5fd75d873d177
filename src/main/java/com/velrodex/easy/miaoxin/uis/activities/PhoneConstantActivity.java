/*
 * Screen for adding contacts. On opening it asks for the read-contacts permission if it is not yet
 * granted. It then routes taps: the search row opens friend search, the contacts row opens the
 * contact list, and the back icon closes the screen.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 通过手机号、群组联系人
 */

public class PhoneConstantActivity extends BaseSwipeBackActivity {
    @BindView(R.id.contact_layout)
    RelativeLayout contact_layout;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;

    @Override
    protected String getTitleText() {
        return getString(R.string.add_linkman);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showContacts();
    }


    /**
     * Runtime permissions exist only from API 23 (M), so older devices skip the check entirely.
     * The request uses code 100, which any result callback would have to match.
     */
    private void showContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.add_page;
    }

    /**
     * Butter Knife wires all three ids to this method, so each id needs its own case; a view with
     * any other id does nothing.
     */
    @OnClick({R.id.linear_search, R.id.contact_layout, R.id.pre_v_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_search:
                startActivity(SeachFriendsActivity.class);
                break;
            case R.id.contact_layout:
                // Builds an explicit Intent with the application context, whereas the search case
                // uses the base class's startActivity(Class) helper.
                Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.pre_v_back:
                finish();
                break;
        }
    }


}
