/*
 * ButterKnife binding for CircleDetailAdapter.ItemViewHolder, run from the holder's constructor
 * through ButterKnife.bind. It looks up eight views of a layout_news_item row by id and stores
 * them in the holder, and unbind nulls them. Unbind throws on a second call because target is
 * cleared on the first.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class CircleDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CircleDetailAdapter.ItemViewHolder target;

    @UiThread
    public CircleDetailAdapter$ItemViewHolder_ViewBinding(CircleDetailAdapter.ItemViewHolder itemViewHolder, View view) {
        target = itemViewHolder;
        // findRequiredViewAsType throws when the id is missing or has another view type, naming
        // the field. A layout lacking any of these eight ids fails when the holder is created.
        itemViewHolder.imgUsericon = Utils.findRequiredViewAsType(view, R.id.img_usericon, "field 'imgUsericon'", ImageView.class);
        itemViewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        itemViewHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        itemViewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        itemViewHolder.imgContent = Utils.findRequiredViewAsType(view, R.id.img_content, "field 'imgContent'", ImageView.class);
        itemViewHolder.tvMycontent = Utils.findRequiredViewAsType(view, R.id.tv_mycontent, "field 'tvMycontent'", TextView.class);
        // The view with id relative goes into relativeLayout. The adapter attaches its click and
        // long-click handlers to this view.
        itemViewHolder.relativeLayout = Utils.findRequiredViewAsType(view, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
        itemViewHolder.imgPrasise = Utils.findRequiredViewAsType(view, R.id.img_prasise, "field 'imgPrasise'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        CircleDetailAdapter.ItemViewHolder itemViewHolder = target;
        if (itemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With target null, any later unbind fails at the check above. The resets release all
        // eight views.
        target = null;
        itemViewHolder.imgUsericon = null;
        itemViewHolder.tvName = null;
        itemViewHolder.tvContent = null;
        itemViewHolder.tvTime = null;
        itemViewHolder.imgContent = null;
        itemViewHolder.tvMycontent = null;
        itemViewHolder.relativeLayout = null;
        itemViewHolder.imgPrasise = null;
    }
}
