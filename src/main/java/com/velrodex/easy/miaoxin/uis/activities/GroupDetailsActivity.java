/*
 * Shows a group's avatar, name and a horizontal strip of up to six members. Its main button either
 * requests to join the group or opens the group chat, depending on whether the current user was
 * found among the members. The group comes in through the intent, and its id is replaced by the
 * separate "groupid" extra before any request uses it. When the intent type is 11, the group is
 * also fetched and saved locally, which marks the user as a member. The membership lookup and this
 * save run as separate requests that both write isMember and the button text. isMember is only
 * ever set to true, so once set it stays set.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.GroupMemberAdpter;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群详情页
 */

public class GroupDetailsActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener {

    private static final String TAG = "GroupDetailsActivity";
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.per_more)
    LinearLayout per_more;
    @BindView(R.id.apply_add)
    Button apply_add;
    /**
     * Read from the intent and possibly null; every request and the chat launch take their group
     * id from it.
     */
    ImGroupEntivity mImGroupEntivity;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.image)
    ImageView image;
    private GroupMemberAdpter mGroupMemberAdpter;
    /**
     * The same list handed to the adapter, so member click positions index into it directly.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private PGService mPGservice;
    private int type;
    private long groupid;
    /**
     * Starts false and is only ever set to true, by the member lookup or the local save; it
     * decides what the apply_add button does.
     */
    private boolean isMember = false;

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();

        groupMember.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        groupMember.addItemDecoration(
                new DividerItemDecorationUtils(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));

        // The "groupid" extra, default 0, overwrites the deserialized group's id, so the extra
        // wins over the id inside the object.
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        groupid = getIntent().getLongExtra("groupid",0L);
        type = getIntent().getIntExtra("type",0);
        if (mImGroupEntivity != null) {
            mImGroupEntivity.setId(groupid);
        }
        // Type 11 triggers the fetch-and-save of the group whose id is in the separate "id" extra,
        // not of groupid.
        if(type == 11){
            doAddGroupToNative(getIntent().getLongExtra("id", 0L) +"");
        }
        // Without a group object, no members are loaded and the header stays empty.
        if (mImGroupEntivity != null) {
            getGroupMember(mImGroupEntivity.getId() + "");
            GlideUtils.loadCircleImage(getApplicationContext(), mImGroupEntivity.getHeadUrl(), image);
            name.setText(mImGroupEntivity.getName());
        }
    }

    /**
     * 点击成员
     */
    @Override
    public void onGroupMemberListClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position comes from the adapter showing mFriendEntivities, so at most six entries are
        // reachable here.
        bundle.putLong("id", mFriendEntivities.get(position).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_details;
    }

    /**
     * 查看群成员
     */
    private void getGroupMember(String currentUserId) {
        // The first argument of getGroupMember is the group's id, despite this method's parameter
        // name; the second is the current user's id.
        showProgress(null);
        mPGservice.getGroupMember(currentUserId, App.getInstance().myuserid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(SearchUserEntity entity) {
                // Each response starts from a new list, so members from an earlier response never
                // linger.
                mFriendEntivities = new ArrayList<>();
                List<ImFriendEntivity> friendEntivityList = entity.getInfo();
                if (friendEntivityList != null) {
                    String myid = App.getInstance().myuserid;
                    int size = friendEntivityList.size();
                    for (int i = 0; i < size; i++) {
                        // Ids are compared as strings with myuserid; any match marks the user as a
                        // member, and a later non-match never clears it.
                        if(friendEntivityList.get(i).getId().toString().equals(myid)){
                            isMember = true;
                        }
                    }
                    // Lists shorter than six are shown as they are (4 members gives 4 items, same
                    // list object); longer ones are cut to the first six, so 10 members gives
                    // items 0 to 5 in a new list.
                    if (size < 6) {
                        mFriendEntivities = friendEntivityList;
                    } else {
                        for (int i = 0; i < size && i < 6; i++) {
                            mFriendEntivities.add(friendEntivityList.get(i));
                        }
                    }
                }
                mGroupMemberAdpter.refresh(mFriendEntivities);
                // The button label follows isMember, which may already be true from the type-11
                // save even when this response did not list the user.
                if(isMember){
                    apply_add.setText(getString(R.string.send_message));
                }else{
                    apply_add.setText(getString(R.string.group_details_apply_add));
                }
                hideProgress();

            }
        });
    }

    private void requestFriend(String groupid) {
        showProgress(null);
        // "2" is passed as the first argument as it stands; the group id and the current user id
        // follow.
        mPGservice.requestFriend("2", groupid, App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast("加群请求失败");
                Log.e("-----", "--001ex.getDisplayMessage()-- 不知道是不是这里错了？" + ex.getDisplayMessage());
            }

            @Override
            public void onNext(AddFriendEntity entity) {
                hideProgress();
                // After a successful request the button is dimmed and disabled, so it cannot be
                // sent again while this screen stays open.
                apply_add.setAlpha(0.5f);
                apply_add.setEnabled(false);
                apply_add.setText("申请中");
                showToast("加群申请已提交");
                Log.e(TAG, "onNext: --------" + entity.getInfo());
            }
        });
    }
    //添加群到本地
    private void doAddGroupToNative(String groupId) {
        String userId = App.getInstance().myuserid;
        mPGservice.getGroupById(groupId,userId)
                  .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(getString(R.string.net_visit_exception));
                      }
                      @Override
                      public void onNext(ImGroupEntivity mImGroupEntivity) {

                          // The received group, not the field of the same name, is tagged with the
                          // current user's id and saved; Long.valueOf throws if myuserid is not
                          // numeric.
                          mImGroupEntivity.setCurrentid(Long.valueOf(userId));
                          mImGroupEntivity.save();

                          // Posts the string "1101" on the default bus to any subscribers after
                          // the save succeeds.
                          EventBus.getDefault().post("1101");
                          apply_add.setText(getString(R.string.send_message));
                          isMember = true;
                      }
                  });
    }

    @Override
    @OnClick({R.id.per_more,R.id.apply_add,R.id.pre_v_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.per_more://查看群成员
                Bundle bundle = new Bundle();
                // Uses the group object's id, which was replaced by the "groupid" extra in
                // initViews.
                bundle.putString("groupId", mImGroupEntivity.getId() + "");
                startActivity(GroupUsersActivity.class, bundle);
                break;
            case R.id.apply_add://申请加群
                // Non-members send a join request, and only if the group object exists; members go
                // to the group chat with the same object and its id.
                if(!isMember) {//加入群
                    if (mImGroupEntivity != null) {
                        requestFriend(mImGroupEntivity.getId() + "");
                    }
                }else{//跳转到群聊天界面
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("groupSeri",mImGroupEntivity);
                    bundle1.putLong("groupid",mImGroupEntivity.getId());
                    startActivity(ChatGroupActivity.class,bundle1);
                }
                break;
            // Leaves through the swipe-back exit instead of calling finish directly.
            case R.id.pre_v_back : scrollToFinishActivity();//返回按钮
                break;
        }
    }
}
