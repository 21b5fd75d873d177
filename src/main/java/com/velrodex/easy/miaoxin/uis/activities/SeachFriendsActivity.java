/*
 * Search screen that works in one of two modes chosen by the "tag" intent extra. In "group" mode
 * it searches groups and shows them in a ListView with a join button; any other value searches
 * users and shows them through the RecyclerView adapter. In both modes, Enter in the search box
 * calls queryUser, and its callbacks switch between the result list and the no-result panel. In
 * group mode, groups stored locally for the current user are loaded on a background thread and
 * used to mark search hits the user already belongs to, and the join button sends a request
 * through requestFriend.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.GroupBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.SearchFriendAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeachFriendsActivity extends BaseSwipeBackActivity implements SearchFriendAdpter.SearchFriendListClickListener{

    @BindView(R.id.search_edit) EditText searchEdit;
    @BindView(R.id.friends_list) RecyclerView friendsList;
    @BindView(R.id.txt_clean) TextView txt_clean;
    @BindView(R.id.activity_seach_friends) LinearLayout activitySeachFriends;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.relative_noresult)
    LinearLayout relativeNoresult;
    @BindView(R.id.listview)
    ListView listView;
    PGService mPgService;
    private SearchFriendAdpter mSearchFriendAdpter;
    /**
     * Last user search result. onSearchItemClick indexes it by adapter position, so both queryUser
     * callbacks replace it and refresh the adapter together.
     */
    List<ImFriendEntivity> groupEntivities;
    /**
     * Locally stored groups for the current user, filled by the background thread in initViews;
     * while it is still null, no search hit gets marked as joined.
     */
    private List<ImGroupEntivity> imGroupEntivities;
    /**
     * Mode flag from the "tag" extra; only the exact value "group" selects group search, and a
     * null or empty value falls through to user search.
     */
    private String group;
    /**
     * Backing list of groupadapter; it is cleared and refilled in place so the adapter keeps the
     * same list reference.
     */
    List<GroupBean.InfoBean> datas = new ArrayList<>();
    CommonAdapter<GroupBean.InfoBean> groupadapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        mSearchFriendAdpter = new SearchFriendAdpter(SeachFriendsActivity.this);
        friendsList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mSearchFriendAdpter.setItemClickListener(this);
        friendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0,1,getResources().getColor(R.color.black_divider)));
        friendsList.setAdapter(mSearchFriendAdpter);
        groupEntivities=new ArrayList<>();
        searchEdit.setOnKeyListener(onKeyListener);
        group = getIntent().getStringExtra("tag");
        // The isEmpty check keeps a missing extra from reaching equals on null.
        if(!TextUtils.isEmpty(group)&&group.equals("group")){
            searchEdit.setHint(getResources().getString(R.string.please_input_group_name));
            friendsList.setVisibility(View.GONE);
            // The local query runs off the main thread; when it finishes, the string "1117" is
            // posted on the default EventBus for any subscriber.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    imGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", App.getInstance().myuserid);
                    EventBus.getDefault().post("1117");
                    hideProgress();
                }
            }).start();
            // Each row's join button follows ismygroup: 0 shows an enabled apply label, 1 hides
            // it, 2 shows a dimmed, disabled submitted label, and any other value hides it.
            listView.setAdapter(groupadapter=new CommonAdapter<GroupBean.InfoBean>(this, R.layout.item_search_friend, datas) {
                @Override
                protected void convert(ViewHolder holder, final GroupBean.InfoBean item, int position) {
                    holder.setVisible(R.id.sign,false);
                    holder.setText(R.id.nick, item.getName());
                    ImageView imageView = holder.getView(R.id.image);
                    GlideUtils.loadHeadGropImage(SeachFriendsActivity.this, item.getHeadUrl(), imageView);
                    final TextView viewById=(TextView)holder.getView(R.id.agree);
                    if(item.ismygroup()==0){
                        viewById.setEnabled(true);
                        viewById.setAlpha(1);
                        holder.setText(R.id.agree, "申请加入");
                        viewById.setVisibility(View.VISIBLE);
                    }else if(item.ismygroup()==1){
                        viewById.setVisibility(View.GONE);

                    }else if(item.ismygroup()==2){
                        viewById.setAlpha(0.5f);
                        viewById.setEnabled(false);
                        viewById.setVisibility(View.VISIBLE);
                        holder.setVisible(R.id.agree, true);
                        holder.setText(R.id.agree, "已提交审核");
                    }else{
                        viewById.setVisibility(View.GONE);
                    }
                    // The state is set to 2 before the request goes out, so the row shows as
                    // submitted and disabled at once; nothing in requestFriend's callbacks sets it
                    // back.
                    holder.setOnClickListener(R.id.agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           item.setIsmygroup(2);
                            groupadapter.notifyDataSetChanged();
                            requestFriend(item.getId());
                        }
                    });
                    // Only rows for groups the user belongs to open the group chat when tapped.
                    if(item.ismygroup()==1){
                        holder.setOnClickListener(R.id.relative, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle=new Bundle();
                                // Long.parseLong throws NumberFormatException if the group id is
                                // not numeric.
                                bundle.putLong("groupid", Long.parseLong(item.getId()));
                                startActivity(ChatGroupActivity.class,bundle,false);
                            }
                        });
                    }else{
                        // Rows are recycled, so a listener set for a member row must be cleared
                        // here, or a reused row would still open a chat.
                        holder.setOnClickListener(R.id.relative, (View.OnClickListener) null);
                    }
                }
            });

        }else{
            listView.setVisibility(View.GONE);
            searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Sends a join request for the given group id together with the current user id. Success and
     * failure both hide the progress dialog and only show a toast.
     */
    private void requestFriend(String id) {
        showProgress("正在提交请求");
        Log.i("", "requestFriend: "+id);
        mPgService.requestFriend("2", "" + id, App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            public void onNext(AddFriendEntity addFriendEntity) {
                hideProgress();
                showToast("群申请已提交");
            }

            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                showToast("群申请提交失败");
                Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pops up the keyboard on the search box each time the screen resumes; onDestroy closes it
        // again.
        ToolsUtils.popupKeyboard(searchEdit);
    }

    @Override
    protected void onDestroy() {
        ToolsUtils.closeKeyboard(SeachFriendsActivity.this, searchEdit);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach_friends;
    }

    /**
     * Bound to txt_clean, this leaves the screen through the swipe-back finish rather than
     * clearing the text.
     */
    @OnClick(R.id.txt_clean)
    public void onClick() {
        scrollToFinishActivity();
    }

    /**
     * Runs the search for the trimmed, non-empty text passed in by the key listener. Group and
     * user mode call different service methods, and every callback in both hides the progress
     * dialog.
     */
    private void queryUser(String content){
        showProgress("正在查询中");
        if(!TextUtils.isEmpty(group)&&group.equals("group")){
            mPgService.searchgroup(content,App.getInstance().myuserid).subscribe(new AbsAPICallback<GroupBean>() {
                @Override
                public void onNext(GroupBean groupBean) {
                    hideProgress();
                    // A null bean, a null info list and an empty list all lead to the no-result
                    // branch.
                    if(groupBean!=null&&groupBean.getInfo()!=null&&groupBean.getInfo().size()>0){
                        listView.setVisibility(View.VISIBLE);
                        relativeNoresult.setVisibility(View.GONE);
                        // The nested scan compares each local group id, turned into a string, with
                        // each hit's id and marks matches as joined (1). For example, local id 42
                        // matches hit id "42"; with L local groups and H hits it makes L×H
                        // comparisons.
                        if(imGroupEntivities!=null&&imGroupEntivities.size()>0){
                            for (int j=0;j<imGroupEntivities.size();j++){
                                for (int i=0;i<groupBean.getInfo().size();i++){
                                    if((""+ imGroupEntivities.get(j).getId()).equals(groupBean.getInfo().get(i).getId())){
                                        groupBean.getInfo().get(i).setIsmygroup(1);
                                    }
                                }
                            }
                        }
                        datas.clear();
                        datas.addAll(groupBean.getInfo());
                        groupadapter.notifyDataSetChanged();
                    }else{
                        listView.setVisibility(View.GONE);
                        relativeNoresult.setVisibility(View.VISIBLE);
                        if(group.equals("group")){
                            tvContent.setText(R.string.zanwuciqun);
                        }else{
                            tvContent.setText(R.string.zanwuciyonghu);
                        }
                    }
                }

                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    // On error the previous rows are cleared so they are not left showing.
                    datas.clear();
                    groupadapter.notifyDataSetChanged();
                    showToast(ex.getDisplayMessage());
                }
            });
        }else{
            mPgService.queryUser(App.getInstance().myuserid, content).subscribe(new AbsAPICallback<SearchUserEntity>() {

                @Override
                public void onNext(SearchUserEntity entivity) {
                    hideProgress();
                    groupEntivities = entivity.getInfo();
                    if (groupEntivities.size() == 0) {
                        friendsList.setVisibility(View.GONE);
                        relativeNoresult.setVisibility(View.VISIBLE);
                        tvContent.setText(R.string.zanwuciyonghu);
                    } else {
                        friendsList.setVisibility(View.VISIBLE);
                        relativeNoresult.setVisibility(View.GONE);
                        mSearchFriendAdpter.refresh(groupEntivities);
                    }
                }

                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    // The error path swaps in an empty list and refreshes, keeping groupEntivities
                    // and the adapter in step for onSearchItemClick.
                    groupEntivities = new ArrayList<>();
                    mSearchFriendAdpter.refresh(groupEntivities);
                    showToast(ex.getDisplayMessage());
                }

            });
        }
    }

    /**
     * Only Enter on key-down starts a search, so the matching key-up does not search again.
     * Returning true consumes Enter; other keys return false and reach the EditText as usual.
     */
    private View.OnKeyListener onKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if(i==KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                String content = searchEdit.getText().toString().trim();
                // Empty or whitespace-only input only shows a toast and sends no request.
                if(TextUtils.isEmpty(content)){
                    showToast("搜索内容不能为空");
                    return true;
                }
                queryUser(content.toString());
                return true;
            }
            return false;
        }
    };

    @Override
    public void onSearchItemClick(View v, int position) {
        // position indexes groupEntivities, which is the same list last passed to the adapter.
        ImFriendEntivity entivity = groupEntivities.get(position);
        UserEntivity usetentivity= ToolsUtils.getUser();
        // Ids are compared as strings, so values of different numeric types still match by value;
        // tapping your own entry shows a toast instead of opening the detail screen.
        if((entivity.getId()+"").equals(usetentivity.getId()+"")){
            showToast(getResources().getString(R.string.conot_add_self_be_friend));
        }else{
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(), FriendDetailActivity.class);
            Log.e("AAAAAAAAAAAAA", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
            // Opens FriendDetailActivity with the chosen user's id and type 0.
            intent.putExtra("id", entivity.getId());
            intent.putExtra("type",0);
            startActivity(intent);
        }
    }
}
