/*
 * Presenter that turns moments-screen actions into CircleContract.View calls. Only loadData
 * reaches the network itself, through PGService.getcircle, while the praise, comment and delete
 * methods just build the item and hand it to the view. It holds the view, a CompositeSubscription
 * of running loads and the last page number to have brought data, and each callback checks the
 * view for null because recycle clears it.
 */
package com.velrodex.easy.miaoxin.mvp.presenter;

import android.view.View;

import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.mvp.contract.CircleContract;
import com.velrodex.easy.miaoxin.mvp.modle.CommentConfig;
import com.velrodex.easy.miaoxin.mvp.modle.CommentItem;
import com.velrodex.easy.miaoxin.mvp.modle.FavortItem;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Moments feed presenter. It loads the feed page by page (20 a page) with getcircle; praise,
 * comment and delete actions are handed to the view, whose update2 callbacks send them
 * (getparise, delparise, getconmment, deleteComment, deletecircle) and reload the feed.
 */
public class CirclePresenter {
    //与CircleActivity的loadType一致
    private static final int TYPE_UPLOADREFRESH = 0;
    /**
     * The loadType sent to the view in place of the caller's when a load fails.
     */
    private static final int TYPE_LOADERROR = 3;

    private CircleContract.View view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    //最后加载成功的页码
    private int pageNo = 1;

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * A pull refresh loads the given page; a load more loads the page after the last one that
     * brought feeds, whatever page it is given.
     */
    public void loadData(int page, String userId, final int loadType) {
        // With loadType 0 the page comes from pageNo: after pages 1 to 3 have loaded, pageNo is 3
        // and the request is for page 4 whatever page was passed; any other type uses page as
        // given.
        final int loadPage = loadType == TYPE_UPLOADREFRESH ? pageNo + 1 : page;
        subscriptions.add(PGService.getInstance().getcircle(userId, String.valueOf(loadPage))
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    public void onNext(MyCircleItem myCircleItem) {
                        if (view == null) {
                            return;
                        }
                        // A fresh list filled only when the answer carries one, so the view never
                        // receives null.
                        List<MyCircleItem.ListBean> datas = new ArrayList<>();
                        if (myCircleItem != null && myCircleItem.getList() != null) {
                            datas.addAll(myCircleItem.getList());
                        }
                        // For loadType 0, pageNo moves on only when the page held feeds, so an
                        // empty page 4 is requested again next time; any other type always records
                        // its page, so a reload of page 1 resets the count to 1.
                        if (datas.size() > 0 || loadType != TYPE_UPLOADREFRESH) {
                            pageNo = loadPage;
                        }
                        view.update2loadData(loadPage, datas, loadType);
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (view != null) {
                            // A failure leaves pageNo unchanged and reports an empty list with
                            // type 3.
                            view.update2loadData(loadPage, new ArrayList<MyCircleItem.ListBean>(), TYPE_LOADERROR);
                        }
                    }
                }));
    }

    public void deleteCircle(String circleId) {
        if (view != null) {
            view.update2DeleteCircle(circleId);
        }
    }

    public void addFavort(int circlePosition) {
        if (view != null) {
            FavortItem item = new FavortItem();
            item.userId = App.getInstance().myuserid;
            view.update2AddFavorite(circlePosition, item);
        }
    }

    public void deleteFavort(int circlePosition) {
        if (view != null) {
            view.update2DeleteFavort(circlePosition);
        }
    }

    public void addComment(String content, CommentConfig config) {
        if (view == null || config == null) {
            return;
        }
        CommentItem item = new CommentItem();
        item.userId = App.getInstance().myuserid;
        item.content = content;
        // The reply target is copied from the config only for REPLY; a PUBLIC comment sends an
        // empty string.
        item.toReplyUserid = config.commentType == CommentConfig.Type.REPLY ? config.getReplyUserid() : "";
        view.update2AddComment(config.circlePosition, item, config);
    }

    public void deleteComment(int circlePosition, String commentId) {
        if (view != null) {
            view.update2DeleteComment(circlePosition, commentId);
        }
    }

    public void showEditTextBody(CommentConfig commentConfig) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }

    /**
     * Drops the view and cancels the loads still running.
     */
    public void recycle() {
        view = null;
        // A CompositeSubscription that has been unsubscribed unsubscribes anything added later at
        // once, so a loadData after recycle delivers no result.
        subscriptions.unsubscribe();
    }
}
