/*
 * Shows the current user's CircleNums records, read from local storage, in a list and lets the
 * user delete them. initViews loads unread records (isread "0", type not "36") into both datas,
 * which the adapter shows, and circleNumses. With a non-empty "key" intent extra it appends read
 * records straight away. Otherwise the ok button appends all read records, newest first, when
 * clicked. A long press opens a confirmation dialog that deletes the record from storage and from
 * both lists. onDestroy sets each record still in circleNumses to isread "1" and saves it, so
 * those records load as read next time.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.uis.adapters.CircleDetailAdapter;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.velrodex.easy.miaoxin.view.PullToRefreshRecyclerView;
import com.orhanobut.logger.Logger;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    PullToRefreshRecyclerView recyclerview;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.message);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    /**
     * Backing list for the adapter; the position reported by a long click is an index into this
     * list.
     */
    private List<CircleNums> datas = new ArrayList<>();
    private CircleDetailAdapter adapter;
    /**
     * Only the unread records loaded at start, and so the only ones onDestroy marks as read.
     */
    private List<CircleNums> circleNumses = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {

        adapter = new CircleDetailAdapter(CircleDetailActivity.this, datas);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(CircleDetailActivity.this));
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);

        ok.setVisibility(View.VISIBLE);
        ok.setEnabled(true);
        ok.setBackgroundResource(R.drawable.shape_sure_bt);
        ok.setText("历史");

        adapter.setOnlongclikcklistenler(new CircleDetailAdapter.Onlongclikcklistenler() {
            @Override
            public void onlongclick(int position) {
                dialog(datas.get(position).getId(), position);
            }
        });

        // The arguments fill the ? placeholders in order: the current user id, isread "0", and
        // type not equal to "36".
        circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");

        if (circleNumses != null && circleNumses.size() != 0) {
            Logger.e("===circlenumses" + circleNumses.toString());
            datas.addAll(circleNumses);
            adapter.notifyDataSetChanged();

            // Posts a plain String event on the default EventBus, only when at least one unread
            // record was shown.
            EventBus.getDefault().post("动态已读");
        }

        String key = getIntent().getStringExtra("key");

        // A non-empty key hides the ok button and appends the read records directly, so the click
        // path cannot add them a second time.
        if (key != null && !StringUtils.isEmpty(key)) {

            ok.setVisibility(View.GONE);
            ok.setEnabled(false);

            // Same filter as the unread query, but with isread "1".
            List<CircleNums> datas2 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "1", "36");

            if (datas2 != null && datas2.size() > 0) {

                for (int i = 0; i < datas2.size(); i++) {
                    for (int j = 0; j < circleNumses.size(); j++) {
                        if (datas2.get(i).getId() == circleNumses.get(j).getId()) {
                            datas2.remove(i);
                        }
                    }
                }

                datas.addAll(datas2);
                adapter.notifyDataSetChanged();
            }

            // The empty-state view is only shown in this branch, when neither query added any
            // rows.
            if (datas.size() == 0) {
                nocircle.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:

                ok.setVisibility(View.GONE);
                ok.setEnabled(false);

                // Unlike the key branch, this query has no type filter, so read rows of type "36"
                // are included as well. Hiding and disabling the button first stops a second click
                // from appending the rows again.
                List<CircleNums> datas2 = CircleNums.find(CircleNums.class, "unicid=? and isread=?", App.getInstance().myuserid, "1");

                if (datas2 != null && datas2.size() > 0) {
                    setOrder(datas2, false);
                    datas.addAll(datas2);
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Sorts the list in place by getCreattime. If is_正序 is true the order is ascending, otherwise
     * descending; for example, times 5, 9, 7 with false become 9, 7, 5.
     */
    public void setOrder(List<CircleNums> arrayLists, final boolean is_正序) {
        Collections.sort(arrayLists, new Comparator<CircleNums>() {

            @Override
            public int compare(CircleNums lhs, CircleNums rhs) {
                long date1 = lhs.getCreattime();
                long date2 = rhs.getCreattime();
                if (is_正序) {
                    return Long.compare(date1, date2);
                } else {
                    return Long.compare(date2, date1);
                }
            }
        });
    }

    /**
     * id is the stored record's id and position is its index in datas. Nothing changes unless the
     * user confirms and a record with that id still exists.
     */
    protected void dialog(final long id, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CircleDetailActivity.this);
        builder.setMessage(R.string.suretodelete);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                CircleNums f = CircleNums.findById(CircleNums.class, id);
                if (f != null) {
                    f.delete();
                    // datas.remove(position) returns the removed record, which is then removed
                    // from circleNumses by equality. This keeps onDestroy from marking and saving
                    // a record that was just deleted.
                    circleNumses.remove(datas.remove(position));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onDestroy() {

        // Runs before the lists are cleared, because clearing circleNumses first would leave
        // nothing to mark as read.
        for (int i = 0; i < circleNumses.size(); i++) {
            CircleNums followers = circleNumses.get(i);
            followers.setIsread("1");
            followers.save();
        }

        datas.clear();
        circleNumses.clear();
        super.onDestroy();
    }
}
