/*
 * Shows a list of circle posts, either for the signed-in user or for a friend whose id arrives in
 * the "frienid" intent extra, loaded through PGService into a MycircleAdapter inside a
 * pull-to-refresh list. Each refresh picks the mode: the user's own view can change the header
 * background, while a friend's view shows their name and fetches their background from the server.
 * Changing the background runs an image pick, then a crop, then an upload on a worker thread whose
 * result comes back through EventBus. The same EventBus handler also takes feed ids and removes
 * those posts from the list, so the registration in initViews must be matched by the unregister in
 * onDestroy.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ErrorEnvity;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.MycircleAdapter;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MycircleActivty extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;
    @BindView(R.id.right)
    ImageView right;
    private MycircleAdapter adapter;
    private PopupMenu popupMenu;
    private Menu menu;
    @BindView(R.id.ok)
    TextView ok;
    private PGService pgservice;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Id of the friend whose circle is shown; null, or equal to the user's own id, means the
     * user's own circle. Also read when opening FriendDetailActivity.
     */
    private String frienid;
    @BindView(R.id.tv_nocircle)
    TextView tvNocircle;
    /**
     * Set to true only by a refresh in own-circle mode, and gates the background-change dialog for
     * header clicks; nothing sets it back to false.
     */
    private boolean isMycircle = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getDeletiss receives the upload result and deletion events only while this registration
        // lasts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
        adapter = new MycircleAdapter(this);
        recyclerView.setAdapter(adapter);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.mycircle_msg);

        ok.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        frienid = getIntent().getStringExtra("frienid");
        // username and headurl are captured by the refresh listener below and used only in friend
        // mode.
        String username = getIntent().getStringExtra("name");
        String headurl = getIntent().getStringExtra("head");
        // Hides the top-right button, which opens CircleDetailActivity, whenever any friend id is
        // passed, even one equal to the user's own id.
        if (frienid != null) {
            right.setVisibility(View.GONE);
        }
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Own mode applies when no friend id is given or it matches the logged-in id; for
                // example frienid "42" with myuserid "42" still loads the own circle with its
                // locally stored background.
                if (frienid == null || frienid.equals(App.getInstance().myuserid)) {
                    isMycircle = true;
                    tvNocircle.setText("您还没有发布任何动态");
                    inidata(App.getInstance().myuserid);
                    final UserEntivity user = ToolsUtils.getUser();
                    if (user != null) {
                        Log.i("info", "img==" + user.getFeedBackImage());
                        // Only a non-empty stored image replaces the header background; otherwise
                        // the adapter keeps what it had.
                        if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage())) {
                            adapter.setBackgroudUrl(user.getFeedBackImage());
                        }
                    }

                } else {
                    // Friend mode fetches both the posts and the friend's background image from
                    // the server, and keeps the ok button hidden and disabled.
                    preTvTitle.setText(username + "的相册");
                    adapter.setFriendname(username, headurl);
                    initfriendData(frienid);
                    getfeedback(frienid);
                    ok.setVisibility(View.GONE);
                    ok.setEnabled(false);
                }
            }
        };

        // Places the empty-state view 330dp below the top and centred horizontally; it is made
        // visible only when a load returns an empty list.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtil.dp2px(330.0F), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nocircle.setLayoutParams(lp);
        recyclerView.setRefreshListener(refreshListener);
        // Posting delays the first load until this queued runnable runs after initViews returns,
        // so pgservice below is already set when onRefresh uses it. setRefreshing(true) only shows
        // the spinner and does not fire the listener, hence the direct onRefresh call.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        pgservice = PGService.getInstance();

        adapter.setOnbackgroudClickListenler(new MycircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view, int position) {
                // Position 0 opens the background dialog, but only in own mode; position 1 opens
                // FriendDetailActivity with type 1 for the shown friend, or for the user when
                // there is no friend id.
                switch (position) {
                    case 0:
                        System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
                        if (isMycircle) {
                            initMenu();
                        }
                        break;
                    case 1:
                        System.out.println("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC");
                        Intent intent = new Intent(MycircleActivty.this, FriendDetailActivity.class);
                        Log.e("AAAAAAAAAAAAA", "999999999999999999999999999999999");
                        intent.putExtra("type", 1);
                        if (frienid != null && !com.yuyh.library.utils.StringUtils.isEmpty(frienid)) {
                            // Long.parseLong throws NumberFormatException for a non-numeric id,
                            // and nothing here catches it.
                            intent.putExtra("id", Long.parseLong(frienid));
                        } else {
                            intent.putExtra("id", Long.parseLong(App.getInstance().myuserid));
                        }
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Fetches the friend's circle background as a URL string; a null result leaves the current
     * header unchanged, and errors only show a toast.
     */
    private void getfeedback(String friendId) {
        pgservice.getfriendcircleback(App.getInstance().myuserid, friendId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String url) {
                if (url != null) {
                    adapter.setBackgroudUrl(url);
                }

            }
        });
    }


    /**
     * Opens a dialog with a single option; tapping it starts the image picker for one image under
     * request code CHOSE_IMG, handled in onActivityResult. If the picker call throws, the dialog
     * stays open and a permission hint is shown.
     */
    public void initMenu() {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 获取布局
        View view = getLayoutInflater().inflate(R.layout.change_cirlce_bg_pup, null);
        // 获取自定义布局中的控件
        final TextView tv_chose = (TextView) view.findViewById(R.id.tb_addcontact);
        builder.setView(view); //给构建器添加布局

        // 创建AlertDialog
        final AlertDialog alertDialog = builder.create();
        // 去掉对话框默认背景
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show(); //显示弹框

        //点击选择图片
        tv_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ToolsUtils.chosePics(MycircleActivty.this, CHOSE_IMG, 1, true, true);
                    alertDialog.dismiss();
                } catch (Exception m) {
                    showToast("请先在权限设置中允许拍照和读取文件权限");
                }
            }
        });
    }

    /**
     * Request code for the picker; crop results come back under 3333, the code passed to
     * cropImageUri.
     */
    public final static int CHOSE_IMG = 0x0065;
    /**
     * Path of the picked image, set by the CHOSE_IMG result and read again when the crop result
     * arrives, so the two results must come in that order.
     */
    private String chosepath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        switch (requestCode) {
            // 如果是直接从相册获取
            case CHOSE_IMG:
                try {
                    // A cancelled pick can leave data or this extra null; the exception that
                    // follows is caught below and the result is ignored.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        chosepath = images.get(0).path;
                        Log.i("info", "返回的路径s==" + chosepath);
                        File path = new File(chosepath);
                        if (path.exists()) {
                            // The crop ratio argument is the screen width in dp over 250; for a
                            // 360dp-wide screen, a = 360 / 250 = 1.44.
                            int w = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(this));
                            Log.i("info", "w===" + w);
                            float a = (float) w / (float) 250;
                            if (Build.VERSION.SDK_INT >= 24) {
                                ToolsUtils.cropImageUri(this, path, 800, 600, 3333, a);
                            } else {
                                Uri uri = Uri.fromFile(path);
                                ToolsUtils.cropImageUri(this, uri, 800, 600, 3333, a);
                            }
                        } else {
                            ToolsUtils.showToast(this, "所选文件不存在");
                        }
                    }
                } catch (Exception m) {
                    m.printStackTrace();
                }
                break;
            case 3333:
                Log.i("info", "====resultcode==" + resultCode);
                // A cancelled crop does nothing; on success the header shows the local file at
                // once, before the upload finishes.
                if (resultCode == RESULT_OK) {
                    if (chosepath != null) {
                        adapter.setBackgroudUrl(chosepath);
                        // The upload runs off the main thread because Android forbids network
                        // calls there. The first info entry of the parsed reply is posted on
                        // EventBus; if it is a String containing "http", getDeletiss saves it as
                        // the new background on the server and locally.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String s1 = HttpAssist.uploadFile(new File(chosepath), "", false);
                                Log.i("info", "s1==" + s1);
                                try {
                                    ImageEntity imgs = new Gson().fromJson(s1, ImageEntity.class);
                                    EventBus.getDefault().post(imgs.getData().getInfo().get(0));
                                } catch (Exception e) {
                                    // A failed parse or an empty reply ends the thread silently,
                                    // leaving only the local preview.
                                    return;
                                }
                            }
                        }).start();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads the friend's posts; an empty list shows the empty-state view. On both success and
     * error the list's progress indicators and load-more listener are removed, so no further pages
     * are requested.
     */
    private void initfriendData(String frienId) {
        pgservice.getmycircle("1", App.getInstance().myuserid, frienId).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                String message = ex.getDisplayMessage();

                try {
                    // Error display messages are expected to be JSON matching ErrorEnvity;
                    // anything else makes parsing fail, and the error is dropped without a toast.
                    ErrorEnvity error = new Gson().fromJson(message, ErrorEnvity.class);
                    ToolsUtils.showToast(MycircleActivty.this, error.getData().getInfo());
                } catch (Exception s) {
                    return;
                }
            }

            @Override
            public void onNext(MyCircleItem mycircle) {
                if (mycircle != null) {
                    if (mycircle.getList().size() == 0) {
                        nocircle.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setDatas(mycircle.getList());
                        adapter.notifyDataSetChanged();
                    }

                }
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        });
    }


    /**
     * Loads the user's own posts; unlike initfriendData, errors are not shown. The empty branch
     * notifies the adapter without calling setDatas, so the adapter keeps whatever data it already
     * held.
     */
    private void inidata(String myId) {

        pgservice.getmycircle("1", App.getInstance().myuserid, myId).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(MyCircleItem mycircle) {
                if (mycircle != null) {
                    if (mycircle.getList().size() == 0) {
                        nocircle.setVisibility(View.VISIBLE);
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setDatas(mycircle.getList());
                        adapter.notifyDataSetChanged();
                    }

                }
                Log.i("info", "执行到这里");
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        });
    }

    /**
     * One subscriber handles two kinds of String event on the main thread: a value containing
     * "http" is a new background URL, and anything else is taken as a feed id to remove from the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeletiss(final String value) {
        if (value.contains("http")) {
            // The user's stored image is updated only after the server returns a non-null
            // response; errors are ignored, so a failed save leaves the local record unchanged.
            PGService.getInstance().setcircleback(value, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {

                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    if (validateEntivity != null) {
                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) {
                            user.setFeedBackImage(value);
                            user.save();
                        }
                    }
                }
            });
        } else {
            // Removes the post whose feed id matches the value and refreshes the adapter after the
            // removal; an empty list leaves nothing to do.
            List<MyCircleItem.ListBean> lists = adapter.getDatas();
            for (int i = 0; i < lists.size(); i++) {
                MyCircleItem.ListBean listBean = lists.get(i);
                if (listBean.getFeedId().equals(value)) {
                    lists.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back finishes the activity, the top-right button opens CircleDetailActivity with key
     * "mycircle", and ok is kept hidden and does nothing.
     */
    @OnClick({R.id.pre_v_back, R.id.right, R.id.ok})
    public void onViewClicked(final View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                bundle.putString("key", "mycircle");
                startActivity(CircleDetailActivity.class, bundle);
                break;
            case R.id.ok:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through the generated
        // MycircleActivty_ViewBinding.
        ButterKnife.bind(this);//加载注解
    }


    @Override
    public int getContentViewId() {
        // Layout holding the views bound above.
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        // Title handed to the base class; in friend mode onRefresh writes its own text into
        // preTvTitle.
        return "时光留影";
    }
}
