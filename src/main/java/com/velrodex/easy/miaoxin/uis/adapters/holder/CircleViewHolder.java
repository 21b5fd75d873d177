/*
 * Holds the views of one moments feed row for a RecyclerView adapter. The constructor first lets
 * the subclass inflate its own body into the row's ViewStub through initSubView. It then looks up
 * the shared header, text, action, praise and comment views by id. Each holder also gets its own
 * popup for praising and commenting.
 */
package com.velrodex.easy.miaoxin.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.widgets.CommentListView;
import com.velrodex.easy.miaoxin.widgets.ExpandTextView;
import com.velrodex.easy.miaoxin.widgets.PraiseListView;
import com.velrodex.easy.miaoxin.widgets.SnsPopupWindow;

/**
 * Base holder of a moments feed row (adapter_circle_item): the views every feed shows, and a
 * ViewStub (id viewStub) that each subclass fills with its own body in initSubView.
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stored as the subclass passed it, and also handed to initSubView so a subclass can choose
     * its body from it.
     */
    public int viewType;

    public ImageView headIv;
    public TextView nameTv;
    public TextView location;
    public TextView timeTv;
    public ExpandTextView contentTv;
    public View dividerview;
    public TextView deleteBtn;
    public ImageView snsBtn;
    public TextView urlTipTv;
    /**
     * 点赞列表
     */
    public PraiseListView praiseListView;
    /**
     * 评论列表
     */
    public CommentListView commentList;
    public LinearLayout digCommentBody;
    public View digLine;
    /**
     * 点赞、评论弹窗
     */
    public SnsPopupWindow snsPopupWindow;

    /**
     * initSubView runs before the lookups below, so a subclass field it sets must have no
     * initializer.
     */
    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // The stub must be found before initSubView inflates it, because an inflated ViewStub is
        // replaced in the hierarchy and a later findViewById(R.id.viewStub) would no longer find
        // it.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        initSubView(viewType, viewStub);

        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        location = (TextView) itemView.findViewById(R.id.location);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        dividerview = itemView.findViewById(R.id.divider_view);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);
        urlTipTv = (TextView) itemView.findViewById(R.id.urlTipTv);
        praiseListView = (PraiseListView) itemView.findViewById(R.id.praiseListView);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        digLine = itemView.findViewById(R.id.digLine);
        // Each holder builds its own popup from the row's context; holders do not share one.
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());
    }

    /**
     * Called once from the base constructor, before the shared fields are looked up and before the
     * subclass constructor body runs. viewStub is whatever findViewById returned, so it is null if
     * the row layout has no R.id.viewStub.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);
}
