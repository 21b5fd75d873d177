package com.velrodex.easy.miaoxin.view;

/**
 * Callbacks of PullToRefreshRecyclerView: onRefresh when the list is pulled down far enough and
 * released, onLoadMore when it is scrolled to its end. Answer with setRefreshComplete and
 * setLoadMoreComplete.
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
