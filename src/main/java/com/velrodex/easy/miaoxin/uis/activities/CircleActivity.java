/*
 * Shows the friend-circle feed: a paged list of posts where the user can like, comment, reply,
 * delete posts and comments, and change the feed's background picture. A CirclePresenter handles
 * user actions and calls back into the update2... methods, which send the matching PGService
 * request and then reload page one or edit the adapter's list in place. Loaded pages come back
 * through update2loadData, which either replaces or extends the adapter data and decides whether
 * load-more stays on. String and CircleNums events from EventBus trigger reloads, unread-badge
 * updates and background saving, so registration in onCreate must be paired with the unregister in
 * onDestroy. A global-layout listener watches keyboard height so the comment input bar can be
 * hidden, or the commented post scrolled to sit just above it.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleNums;
import com.velrodex.easy.miaoxin.entities.CommontsEntity;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.mvp.contract.CircleContract;
import com.velrodex.easy.miaoxin.mvp.modle.CommentConfig;
import com.velrodex.easy.miaoxin.mvp.modle.CommentItem;
import com.velrodex.easy.miaoxin.mvp.modle.FavortItem;
import com.velrodex.easy.miaoxin.mvp.presenter.CirclePresenter;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.CircleAdapter;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.circleutils.CommonUtils;
import com.velrodex.easy.miaoxin.widgets.CommentListView;
import com.velrodex.easy.miaoxin.widgets.dialog.UpLoadDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.view.image.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description : 朋友圈
 */
public class CircleActivity extends BaseSwipeBackActivity implements CircleContract.View, EasyPermissions.PermissionCallbacks {

    protected static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code for the image picker started from initMenu; onActivityResult matches on it to
     * begin the crop step.
     */
    public static final int CHOSE_IMG = 101;
    /**
     * Load types passed to presenter.loadData and handed back unchanged to update2loadData, which
     * replaces the list for a pull refresh and appends for a load-more.
     */
    private static final int TYPE_UPLOADREFRESH = 0;
    private static final int TYPE_PULLREFRESH = 1;

    private RelativeLayout bodyLayout;
    private ImageView sendIv;
    private EditText editText;
    private LinearLayout dynamicLayout;
    private RelativeLayout edittextbody;

    private Menu menu;
    private PopupMenu popupMenu;
    private PopupWindow popupWindow;
    private PGService mPgService;
    String[] thum;
    String videoFile;
    private LinearLayoutManager layoutManager;
    private CircleAdapter circleAdapter;
    /**
     * The first three are refreshed by the global-layout listener each time the keyboard height
     * changes; the last two are filled by measureCircleItemHighAndCommentItemOffset.
     * getListviewOffset combines all five to place the commented post just above the input bar.
     */
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int screenHeight;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    private CirclePresenter presenter;
    /**
     * Target of the comment being typed, set by updateEditTextBodyVisible; it is null while the
     * input bar is hidden, and the keyboard listener and the offset math skip their work in that
     * case.
     */
    private CommentConfig commentConfig;
    private UpLoadDialog uploadDialog;
    private CircleImageView friendIcon;
    private TextView tvItem;
    private SuperRecyclerView recyclerView;
    private LinearLayout nocircle;
    private TextView tvnocicle;

