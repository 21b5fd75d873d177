/*
 * Lists the current user's locally stored groups and, when one is picked, either opens that
 * group's chat or first asks the user to confirm forwarding a message passed in the intent.
 * initViews sets up the list and adapter, then getLoadeGroup queries the local store on a worker
 * thread and posts the string "1117" on EventBus. onEventMainThread receives that event on the
 * main thread and fills the adapter or shows the empty view. When the intent extra tag is 1, each
 * group's members are also fetched from the server and saved locally. EventBus registration
 * happens in initViews and is released in onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.GroupFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.GroupAdpter;
import com.velrodex.easy.miaoxin.utils.OnMulitClicklistener;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class ChoseGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener{


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.group_list)
    RecyclerView groupList;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;

    /**
     * The worker thread in getLoadeGroup replaces this list as a whole. It is read on the main
     * thread after the "1117" event and indexed by adapter position in onGroupListClick.
     */
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();
    /**
     * Holds the message to forward, from the intent extra "msg". When it is null, a click opens
     * the chat directly instead of showing the confirm dialog.
     */
    private ImMessage getmessage;
    private UserEntivity userEntivity;
    private GroupAdpter mGroupAdpter;
    @Override
    public int getContentViewId() {
        return R.layout.layout_chosegroup;
    }

    @Override
    protected String getTitleText() {
        // tag defaults to 0, so only an explicit 1 gets the group_group title. The same flag also
        // turns on member fetching in onEventMainThread.
        if (getIntent().getIntExtra("tag",0)==1){
            return getString(R.string.group_group);
        }else {
            return getResources().getString(R.string.select_group);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The check skips a second registration, which greenrobot EventBus would reject with an
        // exception if initViews ran again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
        groupList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mGroupAdpter = new GroupAdpter(this);
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        userEntivity = ToolsUtils.getUser();
        groupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1,
                getResources().getColor(R.color.black_divider)));
        // Loading starts only after the adapter is attached, because the completion event
        // refreshes mGroupAdpter.
        getLoadeGroup();
    }


    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onGroupListClick(View view, int position) {
        // The clicked position indexes mGroupEntivities directly, so this relies on the adapter
        // showing the same list that was passed to refresh.
        final ImGroupEntivity imGroupEntivity = mGroupEntivities.get(position);
        final Bundle b = new Bundle();
        b.putSerializable("groupSeri",imGroupEntivity);
        b.putLong("groupid", imGroupEntivity.getId());
        if (getmessage!=null) {
            dialog(b);
        }else{
            // Both events go out before the chat starts and are meant for subscribers elsewhere.
            // This activity's own String handler ignores the string because it acts only on
            // "1117".
            EventBus.getDefault().post("关闭");
            EventBus.getDefault().post(111);
            startActivity(ChatGroupActivity.class,b);
            finish();
        }
    }

    /**
     * Shows a confirm dialog, built from farwarding_msg_layout, that previews the pending message;
     * on send it adds the message to the bundle as "msg" and opens the group chat. For type 34 the
     * content is parsed as JSON into a MsgEntity. For type 3 the content is loaded by Glide as an
     * image. Any other type fills no preview.
     */
    protected void dialog(final Bundle b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this );
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.farwarding_msg_layout, null);
        builder.setView(view);
        TextView textViewTag=(TextView) view.findViewById(R.id.tv_send);
        TextView textViewDismiss=(TextView) view.findViewById(R.id.tv_cancle);
        BQMMMessageText messText = (BQMMMessageText) view.findViewById(R.id.tv_content);
        ImageView iv_content = (ImageView) view.findViewById(R.id.img_content);
        if (getmessage.getMessageType().intValue()==34){
            messText.setVisibility(View.VISIBLE);
            Log.i("info","iiii=="+getmessage.getContent());
            MsgEntity msgEntity = new Gson().fromJson(getmessage.getContent(), MsgEntity.class);
            // With no sticker codes, the message is shown as plain text with 40dp stickers.
            // Otherwise the codes are parsed as a JSON array and rendered with 100dp stickers. An
            // unparsable codes string is only logged, and the text stays unset.
            if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {
                messText.setText(msgEntity.getMsgString());
                messText.setStickerSize(ScreenUtil.dp2px(40)); // 设置发送表情为小表情的大小
                messText.setPadding(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6)); // 设置发送小表情的padding
            } else {
                try {
                    JSONArray array = new JSONArray(msgEntity.getMsgCodes());
                    messText.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), array);
                    messText.setStickerSize(ScreenUtil.dp2px(100)); // 设置发送表情为大表情的大小
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }else if (getmessage.getMessageType().intValue()==3){
            iv_content.setVisibility(View.VISIBLE);
            // Tapping the preview opens the image pager on this one image, starting at index 0 and
            // passing the view's measured size.
            iv_content.setOnClickListener(new OnMulitClicklistener() {
                @Override
                public void onMultiClick(View v) {
                    List<String> images = new ArrayList<>();
                    images.add(getmessage.getContent());

                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),
                            v.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(ChoseGroupActivity.this, images, 0, imageSize);
                }
            });
            Glide.with(this).load(getmessage.getContent()).into(iv_content);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        textViewTag.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                // The message enters the bundle only here, so ChatGroupActivity receives it only
                // on a confirmed send. Cancel just closes the dialog and leaves this screen open.
                b.putSerializable("msg",getmessage);
                EventBus.getDefault().post("关闭");
                EventBus.getDefault().post(111);
                startActivity(ChatGroupActivity.class,b);
                finish();
            }
        });
        textViewDismiss.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void getLoadeGroup(){
        showProgress("正在拉取群组列表");
        // Loading runs only when a user is stored. The query matches rows whose currentid equals
        // that user's id, passed as a string.
        if(userEntivity!=null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class,
                            "currentid = ?", "" + userEntivity.getId());
                    // This event carries the result over to the main thread, where
                    // onEventMainThread updates the views.
                    EventBus.getDefault().post("1117");
                    hideProgress();
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message){
        if("1117".equals(message)){
            // An empty result shows the nocircle view and leaves the adapter unchanged.
            if(mGroupEntivities.size()==0){
                nocircle.setVisibility(View.VISIBLE);
            }else{
                nocircle.setVisibility(View.GONE);
                mGroupAdpter.refresh(mGroupEntivities);
                if (getIntent().getIntExtra("tag",0)==1){
                    // With tag 1, one member request is started per group, each using the app's
                    // current user id.
                    for(int i=0;i<mGroupEntivities.size();i++){
                        getGroupMember(mGroupEntivities.get(i), App.getInstance().myuserid);
                    }
                }
            }
        }
    }

    /**
     * Requests a group's members from PGService for the given user id. On success the members are
     * saved locally against the group id on a worker thread, and the adapter is then redrawn on
     * the UI thread. Errors are only logged.
     */
    private void getGroupMember(final ImGroupEntivity im, final String uid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GroupFriendEntivity> userEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", im.getId()+"");
                if(userEntivities.size()>0){
                    for(int i=0;i<userEntivities.size();i++){

                    }
                }
            }
        }).start();
        PGService.getInstance().getGroupMember(im.getId() + "", uid)
                .subscribe(new AbsAPICallback<SearchUserEntity>(){

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----","--001ex.getDisplayMessage()--"+ex.getDisplayMessage());
                    }
                    @Override
                    public void onNext(final SearchUserEntity friendEntivity) {
                        Log.i("info","onNext: "+friendEntivity.toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Saving runs off the main thread, so notifyDataSetChanged has to
                                // be posted back with runOnUiThread, since adapter updates must
                                // happen on the UI thread.
                                ToolsUtils.saveGroupUserS(friendEntivity.getInfo(),im.getId());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGroupAdpter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in initViews. After this point, "1117" events posted by
        // worker threads that are still running reach no handler here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
