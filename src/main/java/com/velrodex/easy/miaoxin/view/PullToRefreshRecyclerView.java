/*
 * Touch events on the list drive the shared refresh header: each move resizes it through onMove,
 * and the release calls releaseAction, which decides whether onRefresh runs. WrapAdapter puts that
 * header at position 0 and shifts every inner-adapter position by headerCount(). It forwards the
 * inner adapter's change events with the same shift, and it listens to that adapter only while the
 * list is attached to a window. Load-more is checked each time scrolling settles. isLoadingData
 * stays set from onLoadMore until setLoadMoreComplete or until loading more is switched off, so
 * the callback cannot fire twice for one load.
 */
package com.velrodex.easy.miaoxin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter set on it is wrapped: position 0 is
 * always the refresh header (of height 0 unless pulled), then the views given to addHeaderView,
 * then the adapter's rows, then, while loading more is enabled, the load-more footer. Pulling the
 * list down past the header's height and releasing calls onRefresh; scrolling to the last row calls
 * onLoadMore. Callers end them with setRefreshComplete and setLoadMoreComplete.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * Finger movement is divided by this, so a 100 px drag grows the header by only 50 px.
     */
    private static final float DRAG_RATE = 2f;
    /**
     * The negative view types must not clash with the inner adapter's own types; any type it
     * returns that equals one of these is handled here instead.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_FOOTER = -3;
    /**
     * Extra header i gets the type TYPE_HEADER_BASE - i, so the first is -10000 and the second
     * -10001; onCreateViewHolder reverses this to find the view.
     */
    private static final int TYPE_HEADER_BASE = -10000;

    /**
     * setheadNull can set this to null while mHeaderView stays, and the adapter keeps placing
     * mHeaderView at position 0. Every use of refreshHeader checks it for null first.
     */
    public RefreshHeader refreshHeader;
    private final RefreshHeader mHeaderView;
    private final LinearLayout mFooterView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private PullToRefreshListener mListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore fires and cleared by setLoadMoreComplete or by disabling load-more;
     * while it is set, onScrollStateChanged will not call onLoadMore again.
     */
    private boolean isLoadingData;
    /**
     * -1 marks that no earlier Y is recorded for the current gesture.
     */
    private float mLastY = -1;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderView = new RefreshHeader(context);
        refreshHeader = mHeaderView;
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels; on a density of 2 this gives 24 px above and below.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loading = new TextView(context);
        loading.setText("正在加载...");
        loading.setPadding(pad, 0, 0, 0);
        mFooterView.addView(loading);
        // The footer is handed to the RecyclerView as an item view, so it needs RecyclerView
        // layout params.
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer stays hidden until a load starts, but it still takes a slot in getItemCount
        // while loading more is enabled.
        mFooterView.setVisibility(GONE);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // Nothing changes on a repeated value, so the full adapter refresh below is skipped.
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Clears a pending load so that turning loading back on later does not leave
            // onLoadMore blocked.
            isLoadingData = false;
            mFooterView.setVisibility(GONE);
        }
        if (mWrapAdapter != null) {
            // The footer's slot is added or dropped, which shifts the item count, so the whole
            // list is refreshed.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshComplete() {
        // The header is null after setheadNull, and then there is nothing to finish.
        if (refreshHeader != null) {
            refreshHeader.refreshComplete();
        }
    }

    public void setLoadMoreComplete() {
        isLoadingData = false;
        mFooterView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllHeaderViews() {
        mHeaderViews.clear();
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllFooterViews() {
        // The load-more footer is the only footer, and disabling load-more removes its slot from
        // the count.
        setLoadingMoreEnabled(false);
    }

    /**
     * Lets go of the refresh header when the screen closes.
     */
    public void setheadNull() {
        // Cancelling stops a running slide from resizing the header once it has been let go.
        if (refreshHeader != null && refreshHeader.animator != null) {
            refreshHeader.animator.cancel();
        }
        refreshHeader = null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops listening, so changes to the old inner adapter no longer reach
        // this list.
        if (mWrapAdapter != null) {
            mWrapAdapter.setObserving(false);
        }
        // Creating the wrapper registers its observer straight away.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWrapAdapter != null) {
            // setObserving does nothing if the wrapper is already listening, so a wrapper created
            // while attached is not registered twice.
            mWrapAdapter.setObserving(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWrapAdapter != null) {
            // While detached, the inner adapter's change events are ignored; re-attaching calls
            // notifyDataSetChanged to catch up.
            mWrapAdapter.setObserving(false);
        }
    }

    /**
     * The list counts as at its top while the header view has a parent, that is, while it sits
     * among the list's current children.
     */
    private boolean isOnTop() {
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture can reach this method without an ACTION_DOWN, so the first Y seen is used as
        // the starting point.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the finger moves from 300 to 340, so deltaY is 40 and onMove grows the
                // header by 20.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Returning without calling super keeps the rows from scrolling while the
                    // header is being pulled open; once it is refreshing, the list scrolls as
                    // usual.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Every other action, UP and CANCEL among them, ends the drag and resets the
                // starting Y.
                mLastY = -1;
                // releaseAction runs before the listener check, so the header still slides back
                // when no listener is set.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && mListener != null) {
                    mListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling has come to rest, with a listener set, no load
        // already running, loading enabled and an adapter present.
        if (state != SCROLL_STATE_IDLE || mListener == null || isLoadingData || !loadingMoreEnabled || mWrapAdapter == null) {
            return;
        }
        // No load starts while a refresh is still showing.
        if (refreshHeader != null && refreshHeader.state == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses can report the last visible position, and an
        // empty layout has nothing to check.
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Example: one refresh header, no extra headers, 10 rows and the footer slot give 12
        // items, so reaching position 11 starts a load.
        if (lastVisible >= mWrapAdapter.getItemCount() - 1) {
            isLoadingData = true;
            // The footer is shown before the callback, so the loading row is already visible while
            // onLoadMore runs.
            mFooterView.setVisibility(VISIBLE);
            mListener.onLoadMore();
        }
    }

    /**
     * The header above the rows that grows while the list is pulled down.
     */
    public static class RefreshHeader extends FrameLayout {
        /**
         * The states are ordered by number, and the outer class relies on that with comparisons
         * such as state < STATE_REFRESHING.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        /**
         * Runs while the header slides to its resting height.
         */
        public ValueAnimator animator;
        /**
         * Package-private so the outer list can read it directly.
         */
        int state = STATE_NORMAL;
        private final LinearLayout content;
        private final ProgressBar progress;
        private final TextView status;
        /**
         * 56 dp in pixels. It is both the pull distance needed to start a refresh and the height
         * the header rests at while refreshing.
         */
        private final int measuredHeight;

        public RefreshHeader(Context context) {
            super(context);
            measuredHeight = (int) (56 * getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress);
            status = new TextView(context);
            status.setText("下拉刷新");
            status.setPadding(measuredHeight / 4, 0, 0, 0);
            content.addView(status);
            // The content keeps its full height and sits at the bottom of the header, so as the
            // header grows from 0 the label comes into view from its lower edge.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight, Gravity.BOTTOM));
            // The header starts at height 0, which makes it invisible until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            // The visible height is the layout height itself, not a measured size.
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights are clamped to 0 so that pushing up past the top just closes the
            // header.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        private void setState(int newState) {
            state = newState;
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    status.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    status.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    status.setText("刷新完成");
                    break;
                default:
                    status.setText("下拉刷新");
                    break;
            }
        }

        void onMove(float delta) {
            // A push upward at height 0 changes nothing, so ordinary scrolling does not touch the
            // header.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // While refreshing or done, only the height follows the finger and the label stays
                // the same.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    // Example: on a density of 2, measuredHeight is 112, so a height of 120 shows
                    // the release label and one of 100 shows the pull label.
                    setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Ends a pull: true if it starts a refresh.
         */
        boolean releaseAction() {
            boolean refresh = false;
            // A pull made while a refresh is already running does not start another one.
            if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refresh = true;
            }
            // A refresh keeps the header open at measuredHeight with the spinner showing; in every
            // other case it collapses to 0.
            smoothScrollTo(state == STATE_REFRESHING ? measuredHeight : 0);
            return refresh;
        }

        void refreshComplete() {
            setState(STATE_DONE);
            // After 200 ms the finished label has been seen, and the header then slides shut.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                    // The state goes back to normal as the collapse starts, so the next pull
                    // begins from scratch.
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        private void smoothScrollTo(int destHeight) {
            // Only one slide runs at a time, so two animators never fight over the height.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * Adapter that hands the RecyclerView the refresh header, the extra headers, the inner rows
     * and the footer as one list. Outer position p maps to inner row p - headerCount().
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        private boolean observing;
        /**
         * Shifts every inner position by headerCount() before passing the event on to the list.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Example: with two extra headers headerCount() is 3, so inner row 0 changes
                    // at outer position 3.
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh instead of being mapped.
                    notifyDataSetChanged();
                }
            };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Registers at once, so the inner adapter's changes are followed from the start.
            setObserving(true);
        }

        void setObserving(boolean observe) {
            // Returning on an unchanged value avoids registering the same observer twice, which
            // the adapter's observer list rejects with an exception.
            if (observe == observing) {
                return;
            }
            observing = observe;
            if (observe) {
                adapter.registerAdapterDataObserver(observer);
                // Changes made while not listening were missed, so the whole list is rebuilt.
                notifyDataSetChanged();
            } else {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        int headerCount() {
            // The 1 is the refresh header, which is always present.
            return 1 + mHeaderViews.size();
        }

        private boolean hasFooter() {
            return loadingMoreEnabled;
        }

        @Override
        public int getItemCount() {
            // Example: two extra headers, 10 rows and loading enabled give 3 + 10 + 1 = 14 items.
            return headerCount() + adapter.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // Position 1 gives -10000 and position 2 gives -10001.
                return TYPE_HEADER_BASE - (position - 1);
            }
            int inner = position - headerCount();
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            // Only the footer's position lies past the inner rows.
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                return adapter.getItemId(inner);
            }
            // Headers and the footer have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // There is only one header view and one footer view, so they are removed from any
                // earlier parent before a new holder takes them.
                return new SimpleHolder(detach(mHeaderView));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(detach(mFooterView));
            }
            // This reverses the header type mapping: type -10001 gives index 1. Types outside the
            // current list fall through to the inner adapter.
            if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < mHeaderViews.size()) {
                View header = detach(mHeaderViews.get(TYPE_HEADER_BASE - viewType));
                // Header views added with some other kind of params get RecyclerView params so the
                // list can lay them out.
                if (!(header.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SimpleHolder(header);
            }
            // All other types belong to the inner adapter.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = position - headerCount();
            // Header and footer holders are never bound; only positions inside the inner range,
            // with holders the inner adapter made, are passed on after being shifted back.
            if (inner >= 0 && inner < adapter.getItemCount() && !(holder instanceof SimpleHolder)) {
                adapter.onBindViewHolder(holder, inner);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount() && !(holder instanceof SimpleHolder)) {
                adapter.onBindViewHolder(holder, inner, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Lifecycle calls are passed on only for holders the inner adapter created.
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Holder for the header and footer views; checking its type keeps them away from the inner
     * adapter's callbacks.
     */
    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
