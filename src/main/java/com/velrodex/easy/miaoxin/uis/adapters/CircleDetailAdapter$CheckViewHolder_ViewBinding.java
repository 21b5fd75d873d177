/*
 * ButterKnife binding that fills CheckViewHolder's single tvcheckmore TextView from a row view and
 * clears it on unbind. A second unbind throws because target is then already null.
 */
package com.velrodex.easy.miaoxin.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.miaoxin.R;

public class CircleDetailAdapter$CheckViewHolder_ViewBinding implements Unbinder {
    private CircleDetailAdapter.CheckViewHolder target;

    @UiThread
    public CircleDetailAdapter$CheckViewHolder_ViewBinding(CircleDetailAdapter.CheckViewHolder checkViewHolder, View view) {
        target = checkViewHolder;
        // Throws at bind time if the row has no tvcheckmore view or it is not a TextView.
        checkViewHolder.tvcheckmore = Utils.findRequiredViewAsType(view, R.id.tvcheckmore, "field 'tvcheckmore'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        CircleDetailAdapter.CheckViewHolder checkViewHolder = target;
        if (checkViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        checkViewHolder.tvcheckmore = null;
    }
}
