/*
 * Shows the current user's blocked friends from the local store and lets the user unblock them.
 * initViews loads the ImFriendEntivity rows whose currentid is the user's id and whose is_black is
 * "1", then chooses between the list and an empty-state text. It hands the rows to the adapter and
 * registers this activity for the adapter's callbacks. An unblock click calls removeBlack, which
 * asks the server first. Only on success does it mark the local row unblocked, announce the change
 * over EventBus and drop the entry from the shown list.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.BlackFriendAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**黑名单页面
 */

public class BlackFriendActivity extends BaseSwipeBackActivity implements BlackFriendAdpter.FriendListClickListener , BlackFriendAdpter.BlackListClickListener {
    @BindView(R.id.list_friend)
    RecyclerView list_friend;

    /**
     * The adapter is given this same list object, so removing entries here and then calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<ImFriendEntivity> imFriendEntivities;
    private BlackFriendAdpter mBlackFriendAdpter;
    /**
     * Holds the id of the friend most recently chosen for unblocking, as a string.
     */
    private String uid = "";
    @BindView(R.id.is_not_black_friend)
    TextView isNotBlackFriend;
    PGService mPgService;
    private String TAG = BlackFriendActivity.class.getSimpleName();

    @Override
    public int getContentViewId() {
        return R.layout.activity_black_friend;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.black_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        UserEntivity m_UserEntivity = ToolsUtils.getUser();
        // Both query arguments are strings: the user's numeric id converted with valueOf, and "1"
        // for blocked rows.
        imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?",
                String.valueOf(m_UserEntivity.getId()),"1");
        // Initial visibility of the list and the empty-state text is decided here from this first
        // query.
        if (imFriendEntivities.size() == 0) {
            isNotBlackFriend.setVisibility(View.VISIBLE);
            list_friend.setVisibility(View.GONE);

        } else {
            isNotBlackFriend.setVisibility(View.GONE);
            list_friend.setVisibility(View.VISIBLE);
        }
        list_friend.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext()));
        mBlackFriendAdpter = new BlackFriendAdpter(getApplicationContext(), imFriendEntivities);
        mBlackFriendAdpter.setItemClickListener(this);
        mBlackFriendAdpter.setItemRmClickListener(this);
        list_friend.setAdapter(mBlackFriendAdpter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));

    }

    @Override
    public void onBlackListClickListener(View view, int position) {
        // The row position indexes the shared list; "" + turns the friend's numeric id into the
        // string form removeBlack and the server call use.
        uid = "" + imFriendEntivities.get(position).getId();
        removeBlack(uid);
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {

    }

    public void removeBlack(final String uId) {
        mPgService.removeBlack(uId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity mValidateEntivity) {
                        new ToastUtils().showSingleToast(mValidateEntivity.getInfo());
                        // uId was built from getId(), so parsing it back gives the key of the same
                        // stored row, which is then saved with is_black "0".
                        ImFriendEntivity mImFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uId));
                        mImFriendEntivity.setIsBlack("0");
                        mImFriendEntivity.save();
                        // Components listening on the default bus for the string "1101" take it as
                        // a signal to reload their data.
                        EventBus.getDefault().post("1101");//刷新数据
                        ToolsUtils.getUser();
                        // Removes the entry whose id matches from the list the adapter displays;
                        // for example, uId "42" removes the element whose getId() is 42.
                        for (int i=0;i<imFriendEntivities.size();i++){
                             if (uId.equals(String.valueOf(imFriendEntivities.get(i).getId()))){
                                 imFriendEntivities.remove(i);
                             }
                        }
                      mBlackFriendAdpter.notifyDataSetChanged();
                        // The list can only shrink on this screen, so only the switch to the
                        // empty-state text is needed here.
                        if (imFriendEntivities.size() == 0) {
                            isNotBlackFriend.setVisibility(View.VISIBLE);
                            list_friend.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
