/*
 * Shows one feed post, fetched by the id in the intent, and lets the viewer praise or unpraise it,
 * comment or reply, open the poster's profile, browse its images and, on their own posts, delete
 * it. initViews builds a popup whose first item toggles praise and whose second opens the comment
 * bar, then calls getData. Every successful praise, unpraise or comment calls getData again, so
 * the screen is always rebuilt from server state rather than patched locally. getData stores the
 * post in circleItem and rewrites the popup's first title, and the click handlers read both back,
 * so they depend on at least one successful load. commentType and replayId carry reply mode from a
 * tapped comment to the send button.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.CircleItemEntity;
import com.velrodex.easy.miaoxin.entities.CommontsEntity;
import com.velrodex.easy.miaoxin.entities.FeedPraisesEntity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.mvp.modle.ActionItem;
import com.velrodex.easy.miaoxin.mvp.modle.PhotoInfo;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.KeyBoardUtils;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.widgets.CommentListView;
import com.velrodex.easy.miaoxin.widgets.ExpandTextView;
import com.velrodex.easy.miaoxin.widgets.MultiImageView;
import com.velrodex.easy.miaoxin.widgets.PraiseListView;
import com.velrodex.easy.miaoxin.widgets.SnsPopupWindow;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen-level state lives in the fields below, and the Butter Knife binding class fills in the
 * annotated views.
 */
