/*
 * Lists the current user's groups in a RecyclerView and opens ChatGroupActivity when a row is
 * tapped. A load queries stored ImGroupEntivity rows whose currentid matches the user on a new
 * thread. The handler thread then stores the result and posts "1117" on EventBus, which this
 * fragment's own subscriber turns into an adapter refresh. Loads start from init, every onResume,
 * a "1101" string event and an UpdateGroupEntivity with code 2001. A ReadyEntivity replaces the
 * list directly. mGroupEntivities is shared by these paths and is written only on the handler's
 * thread or in main-thread subscribers.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.ReadyEntivity;
import com.velrodex.easy.miaoxin.entities.UpdateGroupEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.ChatGroupActivity;
import com.velrodex.easy.miaoxin.uis.adapters.GroupAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroudFragment extends BaseFragment implements GroupAdpter.GroupListClickListener {
    private static final String TAG = "GroudFragment";
    @BindView(R.id.group_list)
    RecyclerView groupList;

    private GroupAdpter mGroupAdpter;
    private int richScanCode=1;
    /**
     * The message what value that handleMessage answers by pushing mGroupEntivities into the
     * adapter.
     */
    private static final int REFRESH_GROUP_LIST=1000;
    /**
     * 群列表容器
     */
    private List<ImGroupEntivity> mGroupEntivities=new ArrayList<ImGroupEntivity>();

    PGService mPgService;
    /**
     * Read once in init; while it is null, getLoadeGroup does nothing and the list stays empty.
     */
    private UserEntivity userEntivity;



    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage and posted runnables run there; message codes other than REFRESH_GROUP_LIST
     * fall through unhandled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_GROUP_LIST:
                    mGroupAdpter.refresh(mGroupEntivities);
                    break;
            }
        }
    };


    @Override
    public int getContentViewId() {
        return R.layout.fragment_groud;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mPgService = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        groupList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mGroupAdpter = new GroupAdpter(getActivity());

        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        groupList.addItemDecoration(
                new DividerItemDecorationUtils(
                        getActivity(),
                        0,
                        1,
                        getResources().getColor(R.color.black_divider)));
        getLoadeGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the load started from init.
        getLoadeGroup();
    }

    /**
     * Strings act as event codes. "1101" starts a fresh load from storage. "1117", posted by
     * getLoadeGroup after its query, refreshes the adapter with the current list. Any other string
     * is ignored. MAIN thread mode keeps adapter calls on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg){
        if ("1101".equals(msg)){
            getLoadeGroup();
        }
        if ("1117".equals(msg)){
            mGroupAdpter.refresh(mGroupEntivities);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onUpdateGroupName(UpdateGroupEntivity updateGroupEntivity){
        // Only code 2001 triggers a reload; any other code leaves the list as it is.
        if (updateGroupEntivity.getCode()==2001){
            getLoadeGroup();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEntivity(ReadyEntivity readyEntivity){
        // Takes the event's list as the new contents and refreshes through the handler, so the
        // adapter update runs on a later pass of the message loop rather than inside this
        // callback.
        mGroupEntivities = readyEntivity.getGroupsInfo();
        Message msg=handler.obtainMessage();
        msg.what=REFRESH_GROUP_LIST;
        msg.obj=mGroupEntivities;
        handler.sendMessage(msg);
    }



    /**
     * Each call starts its own thread, so overlapping loads can finish in any order and whichever
     * posts last sets the list.
     */
    private void getLoadeGroup(){
        if (userEntivity!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The single ? placeholder gets the user id as text; for example id 42 is
                    // passed as "42".
                    final List<ImGroupEntivity> groups=ImGroupEntivity.find(ImGroupEntivity.class,"currentid = ?",userEntivity.getId()+"");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned inside handler.post, so the background thread never writes
                            // the field itself.
                            mGroupEntivities=groups;
                            EventBus.getDefault().post("1117");
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onGroupListClick(View view, int position) {
           Bundle bundle=new Bundle();
           ImGroupEntivity group=mGroupEntivities.get(position);

           bundle.putSerializable("groupSeri",group);
           bundle.putLong("groupid",group.getId());

           startActivity(ChatGroupActivity.class,bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so no event handler touches the adapter or
        // RecyclerView after they are released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