    /**
     * Left empty because onCreate sets the layout and builds the views through initView.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        return "朋友圈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // Registered here and unregistered in onDestroy; while registered, every String posted on
        // the default bus reaches both getsendmsg and setcirclenums.
        EventBus.getDefault().register(this);
        presenter = new CirclePresenter(this);
        initView();
        // Posting delays the first load until the swipe layout is attached. setRefreshing(true)
        // only shows the spinner and does not notify the listener, so the listener is called
        // directly to fetch page one.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {//自动刷新调用刷新
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });

    }

    /**
     * Both recognised messages reload page one as a pull refresh, replacing the whole list; any
     * other string is ignored here.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String msg) {
        if (msg.equals("发布成功")) {//刷新
            presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
        } else if (msg.equals("点赞")) {
            presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.recycle();
        }
        // Empties the list that the adapter hands out, so it assumes initView has run and
        // circleAdapter is set.
        circleAdapter.getDatas().clear();
        EventBus.getDefault().unregister(this);//解除绑定
        super.onDestroy();

    }

    /**
     * Order matters: the title bar must be found before getListviewOffset reads its height, and
     * the input bar views must be found before setViewTreeObserver, whose listener reads
     * edittextbody's height.
     */
    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView() {
        initTitle();
        initUploadDialog();
        nocircle = (LinearLayout) findViewById(R.id.nocircle);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        friendIcon = (CircleImageView) findViewById(R.id.friend_icon);
        tvItem = (TextView) findViewById(R.id.tv_item);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        tvnocicle = (TextView) findViewById(R.id.tv_nocircle);
        tvnocicle.setText("您的朋友圈暂时没有任何动态");
        // The empty-feed notice is placed 330dp below the top and centred horizontally, so it sits
        // under the list's top area and does not cover it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int h = ScreenUtil.dp2px(330);
        lp.setMargins(0, h, 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nocircle.setLayoutParams(lp);
        // A width of -1 is MATCH_PARENT, which stretches the load-more progress view across the
        // list.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;

        //全屏点击事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment bar is open, any touch on the list only closes it and is
                // consumed, so that tap does not reach the list items.
                if (CircleActivity.this.edittextbody.getVisibility() == View.VISIBLE) {
                    CircleActivity.this.updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });

        // A pull refresh always resets pageNo to 1 and asks for the first page with the
        // pull-refresh type, so update2loadData replaces the list instead of appending.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadData(pageNo, App.getInstance().myuserid , TYPE_PULLREFRESH);
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The adapter gets the presenter so that like, comment and delete actions in rows go
        // through it and return to the update2... callbacks here.
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        // Shows the stored background only when the saved user has a non-empty image path;
        // otherwise the adapter keeps its own default.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null){
            Log.i("info" , "img==" + user.getFeedBackImage());
            if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage())){
                circleAdapter.setBackgroudUrl(user.getFeedBackImage());
            }
        }
        edittextbody = (RelativeLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send icon to its ready image when the field holds any text and back
                // to the idle image when empty; spaces alone still count as text here.
                if (editText.getText().toString() != null && !StringUtils.isEmpty(editText.getText().toString())) {
                    sendIv.setBackgroundResource(R.drawable.biz_chat_comment_send_ready);
                } else {
                    sendIv.setBackgroundResource(R.drawable.biz_chat_comment_send);
                }
            }
        });
        // Blank or spaces-only input shows a toast and returns early, leaving the bar open;
        // otherwise the trimmed text goes to the presenter and the bar and keyboard are closed.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CircleActivity.this.presenter != null) {
                    String content = CircleActivity.this.editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(CircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CircleActivity.this.presenter.addComment(content, CircleActivity.this.commentConfig);
                }
                CircleActivity.this.updateEditTextBodyVisible(View.GONE, null);
            }
        });
        ToolsUtils.getCirclenums(this);

        // Opening the detail screen first clears the saved unread flag through saveCirclenums with
        // false.
        circleAdapter.setOnnewsItemOclickListenler(new CircleAdapter.OnnewsItemOclickListenler() {
            @Override
            public void newsClick() {
                ToolsUtils.saveCirclenums(CircleActivity.this, false);
                CircleActivity.this.startActivity(new Intent(CircleActivity.this, CircleDetailActivity.class));
            }
        });
        circleAdapter.setOnbackgroudClickListenler(new CircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view) {
                initMenu();
            }
        });

        // Deleting a post goes through the presenter, which returns to update2DeleteCircle for
        // confirmation before any request is sent.
        circleAdapter.setOndeleteClickListenler(new CircleAdapter.OndeleteClickListenler() {
            @Override
            public void clickdelete(final int position, final String feedid) {
                if (CircleActivity.this.presenter != null) {
                    CircleActivity.this.presenter.deleteComment(position, feedid);
                }
            }
        });
        // Unread badge count: all of this user's unread CircleNums rows whose type is not "36".
        // The last row of the result is passed as the newest entry; with none, the badge is
        // cleared with a count of 0.
        List<CircleNums> findlist = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                App.getInstance().myuserid, "0", "36");
        if (findlist != null && findlist.size() != 0) {
            CircleNums mycircleNum = findlist.get(findlist.size() - 1);
            circleAdapter.setUnread(findlist.size(), mycircleNum);
        } else {
            circleAdapter.setUnread(0, null);
        }
        // Rows of type "36" are not counted in the badge; they are marked read ("1") and saved one
        // by one when the screen opens.
        List<CircleNums> nums = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?",
                App.getInstance().myuserid, "0", "36");

        if (nums.size() > 0) {
            for (int i = 0; i < nums.size(); i++) {
                nums.get(i).setIsread("1");
                nums.get(i).save();
            }
        }

        // Installed last so the listener can rely on bodyLayout, edittextbody and layoutManager
        // being set.
        setViewTreeObserver();
    }

    /**
     * Shows a one-option dialog for changing the background. Tapping it opens the picker for a
     * single image under CHOSE_IMG; if that throws, a permission hint is shown and the dialog
     * stays open.
     */
    public void initMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.change_cirlce_bg_pup, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView tbAddcontact = (TextView) view.findViewById(R.id.tb_addcontact);
        tbAddcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ToolsUtils.chosePics(CircleActivity.this, CHOSE_IMG, 1, true, true);
                    alertDialog.dismiss();
                } catch (Exception e) {
                    showToast("请先在权限设置中允许拍照和读取文件权限");
                }
            }
        });
    }

    /**
     * Path of the picked image; set on the picker result and read again when the crop result with
     * code 3333 arrives, so it must survive between the two callbacks.
     */
    private String choesimgpath;

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(this);
    }

    private RelativeLayout titleBar;
    private ImageView imBack;
    private TextView tvTitle, tvRight;

    /**
     * Back closes the screen and the right-hand title action opens PostImagesActivity to write a
     * new post.
     */
    private void initTitle() {
        titleBar = (RelativeLayout) findViewById(R.id.main_title_bar);
        imBack = (ImageView) findViewById(R.id.pre_v_back);
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        tvRight = (TextView) findViewById(R.id.ok);
        tvTitle.setText(R.string.circles);
        tvRight.setVisibility(View.VISIBLE);

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CircleActivity.this, PostImagesActivity.class));
            }
        });
    }

    /**
     * Kept as a field so onCreate can call it directly for the first automatic load as well as
     * register it with the list.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;


    /**
     * The keyboard is measured as the part of the root view not covered by the visible window
     * frame. The listener fires on every layout pass but only acts when that measured height
     * changes.
     */
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);

        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // r.top is forced to the status bar height even when the window frame starts at 0,
                // so the status bar is always subtracted the same way.
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // For example, with screenH 1920, status bar 72 and r.bottom 1100, keyboardH =
                // 1920 - (1100 - 72) = 892. With the keyboard closed, r.bottom 1920 gives 1920 -
                // 1848 = 72.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Without this check every layout pass, including those caused by the scroll
                // below, would repeat the work.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Any height under 150px counts as keyboard closed (72 in the example above), and
                // that hides the input bar and clears commentConfig.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }

                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The list row is circlePosition + 1, the same shift used in
                    // measureCircleItemHighAndCommentItemOffset, and the offset from
                    // getListviewOffset puts the post's bottom just above the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Reads the platform "status_bar_height" dimension by name and returns 0 when the resource
     * cannot be found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, not a key repeat, with the input bar open only closes the bar and is
        // consumed; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation, then sends the delete request. The list is changed only in onNext,
     * and the failure toast is shown only in onResultError.
     */
    protected void dialog(final String circleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.suretodelete);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(App.getInstance().getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The row is removed locally once the server reply arrives without an error.
                PGService.getInstance()
                        .deletecircle(circleId, App.getInstance().myuserid)
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            public void onNext(ValidateEntivity stringResultEntity) {
                                // Removes the first post whose feedId equals circleId and stops
                                // there; if the post is already gone from the list, nothing
                                // changes.
                                List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();

                                for (int i = 0; i < datas.size(); i++) {
                                    if (circleId.equals(datas.get(i).getFeedId())) {
                                        datas.remove(i);
                                        circleAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }

                            @Override
                            protected void onResultError(ApiException e) {
                                showToast("操作失败，请稍后再试");
                            }
                        });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog b = builder.create();
        b.show();
        // The positive button exists only after show(), so its colour is set last.
        b.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.nomal_color));
    }

    @Override
    public void update2DeleteCircle(final String circleId) {

        dialog(circleId);

    }

    @Override
    public void update2AddFavorite(int circlePosition, final FavortItem addItem) {
        final List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        PGService.getInstance()
                .getparise(App.getInstance().myuserid, datas.get(circlePosition).getFeedId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity stringResultEntity) {
                        Toast.makeText(CircleActivity.this, R.string.praisesuccess, Toast.LENGTH_SHORT).show();
                        presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
                    }

                    @Override
                    protected void onResultError(ApiException e) {

                    }
                });


    }

    @Override
    public void update2DeleteFavort(int circlePosition) {
        List<MyCircleItem.ListBean> datas1 = circleAdapter.getDatas();
        String feedId = datas1.get(circlePosition).getFeedId();
        PGService.getInstance()
                .delparise(feedId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        Toast.makeText(CircleActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ValidateEntivity stringResultEntity) {
                        // A null reply gets no toast and no reload.
                        if (stringResultEntity != null) {
                            Toast.makeText(CircleActivity.this, stringResultEntity.getInfo(), Toast.LENGTH_SHORT).show();
                            presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
                        }
                    }
                });
    }

    @Override
    public void update2AddComment(int circlePosition, final CommentItem addItem, CommentConfig commentConfig) {
        final List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String comment = editText.getText().toString();
        if (!StringUtils.isEmpty(comment)) {

            String touserid = "";
            // Only a reply carries a target user id; a new top-level comment sends an empty one.
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                touserid = commentConfig.getReplyUserid();
            } else {
                touserid = "";
            }
            PGService.getInstance()
                    .getconmment(App.getInstance().myuserid, touserid, datas.get(circlePosition).getFeedId(), comment)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        public void onNext(ValidateEntivity stringResultEntity) {
                            Toast.makeText(CircleActivity.this, R.string.pinglunsuccess, Toast.LENGTH_SHORT).show();
                            presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
                        }

                        @Override
                        protected void onResultError(ApiException e) {

                        }
                    });
        } else {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();

        }

        // The field is cleared whether or not a request was sent, before any server reply arrives.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, final String commentId) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();

        final String feedId = datas.get(circlePosition).getFeedId();
        Log.i(TAG, "update2DeleteComment: " + feedId + "--" + commentId);
        final List<CommontsEntity> imFeedComments = datas.get(circlePosition).getImFeedComments();
        Log.i(TAG, "update2DeleteComment: " + imFeedComments.toString());
        PGService.getInstance()
                .deleteComment(App.getInstance().myuserid, feedId, commentId)
                .subscribe(new AbsAPICallback<ResultEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(getString(R.string.deletepinglunerror));
                    }

                    @Override
                    public void onNext(ResultEntity stringResultEntity) {
                        // Success is judged by comparing the server's info text with a string
                        // resource; any other text, even without an error, is shown as a failure.
                        if (stringResultEntity.getInfo().equals(getString(R.string.deletepinglunsuccess))) {
                            showToast(getString(R.string.deletepinglunok));
                            for (int i = 0; i < imFeedComments.size(); i++) {
                                if (commentId.equals(imFeedComments.get(i).getId())) {
                                    imFeedComments.remove(i);
                                    circleAdapter.notifyDataSetChanged();
                                    // Returning here ends onNext after the first matching comment
                                    // is removed, so the log line below is reached only when
                                    // nothing matched or the reply was not a success.
                                    return;
                                }
                            }
                        } else {
                            showToast(getString(R.string.deletepinglunerror));
                        }
                        Log.i(TAG, "onNext: " + stringResultEntity.toString());
                    }
                });
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);

        // Measures the post and comment positions while the list is still laid out as before the
        // keyboard opens, so the values are ready when the layout listener scrolls.
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            // The hint reads as the reply prefix plus the user name when replying, and stays empty
            // when no user name is set.
            editText.requestFocus();
            //弹出键盘
            editText.setHint(TextUtils.isEmpty(commentConfig.getUserName()) ? "" : getResources().getString(R.string.reply) + commentConfig.getUserName());
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    /**
     * Page number used by load-more; the refresh listener sets it to 1 before each pull refresh.
     */
    private int pageNo = 0;

    @Override
    public void update2loadData(int page, List<MyCircleItem.ListBean> datas, int loadType) {
        switch (loadType) {
            case TYPE_PULLREFRESH:
                Log.i("info" , "刷新、、、");
                recyclerView.setRefreshing(false);
                Log.i(TAG, "update2loadData: ==" + datas.toString());
                circleAdapter.setDatas(datas);
                break;
            case TYPE_UPLOADREFRESH:
                Log.i("info" , "下拉更多");
                circleAdapter.getDatas().addAll(datas);
                break;
            // In this branch the trailing else below always removes the load-more listener, so
            // paging is not offered again until a later successful load.
            case 3:
                showToast("服务器或网络异常，请稍候！");
                recyclerView.setRefreshing(false);
                circleAdapter.getDatas().addAll(datas);
                break;

        }
        if (loadType != 3) {
            // Load-more stays on only while the total is a multiple of 20: 40 items keeps it, and
            // 37 removes it. An empty page below also removes it, so a load-more that returns
            // nothing at 40 items stops further requests.
            if (circleAdapter.getDatas().size() % 20 == 0) {
                recyclerView.setupMoreListener(new OnMoreListener() {
                    @Override
                    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                        //Fetch more from api
                        Log.i("info" , "进入上拉加载更多");
                        presenter.loadData(pageNo, App.getInstance().myuserid , TYPE_UPLOADREFRESH);
                    }
                }, 1);
            } else {
                recyclerView.removeMoreListener();
                recyclerView.hideMoreProgress();
            }
            //------------设置无更新------------------
            if (datas.size() == 0) {
                // An empty page always turns load-more off, even when the total count passed the
                // multiple-of-20 check above.
                recyclerView.removeMoreListener();
                recyclerView.hideMoreProgress();
            }

            if (circleAdapter.getDatas().size() == 0) {
                nocircle.setVisibility(View.VISIBLE);
            } else {
                nocircle.setVisibility(View.GONE);
            }

            circleAdapter.notifyDataSetChanged();
            // Posted on the default bus after each non-error load, so this activity's own String
            // subscribers receive it too; it matches neither "发布成功", "点赞" nor "动态已读" and has no
            // "http", so they ignore it.
            EventBus.getDefault().post("朋友动态已读");
        } else {
            // After a type-3 load, load-more is turned off and the list is redrawn, but the
            // empty-feed notice is left as it was.
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * offset = screenHeight - selected post height - keyboard height - input bar height - title
     * bar height; a null config returns 0.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        //listviewOffset = mScreenHeight - 选择的条目高度 - 键盘高度 - 输入框高度 - 距屏幕顶部高度
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titleBar.getHeight();
        // For example 1920 - 400 - 892 - 120 - 150 = 358 for a new comment. A reply adds
        // selectCommentItemOffset, so the replied-to comment, not the post's bottom, ends up just
        // above the input bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Does nothing for a null config. If the post is off screen its child view is null, and
        // the earlier heights are kept.
        if (commentConfig == null)
            return;

        // getChildAt counts only attached rows, so the row index is turned into a child index:
        // post 4 is row 5, and with row 3 first on screen that is child 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {

            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                return;
            }
            //找到要回复的评论view,计算出该view距离所属动态底部的距离
            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                // Walks up from the comment view, adding at each level the gap between the child's
                // bottom and its parent's height, until the post's row view is reached. The sum is
                // the distance from the comment's bottom to the post's bottom.
                View parentView = selectCommentItem;
                do {
                    int subItemBottom = parentView.getBottom();
                    parentView = (View) parentView.getParent();
                    if (parentView != null) {
                        selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                    }
                } while (parentView != null && parentView != selectCircleItem);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        switch (requestCode) {
            case CHOSE_IMG:
                try {
                    // Any failure here, including a missing result intent, is caught and only
                    // printed, so a cancelled pick changes nothing.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        choesimgpath = images.get(0).path;
                        Logger.e("图片返回路径===" + choesimgpath);
                        File file = new File(choesimgpath);
                        if (file.exists()) {
                            // Screen width in dp divided by 250 gives the crop aspect ratio; for
                            // example 360dp gives 1.44. The output is 800 by 600 and the result
                            // returns under code 3333.
                            int w = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(this));//获取屏幕宽度
                            Log.i("info", "w===" + w);
                            float aspectx = w / 250.0f;
                            if (Build.VERSION.SDK_INT >= 24) {
                                ToolsUtils.cropImageUri(this, file, 800, 600, 3333, aspectx);
                            } else {
                                Uri fromFile = Uri.fromFile(file);
                                ToolsUtils.cropImageUri(this, fromFile, 800, 600, 3333, aspectx);
                            }
                        } else {
                            ToolsUtils.showToast(this, "所选文件不存在");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 3333:
                // On a successful crop the background is first shown from the local path, then the
                // file is uploaded on a worker thread, since network calls are not allowed on the
                // main thread.
                if (resultCode == RESULT_OK) {
                    if (choesimgpath != null) {
                        Log.i("info", "data1==" + choesimgpath);
                        circleAdapter.setBackgroudUrl(choesimgpath);
                        //上传背景图片
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If the reply cannot be parsed or lacks the expected fields, the
                                // catch shows a failure toast, posted to the UI thread because
                                // toasts need it.
                                String s = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                                Log.i("info", "s1==" + s);
                                try {
                                    ImageEntity imageEntity = new Gson().fromJson(s, ImageEntity.class);
                                    // The posted value reaches setcirclenums only if it is a
                                    // String; one containing "http" is then stored as the
                                    // background on the server and in the saved user.
                                    EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));

                                } catch (Exception e) {
                                    CircleActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("背景图片上传失败，请稍后再试");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
                break;
        }

    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(final String text) {
        if (text.equals("动态已读")) {
            circleAdapter.setUnread(0, null);
        } else if (text.contains("http")) {//设置为朋友圈背景图
            PGService.getInstance()
                    .setcircleback(text, App.getInstance().myuserid)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        public void onNext(ValidateEntivity stringResultEntity) {
                            if (stringResultEntity != null) {
                                UserEntivity user = ToolsUtils.getUser();
                                if (user != null) {
                                    user.setFeedBackImage(text);
                                    user.save();
                                }
                            }
                        }

                        @Override
                        protected void onResultError(ApiException e) {

                        }
                    });
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums numId) {
        if (numId != null) {
            presenter.loadData(1, App.getInstance().myuserid , TYPE_PULLREFRESH);
            List<CircleNums> findlist = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                    App.getInstance().myuserid, "0", "36");
            // Unlike initView, an empty result leaves the current badge as it is instead of
            // resetting it to 0.
            if (findlist != null && findlist.size() != 0) {
                CircleNums mycircleNum = findlist.get(findlist.size() - 1);
                circleAdapter.setUnread(findlist.size(), mycircleNum);
            }
        }
    }

    /**
     * The loading and error hooks from the view contract do nothing here; progress is shown
     * through the swipe spinner and the load-more view instead.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Both permission callbacks are empty, so a denied permission only surfaces through the hint
     * toast shown in initMenu.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