public class CirclealldetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.mess_et)
    BQMMEditView messEt;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.send_btn)
    BQMMSendButton sendBtn;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.urlTipTv)
    TextView urlTipTv;
    @BindView(R.id.contentTv)
    ExpandTextView contentTv;
    @BindView(R.id.multiImagView)
    MultiImageView multiImagView;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.deleteBtn)
    TextView deleteBtn;
    @BindView(R.id.snsBtn)
    ImageView snsBtn;
    @BindView(R.id.praiseListView)
    PraiseListView praiseListView;
    @BindView(R.id.commentList)
    CommentListView commentList;
    @BindView(R.id.digCommentBody)
    LinearLayout digCommentBody;
    private PGService mPgService;
    /**
     * Last post returned by getonecircle; null until the first successful load, and replaced on
     * every reload.
     */
    private CircleItemEntity circleItem;
    private SnsPopupWindow snsPopupWindow;
    /**
     * Taken from the "feedid" extra and used for reloads and praise calls, while comment and
     * delete read circleItem.getFeedId() instead.
     */
    private String feedid;
    /**
     * User id of the comment author being answered; it only matters while commentType is 1.
     */
    private String replayId;
    @BindView(R.id.tongbao_utils)
    LinearLayout linetongbao;
    /**
     * 0 means a new top-level comment and 1 means a reply; a tap on another user's comment sets it
     * to 1, and only a successful send sets it back to 0.
     */
    private int commentType = 0;
    private String userid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // every service call.
        feedid = getIntent().getStringExtra("feedid");
        Log.i("info", "feedid==####" + feedid);
        snsPopupWindow = new SnsPopupWindow(this);
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionitem, int position) {
                // Position 0 is the praise toggle, whose title getData sets from whether the
                // current user already praised the post.
                if (position == 0) {
                    String string = actionitem.mTitle.toString();
                    // A title equal to the praise string means the user has not praised yet, so a
                    // praise is added; any other title (the cancel string) removes it.
                    if (string.equals(App.getInstance().getResources().getString(R.string.praise))) {
                        mPgService.getparise(App.getInstance().myuserid, feedid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                            getData(feedid);
                                        }
                                    }

                                    @Override
                                    protected void onResultError(ApiException e) {
                                        Toast.makeText(CirclealldetailActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        // Argument order here is feed id then user id, the reverse of getparise
                        // above.
                        mPgService.delparise(feedid, App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException e) {
                                        Toast.makeText(CirclealldetailActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                            getData(feedid);

                                        }
                                    }
                                });
                    }
                } else if (position == 1) {
                    linetongbao.setVisibility(View.VISIBLE);
                    KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                }

            }
        });
        // Must be set before getData on the next line uses it; the popup listener above reads it
        // only when clicked, so registering the listener first is fine.
        mPgService = PGService.getInstance();

        getData(feedid);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_circlealldetail;
    }

    @Override
    protected String getTitleText() {
        return "详情";
    }

    /**
     * emoji is bound here but has no case below, so its clicks do nothing in this method.
     */
    @OnClick({R.id.deleteBtn, R.id.send_btn, R.id.emoji, R.id.headIv, R.id.nameTv, R.id.pre_v_back, R.id.snsBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.headIv:
            // Opens the poster's profile with type 1; Long.parseLong needs the user id to be a
            // decimal string and throws NumberFormatException otherwise, and circleItem must
            // already be loaded.
            case R.id.nameTv: {
                Intent intent = new Intent(this, FriendDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", Long.parseLong(circleItem.getUserId()));
                startActivity(intent);
            }
            break;
            // Only reachable when the button is visible, which getData allows only when the
            // current user owns the post.
            case R.id.deleteBtn:
                dialog(circleItem.getFeedId());
                break;
            case R.id.snsBtn:
                snsPopupWindow.showPopupWindow(view);
                break;
            case R.id.send_btn:
                String content = messEt.getText().toString();
                // The send is dropped with a toast whenever StringUtils.isEmpty reports the text
                // empty, and nothing goes to the server.
                if (StringUtils.isEmpty(content)) {
                    ToolsUtils.showToast(this, "评论内容不能为空");
                    return;
                }
                // a reply carries the id of the user being answered
                String id = "";
                if (commentType == 1) {
                    id = replayId;
                }
                Log.e("AAAAAAAAAAA", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA   " + commentType);

                // Sends (current user, reply target or empty string, feed id, text); the error
                // callback does nothing, so the typed text and reply mode stay as they were.
                PGService.getInstance().getconmment(App.getInstance().myuserid, id, circleItem.getFeedId(), content)

                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                if (validateEntivity != null) {
                                    ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                    // Leaves reply mode only after the server accepts the comment;
                                    // the following reload also clears the input box.
                                    commentType = 0;

                                    linetongbao.setVisibility(View.GONE);
                                    KeyBoardUtils.hideKeyBoard(CirclealldetailActivity.this, messEt);

                                    getData(feedid);
                                }
                            }

                            @Override
                            protected void onResultError(ApiException e) {

                            }


                        });
                break;


        }
    }

    /**
     * Deletion runs only after the positive button; the negative button just dismisses the dialog.
     */
    protected void dialog(final String circleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.suretodelete);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPgService.deletecircle(circleId, App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                            // Posts the deleted id as a String on the default
                                            // EventBus, so any subscriber to String events gets
                                            // it, and then closes this screen.
                                            EventBus.getDefault().post(circleId);
                                            finish();
                                        }
                                    }

                                    @Override
                                    protected void onResultError(ApiException e) {

                                    }

                                });


                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reloads the post and rebuilds every view from it; it first clears the input and hides the
     * keyboard, so any unsent text is lost on each reload.
     */
    private void getData(String feedId) {
        showProgress("正在获取");
        messEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, messEt);
        Log.i("info", "getData: ==" + feedId + App.getInstance().myuserid);
        mPgService.getonecircle(feedId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<CircleItemEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        // Any error from the fetch is treated as a deleted post, and the activity
                        // closes.
                        ToolsUtils.showToast(CirclealldetailActivity.this, "该动态已删除");
                        finish();
                    }

                    @Override
                    public void onNext(CircleItemEntity entity) {
                        hideProgress();
                        if (entity != null) {
                            circleItem = entity;
                            final String createTime = entity.getCreateTime();
                            String feedImgs = entity.getFeedImgs();
                            String feedText = entity.getFeedText();
                            final List<CommontsEntity> imFeedComments = entity.getImFeedComments();
                            final List<FeedPraisesEntity> imFeedPraises = entity.getImFeedPraises();
                            String userHeadUrl = entity.getUserHeadUrl();
                            String userName = entity.getUserName();
                            // Avatar requests cache the decoded resource on disk, fall back to the
                            // friend_rest image on error, center-crop and skip the fade animation.
                            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.friend_rest).centerCrop().dontAnimate();

                            Glide.with(CirclealldetailActivity.this)
                                    .load(userHeadUrl)
                                    .apply(requestOptions)
                                    .into(headIv);
                            nameTv.setText(userName);
                            // createTime must be a numeric string, since Long.parseLong throws on
                            // anything else.
                            String recentlyTime = TimeUtil.getRecentlyTime(Long.parseLong(createTime));
                            timeTv.setText(recentlyTime);
                            contentTv.setText(feedText);
                            // Only the post's owner sees an enabled delete button; for others it
                            // is disabled and removed from layout.
                            if (App.getInstance().myuserid.equals(entity.getUserId())) {
                                deleteBtn.setVisibility(View.VISIBLE);
                                deleteBtn.setEnabled(true);
                            } else {
                                deleteBtn.setEnabled(false);
                                deleteBtn.setVisibility(View.GONE);
                            }

                            // Linear scan of the praise list for the current user's id, stopping
                            // at the first match.
                            boolean isPraised = false;
                            if (imFeedPraises.size() > 0) {
                                for (int i = 0; i < imFeedPraises.size(); i++) {
                                    if (imFeedPraises.get(i).getUserId().equals(App.getInstance().myuserid)) {
                                        isPraised = true;
                                        break;
                                    }
                                }
                            }
                            // Rewrites the popup's first item title, which the popup listener
                            // compares against the praise string to choose praise or unpraise.
                            if (isPraised) {
                                snsPopupWindow.getmActionItems().get(0).mTitle = getResources().getString(R.string.cancel);

                            } else {
                                snsPopupWindow.getmActionItems().get(0).mTitle = App.getInstance().getResources().getString(R.string.praise);

                            }

                            // Turns the comma-joined image string into PhotoInfo items, for
                            // example "a.jpg,b.jpg" gives two items and "a.jpg" gives one.
                            final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                            if (!StringUtils.isEmpty(feedImgs)) {
                                if (feedImgs.contains(",")) {
                                    // String.split drops trailing empty strings, so "a.jpg,"
                                    // yields one item, while an empty part in the middle stays as
                                    // an empty url.
                                    String[] split = feedImgs.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        PhotoInfo photo = new PhotoInfo();
                                        photo.url = split[i];
                                        photos.add(photo);
                                    }

                                } else {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    photoInfo.url = feedImgs;
                                    photos.add(photoInfo);
                                }
                                if (photos.size() > 0) {
                                    multiImagView.setVisibility(View.VISIBLE);

                                    multiImagView.setList(photos);
                                    // A tap opens the image pager on all post images, starting at
                                    // the tapped index and sized from the tapped cell's measured
                                    // width and height.
                                    multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(android.view.View view, int position) {
                                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                            List<String> photoUrls = new ArrayList<>();
                                            for (PhotoInfo photoInfo : photos) {
                                                photoUrls.add(photoInfo.url);
                                            }
                                            ImagePagerActivity.startImagePagerActivity(CirclealldetailActivity.this, photoUrls, position, imageSize);
                                        }
                                    });
                                } else {
                                    photos.clear();
                                    multiImagView.setVisibility(View.VISIBLE);
                                    multiImagView.setList(photos);
                                }
                            } else {
                                multiImagView.setVisibility(View.GONE);

                            }
                            // The praise and comment block shows when at least one of the two
                            // lists is non-empty, and each list inside it is hidden when empty.
                            if (imFeedComments.size() > 0 || imFeedPraises.size() > 0) {

                                if (imFeedPraises.size() > 0) {
                                    praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                                        @Override
                                        public void onClick(int position) {

                                        }
                                    });
                                    praiseListView.setDatas(imFeedPraises);
                                    praiseListView.setVisibility(View.VISIBLE);
                                } else {
                                    praiseListView.setVisibility(View.GONE);
                                }
                                if (imFeedComments.size() > 0) {
                                    // Tapping someone else's comment switches to reply mode aimed
                                    // at its author; tapping one's own comment does nothing.
                                    commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            CommontsEntity commontsEntity = imFeedComments.get(position);
                                            String userId = commontsEntity.getUserId();
                                            if (!userId.equals(App.getInstance().myuserid)) {
                                                Log.e("AAAAAAAAAAA", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");

                                                commentType = 1;
                                                replayId = userId;
                                                linetongbao.setVisibility(View.VISIBLE);

                                                KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                                            }

                                        }
                                    });

                                    commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                                        @Override
                                        public void onItemLongClick(int position, View view) {

                                        }
                                    });


                                    // The listeners are set before the data, so they are in place
                                    // when the list renders its rows.
                                    commentList.setDatas(imFeedComments);
                                    commentList.setVisibility(View.VISIBLE);
                                } else {
                                    commentList.setVisibility(View.GONE);
                                }

                                digCommentBody.setVisibility(View.VISIBLE);
                            } else {
                                digCommentBody.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

}
