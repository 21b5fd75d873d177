package com.velrodex.easy.miaoxin.mvp.contract;

import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.mvp.modle.CommentConfig;
import com.velrodex.easy.miaoxin.mvp.modle.CommentItem;
import com.velrodex.easy.miaoxin.mvp.modle.FavortItem;

import java.util.List;

/**
 * What the moments screen (CircleActivity) does for CirclePresenter.
 */
public interface CircleContract {

    interface View {
        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition);

        void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig commentConfig);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * loadType comes back as it was given to loadData; 3 means the load failed (datas is then
         * empty, never null).
         */
        void update2loadData(int page, List<MyCircleItem.ListBean> datas, int loadType);

        void showLoading(String msg);

        void showError(String msg);

        void hideLoading();
    }
}
