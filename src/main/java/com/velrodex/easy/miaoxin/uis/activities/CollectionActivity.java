/*
 * Shows the current user's saved items as a list fetched from PGService 20 at a time, and lets a
 * long press forward an item as a chat message or delete it. initViews reads the "tag" and
 * "destid" extras, wires the adapter to the shared datas list and requests page 1. Each load-more
 * bumps pageNo and calls getDatas, which appends to datas and refreshes the adapter. Deleting
 * clears datas, resets pageNo to 1 and reloads. Forwarding turns the item into an ImMessage
 * through colactiontomsg, then either returns it to the caller or opens
 * SelecteLocalFriendActivity.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ColactionEntity;
import com.velrodex.easy.miaoxin.entities.ImMessage;
import com.velrodex.easy.miaoxin.entities.MsgEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.ColactionAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.view.PullToRefreshListener;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseSwipeBackActivity {

    private static final String TAG = "CollectionActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recyclerView;
    @BindView(R.id.tv_nocircle)
    TextView tvNocircle;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;
    private Menu menu;
    private PopupMenu popupMenu;

    /**
     * Built over datas, which getDatas and dodelete change in place before calling
     * notifyDataSetChanged.
     */
    ColactionAdapter adapter;
    private PGService mPgservice;
    /**
     * Accumulates every page loaded so far; long-press positions index into it.
     */
    List<ColactionEntity.ListBean> datas = new ArrayList<>();
    /**
     * One-based page number: incremented on load-more, decremented after a failed load (but never
     * below 1), and reset to 1 after a delete.
     */
    int pageNo = 1;
    /**
     * Read from the "tag" extra, default 0. A nonzero value makes forwarding return the message to
     * the caller instead of opening the friend picker; it is also written into the message and
     * picks the separator in colactiontomsg.
     */
    private int tag;
    /**
     * Target id from the "destid" extra, default 0, placed in the token and the combined id of
     * forwarded messages.
     */
    private long destid;

    @Override
    protected String getTitleText() {
        return getString(R.string.myshoucang);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new ColactionAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        tag = getIntent().getIntExtra("tag", 0);
        destid = getIntent().getLongExtra("destid", 0);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorationUtils(
                this, 0,
                ScreenUtil.dp2px(5), getResources().getColor(R.color.background)));

        // The first request goes out before the empty-state text and the paging listener are set,
        // but its reply arrives asynchronously.
        getDatas();
        tvNocircle.setText(R.string.youhavenoshoucang);
        // Pull-to-refresh is turned off, so the empty onRefresh below has nothing to do; only
        // load-more drives paging.
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getDatas();
            }
        });
        adapter.setOnlongClickListenler(new ColactionAdapter.OnlongClickListenler() {
            @Override
            public void longClick(View v, int position) {
                // Passes both the server id, for deletion, and the list position, for reading the
                // item's category and content.
                initMenu(v, datas.get(position).getId(), position);
            }
        });

    }

    /**
     * Requests page pageNo with a page size of 20. On success it appends the page to datas and
     * decides whether more pages may exist; on failure it shows a toast and rolls the page number
     * back.
     */
    private void getDatas() {
        // Also sets the mPgservice field that dodelete uses, so a delete relies on this having run
        // once already, which initViews does.
        mPgservice = PGService.getInstance();
        mPgservice.getcolaction(pageNo + "", App.getInstance().myuserid, "", "20").subscribe(new AbsAPICallback<ColactionEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToolsUtils.showToast(CollectionActivity.this, getString(R.string.loadshoucangerror));
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page. Page 1 is left as it is.
                if (pageNo > 1) {
                    pageNo--;
                }
                recyclerView.setLoadMoreComplete();
            }

            @Override
            public void onNext(ColactionEntity colactionEntity) {
                // A null reply changes neither the list nor the load-more state.
                if (colactionEntity != null) {
                    Log.i(TAG, "onNext: 收藏==" + colactionEntity.toString());
                    List<ColactionEntity.ListBean> list = colactionEntity.getList();
                    if (list.size() > 0) {
                        datas.addAll(list);

                        // A short page means it is the last one. For example, 13 items gives 13 %
                        // 20 != 0, so load-more stops. A full page of 20 keeps it enabled, and if
                        // the next page is empty the else branch below stops it.
                        if (list.size() % 20 != 0) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        // An empty page stops further paging, and reveals the "no saved items"
                        // view when the list holds nothing.
                        if (datas.isEmpty()) {
                            nocircle.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setLoadMoreComplete();

                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_collection;
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * 长点击
     */
    public void initMenu(View v, final String id, final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.collection_dialog, null);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        TextView tv_dele = (TextView) view.findViewById(R.id.tv_dele);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The category must parse as an integer. Items of category 3 hide the forward option, so
        // only delete is offered.
        if (Integer.parseInt(datas.get(position).getCategory()) == 3) {
            tv_send.setVisibility(View.GONE);
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImMessage msg = colactiontomsg(datas.get(position));
                Intent it = new Intent();
                // A nonzero tag sends the message back to the caller with result code 112211 and
                // closes this screen. With tag 0 it opens SelecteLocalFriendActivity, passing the
                // message under "msg" and tag 11.
                if (tag != 0) {
                    it.putExtra("imessage", msg);
                    setResult(112211, it);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", msg);
                    bundle.putInt("tag", 11);
                    startActivity(SelecteLocalFriendActivity.class, bundle);
                }

                dialog.dismiss();
            }
        });

        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes at once; the delete result arrives asynchronously in
                // dodelete's callback.
                dodelete(id);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a progress indicator while the server deletes the item. On success it shows the
     * server's info text, empties datas, resets pageNo to 1 and reloads from the first page. On
     * error it only hides the progress and shows a toast.
     */
    private void dodelete(String id) {
        showProgress("正在删除");
        mPgservice.deletelaction(id, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(CollectionActivity.this, "删除失败");
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                if (validateEntivity != null) {
                    ToolsUtils.showToast(CollectionActivity.this, validateEntivity.getInfo());
                    datas.clear();
                    pageNo = 1;
                    //重新请求下收藏
                    getDatas();
                }
            }
        });
    }


    /**
     * Builds an outgoing ImMessage from a saved item by mapping its category string to a message
     * type and subtype. Categories other than "1" to "4" keep -1 for both.
     */
    private ImMessage colactiontomsg(ColactionEntity.ListBean bean) {
        String chat = "";
        // The separator placed between the user id and destid in the combined id: "_" for tag 1,
        // "__" for tag 2, and empty otherwise.
        if (tag == 1) {
            chat = "_";

        } else if (tag == 2) {
            chat = "__";
        }
        String myid = App.getInstance().myuserid;
        int subtype = -1;
        int mType = -1;
        String content = bean.getContent();
        switch (bean.getCategory()) {
            case "1":

                mType = 1;
                subtype = 2;
                content = bean.getContent();
                // Category "1" content is tried as MsgEntity JSON. A non-empty msgCodes gives type
                // 19, otherwise type 21, with subtype 34 in both cases. Any exception during the
                // parse or check is swallowed, leaving type 1 and subtype 2.
                try {
                    MsgEntity msgnewEntity = new Gson().fromJson(bean.getContent(), MsgEntity.class);
                    if (msgnewEntity.getMsgCodes() != null && !"".equals(msgnewEntity.getMsgCodes())) {
                        mType = 19;
                    } else {
                        mType = 21;
                    }
                    subtype = 34;
                } catch (Exception e) {
                }


                break;
            case "2":
                mType = 3;
                //图片
                subtype = 3;
                content = bean.getContent();
                break;
            case "3":
                mType = 5;
                content = bean.getContent();
                subtype = 16;
                break;
            case "4":
                mType = 27;
                subtype = 30;
                content = bean.getContent();
                break;
        }
        // The token joins tag, destid, user id and the current milliseconds with hyphens, for
        // example "1-42-7-<millis>", so two forwards from the same user to the same target differ
        // only by time.
        String token = tag + "-" + destid + "-" + myid + "-" + System.currentTimeMillis();
        // Long.parseLong throws if the stored user id is not numeric. The item content is passed
        // twice, once as the mapped content and once as the raw content.
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, mType, token, Long.parseLong(myid), tag, destid, content, subtype, System.currentTimeMillis()
                , System.currentTimeMillis(), 0, bean.getContent(), myid + chat + destid, 0.00f, ToolsUtils.getUser().getHeadUrl());

        return tbub;
    }
}
