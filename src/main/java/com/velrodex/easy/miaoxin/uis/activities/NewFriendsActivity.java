/*
 * Lists incoming friend requests stored locally as MessageEntivity rows whose fromid is the
 * current user id and whose type is 11, newest first, and lets the user open the requester's
 * details or accept the request. Opening the screen cancels notification 0 and, on a background
 * thread, resets the unread count on the newest row and posts event 1003. Accepting calls
 * PGService.acceptRequest and deletes the stored request. If the new contact is not yet a local
 * friend, it then fetches and saves them, posts event 1001 and leaves the screen. An ImMessage
 * event with fromType 3 and messageType 12 removes the matching stored request.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.AddFriendResultEntivity;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.NewFriendAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户界面：新的朋友
 */
public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {

    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    /**
     * Rows loaded once in initViews; adapter positions index into this list, so it must keep the
     * order the adapter was refreshed with.
     */
    private List<MessageEntivity> messageEntivities;
    private NewFriendAdpter mNewFriendAdpter;
    /**
     * Fixed values sent with every acceptRequest call; neither is changed in this class.
     */
    private String destType = "1";
    private String friendGroupId = "";


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.new_friend);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    PGService mPGservice;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new NewFriendAdpter(this);
        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this, DividerItemDecorationUtils.VERTICAL_LIST, 1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);

        // Rows are read on the main thread for display; the background thread below queries the
        // same rows again to update the count.
        messageEntivities = MessageEntivity.find(MessageEntivity.class
                , "fromid = ? and type = ? ", new String[]{""+App.getInstance().myuserid,"11"}, null, "time desc", null);
        Log.i("info", "initViews: =="+messageEntivities.toString());
        mNewFriendAdpter.refresh(messageEntivities);
        NotificationManager nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Clears the notification posted with id 0 now that the requests are on screen.
        nm.cancel(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> datas = MessageEntivity.find(MessageEntivity.class,
                        "fromid = ? and type = ? ", new String[]{""+App.getInstance().myuserid,"11"}, null, "time desc", null);
                Log.i("info", "run: datas=="+datas.toString());
                // Only the newest row, the first under time desc, has its message count set to 0,
                // and event 1003 is posted after that save.
                if(datas.size()>0){
                    MessageEntivity messageEntivity =datas.get(0);
                    messageEntivity.setMessageNum((long) 0);
                    MessageEntivity.save(messageEntivity);
                    EventBus.getDefault().post(1003);
                }
            }
        }).start();
    }


    /**
     * Back finishes through scrollToFinishActivity; the right icon opens SeachFriendsActivity.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                startActivity(SeachFriendsActivity.class);
                break;
        }
    }

    //添加好友
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(final ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 12) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<MessageEntivity> datas = MessageEntivity.find(
                            MessageEntivity.class, "fromid = ? and destid = ? and type = ? ",
                            "" + App.getInstance().myuserid, "" + imMessage.getDestid(), "11");

                    if (datas.size() > 0) {
                        datas.get(0).delete();
                    }
                }
            }).start();
        }
    }

    private String groupId;

    /**
     * State 0 opens FriendDetailActivity for the requester's destid with type 2; any other state
     * accepts the request. position must be a valid index into messageEntivities.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int position, int state) {
        Log.i("info", "onAgreeNewFriendClick:忽略 ");
        if (state == 0) {
            Bundle b = new Bundle();
            b.putLong("id", messageEntivities.get(position).getDestid());
            b.putInt("type", 2);
            startActivity(FriendDetailActivity.class, b);
            Log.e("AAAAAAAAAAAAA", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
        } else {
            // The progress dialog stays up through the whole accept chain and is hidden on every
            // ending path, including inside getUserById.
            showProgress(getResources().getString(R.string.commiting));
            mPGservice.acceptRequest("" + messageEntivities.get(position).getDestid(),
                    destType, friendGroupId, groupId, App.getInstance().myuserid)
                    .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                        @Override
                        protected void onResultError(ApiException e) {
                            showToast(getResources().getString(R.string.add_defeat));
                            hideProgress();
                        }

                        @Override
                        public void onNext(ImFriendEntivity imFriendEntivity) {


                            // Every listed entry was loaded with the same fromid and type, so the
                            // destid narrows this to the clicked one.
                            MessageEntivity.deleteAll(MessageEntivity.class, "type=? and fromid=? and destid=?",
                                    "" + messageEntivities.get(position).getType(), "" + messageEntivities.get(position).getFromid(),
                                    "" + messageEntivities.get(position).getDestid());
                            // When the new contact is already a local friend only the dialog is
                            // hidden; otherwise getUserById saves the contact and finishes the
                            // screen.
                            if (!ToolsUtils.isMyFriendForId(imFriendEntivity.getId())) {
                                getUserById("" + imFriendEntivity.getId());
                            } else {
                                hideProgress();
                            }
                        }
                    });

        }
    }


    /**
     * Fetches the user's profile and stores it locally for the logged-in user with isBlack set to
     * "0". It then posts the string event 1001 and closes the screen; on error it only hides the
     * progress dialog.
     */
    private void getUserById(String id) {
        String myuserid = App.getInstance().myuserid;

        mPGservice.getUserById(myuserid, id)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity imFriendEntivity) {
                        // The owner id comes from the stored logged-in user, so this saved row is
                        // tied to that account.
                        imFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                        imFriendEntivity.setIsBlack("0");
                        imFriendEntivity.save();
                        // Posted as the String "1001", not as an Integer like 1003 in initViews,
                        // so only subscribers taking a String receive it.
                        EventBus.getDefault().post("1001");
                        showToast(getResources().getString(R.string.add_success));
                        scrollToFinishActivity();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                    }
                });

    }

    private void requestFriend(String destid) {
        showProgress(null);
        mPGservice.requestFriend("1", destid, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                    @Override
                    public void onNext(AddFriendEntity addFriendEntity) {
                        hideProgress();
                        EventBus.getDefault().post(1010);
                        showToast(getResources().getString(R.string.friend_apply_already_commit));
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        try {
                            if ("2".equals(new Gson().fromJson(e.getDisplayMessage(), AddFriendResultEntivity.class).getCode())) {
                                getUserById(destid);
                            }
                        } catch (Exception ee) {
                            showToast(getResources().getString(R.string.friend_apply_already_commitno));

                        }
                        Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
                    }
                });
    }

}
