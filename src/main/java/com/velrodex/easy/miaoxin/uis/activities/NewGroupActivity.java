/*
 * Shows the current user's locally stored join-group requests and lets the user agree to them.
 * initViews registers for EventBus, cancels notification 0, builds an adapter over datas and then
 * calls initdata. initdata reads the records with type "13" and fromid equal to the user's id on a
 * background thread, zeroes their message counts, posts 1003 and refills datas on the UI thread.
 * Each row parses its record's JSON content into a ShengqingGroupBean. Pressing agree calls
 * acceptRequest2, and on a success reply the matching records are rewritten with states 1 and the
 * list is reloaded the same way.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.ShengqingGroupBean;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGroupActivity extends BaseSwipeBackActivity {
    private static final String TAG = "NewGroupActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_group;
    }

    @Override
    protected String getTitleText() {
        return "加群申请";
    }
    /**
     * The adapter keeps this same list, so every refresh clears and refills it in place on the UI
     * thread and then calls notifyDataSetChanged.
     */
    List<MessageEntivity> datas = new ArrayList<>();

    CommonAdapter<MessageEntivity> adapter;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration lets getevnet receive String events on the main thread.
        EventBus.getDefault().register(this);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 0 that this app's notification manager is showing.
        nm.cancel(0);
        adapter=new CommonAdapter<MessageEntivity>(this, R.layout.item_new_friend, datas) {
            @Override
            protected void convert(ViewHolder holder, MessageEntivity item, int position) {
                final String content = item.getContent();
                ShengqingGroupBean bean = new Gson().fromJson(content, ShengqingGroupBean.class);
                final String groupName = bean.getGroupName();
                final String name = bean.getName();
                final String headUrl = bean.getHeadUrl();
                // Only states == 1 counts as agreed; any other value, including 0, shows an active
                // agree button.
                final int states = bean.getStates();
                final String fromId = bean.getFromId();
                final long destid = item.getDestid();

                final long groupid = item.getGroupid();
                ImageView head_image = (ImageView) holder.getView(R.id.head_image);
                holder.setVisible(R.id.content, true);

                holder.setText(R.id.content, "申请加入群\"" + groupName + "\"");

                GlideUtils.loadImage(getApplicationContext(), headUrl, head_image);

                holder.setText(R.id.nick, name);
                TextView agreeai = (TextView) holder.getView(R.id.agree);
                // An agreed row shows already_agree, is drawn at half opacity and is disabled, so
                // it can't send a second request.
                if (states == 1) {
                    agreeai.setText(getResources().getString(R.string.already_agree));
                    agreeai.setAlpha(0.5f);
                    agreeai.setEnabled(false);
                } else {
                    agreeai.setText(getResources().getString(R.string.agree_));
                    agreeai.setAlpha(1f);
                    agreeai.setEnabled(true);
                }

                holder.setOnClickListener(R.id.agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "onClick: " + fromId + "-" + destid + "-");
                        // destid and groupid are sent as strings together with the current user's
                        // id; "2" and null are passed as fixed values.
                        PGService.getInstance().acceptRequest2(destid + "", "2", null, groupid + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ResultEntity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                // On any error only a toast is shown, and the stored states are
                                // left unchanged.
                                showToast(getResources().getString(R.string.add_defeat));
                            }

                            @Override
                            public void onNext(ResultEntity entity) {
                                showToast(entity.getInfo());
                                // Success is detected only by the reply text containing the agree_
                                // string; any other reply is just shown as a toast.
                                if (entity.getInfo().contains(getResources().getString(R.string.agree_))) {
                                    // The database read and write run on a new thread, and the list
                                    // update and notifyDataSetChanged are posted back to the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same query as initdata: type "13" records whose
                                            // fromid is the current user, newest first.
                                            final List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
                                            Log.i(TAG, "run: ====" + list.toString());
                                            // With no records nothing is posted and the list on
                                            // screen stays as it is.
                                            if (list.size() > 0) {
                                                //修改本地请求的状态
                                                for (int i = 0; i < list.size(); i++) {
                                                    // Records are matched by destid alone, so if two
                                                    // stored requests share a destid with different
                                                    // groupid values, both get states 1.
                                                    if (list.get(i).getDestid() == destid) {
                                                        String content = list.get(i).getContent();
                                                        try {
                                                            ShengqingGroupBean bean = new Gson().fromJson(content, ShengqingGroupBean.class);
                                                            bean.setStates(1);
                                                            String s = new Gson().toJson(bean);
                                                            list.get(i).setContent(s);
                                                            list.get(i).save();
                                                        } catch (Exception e) {
                                                            Log.i(TAG, "run: ", e);
                                                        }
                                                    }
                                                }
                                                // 1003 is posted even when no record matched destid,
                                                // as long as the query returned something.
                                                EventBus.getDefault().post(1003);
                                                // datas is read by the adapter on the UI thread, so
                                                // the swap and notify are posted there instead of
                                                // running on this worker thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        datas.clear();
                                                        datas.addAll(list);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });
                    }
                });
            }
        };
        listview.setAdapter(adapter);
        initdata();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevnet(String event) {
        event.equals("刷新申请群组");
    }

    private void initdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
                Log.i(TAG, "run: 本地加群请求:" + list.toString());
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        MessageEntivity msg = list.get(i);
                        // Each record's messageNum is set to 0 and saved before the list is shown.
                        msg.setMessageNum(0L);
                        MessageEntivity.save(msg);
                    }
                    // Posted only when at least one record was found, after all the saves above
                    // have finished.
                    EventBus.getDefault().post(1003);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            datas.clear();
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        // The back view's click closes the screen.
        finish();
    }
}
