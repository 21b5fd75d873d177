package com.velrodex.easy.miaoxin.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AiteEntivity;
import com.velrodex.easy.miaoxin.entities.EventBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MessageEntivity;
import com.velrodex.easy.miaoxin.entities.TipEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.AccountActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.ChatlistActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewFriendsActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewGroupActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewsActivity;
import com.velrodex.easy.miaoxin.uis.adapters.MessageAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MessageAdpter.MessageListClickListener, MessageAdpter.OncontentClicklistener {

    public List<MessageEntivity> messageEntivities = new ArrayList<>();
    private static final String TAG = "MessageFragment";
    static long consumingTime;
    static long startTime;
    @BindView(R.id.message_list)
    SuperRecyclerView messageList;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    private MessageAdpter mMessageAdpter;
    private PGService mPGservice;
    private int num = 0;
    private static boolean isOne = true;
    private Timer mTimer;
    private PopupMenu popupMenu;
    private Menu menu;
    List<Integer> freshtime = new ArrayList<>();
    private boolean refresh = false;
    private String refreshtags;
    private int refreshtag = 0;
    private MessageEntivity themessageEntivity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void searchAiteNums() {
        Iterator aites = AiteEntivity.findAll(AiteEntivity.class);
        if (aites.hasNext()) {
            Log.i("info", "有@消息了");
            mMessageAdpter.setAiting(true);
        } else {
            Log.i("info", "没有@消息了");
            mMessageAdpter.setAiting(false);
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        messageList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mMessageAdpter = new MessageAdpter(getActivity());
        mMessageAdpter.setItemClickListener(MessageFragment.this);
        messageList.setAdapter(mMessageAdpter);
        messageList.removeMoreListener();
        getDataAtThread(null, 0);
        mMessageAdpter.setOncontentClicklistener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBean(EventBean eventBean) {
        Log.i(TAG, "getEventBean: " + eventBean);
        long destid = eventBean.getDestid();
        for (int i = 0; i < App.getInstance().msgLists.size(); i++) {
            if (destid == Long.parseLong(App.getInstance().msgLists.get(i).getDestId())) {
                App.getInstance().msgLists.get(i).setUnreadCount("0");
            }
        }
        for (int i = 0; i < messageEntivities.size(); i++) {
            if (destid == messageEntivities.get(i).getDestid()) {
                messageEntivities.get(i).setMessageNum(0);
                mMessageAdpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 有@消息更新
     *
     * @param s
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(String s) {
        Log.i(TAG, "onAiteEvent: " + s);
        if (s.equals("群头像更新") || s.equals("havenet")) {
        } else if (s.equals("nonet")) {
        }
    }

    /**
     * 获取到新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(MessageEntivity messageType) {
        Log.i(TAG, "onImMessageEvent: " + messageType.toString());
        themessageEntivity = messageType;
        getDataAtThread(messageType, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fresTag(String fresTag) {
        if (fresTag.contains("刷新界面313,")) {
            int reTag = Integer.parseInt(fresTag.split(",")[1]);
            Log.i(TAG, "fresTag: =="+reTag+refreshtag);
            if (reTag==refreshtag){
                try {
                    freshdata(themessageEntivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshtag=0;
            }
        }
    }

    public synchronized void getDataAtThread(final MessageEntivity messageType, int firststart) {
        try {
            freshdata(messageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void freshdata(MessageEntivity messageType) throws Exception {
        if (messageType==null){
            List<MessageEntivity> topentivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and uniqueness!=?  and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", "1", "___","39","11","1111111","13","51"}, null, "time desc", null);
            List<MessageEntivity> entivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and uniqueness!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", "0", "___","39","11","1111111","13","51"}, null, "time desc", null);
            List<MessageEntivity> talkEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", App.getInstance().myuserid + "", "11");
            List<MessageEntivity> groupEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
            List<MessageEntivity> newsEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "51"}, null, "time desc", null);
            List<MessageEntivity> aitentivities = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? or type=?", new String[]{App.getInstance().myuserid + "___","39","1111111"}, null, "time desc", null);
            messageEntivities.clear();
            if(newsEntivities.size()>0){
                messageEntivities.add(newsEntivities.get(0));
            }
            if (talkEntivities.size()>0) {
                messageEntivities.add(talkEntivities.get(talkEntivities.size() - 1));
            }
            messageEntivities.addAll(topentivities);
            if(aitentivities.size()>0){
                messageEntivities.add(aitentivities.get(0));
            }
            if (groupEntivities.size()>0) {
                messageEntivities.add(groupEntivities.get(0));
            }
            messageEntivities.addAll(entivities);

        } else {
            if (messageType.getFromType() == 1002) {
                //删除已经解散的群
                long destid = messageType.getDestid();
                int destpos = -1;
                for (int i = 0; i < App.getInstance().msgLists.size(); i++) {
                    if (App.getInstance().msgLists.get(i).getDestId().equals(destid + "")) {
                        destpos = i;
                    }
                }
                if (destpos != -1) {
                    App.getInstance().msgLists.remove(destpos);
                }
            }
            List<MessageEntivity> topentivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=?  and uniqueness!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", "1", "___","11","39","1111111","13","51"}, null, "time desc", null);
            List<MessageEntivity> entivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and uniqueness!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{App.getInstance().myuserid + "", "0", "___","11","39","1111111","13","51"}, null, "time desc", null);
            List<MessageEntivity> talkEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid + "", "11"}, null, "time desc", null);
            List<MessageEntivity> groupEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "13"}, null, "time desc", null);
            List<MessageEntivity> aitentivities = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? or type=?", new String[]{App.getInstance().myuserid + "___","39","1111111"}, null, "time desc", null);
            List<MessageEntivity> newsEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myuserid, "51"}, null, "time desc", null);
            messageEntivities.clear();
            if(newsEntivities.size()>0){
                messageEntivities.add(newsEntivities.get(0));
            }
            if (talkEntivities.size()>0) {
                messageEntivities.add(talkEntivities.get(0));
            }
            messageEntivities.addAll(topentivities);
            if (groupEntivities.size()>0) {
                messageEntivities.add(groupEntivities.get(groupEntivities.size() - 1));
            }
            if(aitentivities.size()>0){
                messageEntivities.add(aitentivities.get(aitentivities.size() - 1));
            }
            messageEntivities.addAll(entivities);
        }
        List<MessageEntivity> ent = new ArrayList<>();
        for (int i = 0; i < messageEntivities.size(); i++) {
            MessageEntivity msem = messageEntivities.get(i);
            if (null != msem) {
                if (msem.getFromType() == 1) {
                    if (msem.getDestid() == 0 || ("" + msem.getDestid()).equals("null") || ("" + msem.getDestid()).equals("")) {
                        //对destId空值处理
                    } else ent.add(msem);
                } else if (msem.getFromType() == 2) {
                    ImGroupEntivity grop = ImGroupEntivity.findById(ImGroupEntivity.class, msem.getDestid());
                    if (grop == null || grop.getId() == null || ("" + grop.getId()).equals("null") || ("" + grop.getId()).equals("")) {
                        msem.delete();
                    } else {
                        ent.add(msem);
                    }
                } else ent.add(msem);
            }
        }
        messageEntivities.clear();
        messageEntivities.addAll(ent);
        num = 0;
        List<MessageEntivity> mentivity = MessageEntivity.find(MessageEntivity.class, "fromid=?", App.getInstance().myuserid + "");
        if (mentivity != null && mentivity.size() > 0) {
            for (int i = 0; i < mentivity.size(); i++) {
                num = num + Integer.parseInt(mentivity.get(i).getMessageNum() + "");
            }
        }
        for (int i = 0; i < messageEntivities.size(); i++) {
            switch (messageEntivities.get(i).getFromType()) {
                case 1:
                    ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, messageEntivities.get(i).getDestid());
                    if (imFriendEntivity != null) {
                        String nike = ToolsUtils.getNick(imFriendEntivity);
                        messageEntivities.get(i).setNick(nike);
                    }
                    break;
                case 3:
                    //系统消息
                    switch (messageEntivities.get(i).getType()) {
                        case 11:
                            List<MessageEntivity> entivitiesnum = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", App.getInstance().myuserid + "", "11");
                            long newnum2 = 0;
                            for (int j=0;j<entivitiesnum.size();j++){
                                newnum2 += entivitiesnum.get(j).getMessageNum();
                            }
                            messageEntivities.get(i).setMessageNum(newnum2);
                            break;
                        case 51:
                            List<MessageEntivity> newsnums = MessageEntivity.find(MessageEntivity.class, " type = ? ", "51");
                            long newsnum = 0;
                            for (int j = 0; j < newsnums.size(); j++) {
                                newsnum += newsnums.get(j).getMessageNum();
                            }
                            messageEntivities.get(i).setMessageNum(newsnum);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        Log.i(TAG, "freshdata: 消息列表中的数据："+mentivity.toString() );
        EventBus.getDefault().post("群头像更新");
        EventBus.getDefault().post(1004);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer flagint) {
        Log.i(TAG, "showNum: ==" + flagint);
        boolean update = flagint == 1003;
        boolean update1 = flagint == 1010;
        if (update | update1) {
            getDataAtThread(null, 0);
        } else if (flagint == 1004) {
            Log.i("info", "showNum: ==" + messageEntivities.toString());
            mMessageAdpter.refresh(messageEntivities);
            if (messageEntivities.size() == 0) {
                messageList.setVisibility(View.GONE);
                tvNomsg.setVisibility(View.VISIBLE);
            } else {
                messageList.setVisibility(View.VISIBLE);
                tvNomsg.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onMessageListClick(View view, int position) {
        doclickitem(position - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 7) {
            MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?",
                    imMessage.getFromid() + "", imMessage.getDestid() + "", "1");
            getDataAtThread(null, 1);
        }
    }

    @Override
    public void onMessageLongListClick(View view, int position) {
        initMenu(view, false, 0, position);
    }

    public void initMenu(View view, final boolean isCollection, final int istop, final int position) {
        popupMenu = new PopupMenu(getContext(), view);

        menu = popupMenu.getMenu();

        getActivity().getMenuInflater().inflate(R.menu.popup_menu_mark, menu);

        MenuItem checkable = menu.getItem(0);

        menu.removeItem(R.id.scan);
        menu.removeItem(R.id.add_contacts);

        final MessageEntivity messageEntivity = messageEntivities.get(position - 1);
        final long messageNum = messageEntivity.getMessageNum();
        if (messageNum != 0) {
            checkable.setTitle("标为已读");
        } else {
            checkable.setTitle("标为未读");
        }

        popupMenu.show();

        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.scan:
                        break;
                    case R.id.search_group:
                        // 删除会话
                        if (messageEntivity.getFromType() == 3) {
                            if (messageEntivity.getType() == 11) {
                                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and type=?",
                                        messageEntivity.getFromid() + "", "11");
                            } else if (messageEntivity.getType() == 39| messageEntivity.getType()==1111111) {
                                MessageEntivity.deleteAll(MessageEntivity.class, "type=? or type=?",
                                        "39", "1111111");
                            }

                        } else {
                            mPGservice.deleteHuihua(messageEntivity.getDestid() + "", messageEntivity.getFromType() + "")
                                    .subscribe(new AbsAPICallback<ResultEntity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            Log.i(TAG, "onResultError: ");
                                        }

                                        @Override
                                        public void onNext(ResultEntity resultEntity) {
                                            Log.i(TAG, "onNext: " + resultEntity.toString());
                                        }
                                    });
                            MessageEntivity.delete(messageEntivity);
                        }
                        getDataAtThread(null, 0);
                        break;
                    case R.id.add_contacts:
                        if (messageNum == 0) {
                            messageEntivity.setMessageNum(1);
                        } else {
                            messageEntivity.setMessageNum(0);
                        }
                        mMessageAdpter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        };

        popupMenu.setOnMenuItemClickListener(listener);

    }

    public void setTop(final String destId, final int type) {
        final UserEntivity currentUser = ToolsUtils.getUser();
        mPGservice.setTop(destId, type + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                String finduniqueness = "";
                if (type == 1) {
                    finduniqueness = "_";
                } else if (type == 2) {
                    finduniqueness = "__";
                }
                List<MessageEntivity> entivities = MessageEntivity
                        .find(MessageEntivity.class,
                                "fromid=? and destid =? and uniqueness=?",
                                String.valueOf(currentUser.getId()) + "", destId, finduniqueness);

                for (int i = 0; i < entivities.size(); i++) {
                    MessageEntivity tadt = entivities.get(i);
                    tadt.setIstop(1);
                    tadt.save();
                }
                //更新置顶状态
                List<TipEntity> ati = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", currentUser.getId() + "", destId, type + "");
                if (ati.size() > 0) {
                    EventBus.getDefault().post(1003);
                } else {
                    TipEntity tep = new TipEntity();
                    tep.setDestId(destId);
                    tep.setUserId("" + currentUser.getId());
                    tep.setDestType(type);
                    tep.save();
                    EventBus.getDefault().post(1003);
                }


            }
        });

    }

    private void cancleTop(final String destId, final int type) {
        final UserEntivity currentUser = ToolsUtils.getUser();
        mPGservice.cancleTop(destId, type + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                String finduniqueness = "";
                if (type == 1) {
                    finduniqueness = "_";
                } else if (type == 2) {
                    finduniqueness = "__";
                }
                List<TipEntity> entivities = TipEntity
                        .find(TipEntity.class,
                                "user_id=? and dest_id =? and dest_type=?",
                                currentUser.getId() + "", destId, type + "");

                for (int i = 0; i < entivities.size(); i++) {
                    TipEntity tadt = entivities.get(i);
                    tadt.delete();
                }
                List<MessageEntivity> messageEntivities = MessageEntivity
                        .find(MessageEntivity.class,
                                "fromid=? and destid =? and uniqueness=?",
                                String.valueOf(currentUser.getId()), destId, finduniqueness);

                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity tadt = messageEntivities.get(i);
                    tadt.setIstop(0);
                    tadt.save();
                }
                EventBus.getDefault().post(1003);
            }

        });
    }

    @Override
    public void onclickcontent(final int position) {
        if (messageList.getChildAt(position) != null) {
            messageList.getChildAt(position).setPressed(true);
        }
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                doclickitem(position);
            }
        }, 100);
    }

    private void doclickitem(int position) {
        if (position < 0) {
            return;
        }
        MessageEntivity messageEntivity = messageEntivities.get(position);
        if (messageEntivity.getFromType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("destid", messageEntivity.getDestid());
            bundle.putLong("newnums", messageEntivity.getMessageNum());
            startActivityForResult(ChatlistActivity.class, 1008, bundle);
        } else if (messageEntivity.getFromType() == 2) {
            Bundle bundle = new Bundle();
            Log.i(TAG, "doclickitem: 跳转" + System.currentTimeMillis());
            bundle.putLong("groupid", messageEntivity.getDestid());
            startActivity(ChatGroupActivity.class, bundle, false);

        } else if (messageEntivity.getFromType() == 3) {
            if (messageEntivity.getType() == 11) {
                messageEntivity.setMessageNum(0);
                startActivity(NewFriendsActivity.class);
            } else if (messageEntivity.getType() == 39|messageEntivity.getType()==1111111) {
                messageEntivity.setMessageNum(0);
                EventBus.getDefault().post(1003);
                startActivity(AccountActivity.class);
            } else if (messageEntivity.getType() == 13) {
                messageEntivity.setMessageNum(0);
                EventBus.getDefault().post(1003);
                startActivity(NewGroupActivity.class);
            } else if(messageEntivity.getType() == 51){
                messageEntivity.setMessageNum(0);
                EventBus.getDefault().post(1003);
                startActivity(NewsActivity.class);
            }
        }
    }
}
